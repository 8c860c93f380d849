package com.galnotra.sdk;

/**
 * Sends the same URL to report channels 1 and 14.
 */
class NotifyUrlTask implements Runnable {

    final RemoteProxy owner;
    final String url;

    NotifyUrlTask(RemoteProxy service, String url) {
        this.owner = service;
        this.url = url;
    }

    @Override
    public void run() {
        SDKContext.getInstance().getReportManager().updateUrl(1, url);
        SDKContext.getInstance().getReportManager().updateUrl(14, url);
    }

}
