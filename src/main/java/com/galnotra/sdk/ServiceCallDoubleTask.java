package com.galnotra.sdk;

/**
 * Background task for recordEvent. Its fields reach trackValue unchanged and in the same order.
 */
class ServiceCallDoubleTask implements Runnable {

    final RemoteProxy owner;
    final String category;
    final String action;
    final String label;
    final double value;
    final String[] params;

    ServiceCallDoubleTask(RemoteProxy service, String category, String action, String label, double value, String[] params) {
        this.owner = service;
        this.category = category;
        this.action = action;
        this.label = label;
        this.value = value;
        this.params = params;
    }

    @Override
    public void run() {
        SDKContext.getInstance().getReportManager().trackValue(category, action, label, value, params);
    }

}
