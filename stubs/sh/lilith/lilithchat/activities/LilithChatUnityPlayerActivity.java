/*
 * Stand-in for the chat SDK's Unity player activity (Unity's player screen with the chat attached),
 * which the game screen extends: here a plain Activity with no Unity view.
 */
package sh.lilith.lilithchat.activities;

import android.app.Activity;

public class LilithChatUnityPlayerActivity extends Activity {
}
