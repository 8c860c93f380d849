package com.galnotra.sdk;

/**
 * Main-thread half of setPayload; posts event 102 with argument 3.
 */
class NotifyStatusThreeBTask implements Runnable {
    final RemoteProxy owner;

    NotifyStatusThreeBTask(RemoteProxy service) {
        this.owner = service;
    }

    @Override
    public void run() {
        SDKContext.getInstance().postEvent(102, new Object[]{3});
    }
}
