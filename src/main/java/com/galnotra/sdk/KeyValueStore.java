package com.galnotra.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small string store kept in the SDK's shared preferences, so values survive a restart (the pay
 * payload stored before a purchase is read back when the purchase is reported).
 */
public class KeyValueStore {
    private static final String PREFS = "lilith_sdk_key_value";
    private static volatile KeyValueStore instance;

    public static KeyValueStore getInstance() {
        if (instance == null) {
            synchronized (KeyValueStore.class) {
                if (instance == null) {
                    instance = new KeyValueStore();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return SDKContext.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }
}
