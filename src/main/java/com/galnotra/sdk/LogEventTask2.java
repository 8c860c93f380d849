package com.galnotra.sdk;

import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.common.util.AppUtils;
import com.galnotra.sdk.common.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds the purchase event record off the caller's thread and hands it to LogUtils.re as a JSON
 * string.
 */
class LogEventTask2 implements Runnable{
        final GooglePayStrategy2 strategy;


    final String eventName;
    final String purchasesInfo;
    final String infoMsg;

    LogEventTask2(GooglePayStrategy2 strategy, String eventName, String purchasesInfo, String infoMsg) {
        this.strategy = strategy;
        this.eventName = eventName;
        this.purchasesInfo = purchasesInfo;
        this.infoMsg = infoMsg;
    }

    @Override
    public void run() {
        new ArrayList<>();
        HashMap map = new HashMap();
        String appId = AppUtils.getConfigValue(SDKContext.getInstance().getContext(), "lilith_sdk_app_id", "");
        ConfigModule configMod = (ConfigModule) SDKContext.getInstance().getManager(0);
        User user = configMod.getUser();
        // Without a logged-in user openId stays empty. Otherwise it is the app uid and the
        // configured app id joined by a dash, e.g. 1001 and 42 give 1001-42.
        String openId = "";
        if (user != null) {
            openId = user.getAppUid() + "-" + appId;
        }
        map.put("eventName",eventName);
        map.put("openId",openId);
        map.put("purchasesInfo",purchasesInfo);
        map.put("infoMsg",infoMsg);
        LogUtils.re(eventName,GooglePayStrategy2.mapToJson(map),true);
    }
}
