package com.galnotra.sdk;

import android.os.Bundle;

import com.galnotra.sdk.abroad.SDKRemoteAbroad;

/**
 * Pulls the user's Facebook game requests of the given type (up to count) through manager 4,
 * which answers a Bundle; -1 when that manager is missing or gives nothing.
 */
public class PullGameRequestsThread extends Thread {

    final SDKRemoteAbroad owner;
    final ResultCallback callback;
    final String type;
    final int count;

    public PullGameRequestsThread(SDKRemoteAbroad owner, ResultCallback callback, String type, int count) {
        this.owner = owner;
        this.callback = callback;
        this.type = type;
        this.count = count;
    }

    @Override
    public void run() {
        BaseManager manager = SDKContext.getInstance().getManager(4);
        Object requests = manager == null ? null : manager.call("pullGameRequests", type, count);
        if (requests instanceof Bundle) {
            owner.sendResult(callback, true, 0, null, (Bundle) requests);
        } else {
            owner.sendResult(callback, false, -1, "No game requests", null);
        }
    }
}
