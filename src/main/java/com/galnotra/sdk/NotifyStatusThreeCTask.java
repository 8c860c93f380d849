package com.galnotra.sdk;

/**
 * Main-thread half of setData; posts event 102 with argument 3.
 */
class NotifyStatusThreeCTask implements Runnable {
    final RemoteProxy owner;

    NotifyStatusThreeCTask(RemoteProxy service) {
        this.owner = service;
    }

    @Override
    public void run() {
        SDKContext.getInstance().postEvent(102, new Object[]{3});
    }
}
