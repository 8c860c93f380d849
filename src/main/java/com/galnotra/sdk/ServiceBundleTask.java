package com.galnotra.sdk;

import android.os.Bundle;

/**
 * Background half of setHeaders. The matching event is posted separately.
 */
class ServiceBundleTask implements Runnable {

    final RemoteProxy owner;
    final Bundle bundle;

    ServiceBundleTask(RemoteProxy service, Bundle bundle) {
        this.owner = service;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        SDKContext.getInstance().getReportManager().handleHeaders(bundle);
    }

}
