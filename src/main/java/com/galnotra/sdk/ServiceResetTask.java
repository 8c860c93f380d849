/*
 * Queued by RemoteProxy.init so that SDKContext.resetServices runs on the SDK executor.
 */
package com.galnotra.sdk;

class ServiceResetTask implements Runnable {

    final RemoteProxy owner;

    ServiceResetTask(RemoteProxy owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SDKContext.getInstance().resetServices();
    }
}
