package sh.lilith.lilithforum.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import sh.lilith.lilithforum.ForumConfig;
import sh.lilith.lilithforum.LilithForum;
import sh.lilith.lilithforum.activities.LilithForumMainActivity;
import sh.lilith.lilithforum.common.http.HttpCallback;
import sh.lilith.lilithforum.common.http.HttpRequest;
import sh.lilith.lilithforum.image.MessageUtils;

public class ForumManager {

    public static final ForumManager instance = new ForumManager();

    public static ForumManager getInstance() {
        return instance;
    }

    private ForumManager() {
        supportedLocales.add("ar");
        supportedLocales.add("de");
        supportedLocales.add("en");
        supportedLocales.add("es");
        supportedLocales.add("fr");
        supportedLocales.add("in");
        supportedLocales.add("it");
        supportedLocales.add("ja");
        supportedLocales.add("ko");
        supportedLocales.add("pl");
        supportedLocales.add("pt");
        supportedLocales.add("ru");
        supportedLocales.add("th");
        supportedLocales.add("tr");
        supportedLocales.add("vi");
        supportedLocales.add("zh_CN");
        supportedLocales.add("zh_TW");
    }

    private int retryCount = 0;
    private List<String> supportedLocales = new ArrayList<String>();

    public List<WeakReference<Activity>> activityRefs = new ArrayList<WeakReference<Activity>>();

    public WeakReference<Activity> activityRef;

    public ForumConfig forumConfig;

    public LilithForum.OrientationRequestListener orientationListener;

    static final String logTag = ForumManager.class.getSimpleName();

    public final android.content.Context getContext() {
        Activity act = getActivity();
        if (act != null) {
            return act.getApplicationContext();
        }
        return null;
    }

    public final Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    public final void openForum(final String pageUrl) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        final Intent intent = new Intent(activity, LilithForumMainActivity.class);
        intent.putExtra("app_id", GameInfo.getInstance().appId);
        intent.putExtra("app_uid", GameInfo.getInstance().appUid);
        intent.putExtra("app_token", GameInfo.getInstance().appToken);
        intent.putExtra("role_id", GameInfo.getInstance().roleId + "");
        intent.putExtra("locale", GameInfo.getInstance().locale);
        if (pageUrl != null) {
            intent.putExtra("page_url", pageUrl);
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            requestPortrait(activity);
            activity.startActivity(intent);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    requestPortrait(activity);
                    activity.startActivity(intent);
                }
            });
        }
    }

    private void requestPortrait(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O &&
                android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
            int curRequestedOrientation = activity.getRequestedOrientation();
            if (curRequestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                return;
            }
            boolean intercepted = orientationListener != null ? orientationListener.onInterceptOrientationRequest(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) : false;
            if (!intercepted) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }


    public final void fetchServerConfig() {
        ServerConfigFetcher.fetch(GameInfo.getInstance().serverUrl, new ServerConfigFetcher.ConfigCallback() {
            @Override
            public void onConfig(JSONObject config) {
                if (config != null) {
                    Log.d(LilithForumMainActivity.class.getName(), config.toString());
                    String forumUrl = config.optString("url");
                    String accessType = config.optString("access_type", "");
                    String gameServer = config.optString("game_server", "");
                    Activity activity = getActivity();
                    if (!TextUtils.isEmpty(forumUrl) && activity != null) {
                        SharedPreferences sp = activity.getSharedPreferences(LilithForumMainActivity.class.getName(), Context.MODE_PRIVATE);
                        sp.edit()
                                .putString("lilith_forum_sp_param_server_url", forumUrl)
                                .putString("lilith_forum_sp_param_access_type", accessType)
                                .putString("lilith_forum_sp_param_game_server", gameServer)
                                .apply();
                        startRedPointPolling();
                        return;
                    }
                }
                if (retryCount++ < 60) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fetchServerConfig();
                        }
                    }, 1000);
                }
            }
        });
    }

    private String matchLocale(String locale) {
        for (String supported : supportedLocales) {
            if (supported.equals(locale)) {
                return locale;
            } else {
                String[] localeParts = locale.split("_");
                // fall back to the language part of the locale
                if (localeParts.length > 0 && supported.equals(localeParts[0])) {
                    return localeParts[0];
                }
            }
        }
        return locale;
    }

    private Timer refreshTimer = null;
    private static final int REFRESH_TIME_INTERVAL_IN_MILLIS = 5 * 60 * 1000;
    public final void startRedPointPolling() {
        if (refreshTimer != null) {
            stopRedPointPolling();
        }
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity != null) {
                    SharedPreferences sp = activity.getSharedPreferences(LilithForumMainActivity.class.getName(), Context.MODE_PRIVATE);
                    String serverUrl = sp.getString("lilith_forum_sp_param_server_url", null);
                    String accessType = sp.getString("lilith_forum_sp_param_access_type", "");
                    String gameServer = sp.getString("lilith_forum_sp_param_game_server", "");
                    long timestamp = System.currentTimeMillis() / 1000;
                    String params = "access_type=" + accessType +
                            "&game_server=" + gameServer +
                            "&role_id=" + GameInfo.getInstance().roleId +
                            "&timestamp=" + timestamp;
                    String sign = MessageUtils.md5(params + "YOUR_SIGNATURE_SALT");
                    params = params + "&signature=" + sign + "&locale=" + matchLocale(GameInfo.getInstance().locale);
                    Log.d(logTag, "refreshRedPointStatusFromServer params = " + params);
                    HttpRequest request = HttpRequest.create(serverUrl + "/api/v1/public/notifications",
                            params, new HttpCallback() {
                                @Override
                                public void onResponse(String result) {
                                    try {
                                        if (result != null && !result.isEmpty()) {
                                            Log.d(logTag, "refreshRedPointStatusFromServer result = " + result);
                                            JSONObject json = new JSONObject(result);
                                            int count = json.optInt("count");
                                            if (count > 0) {
                                                ForumCallbacks.notifyRedPointShow();
                                                stopRedPointPolling();
                                            } else {
                                                ForumCallbacks.notifyRedPointDismiss();
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                    // GET request: append the query parameters to the url
                    if (!request.url.contains("?")) {
                        request.url = request.url + "?" + request.params;
                    } else if (request.url.substring(request.url.length() - 1).equals("?")) {
                        request.url = request.url + request.params;
                    }
                    request.send(HttpRequest.Method.GET);
                }
            }
        }, 0, REFRESH_TIME_INTERVAL_IN_MILLIS);
    }

    public final void stopRedPointPolling() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

}
