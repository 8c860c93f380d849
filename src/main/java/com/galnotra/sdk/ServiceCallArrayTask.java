package com.galnotra.sdk;

/**
 * Background task for addEntriesWithId. It passes the id, key, value and extras to trackWithId.
 */
class ServiceCallArrayTask implements Runnable {

    final RemoteProxy owner;
    final int id;
    final String category;
    final String action;
    final String[] params;

    ServiceCallArrayTask(RemoteProxy service, int id, String category, String action, String[] params) {
        this.owner = service;
        this.id = id;
        this.category = category;
        this.action = action;
        this.params = params;
    }

    @Override
    public void run() {
        SDKContext.getInstance().getReportManager().trackWithId(id, category, action, params);
    }

}
