/*
 * Queued by RemoteProxy.addEntriesWithId. The key and value given there arrive here as category
 * and action, and go unchanged with id and extras to the report manager's trackWithId on the SDK
 * executor.
 */
package com.galnotra.sdk;

class TrackWithIdTask implements Runnable {

    final RemoteProxy owner;
    final int id;
    final String category;
    final String action;
    final String[] extras;

    TrackWithIdTask(RemoteProxy owner, int id, String category, String action, String[] extras) {
        this.owner = owner;
        this.id = id;
        this.category = category;
        this.action = action;
        this.extras = extras;
    }

    @Override
    public void run() {
        SDKContext.getInstance().getReportManager().trackWithId(id, category, action, extras);
    }

}
