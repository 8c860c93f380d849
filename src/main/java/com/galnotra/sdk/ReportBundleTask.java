/*
 * Runs on the SDK executor for RemoteProxy.setParams and hands its Bundle unchanged to the report
 * manager's handleParams.
 */
package com.galnotra.sdk;

import android.os.Bundle;

class ReportBundleTask implements Runnable {

    final RemoteProxy owner;
    final Bundle bundle;

    ReportBundleTask(RemoteProxy owner, Bundle bundle) {
        this.owner = owner;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        SDKContext.getInstance().getReportManager().handleParams(bundle);
    }

}
