package com.galnotra.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.KeyEvent;

import com.galnotra.sdk.base.BaseActivity;
import com.galnotra.sdk.base.strategy.pay.google.GooglePayManager;
import com.galnotra.sdk.common.util.AppUtils;
import com.galnotra.sdk.common.util.DeviceUtils;
import com.galnotra.sdk.common.util.LogUtils;
import com.galnotra.sdk.logger.SDKLogger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import stub.signin.GamesSignInManager;
import stub.social.FacebookManager;

/**
 * The SDK's process-wide state, set up by init from the SDK service's context: the managers by
 * index, the providers, the threads, the report manager and log database, the request manager,
 * the server setting, and the callbacks kept for the SDK's screens.
 */
public class SDKContext {

    private static final SDKContext INSTANCE = new SDKContext();

    public static SDKContext getInstance() {
        return INSTANCE;
    }

    private volatile Context context;
    private final ManagerRegistry managerRegistry = new ManagerRegistry();
    private final SparseArray<Object> providers = new SparseArray<>();
    private final ThreadManager threadManager = new ThreadManager();
    private final ReportManager reportManager = new ReportManager();
    private final RequestManager requestManager = new RequestManager();
    private final ServerConfig serverConfig = new ServerConfig();
    private final KeyEventHandler keyEventHandler = new KeyEventHandler();
    private final Map<String, ResultCallback> callbacks = new ConcurrentHashMap<>();
    private final AtomicInteger callbackKeys = new AtomicInteger();
    private volatile SDKLogger logger;
    private volatile Settings settings;

    private volatile long startTime;
    private volatile Bundle config;
    private volatile boolean enabled = true;
    private final SparseIntArray counters = new SparseIntArray();

    private SDKContext() {
    }

    /**
     * Sets the SDK up for the given context; a new context (a new app run) starts it afresh.
     */
    public synchronized void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app == this.context) {
            return;
        }
        managerRegistry.destroyAll();
        if (logger != null) {
            logger.close();
        }
        this.context = app;
        logger = new SDKLogger(app);
        settings = new Settings(app.getSharedPreferences("lilith_sdk_settings", Context.MODE_PRIVATE));
        serverConfig.setServerUrl(null);
        callbacks.clear();
        providers.put(0, new UserExtraProvider());

        // The managers, one line each (index: what it is).
        managerRegistry.register(0, new ConfigModule());

        // 1: billing, GooglePayManager
        managerRegistry.register(1, new GooglePayManager());

        // 4: Facebook social manager
        managerRegistry.register(4, new FacebookManager());

        // 6: games sign-in manager
        managerRegistry.register(6, new GamesSignInManager());

        // 7: in-app review, GooglePlayReviewerManager
        managerRegistry.register(7, new GooglePlayReviewerManager());
    }

    public Context getContext() {
        return context;
    }

    public SDKLogger getLogger() {
        return logger;
    }

    public BaseManager getManager(int index) {
        return managerRegistry.get(index);
    }

    public ManagerRegistry getManagerRegistry() {
        return managerRegistry;
    }

    public Object getProvider(int index) {
        synchronized (providers) {
            return providers.get(index);
        }
    }

    public ThreadManager getThreadManager() {
        return threadManager;
    }

    public ReportManager getReportManager() {
        return reportManager;
    }

    public RequestManager getRequestManager() {
        return requestManager;
    }

    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    public KeyEventHandler getKeyEventHandler() {
        return keyEventHandler;
    }

    public Settings getSettings() {
        return settings;
    }

    public SharedPreferences getSharedPreferences(String name, int mode) {
        Context c = context;
        return c == null ? null : c.getSharedPreferences(name, mode);
    }

    /**
     * Sends one of the SDK's broadcasts (action SDKConstants.BroadcastAction.getAction).
     */
    public void sendBroadcast(Intent intent) {
        Context c = context;
        if (c != null) {
            c.sendBroadcast(intent);
        }
    }

    /**
     * Event 102 carries the app's lifecycle step in args[0]; the report manager records it.
     */
    public void postEvent(int event, final Object[] args) {
        if (event == 102 && args != null && args.length > 0 && args[0] instanceof Integer) {
            final int step = (Integer) args[0];
            threadManager.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    reportManager.onLifecycle(step);
                }
            });
        }
    }

    /**
     * Keeps the callback for one of the SDK's screens to answer later; the key is what the screen
     * gets. No callback, no key.
     */
    public String queryName(ResultCallback callback) {
        if (callback == null) {
            return null;
        }
        String key = "callback_" + callbackKeys.incrementAndGet();
        callbacks.put(key, callback);
        return key;
    }

    /**
     * The callback kept under the key, which is forgotten; null when there is none.
     */
    public ResultCallback removeCallback(String key) {
        return key == null ? null : callbacks.remove(key);
    }

    /**
     * Restarts every manager.
     */
    public void resetServices() {
        for (BaseManager manager : managerRegistry.getManagers()) {
            manager.onDestroy();
            manager.onCreate();
        }
    }

    /**
     * The fields every request to the game server carries.
     */
    public void appendCommonParams(Map<String, String> params) {
        Context c = context;
        params.put("app_id", AppUtils.getConfigValue(c, "lilith_sdk_app_id", null));
        String androidId = DeviceUtils.getAndroidId(c);
        if (androidId != null && androidId.length() > 0) {
            params.put("device_id2", androidId);
        }
        params.put("plat_type", "1");
        Locale locale = BaseActivity.getLocale() != null ? BaseActivity.getLocale() : Locale.getDefault();
        params.put("lang", locale.toString());
    }

    /**
     * The fields a purchase report carries besides the purchase.
     */
    public void updatePayParams(Map<String, String> params) {
        appendCommonParams(params);
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setConfig(Bundle config) {
        this.config = config;
    }

    public Bundle getConfig() {
        return config;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCounter(int key, int value) {
        synchronized (counters) {
            counters.put(key, value);
        }
    }

    /**
     * The managers by index. Registering creates the manager (onCreate); one registered under a
     * taken index replaces the old one, which is destroyed.
     */
    public static class ManagerRegistry {
        private final SparseArray<BaseManager> managers = new SparseArray<>();

        public void register(int index, BaseManager manager) {
            BaseManager old;
            synchronized (managers) {
                old = managers.get(index);
                managers.put(index, manager);
            }
            if (old != null) {
                old.onDestroy();
            }
            manager.onCreate();
        }

        public BaseManager get(int index) {
            synchronized (managers) {
                return managers.get(index);
            }
        }

        public List<BaseManager> getManagers() {
            List<BaseManager> list = new ArrayList<>();
            synchronized (managers) {
                for (int n = 0; n < managers.size(); n++) {
                    list.add(managers.valueAt(n));
                }
            }
            return list;
        }

        void destroyAll() {
            for (BaseManager manager : getManagers()) {
                manager.onDestroy();
            }
            synchronized (managers) {
                managers.clear();
            }
        }
    }

    /**
     * The SDK's threads: the executor, which runs background work one task at a time in the order
     * the game asked for it, the main thread's handler, and a worker thread's handler.
     */
    public static class ThreadManager {
        private final ExecutorService executor = Executors.newSingleThreadExecutor();
        private Handler workerHandler;

        public ExecutorService getExecutor() {
            return executor;
        }

        public Handler getMainHandler() {
            return new Handler(Looper.getMainLooper());
        }

        public synchronized Handler getWorkerHandler() {
            if (workerHandler == null) {
                HandlerThread thread = new HandlerThread("lilith-sdk-worker");
                thread.start();
                workerHandler = new Handler(thread.getLooper());
            }
            return workerHandler;
        }
    }

    /**
     * The SDK's own settings, such as the login background.
     */
    public static class Settings {
        private final SharedPreferences prefs;

        Settings(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        public void putInt(String key, int value) {
            prefs.edit().putInt(key, value).apply();
        }

        public int getInt(String key, int defaultValue) {
            return prefs.getInt(key, defaultValue);
        }

        public void remove(String key) {
            prefs.edit().remove(key).apply();
        }
    }

    /**
     * Where the game server is: the url setMetadata gave, else the app's "lilith_sdk_server_url"
     * config. The SDK is active (isEnabled) once it knows its server.
     */
    public static class ServerConfig {
        private volatile URL serverUrl;

        public void setServerUrl(URL url) {
            serverUrl = url;
        }

        public URL getServerUrl() {
            URL url = serverUrl;
            if (url != null) {
                return url;
            }
            String configured = AppUtils.getConfigValue(getInstance().getContext(), "lilith_sdk_server_url", null);
            if (configured == null) {
                return null;
            }
            try {
                return new URL(configured);
            } catch (MalformedURLException e) {
                LogUtils.w("SDKContext", "warning:", e);
                return null;
            }
        }

        public boolean isEnabled() {
            return getServerUrl() != null;
        }
    }

    /**
     * Key events the game passes on: the SDK takes the back key while one of its screens shows.
     */
    public static class KeyEventHandler {
        public boolean handle(long time, KeyEvent event, int action) {
            return event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK && BaseActivity.isShowing();
        }
    }
}
