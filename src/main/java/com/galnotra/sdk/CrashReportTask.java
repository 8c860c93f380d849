/*
 * Logs a crash that was passed in a Bundle under the key "ex", with the caller's time and tag,
 * once RemoteProxy.saveEntry has queued it on the executor.
 */
package com.galnotra.sdk;

import android.os.Bundle;

import com.galnotra.sdk.common.util.LogUtils;

import java.io.Serializable;

class CrashReportTask implements Runnable {

    final RemoteProxy owner;
    final Bundle bundle;
    final long time;
    final String tag;

    CrashReportTask(RemoteProxy owner, Bundle bundle, long time, String tag) {
        this.owner = owner;
        this.bundle = bundle;
        this.time = time;
        this.tag = tag;
    }

    @Override
    public void run() {
        Serializable ex = bundle.getSerializable("ex");
        // Anything under "ex" that is not a Throwable, including a missing key, is dropped without
        // logging.
        if (ex instanceof Throwable) {
            LogUtils.crash(time, tag, (Throwable) ex);
        }
    }

}
