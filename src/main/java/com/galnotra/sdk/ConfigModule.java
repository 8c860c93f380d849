/*
 * Keeps the current user in memory and mirrors it into private shared preferences as a Base64
 * string of its Java serialization, so onCreate can restore it through refresh after a restart.
 * The role info lives only in memory. saveString and getString give other code plain key-value
 * access to the same preferences.
 */
package com.galnotra.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.galnotra.sdk.base.model.RoleInfo;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.common.util.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Manager 0: the logged-in user (kept across restarts), the game's role and the SDK's saved
 * strings such as "notify_url".
 */
public class ConfigModule extends BaseManager {

    private static final String PREFS = "lilith_sdk_config";
    private static final String KEY_USER = "user";

    private volatile User user;
    private volatile RoleInfo roleInfo;

    @Override
    public void onCreate() {
        refresh();
    }

    @Override
    public void onDestroy() {
    }

    private SharedPreferences prefs() {
        return SDKContext.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public User getUser() {
        return user;
    }

    /**
     * Stores the user, or forgets it with null.
     */
    public void setUser(User user) {
        // The field is set before any storage step, so the in-memory user changes even when
        // preferences are missing or serialization fails.
        this.user = user;
        SharedPreferences sp = prefs();
        if (sp == null) {
            return;
        }
        if (user == null) {
            sp.edit().remove(KEY_USER).commit();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(user);
            out.close();
            // NO_WRAP keeps the string on one line, and refresh decodes with the same flag. commit
            // writes synchronously, unlike the apply used by saveString.
            sp.edit().putString(KEY_USER, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).commit();
        } catch (Exception e) {
            LogUtils.w("ConfigModule", "warning:", e);
        }
    }

    /**
     * Reads the stored user again.
     */
    public void refresh() {
        SharedPreferences sp = prefs();
        String stored = sp == null ? null : sp.getString(KEY_USER, null);
        // With no stored string, or no preferences at all, the in-memory user is cleared.
        if (stored == null) {
            user = null;
            return;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP)));
            user = (User) in.readObject();
            in.close();
        } catch (Exception e) {
            LogUtils.w("ConfigModule", "warning:", e);
        }
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        // Not persisted: the role info is lost when the process ends.
        this.roleInfo = roleInfo;
    }

    public void saveString(String key, String value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    public String getString(String key) {
        SharedPreferences sp = prefs();
        return sp == null ? null : sp.getString(key, null);
    }
}
