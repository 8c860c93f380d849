package com.galnotra.sdk;

/**
 * Background half of stop(): the report manager's stop.
 */
class StopTask implements Runnable {

    final RemoteProxy owner;

    StopTask(RemoteProxy owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SDKContext.getInstance().getReportManager().stop();
    }
}
