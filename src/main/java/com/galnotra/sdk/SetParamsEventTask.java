/*
 * Posted to the main looper by RemoteProxy.setParams, it posts event 102 with argument 2.
 */
package com.galnotra.sdk;

class SetParamsEventTask implements Runnable {
    final RemoteProxy owner;

    SetParamsEventTask(RemoteProxy owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SDKContext.getInstance().postEvent(102, new Object[]{2});
    }
}
