/*
 * Runs on the SDK executor when PurchaseEventLogger.logEvent queues it. It reads the app id config
 * value and the current user from the shared SDK context to form an open id. It then stores that
 * id with the event name, purchase info and message in a map, which mapToJson serializes.
 */
package com.galnotra.sdk;

import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.common.util.AppUtils;
import com.galnotra.sdk.common.util.LogUtils;

import java.util.HashMap;

/**
 * Builds the purchase event record off the caller's thread and hands it to LogUtils.reportEvent
 * as a JSON string.
 */
class PurchaseEventLogTask implements Runnable {
        final PurchaseEventLogger logger;


    final String eventName;
    final String purchasesInfo;
    final String infoMsg;

    PurchaseEventLogTask(PurchaseEventLogger logger, String eventName, String purchasesInfo, String infoMsg) {
        this.logger = logger;
        this.eventName = eventName;
        this.purchasesInfo = purchasesInfo;
        this.infoMsg = infoMsg;
    }

    @Override
    public void run() {
        // A raw map, because mapToJson takes a HashMap and writes every value as a quoted string.
        HashMap map = new HashMap();
        String appId = AppUtils.getConfigValue(SDKContext.getInstance().getContext(), "lilith_sdk_app_id", "");
        ConfigModule configMod = (ConfigModule) SDKContext.getInstance().getManager(0);
        User user = configMod.getUser();
        // openId stays empty without a user; with app uid 42 and app id 7 it is 42-7.
        String openId = "";
        if (user != null) {
            openId = user.getAppUid() + "-" + appId;
        }
        map.put("eventName",eventName);
        map.put("openId",openId);
        map.put("purchasesInfo",purchasesInfo);
        map.put("infoMsg",infoMsg);
        LogUtils.reportEvent(eventName,PurchaseEventLogger.mapToJson(map),true);
    }
}
