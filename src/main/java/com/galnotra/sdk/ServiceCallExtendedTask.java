package com.galnotra.sdk;

/**
 * Background task for recordEventWithId. It passes the id and event fields to trackValueWithId
 * unchanged.
 */
class ServiceCallExtendedTask implements Runnable {

    final RemoteProxy owner;
    final int id;
    final String category;
    final String action;
    final String label;
    final double value;
    final String[] params;

    ServiceCallExtendedTask(RemoteProxy service, int id, String category, String action, String label, double value, String[] params) {
        this.owner = service;
        this.id = id;
        this.category = category;
        this.action = action;
        this.label = label;
        this.value = value;
        this.params = params;
    }

    @Override
    public void run() {
        SDKContext.getInstance().getReportManager().trackValueWithId(id, category, action, label, value, params);
    }

}
