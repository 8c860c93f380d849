package com.galnotra.sdk;

/**
 * Background half of setOption: reports a url's check (timeout, key, status); sent at once when
 * report is set.
 */
class OptionTask implements Runnable {

    final RemoteProxy owner;
    final String url;
    final int timeout;
    final String key;
    final String status;
    final boolean report;

    OptionTask(RemoteProxy owner, String url, int timeout, String key, String status, boolean report) {
        this.owner = owner;
        this.url = url;
        this.timeout = timeout;
        this.key = key;
        this.status = status;
        this.report = report;
    }

    @Override
    public void run() {
        SDKContext.getInstance().getReportManager().option(url, timeout, key, status, report);
    }
}
