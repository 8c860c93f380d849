package com.galnotra.sdk;

import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PurchaseEventLogger {
    private static volatile PurchaseEventLogger instance;

    public static PurchaseEventLogger getInstance() {
        if (instance == null) {
            synchronized (PurchaseEventLogger.class) {
                if (instance == null) {
                    instance = new PurchaseEventLogger();
                }
            }
        }
        return instance;
    }


    //商品信息上报
    public void logEvent(final String eventName, final String purchasesInfo, final String infoMsg){
        // Reporting runs on the SDK IO executor. If the executor cannot be obtained or rejects the
        // task, the error is logged and the event is dropped.
        try {
            SDKContext.getInstance().getThreadManager().getExecutor().execute(new PurchaseEventLogTask(this,eventName,purchasesInfo,infoMsg));
        } catch (Exception e) {
            Log.e("GooglePayStrategy",e.toString());
        }
    }


    //将 map 拼接为 json 字符串
    public static String mapToJson(HashMap map) {
        // Every value is written as a quoted, escaped string, so eventName=pay gives
        // {"eventName":"pay"}, and an empty or null map gives {}. The comma after the last pair is
        // cut before closing.
        String data = "{";
        if (map != null) {
            for (Object entry : map.entrySet()) {
                Map.Entry<String, String> item = (Map.Entry<String, String>) entry;
                data += JSONObject.quote(item.getKey()) + ":";
                data += JSONObject.quote(String.valueOf(item.getValue())) + ",";
            }
            int lastComma = data.lastIndexOf(",");
            if (lastComma >= 0) {
                data = data.substring(0, lastComma);
            }
        }
        data += "}";
        return data;
    }
}
