package com.galnotra.sdk;

import java.util.Map;

/**
 * Runs the SDK's requests to the game server on the SDK executor.
 */
public class RequestManager {

    public void postHttpsRequestAsync(String path, Map params, RequestTask task) {
        SDKContext.getInstance().getThreadManager().getExecutor().execute(task);
    }
}
