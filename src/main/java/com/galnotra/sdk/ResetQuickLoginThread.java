/*
 * Started once for each RemoteProxy.removeListener call, after that method has checked for a
 * quick-login user and built the uid, token and common parameters.
 */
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

    ResetQuickLoginThread(RemoteProxy owner, ResultCallback callback, Map params) {
        this.owner = owner;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void run() {
        Network.PayResponseListener listener = new ResetQuickLoginCallback(this);
        String path = "/api/sdk/account/reset_quick";
        // The reply reaches ResetQuickLoginCallback, which reads owner and callback from this
        // thread.
        RequestTask task = new RequestTask(listener, SDKConstants.Servers.getBaseUrl(), path, params);
        SDKContext.getInstance().getRequestManager().postHttpsRequestAsync(path, params, task);
    }

}
