/*
 * Runs one HTTP request on TaskExecutor's shared pool and hands the body, or null on failure, to
 * the HttpCallback on that pool thread. create builds the request, and send queues it. request
 * does the blocking connection work and turns every failure into null.
 */
package sh.lilith.lilithforum.common.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import sh.lilith.lilithforum.common.executor.TaskExecutor;

/**
 * One HTTP request sent off the main thread. The caller puts GET parameters into url itself.
 */
public final class HttpRequest {

    /**
     * GET is the only method, and its name becomes the request method string.
     */
    public enum Method {
        GET
    }

    public String url;
    public String params;
    private final HttpCallback callback;

    private HttpRequest(String url, String params, HttpCallback callback) {
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    public static HttpRequest create(String url, String params, HttpCallback callback) {
        return new HttpRequest(url, params, callback);
    }

    public void send(final Method method) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The blocking request and the callback both run on the same pool thread, one
                // after the other.
                callback.onResponse(request(method));
            }
        });
    }

    /**
     * Returns the body of a 2xx answer, else null.
     */
    private String request(Method method) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // It allows 5 s to connect and 10 s per read; a timeout throws an IOException, which
            // ends in null.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(method.name());
            // Integer division keeps only the status class: 204 / 100 is 2 and passes, while 304 /
            // 100 is 3 and returns null.
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Disconnect runs on every return path, including the non-2xx and exception ones.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
