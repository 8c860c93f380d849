package com.galnotra.sdk;

/**
 * Background half of setLabel: reports the check interval and the service address.
 */
class LabelTask implements Runnable {

    final RemoteProxy owner;
    final int everyTime;
    final String serviceAddress;

    LabelTask(RemoteProxy owner, int everyTime, String serviceAddress) {
        this.owner = owner;
        this.everyTime = everyTime;
        this.serviceAddress = serviceAddress;
    }

    @Override
    public void run() {
        SDKContext.getInstance().getReportManager().label(everyTime, serviceAddress);
    }
}
