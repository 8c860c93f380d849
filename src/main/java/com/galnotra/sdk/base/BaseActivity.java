package com.galnotra.sdk.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import java.util.Locale;

/**
 * Base of the SDK's screens: they show in the locale the game set (setValue) and keep the mode it
 * set (setMode); while one is in front the SDK takes the back key.
 */
public class BaseActivity extends Activity {

    private static volatile Locale sLocale;
    private static volatile int sMode;
    private static int sResumed;

    public static void setLocale(Locale locale) {
        sLocale = locale;
    }

    public static Locale getLocale() {
        return sLocale;
    }

    public static void setMode(int mode) {
        sMode = mode;
    }

    /**
     * True while one of the SDK's screens is resumed.
     */
    public static synchronized boolean isShowing() {
        return sResumed > 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Locale locale = sLocale;
        if (locale != null) {
            Resources resources = getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        synchronized (BaseActivity.class) {
            sResumed++;
        }
    }

    @Override
    protected void onPause() {
        synchronized (BaseActivity.class) {
            sResumed--;
        }
        super.onPause();
    }
}
