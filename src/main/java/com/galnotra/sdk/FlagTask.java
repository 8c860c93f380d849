package com.galnotra.sdk;

/**
 * Background half of setFlag: reports the request, notify url and best gateway; sent at once when
 * report_notify is set.
 */
class FlagTask implements Runnable {

    final RemoteProxy owner;
    final int request;
    final String notifyUrl;
    final String bestSuccessGateway;
    final boolean reportNotify;

    FlagTask(RemoteProxy owner, int request, String notifyUrl, String bestSuccessGateway, boolean reportNotify) {
        this.owner = owner;
        this.request = request;
        this.notifyUrl = notifyUrl;
        this.bestSuccessGateway = bestSuccessGateway;
        this.reportNotify = reportNotify;
    }

    @Override
    public void run() {
        SDKContext.getInstance().getReportManager().flag(request, notifyUrl, bestSuccessGateway, reportNotify);
    }
}
