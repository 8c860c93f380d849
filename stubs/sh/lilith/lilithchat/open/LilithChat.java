/*
 * Stand-in for the chat SDK's entry point: it keeps the safe-area insets the game tells it, for the
 * chat's layout (and a run) to read.
 */
package sh.lilith.lilithchat.open;

import android.graphics.Rect;

import java.util.List;

public final class LilithChat {
    public static Rect safeAreaInsets;
    public static List<Rect> fullScreenInsets;

    public static void onSafeAreaInsetsChanged(Rect safeAreaInsets, List<Rect> fullScreenInsets) {
        LilithChat.safeAreaInsets = safeAreaInsets;
        LilithChat.fullScreenInsets = fullScreenInsets;
    }
}
