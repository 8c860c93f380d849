/*
 * Posted to the main looper by RemoteProxy.setHeaders, it posts event 102 with argument 3.
 */
package com.galnotra.sdk;

class SetHeadersEventTask implements Runnable {
    final RemoteProxy owner;

    SetHeadersEventTask(RemoteProxy owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SDKContext.getInstance().postEvent(102, new Object[]{3});
    }
}
