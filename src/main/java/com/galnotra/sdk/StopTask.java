package com.galnotra.sdk;

/**
 * Background half of stop(): the report manager's stop.
 */
class StopTask implements Runnable {

    final RemoteProxy owner;

    StopTask(RemoteProxy service) {
        this.owner = service;
    }

    @Override
    public void run() {
        SDKContext.getInstance().getReportManager().stop();
    }
}
