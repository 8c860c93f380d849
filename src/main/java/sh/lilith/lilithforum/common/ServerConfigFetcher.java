package sh.lilith.lilithforum.common;

import org.json.JSONException;
import org.json.JSONObject;

import sh.lilith.lilithforum.common.http.HttpCallback;
import sh.lilith.lilithforum.common.http.HttpRequest;

/**
 * Fetches the forum's config (url, access_type, game_server) from the game server.
 */
public final class ServerConfigFetcher {

    public interface ConfigCallback {
        /**
         * Runs on a worker thread; config is null when the server has none or can't be reached.
         */
        void onConfig(JSONObject config);
    }

    public static void fetch(String serverUrl, final ConfigCallback callback) {
        String url = serverUrl + "/api/v1/public/config?app_id=" + GameInfo.getInstance().appId;
        HttpRequest.create(url, null, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                JSONObject config = null;
                if (result != null) {
                    try {
                        config = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                callback.onConfig(config);
            }
        }).send(HttpRequest.Method.GET);
    }
}
