/*
 * Carries one value event's fields from the calling thread to whichever thread runs it, and there
 * forwards them to the report manager's trackValue; the task keeps its owner, but run never reads
 * it.
 */
package com.galnotra.sdk;

/**
 * Background task for recordEvent. Its fields reach trackValue unchanged and in the same order.
 */
class TrackValueTask implements Runnable {

    final RemoteProxy owner;
    final String category;
    final String action;
    final String label;
    final double value;
    final String[] extras;

    TrackValueTask(RemoteProxy owner, String category, String action, String label, double value, String[] extras) {
        this.owner = owner;
        this.category = category;
        this.action = action;
        this.label = label;
        this.value = value;
        this.extras = extras;
    }

    @Override
    public void run() {
        SDKContext.getInstance().getReportManager().trackValue(category, action, label, value, extras);
    }

}
