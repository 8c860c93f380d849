/*
 * Runs on whatever executor it is handed to. The error row is written before flush is called, so
 * the row is pending by the time the queued upload job runs. flush only queues that job, so the
 * callback gets success with code 0 and no bundle at once, whatever the upload later does.
 */
package com.galnotra.sdk;

/**
 * Background half of reportError: records the error, sends the pending reports and answers the
 * callback.
 */
class ReportErrorTask implements Runnable {

    final RemoteProxy owner;
    final int domain;
    final String domainInfo;
    final String errMsg;
    final String reqUrl;
    final String errInfo;
    final ResultCallback callback;

    ReportErrorTask(RemoteProxy owner, int domain, String domainInfo, String errMsg, String reqUrl, String errInfo,
                    ResultCallback callback) {
        this.owner = owner;
        this.domain = domain;
        this.domainInfo = domainInfo;
        this.errMsg = errMsg;
        this.reqUrl = reqUrl;
        this.errInfo = errInfo;
        this.callback = callback;
    }

    @Override
    public void run() {
        ReportManager reportManager = SDKContext.getInstance().getReportManager();
        reportManager.reportError(domain, domainInfo, errMsg, reqUrl, errInfo);
        reportManager.flush();
        owner.sendResult(callback, true, 0, null, null);
    }
}
