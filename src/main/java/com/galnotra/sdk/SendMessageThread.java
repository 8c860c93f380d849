/*
 * Runs one request for a verification message on its own thread and turns the server's answer into
 * a callback result through the owning proxy. run adds the val field to the caller's params, then
 * runs a RequestTask directly on this thread. The listener parses the body and reports either an
 * error code and message, or a bundle holding the data fields plus the original message's action.
 */
package com.galnotra.sdk;

import android.os.Bundle;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * Sends the verification message request to the game server; the answer (its data fields, and the
 * message's action) goes to the callback.
 */
class SendMessageThread extends Thread {

    static final String PATH = "/api/sdk/account/send_message";

    final RemoteProxy owner;
    final int val;
    final ResultCallback callback;
    final Map params;
    final Bundle message;

    SendMessageThread(RemoteProxy owner, int val, ResultCallback callback, Map params, Bundle message) {
        this.owner = owner;
        this.val = val;
        this.callback = callback;
        this.params = params;
        this.message = message;
    }

    @Override
    public void run() {
        // The caller's map is changed in place; val goes as a decimal string, so 3 becomes "3".
        params.put("val", "" + val);
        new RequestTask(new Network.PayResponseListener() {
            @Override
            public void onResponse(int code, String result, Bundle extras) {
                // A body that cannot be parsed yields null and is reported as code -1; a transport
                // failure (onError) is reported as -2 instead.
                Network.PayResponse response = Network.PayResponse.parse(result);
                if (response == null) {
                    owner.sendResult(callback, false, -1, "Err unknown", null);
                } else if (!response.isSuccess()) {
                    owner.sendResult(callback, false, response.getErrorCode(), response.getMessage(), null);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("action", message.getString("action"));
                    JSONObject data = response.getData();
                    if (data != null) {
                        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            bundle.putString(key, data.optString(key));
                        }
                    }
                    owner.sendResult(callback, true, 0, "Success", bundle);
                }
            }

            @Override
            public void onError(int code, Exception e, Bundle extras) {
                owner.sendResult(callback, false, -2, "Network err", null);
            }
        }, SDKConstants.Servers.getBaseUrl(), PATH, params).run();
    }
}
