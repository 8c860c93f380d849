/*
 * Maps the server reply for a quick-login reset onto the caller's ResultCallback through the
 * thread's owning proxy, with no payload bundle.
 */
package com.galnotra.sdk;

import android.os.Bundle;

class ResetQuickLoginCallback implements Network.PayResponseListener {

    final ResetQuickLoginThread thread;

    ResetQuickLoginCallback(ResetQuickLoginThread thread) {
        this.thread = thread;
    }

    @Override
    public void onResponse(int code, String result, Bundle extras) {
        Network.PayResponse response = Network.PayResponse.parse(result);
        // An unparseable reply gives -1, a server failure passes on its own code and message, and
        // success gives 0 with "Success". Transport errors arrive in onError and give -2.
        if (response == null) {//错误
            thread.owner.sendResult(thread.callback, false, -1, "Err unknown", null);
        } else if (!response.isSuccess()) {
            thread.owner.sendResult(thread.callback, false, response.getErrorCode(), response.getMessage(), null);
        } else {
            thread.owner.sendResult(thread.callback, true, 0, "Success", null);
        }
    }

    @Override
    public void onError(int code, Exception e, Bundle extras) {
        thread.owner.sendResult(thread.callback, false, -2, "Network err", null);
    }

}
