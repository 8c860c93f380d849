/*
 * Posted to the main looper by RemoteProxy.setData, it posts event 102 with argument 3.
 */
package com.galnotra.sdk;

class SetDataEventTask implements Runnable {
    final RemoteProxy owner;

    SetDataEventTask(RemoteProxy owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SDKContext.getInstance().postEvent(102, new Object[]{3});
    }
}
