package com.galnotra.sdk;

/**
 * Main-thread half of setParams; posts event 102 with argument 2.
 */
class NotifyStatusTwoTask implements Runnable {
    final RemoteProxy owner;

    NotifyStatusTwoTask(RemoteProxy service) {
        this.owner = service;
    }

    @Override
    public void run() {
        SDKContext.getInstance().postEvent(102, new Object[]{2});
    }
}
