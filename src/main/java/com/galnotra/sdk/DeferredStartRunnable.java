/*
 * Runs later in place of StartIntentThread's setParams call, passing the same bundle, with the sdk
 * reached through its owner; if still no service exists, the bundle is dropped.
 */
package com.galnotra.sdk;

import android.os.Bundle;
import android.os.RemoteException;

class DeferredStartRunnable implements Runnable {
    final Bundle bundle;
    final StartIntentThread owner;

    DeferredStartRunnable(StartIntentThread owner, Bundle bundle) {
        this.owner = owner;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        RemoteService service = this.owner.sdk.getRemoteService();
        if(service != null) {
            try {
                service.setParams(this.bundle);
            } catch (RemoteException exception) {
                exception.printStackTrace();
            }
        }

    }
}
