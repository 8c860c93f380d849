/*
 * Every public event method goes through record, which turns a name and key/value pairs into one
 * JSON row and inserts it into SDKLogger with the current time. flush queues a job on the SDK
 * executor. That job reads up to BATCH pending rows per channel and posts each batch with
 * RequestTask on that same thread. Rows are deleted only when the server answers with code 0. The
 * url overrides are guarded by their own lock, and stopped is read only when a flush job runs.
 */
package com.galnotra.sdk;

import android.os.Bundle;
import android.util.SparseArray;

import com.galnotra.sdk.common.util.LogUtils;
import com.galnotra.sdk.logger.LogItem;
import com.galnotra.sdk.logger.SDKLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Records the game's and the SDK's report events into the log database and sends what is pending
 * (flush) to the report url of its channel: 1 for reports, 14 for logs and crashes. A channel's url
 * is the game server's upload path until updateUrl sets another; refresh puts it back.
 */
public class ReportManager {

    /**
     * Channel numbers are also sent as the "channel" form parameter of each upload.
     */
    public static final int CHANNEL_REPORT = 1;
    public static final int CHANNEL_LOG = 14;
    public static final String UPLOAD_PATH = "/api/sdk/report/upload";
    /**
     * At most 100 rows per channel go out in one flush; the rest stay pending for a later flush.
     */
    private static final int BATCH = 100;

    /**
     * Overrides keyed by channel, locked on the map itself because updateUrl and refresh can run
     * on threads other than the flush job's.
     */
    private final SparseArray<String> urls = new SparseArray<>();
    /**
     * Volatile because it is written by start and stop but read on the executor thread.
     */
    private volatile boolean stopped;

    public void track(String key, String value, String[] extras) {
        // For example, track("level", "5", null) gives a row with name "track", key "level" and
        // value "5", and no "extras" field.
        record("track", extras, "key", key, "value", value);
    }

    public void trackWithId(int id, String category, String action, String[] extras) {
        record("track", extras, "id", id, "category", category, "action", action);
    }

    public void trackValue(String category, String action, String label, double value, String[] extras) {
        record("track_value", extras, "category", category, "action", action, "label", label, "value", value);
    }

    public void trackValueWithId(int id, String category, String action, String label, double value, String[] extras) {
        record("track_value", extras, "id", id, "category", category, "action", action, "label", label, "value", value);
    }

    public void handleParams(Bundle bundle) {
        // The bundle is stored as a JSON object whose values are all strings.
        record("params", null, "bundle", toJson(bundle));
    }

    public void handleHeaders(Bundle bundle) {
        record("headers", null, "bundle", toJson(bundle));
    }

    public void handlePayload(Bundle bundle) {
        record("payload", null, "bundle", toJson(bundle));
    }

    public void handleData(Bundle bundle) {
        record("data", null, "bundle", toJson(bundle));
    }

    /**
     * Event 102: the app's lifecycle step.
     */
    public void onLifecycle(int step) {
        record("lifecycle", null, "step", step);
    }

    /**
     * Sending starts again after stop.
     */
    public void start() {
        // Rows recorded while stopped were kept, so the next flush sends them too.
        stopped = false;
        record("start", null);
    }

    /**
     * Reports are still recorded, but flush sends nothing until start.
     */
    public void stop() {
        // A flush job that has already passed its check still uploads.
        stopped = true;
        record("stop", null);
    }

    public void pause() {
        record("pause", null);
    }

    public void resume() {
        record("resume", null);
    }

    public void label(int everyTime, String serviceAddress) {
        record("label", null, "every_time", everyTime, "service_address", serviceAddress);
    }

    public void flag(int request, String notifyUrl, String bestSuccessGateway, boolean reportNotify) {
        record("flag", null, "request", request, "notify_url", notifyUrl, "best_success_gateway", bestSuccessGateway,
                "report_notify", reportNotify);
        // The row recorded just above is pending before this flush is queued.
        if (reportNotify) {
            flush();
        }
    }

    public void option(String url, int timeout, String key, String status, boolean report) {
        record("option", null, "url", url, "timeout", timeout, "key", key, "status", status);
        if (report) {
            flush();
        }
    }

    public void reportError(int domain, String domainInfo, String errMsg, String reqUrl, String errInfo) {
        record("error", null, "domain", domain, "domain_info", domainInfo, "err_msg", errMsg, "req_url", reqUrl,
                "err_info", errInfo);
    }

    public void updateUrl(int channel, String url) {
        synchronized (urls) {
            // A later call for the same channel replaces the earlier url; upload uses it as the
            // full address with an empty path.
            urls.put(channel, url);
        }
    }

    public void refresh(int channel) {
        synchronized (urls) {
            // Afterwards getUrl falls back to the game server's upload path.
            urls.remove(channel);
        }
    }

    /**
     * The url reports of the channel go to; null when neither it nor the game server is set.
     */
    public String getUrl(int channel) {
        synchronized (urls) {
            String url = urls.get(channel);
            if (url != null) {
                return url;
            }
        }
        // Read outside the lock. For example, a base of "s" gives "s/api/sdk/report/upload".
        String base = SDKConstants.Servers.getBaseUrl();
        return base == null ? null : base + UPLOAD_PATH;
    }

    /**
     * Sends the pending rows on the SDK executor; rows the server took are deleted.
     */
    public void flush() {
        // Returns at once; the logger and stopped are checked when the job runs, not when flush is
        // called.
        SDKContext.getInstance().getThreadManager().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                SDKLogger logger = SDKContext.getInstance().getLogger();
                if (logger == null || stopped) {
                    return;
                }
                // Reports first, then logs and crashes; RequestTask.run is called directly, so
                // both posts run one after the other on this thread.
                upload(logger, CHANNEL_REPORT, logger.queryReports(BATCH));
                upload(logger, CHANNEL_LOG, logger.queryLogsOrCrashes(BATCH));
            }
        });
    }

    private void upload(final SDKLogger logger, int channel, List<LogItem> items) {
        String url = getUrl(channel);
        // With nothing to send or nowhere to send, the rows stay pending.
        if (items.isEmpty() || url == null) {
            return;
        }
        JSONArray rows = new JSONArray();
        // Only the ids of this batch are deleted, so rows inserted while the request is in flight
        // survive.
        final Set<Long> ids = new HashSet<>();
        for (LogItem item : items) {
            ids.add(item.id);
            // Each row's stored text goes in as a string, so "rows" is a JSON array of strings.
            rows.put(item.text);
        }
        Map<String, String> params = new HashMap<>();
        params.put("channel", String.valueOf(channel));
        params.put("rows", rows.toString());
        SDKContext.getInstance().appendCommonParams(params);
        // The channel url is the base and the path is empty; run blocks this job until an answer
        // comes or the timeouts end.
        new RequestTask(new Network.PayResponseListener() {
            @Override
            public void onResponse(int code, String result, Bundle extras) {
                Network.PayResponse response = Network.PayResponse.parse(result);
                // An HTTP success whose body is not code 0, or is not parseable, keeps the rows,
                // so they are sent again on the next flush.
                if (response != null && response.isSuccess()) {
                    logger.delete(ids);
                }
            }

            @Override
            public void onError(int code, Exception e, Bundle extras) {
            }
        }, url, "", params).run();
    }

    /**
     * A row: {"name": name, the given key/value pairs, "extras": [...]}.
     */
    private void record(String name, String[] extras, Object... pairs) {
        SDKLogger logger = SDKContext.getInstance().getLogger();
        if (logger == null) {
            return;
        }
        JSONObject jo = new JSONObject();
        try {
            jo.put("name", name);
            // Pairs are read two at a time, and an odd last element is skipped: with five
            // elements, indices 0 to 3 are used and index 4 is dropped.
            for (int n = 0; n + 1 < pairs.length; n += 2) {
                // A null value becomes JSON null, so the key stays in the row.
                jo.put((String) pairs[n], pairs[n + 1] == null ? JSONObject.NULL : pairs[n + 1]);
            }
            if (extras != null) {
                jo.put("extras", new JSONArray(Arrays.asList(extras)));
            }
        } catch (JSONException e) {
            LogUtils.w("ReportManager", "warning:", e);
            return;
        }
        logger.insertReport(System.currentTimeMillis(), jo.toString());
    }

    private static JSONObject toJson(Bundle bundle) {
        JSONObject jo = new JSONObject();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                try {
                    // Every value is turned into a string: an int 5 becomes "5" and null becomes
                    // "null".
                    jo.put(key, String.valueOf(bundle.get(key)));
                } catch (JSONException e) {
                    // A key that fails is skipped; the other keys are kept.
                    LogUtils.w("ReportManager", "warning:", e);
                }
            }
        }
        return jo;
    }
}
