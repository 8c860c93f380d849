package com.galnotra.sdk;

import android.app.Activity;

/**
 * Holds what every pay handler works with: the screen it pays from, its pay type and the callback
 * its result goes to.
 */
public abstract class AbstractPayHandler<C, T> {
    protected final Activity host;
    protected final T payType;
    protected final C callback;

    public AbstractPayHandler(Activity host, T payType, C callback) {
        this.host = host;
        this.payType = payType;
        this.callback = callback;
    }
}
