package com.galnotra.sdk.common.util;

import android.util.Log;

import com.galnotra.sdk.SDKContext;
import com.galnotra.sdk.logger.SDKLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Logcat output, plus report events (reportEvent) and crashes kept in the SDK's log database.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    /**
     * A report event with a message.
     */
    public static void reportEvent(String tag, String msg) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("tag", tag);
            jo.put("msg", msg);
        } catch (JSONException e) {
            w("LogUtils", "warning:", e);
        }
        report(jo, false);
    }

    /**
     * A report event with its parameters.
     */
    public static void reportEvent(String category, String action, JSONObject params) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("category", category);
            jo.put("action", action);
            jo.put("params", params == null ? new JSONObject() : params);
        } catch (JSONException e) {
            w("LogUtils", "warning:", e);
        }
        report(jo, false);
    }

    /**
     * A named report event whose data is JSON text (kept as text when it does not parse); with
     * upload set, the pending reports are sent at once.
     */
    public static void reportEvent(String event, String json, boolean upload) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("event", event);
            try {
                jo.put("data", new JSONObject(json));
            } catch (Exception notJson) {
                jo.put("data", json);
            }
        } catch (JSONException e) {
            w("LogUtils", "warning:", e);
        }
        report(jo, upload);
    }

    /**
     * A crash row: the tag, the throwable's class, message and stack trace.
     */
    public static void crash(long time, String tag, Throwable tr) {
        SDKLogger logger = SDKContext.getInstance().getLogger();
        if (logger == null || tr == null) {
            return;
        }
        StringWriter trace = new StringWriter();
        tr.printStackTrace(new PrintWriter(trace));
        JSONObject jo = new JSONObject();
        try {
            jo.put("tag", tag);
            jo.put("exception", tr.getClass().getName());
            jo.put("msg", tr.getMessage());
            jo.put("stack", trace.toString());
        } catch (JSONException e) {
            w("LogUtils", "warning:", e);
        }
        logger.insertCrash(time, jo.toString());
    }

    private static void report(JSONObject jo, boolean upload) {
        SDKLogger logger = SDKContext.getInstance().getLogger();
        if (logger == null) {
            return;
        }
        logger.insertReport(System.currentTimeMillis(), jo.toString());
        if (upload) {
            SDKContext.getInstance().getReportManager().flush();
        }
    }
}
