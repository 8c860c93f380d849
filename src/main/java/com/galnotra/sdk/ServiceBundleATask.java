package com.galnotra.sdk;

import android.os.Bundle;

/**
 * Background half of setPayload. The matching event is posted separately.
 */
class ServiceBundleATask implements Runnable {

    final RemoteProxy owner;
    final Bundle bundle;

    ServiceBundleATask(RemoteProxy service, Bundle bundle) {
        this.owner = service;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        SDKContext.getInstance().getReportManager().handlePayload(bundle);
    }

}
