package com.galnotra.sdk;

/**
 * Background half of resume(): the report manager's resume.
 */
class ResumeTask implements Runnable {

    final RemoteProxy owner;

    ResumeTask(RemoteProxy owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SDKContext.getInstance().getReportManager().resume();
    }
}
