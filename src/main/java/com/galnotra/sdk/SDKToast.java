/*
 * Wraps an Android Toast so the SDK's short messages are built through makeText and shown later
 * with show; the string-resource form resolves its text and reuses the text form.
 */
package com.galnotra.sdk;

import android.content.Context;
import android.widget.Toast;

/**
 * The SDK's short messages to the player.
 */
public class SDKToast {
    private final Toast toast;

    private SDKToast(Toast toast) {
        this.toast = toast;
    }

    public static SDKToast makeText(Context context, CharSequence text, int duration) {
        return new SDKToast(Toast.makeText(context, text, duration));
    }

    public static SDKToast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getText(resId), duration);
    }

    public void show() {
        toast.show();
    }
}
