package com.galnotra.sdk;

/**
 * Background half of start(): the report manager's start.
 */
class StartTask implements Runnable {

    final RemoteProxy owner;

    StartTask(RemoteProxy owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SDKContext.getInstance().getReportManager().start();
    }
}
