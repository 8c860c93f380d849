/*
 * Holds an id-tagged value event captured when the task is built and, when run, hands it to the
 * report manager's trackValueWithId on whichever thread executes it. The owner field is stored,
 * but run does not use it.
 */
package com.galnotra.sdk;

/**
 * Background task for recordEventWithId. It passes the id and event fields to trackValueWithId
 * unchanged.
 */
class TrackValueWithIdTask implements Runnable {

    final RemoteProxy owner;
    final int id;
    final String category;
    final String action;
    final String label;
    final double value;
    final String[] extras;

    TrackValueWithIdTask(RemoteProxy owner, int id, String category, String action, String label, double value, String[] extras) {
        this.owner = owner;
        this.id = id;
        this.category = category;
        this.action = action;
        this.label = label;
        this.value = value;
        this.extras = extras;
    }

    @Override
    public void run() {
        SDKContext.getInstance().getReportManager().trackValueWithId(id, category, action, label, value, extras);
    }

}
