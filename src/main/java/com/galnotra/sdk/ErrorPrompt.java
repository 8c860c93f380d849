package com.galnotra.sdk;

import android.content.Context;

/**
 * Tells the player that an SDK operation failed, with the error code.
 */
public class ErrorPrompt {

    public static void show(Context context, int code) {
        SDKToast.makeText(context, context.getString(R.string.lilith_sdk_pay_err_code, code), 0).show();
    }
}
