/*
 * Runs on the SDK executor for RemoteProxy.putMap. Each key and value is turned into a string with
 * toString, so numbers or nested maps arrive as plain strings.
 */
package com.galnotra.sdk;

import com.galnotra.sdk.common.util.LogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs putMap's map as a JSON object under its category and action.
 */
class LogEventTask implements Runnable {

    final RemoteProxy owner;
    final Map params;
    final String category;
    final String action;

    LogEventTask(RemoteProxy owner, Map map, String category, String action) {
        this.owner = owner;
        this.params = map;
        this.category = category;
        this.action = action;
    }

    @Override
    public void run() {
        JSONObject jsonObject = new JSONObject();

        // A null or empty map still produces a report, with an empty JSON object.
        if (params != null && !params.isEmpty()) {
            for (Object key : params.keySet()) {
                // Entries whose key or value is null are skipped. A JSONException on one entry is
                // logged, and the loop goes on with the rest.
                if (key != null && params.get(key) != null) {
                    try {
                        jsonObject.put(key.toString(), params.get(key).toString());
                    } catch (JSONException e) {
                        LogUtils.w("SDKRemoteProxy", "warning:", e);
                    }
                }
            }
        }

        LogUtils.reportEvent(category, action, jsonObject);
    }

}
