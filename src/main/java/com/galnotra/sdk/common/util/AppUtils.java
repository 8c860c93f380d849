/*
 * Reads one meta-data value of the running app's manifest as text, and falls back to the default
 * the caller passes.
 */
package com.galnotra.sdk.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's SDK configuration: meta-data entries of the application in its manifest.
 */
public final class AppUtils {

    /**
     * The private constructor keeps this static helper from being instantiated outside itself.
     */
    private AppUtils() {
    }

    public static String getConfigValue(Context context, String key, String defaultValue) {
        // A null context or key skips the package lookup and returns the default at once.
        if (context == null || key == null) {
            return defaultValue;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // An entry of any type counts. An integer entry 5 comes back as "5", while an absent
            // key or a null entry gives defaultValue.
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.w("AppUtils", "warning:", e);
        }
        return defaultValue;
    }
}
