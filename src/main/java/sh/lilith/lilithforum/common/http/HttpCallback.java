package sh.lilith.lilithforum.common.http;

public interface HttpCallback {
    /**
     * Runs on a worker thread with the response body, or null when the request failed.
     */
    void onResponse(String result);
}
