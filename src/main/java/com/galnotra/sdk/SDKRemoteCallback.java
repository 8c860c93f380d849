package com.galnotra.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * A ResultCallback the game passes to the SDK: the service's answer arrives on the main thread as
 * onCallback.
 */
public abstract class SDKRemoteCallback extends ResultCallback.Stub {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onResult(final boolean success, final int code, final Bundle bundle) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onCallback(success, code, bundle);
            }
        });
    }

    public abstract void onCallback(boolean success, int code, Bundle bundle);
}
