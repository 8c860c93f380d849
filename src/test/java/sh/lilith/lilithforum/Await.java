package sh.lilith.lilithforum;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import java.util.Collection;
import java.util.concurrent.Callable;

/** Runs the main looper until the condition holds (work arrives from worker threads), at most 10 s. */
public final class Await {
    public static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    public static void size(final Collection<?> items, final int size) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return items.size() == size;
            }
        });
    }

    /** Waits for the key to be saved and returns its value. */
    public static String saved(final SharedPreferences prefs, final String key) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return prefs.contains(key);
            }
        });
        return prefs.getString(key, null);
    }
}
