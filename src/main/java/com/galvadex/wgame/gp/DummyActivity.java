/*
 * Activity that finishes as soon as it is created, so launch only briefly starts and closes it
 * above the given activity.
 */
package com.galvadex.wgame.gp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class DummyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, DummyActivity.class);
        activity.startActivity(intent);
    }
}
