/*
 * When run, puts the activity's intent into a bundle under "intent" and passes it to the remote
 * service's setParams; if no service is bound yet, a DeferredStartRunnable holding the same bundle
 * goes onto the sdk's pendingTasks instead.
 */
package com.galnotra.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

class StartIntentThread extends Thread {
    final LilithSDK sdk;
    final Activity activity;

    StartIntentThread(LilithSDK sdk, Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        // A null activity still sends an empty bundle.
        if(this.activity != null) {
            bundle.putParcelable("intent", this.activity.getIntent());
        }
        RemoteService service = this.sdk.getRemoteService();

        if(service != null) {
            try {
                service.setParams(bundle);
            } catch (RemoteException exception) {
                exception.printStackTrace();
            }
        } else {
            // Not bound yet: run once the remote service is available.
            this.sdk.pendingTasks.offer(new DeferredStartRunnable(this, bundle));
        }

    }
}
