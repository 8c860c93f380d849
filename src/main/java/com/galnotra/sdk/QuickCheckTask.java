/*
 * Supplies BaseCheckTask's check step by asking the SDK's bound RemoteService whether it is
 * active.
 */
package com.galnotra.sdk;

import android.content.Context;
import android.os.RemoteException;

class QuickCheckTask extends BaseCheckTask {

    final LilithSDK sdk;

    QuickCheckTask(LilithSDK sdk, Context context, boolean async) {
        super(context, async);
        this.sdk = sdk;
    }

    @Override
    protected boolean check() {
        RemoteService service = sdk.getRemoteService();
        // No bound service and a RemoteException during the call both give false.
        if (service != null) {
            try {
                return service.isActive();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return false;
    }
}
