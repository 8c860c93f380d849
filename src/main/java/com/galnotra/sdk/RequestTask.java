/*
 * run does its work on the calling thread: RequestManager queues it on the SDK executor, while
 * ReportManager.upload calls it directly. A null base url or an IOException ends in onError with
 * -1, a non-2xx status ends in onError with that status, and a 2xx answer ends in onResponse with
 * the body. The extras bundle is always null.
 */
package com.galnotra.sdk;

import com.galnotra.sdk.common.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One POST of form parameters to the game server (baseUrl + path); the answer goes to the listener.
 */
public class RequestTask implements Runnable {

    /**
     * Applies separately to connecting and to each read, so one request can take longer than 15
     * seconds.
     */
    private static final int TIMEOUT_MS = 15000;

    final Network.PayResponseListener listener;
    final String baseUrl;
    final String path;
    final Map params;

    public RequestTask(Network.PayResponseListener listener, String baseUrl, String path, Map params) {
        this.listener = listener;
        this.baseUrl = baseUrl;
        this.path = path;
        this.params = params;
    }

    @Override
    public void run() {
        // No connection is attempted.
        if (baseUrl == null) {
            fail(-1, new IOException("No game server url set"));
            return;
        }
        HttpURLConnection connection = null;
        try {
            // Base and path are joined as they are; ReportManager passes an empty path.
            connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            // An empty or null map sends an empty body.
            out.write(encode(params).getBytes("UTF-8"));
            out.close();
            // Sends the request and waits for the status line.
            int status = connection.getResponseCode();
            // For example, a 404 answer goes to onError with code 404, and its body is not read.
            if (status < 200 || status >= 300) {
                fail(status, new IOException("HTTP " + status));
                return;
            }
            // The whole body is read and the stream closed before the listener runs; disconnect
            // happens only after the listener returns.
            String body = read(connection.getInputStream());
            if (listener != null) {
                listener.onResponse(status, body, null);
            }
        } catch (IOException e) {
            // Covers timeouts, unreachable hosts and read errors, all reported as -1.
            fail(-1, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void fail(int code, Exception e) {
        // Only the path is logged, not the base url or the parameters.
        LogUtils.w("RequestTask", "request " + path + " failed", e);
        if (listener != null) {
            listener.onError(code, e, null);
        }
    }

    /**
     * Entries with a null key or value are left out.
     */
    static String encode(Map params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Object key : params.keySet()) {
                Object value = params.get(key);
                // For example, {a=1, b=null} encodes to "a=1".
                if (key == null || value == null) {
                    continue;
                }
                // Because the separator is added only before a kept entry after the first, skipped
                // entries leave no stray '&'.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Form encoding turns a space into '+': key "x y" and value "a&b" give
                // "x+y=a%26b".
                sb.append(URLEncoder.encode(key.toString(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value.toString(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Stops when read returns -1 at the end of the stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        in.close();
        // The body is decoded as UTF-8 whatever charset the server declares.
        return bytes.toString("UTF-8");
    }
}
