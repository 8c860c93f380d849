package com.galnotra.sdk;

import org.json.JSONObject;

/**
 * A web bridge as its observers see it (CallbackRegistry is the one kind): events sent to the page,
 * and the callback id of the page's call being answered.
 */
public interface JSBridge {

    void sendToJs(String name, JSONObject data);

    String getCallbackId();
}
