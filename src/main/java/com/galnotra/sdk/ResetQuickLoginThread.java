package com.galnotra.sdk;

import java.util.Map;

/**
 * 重置快捷登录
 *
 */
class ResetQuickLoginThread extends Thread {

    final RemoteProxy owner;
    final ResultCallback callback;
    final Map params;

    ResetQuickLoginThread(RemoteProxy service, ResultCallback callback, Map parameters) {
        this.owner = service;
        this.callback = callback;
        this.params = parameters;
    }

    /**
     * Posts the reset request once. Its outcome reaches the caller only through
     * ResetQuickLoginCallback.
     */
    @Override
    public void run() {
        Network.PayResponseListener callback = new ResetQuickLoginCallback(this);
        String path = "/api/sdk/account/reset_quick";
        RequestTask task = new RequestTask(callback, SDKConstants.Servers.getBaseUrl(), path, params);
        SDKContext.getInstance().getRequestManager().postHttpsRequestAsync(path, params, task);
    }

}
