/*
 * When run, hands its bundle to the remote service's setHeaders; with no service at that moment
 * nothing is queued, the bundle is lost, and a RemoteException is only printed.
 */
package com.galnotra.sdk;

import android.os.Bundle;
import android.os.RemoteException;

class DeliverBundleTask implements Runnable {
    final Bundle bundle;
    final LilithSDK sdk;

    DeliverBundleTask(LilithSDK sdk, Bundle bundle) {
        this.sdk = sdk;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        RemoteService service = this.sdk.getRemoteService();
        if(service != null) {
            try {
                service.setHeaders(this.bundle);
            } catch (RemoteException exception) {
                exception.printStackTrace();
            }
        }

    }
}
