package com.galnotra.sdk.common.util;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Device identifiers the SDK sends with its requests.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getAndroidId(Context context) {
        if (context == null) {
            return null;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The advertising id, or null when the ad id service gives none. It blocks, so callers run it
     * off the main thread.
     */
    public static String getGoogleAdId(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            LogUtils.d("DeviceUtils", "no advertising id: " + e);
            return null;
        }
    }
}
