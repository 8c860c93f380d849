/*
 * Turns the server's reply to a points-consumption request into one ResultCallback result for the
 * task that sent it, using the task's owning proxy. A successful reply also stores the new balance
 * on the cached user, broadcasts it, and returns it as restAmount.
 */
package com.galnotra.sdk;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

class ConsumePointsCallback implements Network.PayResponseListener {

    final ConsumePointsTask task;

    ConsumePointsCallback(ConsumePointsTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(int code, String result, Bundle extras) {
        // If parse returns null, the result is code -1. A parsed reply that is not a success
        // passes the server's own error code and message through.
        Network.PayResponse payResponse = Network.PayResponse.parse(result);
        if (payResponse == null) { //错误
            task.owner.sendResult(task.callback, false, -1, "Err unknown", null);
        } else if (!payResponse.isSuccess()) {
            task.owner.sendResult(task.callback, false, payResponse.getErrorCode(), payResponse.getMessage(), null);
        } else {
            int restPoints = 0;
            Bundle bundle = new Bundle();
            try {
                JSONObject data = payResponse.getData();
                // rest_points arrives as a string and is parsed to an int. If a JSONException is
                // thrown here or below, restPoints stays 0 and success is still reported, with
                // restAmount "0".
                restPoints = Integer.parseInt(data.getString("rest_points"));
                ConfigModule configModule = (ConfigModule) SDKContext.getInstance().getManager(0);
                configModule.getUser().userInfo.setRestPoint(restPoints);

                // The broadcast action is built from the SDK context, and the intent carries type
                // 11 and the new balance as price.
                Intent intent = new Intent(SDKConstants.BroadcastAction.getAction(SDKContext.getInstance().getContext()));
                intent.putExtra("type", 11);
                intent.putExtra("price", restPoints); //当前的钱
                SDKContext.getInstance().sendBroadcast(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            bundle.putString("restAmount", "" + restPoints);
            task.owner.sendResult(task.callback, true, 0, "Success", bundle);
        }
    }

    /**
     * Every transport error gives code -2, whatever code or exception was passed in.
     */
    @Override
    public void onError(int code, Exception e, Bundle extras) {
        task.owner.sendResult(task.callback, false, -2, "Network err", null);
    }

}
