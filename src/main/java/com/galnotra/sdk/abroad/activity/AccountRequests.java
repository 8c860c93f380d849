/*
 * Runs the account requests behind the login screens against the game server and reports each
 * outcome. Login and bind go through signIn, which uses either the device id (quick login) or a
 * third-party auth token. post then adds credentials and common fields and hands the request to
 * the request manager. The Answer adapter reduces the reply to success, code and data. Login and
 * bind update ConfigModule, broadcast an SDK intent and run done on the UI thread; unbind only
 * updates the user.
 */
package com.galnotra.sdk.abroad.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.galnotra.sdk.BaseManager;
import com.galnotra.sdk.ConfigModule;
import com.galnotra.sdk.LilithSDK;
import com.galnotra.sdk.Network;
import com.galnotra.sdk.RequestTask;
import com.galnotra.sdk.SDKConstants;
import com.galnotra.sdk.SDKContext;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.base.model.UserInfo;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.common.util.DeviceUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import stub.signin.ThirdPartySignIn;

/**
 * The account requests of the login screens: login, bind and unbind at the game server. A quick
 * (guest) login is known by the device; the other types by the token their sign-in service gives.
 * Results are stored in ConfigModule and broadcast (LilithSDK.BROADCAST_LOGIN / BROADCAST_BIND);
 * done runs on the main thread afterwards.
 */
final class AccountRequests {

    /**
     * Preferences key holding the numeric id of the last successful login type; lastLoginId
     * returns 0 when it was never written.
     */
    static final String LAST_LOGIN_ID = "last_login_ID";
    /**
     * Bind result code used when no user is logged in, so there is no account to bind to.
     */
    static final int CODE_NO_USER = 4;
    /**
     * Login result code used when the config manager is absent; it replaces whatever code the
     * server gave.
     */
    static final int CODE_NO_SDK = -1;

    private AccountRequests() {
    }

    /**
     * Searches the LoginType values one by one for the numeric id. An id matching none, such as
     * the default 0, gives null, which is how the auto-login screen falls back to the login
     * screen.
     */
    static LoginType typeOf(int id) {
        for (LoginType type : LoginType.values()) {
            if (type.getLoginType() == id) {
                return type;
            }
        }
        return null;
    }

    static int lastLoginId(Context context) {
        return prefs(context).getInt(LAST_LOGIN_ID, 0);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(SDKConstants.StorageKeys.SP_MAIN_MODULE, Context.MODE_PRIVATE);
    }

    /**
     * switching is passed through unchanged to the broadcast's switch extra. The user is built,
     * stored and its type remembered only when the server answered success and ConfigModule
     * exists.
     */
    static void login(final Activity activity, final LoginType type, final boolean switching, final Runnable done) {
        final Context app = activity.getApplicationContext();
        signIn(activity, type, new Answer() {
            @Override
            void onAnswer(boolean success, int code, JSONObject data) {
                ConfigModule config = (ConfigModule) SDKContext.getInstance().getManager(0);
                User user = null;
                if (success && config != null) {
                    user = toUser(data, null);
                    config.setUser(user);
                    prefs(app).edit().putInt(LAST_LOGIN_ID, type.getLoginType()).commit();
                    // The purchases found when billing connected can be reported now that the user is known.
                    BaseManager billing = SDKContext.getInstance().getManager(1);
                    if (billing != null) {
                        billing.call("reConsumePurchased");
                    }
                }
                // The broadcast's success is user != null, so a server success with no
                // ConfigModule is sent as a failure with code -1.
                Intent intent = result(app, LilithSDK.BROADCAST_LOGIN, user != null, config == null ? CODE_NO_SDK : code, user, type);
                intent.putExtra("switch", switching);
                app.sendBroadcast(intent);
                activity.runOnUiThread(done);
            }
        }, "/api/sdk/account/login", null);
    }

    static void bind(final Activity activity, final LoginType type, final Runnable done) {
        final Context app = activity.getApplicationContext();
        final ConfigModule config = (ConfigModule) SDKContext.getInstance().getManager(0);
        final User current = config == null ? null : config.getUser();
        // A bind needs a logged-in user whose uid and token go with the request; without one it
        // fails at once with code 4 and makes no network call.
        if (current == null) {
            app.sendBroadcast(result(app, LilithSDK.BROADCAST_BIND, false, CODE_NO_USER, null, type));
            activity.runOnUiThread(done);
            return;
        }
        signIn(activity, type, new Answer() {
            @Override
            void onAnswer(boolean success, int code, JSONObject data) {
                User user = null;
                if (success) {
                    // previous is the current user, so new_reg and the rest points are kept from
                    // it, while the uid, token and login types come from the reply.
                    user = toUser(data, current);
                    config.setUser(user);
                }
                app.sendBroadcast(result(app, LilithSDK.BROADCAST_BIND, success, code, user, type));
                activity.runOnUiThread(done);
            }
        }, "/api/sdk/account/bind", current);
    }

    /**
     * Takes the login type off the account; the stored user keeps what the server still has.
     */
    static void unbind(final Activity activity, final LoginType type, final Runnable done) {
        final ConfigModule config = (ConfigModule) SDKContext.getInstance().getManager(0);
        final User current = config == null ? null : config.getUser();
        // With no user or no type nothing is sent and nothing is broadcast, but done still runs so
        // the screen can close.
        if (current == null || type == null) {
            activity.runOnUiThread(done);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("login_type", String.valueOf(type.getLoginType()));
        post("/api/sdk/account/unbind", params, current, new Answer() {
            @Override
            void onAnswer(boolean success, int code, JSONObject data) {
                if (success) {
                    config.setUser(toUser(data, current));
                }
                activity.runOnUiThread(done);
            }
        });
    }

    /**
     * A quick login is the device itself; the other types ask their sign-in service for a token
     * first, and a refused sign-in is answered with its code.
     */
    private static void signIn(Activity activity, LoginType type, final Answer answer, final String path, final User user) {
        final Map<String, String> params = new HashMap<>();
        params.put("login_type", String.valueOf(type.getLoginType()));
        if (type == LoginType.TYPE_QUICK_LOGIN) {
            params.put("device_id", deviceId(activity));
            post(path, params, user, answer);
            return;
        }
        ThirdPartySignIn.signIn(activity, type, new ThirdPartySignIn.Callback() {
            @Override
            public void onSignIn(boolean success, int code, String authToken) {
                // When sign-in fails the request is never sent; the answer gets the sign-in's own
                // code and null data.
                if (!success) {
                    answer.onAnswer(false, code, null);
                    return;
                }
                params.put("auth_token", authToken);
                post(path, params, user, answer);
            }
        });
    }

    private static void post(String path, Map<String, String> params, User user, final Answer answer) {
        if (user != null) {
            params.put("app_uid", String.valueOf(user.getAppUid()));
            params.put("app_token", user.getAppToken());
        }
        SDKContext.getInstance().appendCommonParams(params);
        RequestTask task = new RequestTask(answer, SDKConstants.Servers.getBaseUrl(), path, params);
        // The task is passed to the request manager together with path and params instead of being
        // run on this thread.
        SDKContext.getInstance().getRequestManager().postHttpsRequestAsync(path, params, task);
    }

    /**
     * The account the server answered; a bind or unbind keeps what the login gave.
     */
    private static User toUser(JSONObject data, User previous) {
        UserInfo info = new UserInfo();
        // A missing login_types array leaves the info with no login types; each entry is mapped
        // through typeOf.
        JSONArray types = data.optJSONArray("login_types");
        for (int n = 0; types != null && n < types.length(); n++) {
            info.addLoginType(typeOf(types.optInt(n)));
        }
        // Example: on login (previous null), new_reg and rest_points come from the reply; on bind
        // or unbind they are copied from the prior user even if the reply holds them.
        info.setNewReg(previous == null ? data.optBoolean("new_reg") : previous.userInfo.isNewReg());
        info.setRestPoint(previous == null ? data.optInt("rest_points") : previous.userInfo.getRestPoint());
        return new User(data.optLong("app_uid"), data.optString("app_token"), info);
    }

    private static Intent result(Context context, int broadcast, boolean success, int code, User user, LoginType type) {
        // type is the LilithSDK broadcast constant that tells a login result from a bind result;
        // app_uid and app_token are added only when a user exists.
        Intent intent = new Intent(SDKConstants.BroadcastAction.getAction(context));
        intent.putExtra("type", broadcast);
        intent.putExtra("success", success);
        intent.putExtra("code", code);
        intent.putExtra("login_type", type);
        if (user != null) {
            intent.putExtra("app_uid", user.getAppUid());
            intent.putExtra("app_token", user.getAppToken());
        }
        return intent;
    }

    /**
     * The android id, else an id made once for this install.
     */
    private static String deviceId(Context context) {
        // When there is no android id, a random UUID is made and stored once in preferences, so
        // later quick logins on the same install send the same id.
        String id = DeviceUtils.getAndroidId(context);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = prefs(context);
        id = sp.getString("device_uuid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("device_uuid", id).commit();
        }
        return id;
    }

    /**
     * The server's answer: success with its data, or the error code (-1 when there was none).
     */
    abstract static class Answer implements Network.PayResponseListener {
        abstract void onAnswer(boolean success, int code, JSONObject data);

        @Override
        public void onResponse(int code, String result, Bundle extras) {
            Network.PayResponse response = Network.PayResponse.parse(result);
            // Success needs a parsed response, a success flag and non-null data; a success reply
            // without data counts as failure and carries the server's error code.
            if (response != null && response.isSuccess() && response.getData() != null) {
                onAnswer(true, 0, response.getData());
            } else {
                onAnswer(false, response == null ? -1 : response.getErrorCode(), null);
            }
        }

        @Override
        public void onError(int code, Exception e, Bundle extras) {
            onAnswer(false, -1, null);
        }
    }
}
