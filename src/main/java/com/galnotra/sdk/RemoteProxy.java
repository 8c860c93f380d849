/*
 * Serves the RemoteService binder interface by forwarding each call to the SDKContext singleton
 * and its managers. Some calls are handled directly on the calling thread. Reporting, tracking and
 * server requests are wrapped in small Runnable tasks for the thread manager's executor, and
 * several setters also post an event task to the main looper. Results reach clients through
 * ResultCallback via sendResult, which adds the message as errMsg. A group of interface methods
 * throw LilithSDKException, and subclasses must provide handleIntent.
 */
package com.galnotra.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.galnotra.sdk.base.BaseActivity;
import com.galnotra.sdk.base.model.RoleInfo;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.base.model.UserInfo;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.common.exception.LilithSDKException;
import com.galnotra.sdk.common.util.AppUtils;
import com.galnotra.sdk.common.util.DeviceUtils;
import com.galnotra.sdk.common.util.LogUtils;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class RemoteProxy extends RemoteService.Stub {

    private static final String TAG = "SDKRemoteProxy";

    /**
     * Held weakly so the proxy does not keep the context alive. getContext returns null when no
     * context was given or it has been collected.
     */
    private WeakReference<Context> contextRef;

    protected Context getContext() {
        return contextRef == null ? null : contextRef.get();
    }

    public RemoteProxy(Context context) {
        if (context != null) {
            contextRef = new WeakReference<>(context);
        }
    }

    /**
     * Builds a fresh result Bundle: the caller's entries are copied first, then errMsg is set only
     * for a non-empty message, so it overrides any errMsg already in the bundle. A null callback
     * does nothing, and a RemoteException from the client is logged and swallowed.
     */
    public final void sendResult(ResultCallback callback, boolean success, int code, String message, Bundle bundle) {
        if (callback != null) {
            Bundle result = new Bundle();
            if (bundle != null) {
                result.putAll(bundle);
            }
            if (!TextUtils.isEmpty(message)) {
                result.putString("errMsg", message);
            }

            try {
                callback.onResult(success, code, result);
            } catch (RemoteException e) {
                LogUtils.w(TAG, "warning:", e);
            }
        }
    }

    /**
     * Builds the result the same way as sendResult, but a RemoteException from the client
     * propagates to the caller instead of being logged.
     */
    protected final void sendResultOrThrow(ResultCallback callback, boolean success, int code, String message, Bundle bundle) throws RemoteException {
        if (callback != null) {
            Bundle result = new Bundle();
            if (bundle != null) {
                result.putAll(bundle);
            }
            if (!TextUtils.isEmpty(message)) {
                result.putString("errMsg", message);
            }

            callback.onResult(success, code, result);
        }
    }

    @Override
    public void setStartTime(long time) {
        SDKContext.getInstance().setStartTime(time);
    }

    @Override
    public void setConfig(Bundle bundle) {
        SDKContext.getInstance().setConfig(bundle);
    }

    /**
     * An empty language leaves everything unchanged. A null or empty country becomes "", which
     * gives a language-only Locale.
     */
    @Override
    public void setValue(String language, String country) {
        if (TextUtils.isEmpty(language)) {
            return;
        }
        country = TextUtils.isEmpty(country) ? "" : country;
        Locale locale = new Locale(language, country);
        // BaseActivity gets the locale before the context checks, so it is updated even when a
        // check below returns early.
        BaseActivity.setLocale(locale);
        Context context = SDKContext.getInstance().getContext();
        if (context == null) {
            return;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return;
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            return;
        }
        // On API 24 (N) and later, the locale is set both as the primary locale and as the whole
        // locale list; earlier versions use the public locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale);
            configuration.setLocales(new LocaleList(locale));
        } else {
            configuration.locale = locale;
        }
        // Applies the edited configuration to the SDK context's resources, keeping their current
        // display metrics.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    @Override
    public void setMode(int mode) {
        BaseActivity.setMode(mode);
    }

    @Override
    public void setEnabled(boolean enabled) {
        SDKContext.getInstance().setEnabled(enabled);
    }

    /**
     * An empty url is ignored, so this method only ever saves notify_url and never clears it.
     */
    @Override
    public void setTag(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ConfigModule configModule = (ConfigModule) SDKContext.getInstance().getManager(0);
        configModule.saveString("notify_url", url);
    }

    /**
     * Returns an empty, non-null Bundle when no user is cached; otherwise it holds the User object
     * under "User".
     */
    @Override
    public Bundle getConfig() {
        ConfigModule configModule = (ConfigModule) SDKContext.getInstance().getManager(0);
        User user = configModule.getUser();
        Bundle bundle = new Bundle();
        if (user != null) {
            bundle.putSerializable("User", user);
        }
        return bundle;
    }

    /**
     * Unlike getConfig, this returns null when no user is cached. Otherwise a UserInfo built with
     * UserInfo.from receives the extras from provider 0 before being stored under "UserInfo".
     */
    @Override
    public Bundle getState() {
        ConfigModule configModule = (ConfigModule) SDKContext.getInstance().getManager(0);
        User user = configModule.getUser();
        if (user == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        UserInfo userInfo = UserInfo.from(user.userInfo);
        UserExtraProvider provider = (UserExtraProvider) SDKContext.getInstance().getProvider(0);
        userInfo.putUserExtra(provider.getUserExtra(user));
        bundle.putSerializable("UserInfo", userInfo);
        return bundle;
    }

    /**
     * True only when a user is cached and that user's userInfo reports isNewReg; false when there
     * is no user.
     */
    @Override
    public boolean isReady() {
        ConfigModule configModule = (ConfigModule) SDKContext.getInstance().getManager(0);
        User user = configModule.getUser();
        if (user == null) {
            return false;
        } else {
            return user.userInfo.isNewReg();
        }
    }

    /**
     * Removes only the last_login_ID entry from the main-module preferences, and commit writes it
     * synchronously. A null preferences object skips the removal.
     */
    @Override
    public void reset() {
        SharedPreferences sp = SDKContext.getInstance().getSharedPreferences(SDKConstants.StorageKeys.SP_MAIN_MODULE, Context.MODE_PRIVATE);
        if (sp == null) {
            return;
        }
        sp.edit().remove("last_login_ID").commit();
    }

    /**
     * From addEntries through recordEventWithId, each method packs its arguments into a small
     * Runnable and hands it to the thread manager's executor, doing no other work itself.
     */
    @Override
    public void addEntries(String key, String value, String[] extras) {
        SDKContext.getInstance().getThreadManager().getExecutor().execute(new TrackTask(this, key, value, extras));
    }

    @Override
    public void addEntriesWithId(int id, String key, String value, String[] extras) {
        SDKContext.getInstance().getThreadManager().getExecutor().execute(new TrackWithIdTask(this, id, key, value, extras));
    }

    @Override
    public void stop() {
        SDKContext.getInstance().getThreadManager().getExecutor().execute(new StopTask(this));
    }

    @Override
    public void pause() {
        SDKContext.getInstance().getThreadManager().getExecutor().execute(new PauseTask(this));
    }

    @Override
    public void setLabel(int everyTime, String serviceAddress) {
        SDKContext.getInstance().getThreadManager().getExecutor().execute(new LabelTask(this, everyTime, serviceAddress));
    }

    @Override
    public void setFlag(int request, String notifyUrl, String bestSuccessGateway, boolean reportNotify) {
        SDKContext.getInstance().getThreadManager().getExecutor().execute(new FlagTask(this, request, notifyUrl, bestSuccessGateway, reportNotify));
    }

    @Override
    public void setOption(String url, int timeout, String key, String status, boolean report) {
        SDKContext.getInstance().getThreadManager().getExecutor().execute(new OptionTask(this, url, timeout, key, status, report));
    }

    @Override
    public void start() {
        SDKContext.getInstance().getThreadManager().getExecutor().execute(new StartTask(this));
    }

    @Override
    public void resume() {
        SDKContext.getInstance().getThreadManager().getExecutor().execute(new ResumeTask(this));
    }

    /**
     * release queues a RefreshTask, which calls the report manager's refresh with 1 and then 14.
     */
    @Override
    public void release() {
        SDKContext.getInstance().getThreadManager().getExecutor().execute(new RefreshTask(this));
    }

    /**
     * setName queues a NotifyUrlTask for the url, and unlike setTag it does not check for an empty
     * value.
     */
    @Override
    public void setName(String url) {
        SDKContext.getInstance().getThreadManager().getExecutor().execute(new NotifyUrlTask(this, url));
    }

    @Override
    public void recordEvent(String category, String action, String label, double value, String[] extras) {
        SDKContext.getInstance().getThreadManager().getExecutor().execute(new TrackValueTask(this, category, action, label, value, extras));
    }

    @Override
    public void recordEventWithId(int id, String category, String action, String label, double value, String[] extras) {
        SDKContext.getInstance().getThreadManager().getExecutor().execute(new TrackValueWithIdTask(this, id, category, action, label, value, extras));
    }

    /**
     * Posts event 102 with argument 1 first, then walks every registered manager. Each non-null
     * manager gets resetWorker, and also refreshUnHandledPurchase while a user is cached; the user
     * is looked up again for each manager.
     */
    @Override
    public void setExtras(Bundle bundle) {
        SDKContext.getInstance().postEvent(102, new Object[]{1});

        ConfigModule configModule = (ConfigModule) SDKContext.getInstance().getManager(0);
        for (BaseManager manager : SDKContext.getInstance().getManagerRegistry().getManagers()) {
            if (manager != null) {
                manager.invoke("resetWorker");

                if (configModule.getUser() != null) {
                    manager.invoke("refreshUnHandledPurchase");
                }
            }
        }
    }

    /**
     * Runs the same resetWorker and refreshUnHandledPurchase pair as setExtras, but only on
     * manager 1 and without posting an event. A null manager 1 is skipped.
     */
    @Override
    public void close() {
        ConfigModule configModule = (ConfigModule) SDKContext.getInstance().getManager(0);
        BaseManager billingService = SDKContext.getInstance().getManager(1);
        if (billingService != null) {
            billingService.invoke("resetWorker");

            if (configModule.getUser() != null) {
                billingService.invoke("refreshUnHandledPurchase");
            }
        }
    }

    /**
     * Queues a ServiceResetTask so that SDKContext.resetServices runs on the executor.
     */
    @Override
    public void init() {
        SDKContext.getInstance().getThreadManager().getExecutor().execute(new ServiceResetTask(this));
    }

    @Override
    public void setOptions(Bundle bundle) {
        SDKContext.getInstance().postEvent(102, new Object[]{4});
    }

    /**
     * setParams and the three setters after it share one pattern: the bundle goes to a report task
     * on the executor, and an event task posting 102 goes to the main looper, with nothing
     * ordering the two. Params posts argument 2, while headers, payload and data each post 3.
     */
    @Override
    public void setParams(Bundle bundle) {
        SDKContext.getInstance().getThreadManager().getExecutor().execute(new ReportBundleTask(this, bundle));

        new Handler(Looper.getMainLooper()).post(new SetParamsEventTask(this));
    }

    @Override
    public void setHeaders(Bundle bundle) {
        SDKContext.getInstance().getThreadManager().getExecutor().execute(new HeadersReportTask(this, bundle));

        new Handler(Looper.getMainLooper()).post(new SetHeadersEventTask(this));
    }

    @Override
    public void setPayload(Bundle bundle) {
        SDKContext.getInstance().getThreadManager().getExecutor().execute(new PayloadReportTask(this, bundle));

        new Handler(Looper.getMainLooper()).post(new SetPayloadEventTask(this));
    }

    @Override
    public void setData(Bundle bundle) {
        SDKContext.getInstance().getThreadManager().getExecutor().execute(new DataReportTask(this, bundle));

        new Handler(Looper.getMainLooper()).post(new SetDataEventTask(this));
    }

    /**
     * Only a config holding roleInfo has any effect. That Serializable is cast to RoleInfo and
     * stored on the config module when the module exists.
     */
    @Override
    public void setBundleAt(int entryAction, Bundle config) {
        if (config.containsKey("roleInfo")) {
            RoleInfo roleInfo = (RoleInfo) config.getSerializable("roleInfo");
            ConfigModule configModule = (ConfigModule) SDKContext.getInstance().getManager(0);
            if (configModule != null) {
                configModule.setRoleInfo(roleInfo);
            }
        }
    }

    /**
     * Subclasses decide how an incoming Intent is handled; onNewIntent below does nothing unless
     * it is overridden.
     */
    public abstract void handleIntent(Intent intent);

    public void onNewIntent(Intent intent) {

    }

    /**
     * Queues a CrashReportTask, which reads the Throwable from ex's "ex" entry on the executor and
     * uses type as the log tag.
     */
    @Override
    public void saveEntry(long time, String type, Bundle ex) {
        SDKContext.getInstance().getThreadManager().getExecutor().execute(new CrashReportTask(this, ex, time, type));
    }

    /**
     * Queues a LogEventTask, which turns the map into a JSON object of string values on the
     * executor.
     */
    @Override
    public void putMap(String category, String action, Map map) {
        SDKContext.getInstance().getThreadManager().getExecutor().execute(new LogEventTask(this, map, category, action));
    }

    /**
     * A positive index is stored as lilith_sdk_login_bg_res_id, while zero or a negative value
     * removes that setting; for example, setIndex(0) clears it.
     */
    @Override
    public void setIndex(int index) {
        if (index > 0) {
            SDKContext.getInstance().getSettings().putInt("lilith_sdk_login_bg_res_id", index);
        } else {
            SDKContext.getInstance().getSettings().remove("lilith_sdk_login_bg_res_id");
        }
    }

    @Override
    public void setCounter(int key, int value) {
        SDKContext.getInstance().setCounter(key, value);
    }

    /**
     * Asks the server to reset quick login. It fails with code 4 when no user is cached and code 5
     * when that user lacks TYPE_QUICK_LOGIN. Otherwise it builds app_uid, app_token and the common
     * parameters and starts a new ResetQuickLoginThread, whose callback reports the outcome.
     */
    @Override
    public void removeListener(ResultCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        ConfigModule configModule = (ConfigModule) SDKContext.getInstance().getManager(0);
        User user = configModule.getUser();
        if (user == null) {
            sendResult(callback, false, 4, "No user logged in", null);
            return;
        }

        if (!user.userInfo.containsLoginType(LoginType.TYPE_QUICK_LOGIN)) {
            sendResult(callback, false, 5, "Incorrect login type", null);
            return;
        }

        parameters.put("app_uid", "" + user.getAppUid());
        parameters.put("app_token", user.getAppToken());
        SDKContext.getInstance().appendCommonParams(parameters);

        new ResetQuickLoginThread(this, callback, parameters).start();
    }

    /**
     * Concatenates the lists returned by getUnHandledTransactions on every non-null manager, in
     * registry order. Results that are not a List are skipped, so the returned list may be empty
     * but is never null.
     */
    @Override
    public List getItems() {
        List list = new ArrayList();
        for (BaseManager manager : SDKContext.getInstance().getManagerRegistry().getManagers()) {
            if (manager != null) {
                Object transactions = manager.invoke("getUnHandledTransactions");
                if (transactions instanceof List) {
                    list.addAll((List) transactions);
                }
            }
        }
        return list;
    }

    /**
     * Checks run in this order: no cached user gives 4, an amount above the cached rest points
     * gives -50, then a non-positive amount or an empty context gives -44. For example, with 100
     * rest points, amount 150 fails with -50, and amount 0 passes the balance check but fails with
     * -44. Amount 30 with a context builds the request and queues a ConsumePointsTask.
     */
    @Override
    public void notifyStatus(int amount, String context, ResultCallback callback) {
        ConfigModule configModule = (ConfigModule) SDKContext.getInstance().getManager(0);
        User user = configModule.getUser();
        if (user == null) {
            sendResult(callback, false, 4, "No user infor", null);
            return;
        }
        if (amount > user.userInfo.getRestPoint()) {
            sendResult(callback, false, -50, "not enough for pay", null);
            return;
        }

        Map<String, String> parameters = new HashMap<String, String>();
        if (amount <= 0 || TextUtils.isEmpty(context)) {
            sendResult(callback, false, -44, "Invalid parameter", null);
        } else {
            parameters.put("app_uid", "" + user.getAppUid());
            parameters.put("app_token", user.getAppToken());
            parameters.put("app_id", AppUtils.getConfigValue(SDKContext.getInstance().getContext(), "lilith_sdk_app_id", null));

            // device_id1 is always put, even if the lookup returns null, while device_id2 is added
            // only for a non-empty Android ID.
            parameters.put("device_id1", DeviceUtils.getGoogleAdId(SDKContext.getInstance().getContext())); //google id

            // 设备ID 2 可为空
            String androidId = DeviceUtils.getAndroidId(SDKContext.getInstance().getContext());
            if (androidId != null && androidId.length() > 0) {
                parameters.put("device_id2", androidId); //android id
            }

            // plat_type is fixed at "1", and amount is sent as its decimal string.
            parameters.put("plat_type", "1");

            parameters.put("context", context);
            parameters.put("amount", "" + amount);


            SDKContext.getInstance().getThreadManager().getExecutor().execute(new ConsumePointsTask(this, callback, parameters));
        }
    }

    /**
     * domain must be positive, and domain_info, err_msg and err_info must be non-empty; otherwise
     * the callback gets -1 at once. req_url is passed on without a check. Valid input queues a
     * ReportErrorTask that carries the callback.
     */
    @Override
    public void reportError(int domain, String domain_info, String err_msg, String req_url, String err_info, ResultCallback callback) {
        if (domain <= 0 || TextUtils.isEmpty(domain_info) || TextUtils.isEmpty(err_msg) || TextUtils.isEmpty(err_info)) {
            sendResult(callback, false, -1, "Invalid parameter", null);
        } else {
            SDKContext.getInstance().getThreadManager().getExecutor().execute(new ReportErrorTask(this, domain, domain_info, err_msg, req_url, err_info, callback));
        }
    }

    /**
     * Flushes the report manager directly on the calling thread, unlike the queued tracking calls.
     */
    @Override
    public void flush() {
        SDKContext.getInstance().getReportManager().flush();
    }

    /**
     * Returns 1 when params carries a key_event that the key event handler accepts for the given
     * action, and 0 otherwise, including for null params or a missing key. The handler is always
     * passed 1L as its first argument.
     */
    @Override
    public long computeDuration(int action, Bundle params) {
        if (params != null && params.containsKey("key_event")) {
            KeyEvent event = params.getParcelable("key_event");
            return SDKContext.getInstance().getKeyEventHandler().handle(1L, event, action) ? 1 : 0;
        }

        return 0;
    }

    /**
     * Only a bundle containing url changes the server config; its Serializable value is cast to
     * URL.
     */
    @Override
    public void setMetadata(Bundle bundle) {
        if (bundle != null && bundle.containsKey("url")) {
            SDKContext.getInstance().getServerConfig().setServerUrl((URL) bundle.getSerializable("url"));
        }
    }

    @Override
    public boolean isActive() {
        return SDKContext.getInstance().getServerConfig().isEnabled();
    }

    @Override
    public String queryName(ResultCallback callback) {
        return SDKContext.getInstance().queryName(callback);
    }

    /**
     * This method and every one from here through removeObserver throw LilithSDKException, so
     * clients must not call them on this class; a subclass has to override any of them it
     * supports.
     */
    @Override
    public void registerCallback(String action, ResultCallback callback) {
        throw new LilithSDKException("Invalid method invocation...");
    }

    @Override
    public void unregisterCallback(String value, ResultCallback callback) {
        throw new LilithSDKException("Invalid method invocation...");
    }

    @Override
    public void registerListener(String action, String label, int value, ResultCallback callback) {
        throw new LilithSDKException("Invalid method invocation...");
    }

    @Override
    public void unregisterListener(String action, int value, ResultCallback callback) {
        throw new LilithSDKException("Invalid method invocation...");
    }

    @Override
    public void bindTargets(String action, String[] targets, ResultCallback callback) {
        throw new LilithSDKException("Invalid method invocation...");
    }

    @Override
    public void bindTarget(String action, int value, ResultCallback callback) {
        throw new LilithSDKException("Invalid method invocation...");
    }

    @Override
    public void setPairs(String[] keys, String[] values) {
        throw new LilithSDKException("Invalid method invocation...");
    }
    
    @Override
    public void startTask(Bundle args, ResultCallback callback) throws RemoteException {
        throw new LilithSDKException("Invalid method invocation...");
    }

    @Override
    public boolean hasFeature(String feature) {
        throw new LilithSDKException("Invalid method invocation...");
    }

    @Override
    public void addObserver(ResultCallback callback) {
        throw new LilithSDKException("Invalid method invocation...");
    }

    @Override
    public boolean isConnected() {
        throw new LilithSDKException("Invalid method invocation...");
    }

    @Override
    public void removeObserver(ResultCallback callback) throws RemoteException {
        throw new LilithSDKException("Invalid method invocation...");
    }

    /**
     * Fails with code 4 when no user is cached. Otherwise it copies action and batch_time from
     * message, plus the three geetest fields when val is 2, and starts a SendMessageThread with
     * val, the parameters and the original message. Keys missing from message are put as null
     * values.
     */
    @Override
    public void sendMessage(int val, Bundle message, ResultCallback callback) {
        ConfigModule configModule = (ConfigModule) SDKContext.getInstance().getManager(0);
        User user = configModule.getUser();
        if (user == null) {
            sendResult(callback, false, 4, "No user infor", null);
            return;
        }

        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("app_uid", "" + user.getAppUid());
        parameters.put("app_id", AppUtils.getConfigValue(SDKContext.getInstance().getContext(), "lilith_sdk_app_id", null));
        parameters.put("action", message.getString("action"));
        parameters.put("batch_time", message.getString("batch_time"));

        if (val == 2) {
            parameters.put("geetest_challenge", message.getString("geetest_challenge"));
            parameters.put("geetest_validate", message.getString("geetest_validate"));
            parameters.put("geetest_seccode", message.getString("geetest_seccode"));
        }

        new SendMessageThread(this, val, callback, parameters, message).start();
    }

}
