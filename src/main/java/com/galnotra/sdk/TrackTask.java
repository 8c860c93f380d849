/*
 * Queued by RemoteProxy.addEntries, it passes key, value and extras unchanged to the report
 * manager's track on the SDK executor.
 */
package com.galnotra.sdk;

class TrackTask implements Runnable {

    final RemoteProxy owner;
    final String key;
    final String value;
    final String[] extras;

    TrackTask(RemoteProxy owner, String key, String value, String[] extras) {
        this.owner = owner;
        this.key = key;
        this.value = value;
        this.extras = extras;
    }

    @Override
    public void run() {
        SDKContext.getInstance().getReportManager().track(key, value, extras);
    }

}
