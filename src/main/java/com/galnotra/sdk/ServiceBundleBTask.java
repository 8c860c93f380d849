package com.galnotra.sdk;

import android.os.Bundle;

/**
 * Background half of setData. The matching event is posted separately.
 */
class ServiceBundleBTask implements Runnable {

    final RemoteProxy owner;
    final Bundle bundle;

    ServiceBundleBTask(RemoteProxy service, Bundle bundle) {
        this.owner = service;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        SDKContext.getInstance().getReportManager().handleData(bundle);
    }

}
