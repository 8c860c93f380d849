/*
 * Passes the URL given to RemoteProxy.setName to the report manager on the SDK executor, calling
 * updateUrl with 1 and then with 14.
 */
package com.galnotra.sdk;

class NotifyUrlTask implements Runnable {

    final RemoteProxy owner;
    final String url;

    NotifyUrlTask(RemoteProxy owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        SDKContext.getInstance().getReportManager().updateUrl(1, url);
        SDKContext.getInstance().getReportManager().updateUrl(14, url);
    }

}
