package com.galnotra.sdk;

/**
 * Background half of pause(): the report manager's pause.
 */
class PauseTask implements Runnable {

    final RemoteProxy owner;

    PauseTask(RemoteProxy owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SDKContext.getInstance().getReportManager().pause();
    }
}
