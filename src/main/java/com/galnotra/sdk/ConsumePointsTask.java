/*
 * Sends the points-consumption request that RemoteProxy.notifyStatus built, when run on the SDK
 * executor. The reply goes to a ConsumePointsCallback, which reports back through owner and
 * callback.
 */
package com.galnotra.sdk;

import java.util.Map;

/**
 * 消耗点数
 *
 */
class ConsumePointsTask implements Runnable {

    final RemoteProxy owner;
    final ResultCallback callback;
    final Map params;

    ConsumePointsTask(RemoteProxy owner, ResultCallback callback, Map params) {
        this.owner = owner;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void run() {
        Network.PayResponseListener listener = new ConsumePointsCallback(this);
        String path = "/api/sdk/pay/consume_lilith_points";
        // The same path and params go both into the RequestTask and into the post call.
        RequestTask task = new RequestTask(listener, SDKConstants.Servers.getBaseUrl(), path, params);
        SDKContext.getInstance().getRequestManager().postHttpsRequestAsync(path, params, task);
    }

}
