/*
 * Checks that DummyActivity.launch starts DummyActivity from a host activity, and that
 * DummyActivity finishes itself while it is being created.
 */
package com.galvadex.wgame.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DummyActivityTest {

    @Test
    public void launchStartsDummyActivityWhichFinishesItself() {
        // A plain Activity serves as the host; Robolectric records what it starts instead of
        // running it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DummyActivity.launch(host);

        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(DummyActivity.class.getName(), started.getComponent().getClassName());

        // Only create() is run, so isFinishing being true shows the activity finishes itself
        // during onCreate.
        ActivityController<DummyActivity> controller = Robolectric.buildActivity(DummyActivity.class, started).create();
        assertTrue(controller.get().isFinishing());
    }
}
