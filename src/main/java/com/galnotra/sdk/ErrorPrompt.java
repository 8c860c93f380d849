package com.galnotra.sdk;

import android.content.Context;
import android.widget.Toast;

/**
 * Tells the player that an SDK operation failed, with the error code.
 */
public class ErrorPrompt {

    public static void show(Context context, int code) {
        SDKToast.makeText(context, context.getString(R.string.lilith_sdk_pay_err_code, code), Toast.LENGTH_SHORT).show();
    }
}
