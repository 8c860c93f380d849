/*
 * Queued by RemoteProxy.release, it calls the report manager's refresh with 1 and then with 14 on
 * the SDK executor.
 */
package com.galnotra.sdk;

class RefreshTask implements Runnable {

    final RemoteProxy owner;

    RefreshTask(RemoteProxy owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SDKContext.getInstance().getReportManager().refresh(1);
        SDKContext.getInstance().getReportManager().refresh(14);
    }
}
