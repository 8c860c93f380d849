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

    ConsumePointsTask(RemoteProxy service, ResultCallback callback, Map parameters) {
        this.owner = service;
        this.callback = callback;
        this.params = parameters;
    }

    @Override
    public void run() {
        Network.PayResponseListener callback = new ConsumePointsCallback(this);
        String path = "/api/sdk/pay/consume_lilith_points";
        RequestTask task = new RequestTask(callback, SDKConstants.Servers.getBaseUrl(), path, params);
        SDKContext.getInstance().getRequestManager().postHttpsRequestAsync(path, params, task);
    }

}
