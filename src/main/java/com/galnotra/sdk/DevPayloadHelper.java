/*
 * Turns the purchase context plus the configured notify URL and current user's app id into a JSON
 * payload string, and parses such a string back into a DevPayload. Keys are written only when they
 * have values, so a parsed field stays null when its key was absent. Input that is not JSON
 * becomes the whole context.
 */
package com.galnotra.sdk;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.common.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DevPayloadHelper {
    @Nullable
    public static String buildPayload(@Nullable String context) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(context)) {
                jsonObject.put("context", context);
            }
            // Manager 0 is cast to ConfigModule, which supplies the notify URL and the user.
            ConfigModule configMod = (ConfigModule) SDKContext.getInstance().getManager(0);
            String notifyUrl = configMod.getString("notify_url");
            if (!TextUtils.isEmpty(notifyUrl)) {
                jsonObject.put("notify_url", notifyUrl);
            }
            User user = configMod.getUser();
            if (user != null) {
                jsonObject.put("app_uid", user.getAppUid());
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a put throws, so callers must handle a null payload.
        return null;
    }

    @Nullable
    public static DevPayload parsePayload(@Nullable String payload) {
        if (TextUtils.isEmpty(payload)) {
            return null;
        }
        DevPayload devPayload = new DevPayload();
        try {
            JSONObject jsonObject = new JSONObject(payload);
            // A payload built from an empty context has none.
            if (jsonObject.has("context")) {
                devPayload.setContext(jsonObject.getString("context"));
            }

            if (jsonObject.has("notify_url")) {
                devPayload.setNotifyUrl(jsonObject.getString("notify_url"));
            }

            if (jsonObject.has("app_uid")) {
                devPayload.setAppUid(jsonObject.getString("app_uid"));
            }
        } catch (JSONException e) {
            // For example, the plain string abc is not JSON, so the result has context abc and no
            // URL or user id.
            LogUtils.d("DevPayloadHelper", "json解析失败，也可能是老的订单参数，导致解析不出来，透传参数就是 payContext "+e.toString());
            devPayload.setContext(payload);
        }
        return devPayload;
    }
}
