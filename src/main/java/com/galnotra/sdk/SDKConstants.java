package com.galnotra.sdk;

import android.content.Context;

import java.net.URL;

public final class SDKConstants {

    private SDKConstants() {
    }

    public static final class BroadcastAction {
        /**
         * The action of the SDK's broadcasts, scoped to the app's package.
         */
        public static String getAction(Context context) {
            return context.getPackageName() + ".lilith.sdk.ACTION";
        }
    }

    public static final class Servers {
        /**
         * The game server's base url: the one setMetadata set, else the app's "lilith_sdk_server_url"
         * config; null when neither is set.
         */
        public static String getBaseUrl() {
            URL url = SDKContext.getInstance().getServerConfig().getServerUrl();
            if (url == null) {
                return null;
            }
            String base = url.toString();
            return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
        }
    }

    public static final class SharedPrefs {
        public static final String PAY_RECORD = "lilith_sdk_pay_record";
    }

    public static final class StorageKeys {
        public static final String SP_MAIN_MODULE = "lilith_sdk_main_module";
    }
}
