/*
 * Runs on the SDK executor for RemoteProxy.setData and hands its Bundle unchanged to the report
 * manager's handleData.
 */
package com.galnotra.sdk;

import android.os.Bundle;

class DataReportTask implements Runnable {

    final RemoteProxy owner;
    final Bundle bundle;

    DataReportTask(RemoteProxy owner, Bundle bundle) {
        this.owner = owner;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        SDKContext.getInstance().getReportManager().handleData(bundle);
    }

}
