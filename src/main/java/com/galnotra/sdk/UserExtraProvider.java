/*
 * Builds the user-extra map: app_uid for any non-null user, plus four role fields when the config
 * manager at index 0 holds a role. A null user yields an empty map rather than null.
 */
package com.galnotra.sdk;

import com.galnotra.sdk.base.model.RoleInfo;
import com.galnotra.sdk.base.model.User;

import java.util.HashMap;

/**
 * Provider 0: the extra fields getState adds to a user's info, from the role the game last set.
 */
public class UserExtraProvider {

    public HashMap<String, String> getUserExtra(User user) {
        HashMap<String, String> extra = new HashMap<>();
        if (user == null) {
            return extra;
        }
        extra.put("app_uid", String.valueOf(user.getAppUid()));
        ConfigModule configModule = (ConfigModule) SDKContext.getInstance().getManager(0);
        // A missing manager or a missing role just leaves the role fields out.
        RoleInfo role = configModule == null ? null : configModule.getRoleInfo();
        if (role != null) {
            extra.put("role_id", role.getRoleId());
            extra.put("role_name", role.getRoleName());
            extra.put("server_id", String.valueOf(role.getServerId()));
            extra.put("server_name", role.getServerName());
        }
        return extra;
    }
}
