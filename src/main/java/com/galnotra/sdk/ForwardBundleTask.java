/*
 * When run, hands its bundle to the remote service's setPayload; with no service at that moment
 * nothing is retried, the bundle is lost, and a RemoteException is only printed.
 */
package com.galnotra.sdk;

import android.os.Bundle;
import android.os.RemoteException;

class ForwardBundleTask implements Runnable {
    final Bundle bundle;
    final LilithSDK sdk;

    ForwardBundleTask(LilithSDK sdk, Bundle bundle) {
        this.sdk = sdk;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        RemoteService service = this.sdk.getRemoteService();
        if(service != null) {
            try {
                service.setPayload(this.bundle);
            } catch (RemoteException exception) {
                exception.printStackTrace();
            }
        }

    }
}
