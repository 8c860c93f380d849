package com.galnotra.sdk;

import android.content.Context;

/**
 * A yes/no check of the SDK's state.
 */
abstract class BaseCheckTask {

    BaseCheckTask(Context context, boolean async) {
    }

    protected abstract boolean check();

    public final boolean execute() {
        return check();
    }
}
