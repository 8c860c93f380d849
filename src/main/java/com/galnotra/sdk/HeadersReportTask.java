/*
 * Runs on the SDK executor for RemoteProxy.setHeaders and hands its Bundle unchanged to the report
 * manager's handleHeaders.
 */
package com.galnotra.sdk;

import android.os.Bundle;

class HeadersReportTask implements Runnable {

    final RemoteProxy owner;
    final Bundle bundle;

    HeadersReportTask(RemoteProxy owner, Bundle bundle) {
        this.owner = owner;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        SDKContext.getInstance().getReportManager().handleHeaders(bundle);
    }

}
