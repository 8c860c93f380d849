/*
 * Posted to the main looper by RemoteProxy.setPayload, it posts event 102 with argument 3.
 */
package com.galnotra.sdk;

class SetPayloadEventTask implements Runnable {
    final RemoteProxy owner;

    SetPayloadEventTask(RemoteProxy owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SDKContext.getInstance().postEvent(102, new Object[]{3});
    }
}
