package com.galnotra.sdk;

import android.os.Bundle;

import com.galnotra.sdk.abroad.SDKRemoteAbroad;

import java.util.ArrayList;

/**
 * Queries the details of the skus of one type ("inapp" or "subs") through manager 1's
 * "queryItems"; answers them as the "skus" list, or -1 when there is no billing manager.
 */
public class SkuDetailsTask implements Runnable {

    final SDKRemoteAbroad owner;
    final String[] skus;
    final String type;
    final ResultCallback callback;

    public SkuDetailsTask(SDKRemoteAbroad owner, String[] skus, String type, ResultCallback callback) {
        this.owner = owner;
        this.skus = skus;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void run() {
        BaseManager manager = SDKContext.getInstance().getManager(1);
        if (manager == null) {
            owner.sendResult(callback, false, -1, "No billing", null);
            return;
        }
        Object items = manager.call("queryItems", skus, type);
        Bundle bundle = new Bundle();
        bundle.putSerializable("skus", items instanceof ArrayList ? (ArrayList) items : new ArrayList());
        owner.sendResult(callback, true, 0, null, bundle);
    }
}
