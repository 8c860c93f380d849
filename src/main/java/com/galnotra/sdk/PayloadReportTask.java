/*
 * Runs on the SDK executor for RemoteProxy.setPayload and hands its Bundle unchanged to the report
 * manager's handlePayload.
 */
package com.galnotra.sdk;

import android.os.Bundle;

class PayloadReportTask implements Runnable {

    final RemoteProxy owner;
    final Bundle bundle;

    PayloadReportTask(RemoteProxy owner, Bundle bundle) {
        this.owner = owner;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        SDKContext.getInstance().getReportManager().handlePayload(bundle);
    }

}
