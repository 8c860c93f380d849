package com.galnotra.sdk;

/**
 * Main-thread half of setHeaders; posts event 102 with argument 3.
 */
class NotifyStatusThreeTask implements Runnable {
    final RemoteProxy owner;

    NotifyStatusThreeTask(RemoteProxy service) {
        this.owner = service;
    }

    @Override
    public void run() {
        SDKContext.getInstance().postEvent(102, new Object[]{3});
    }
}
