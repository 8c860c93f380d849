package com.galnotra.sdk.special.uiless.js;

import com.galnotra.sdk.UILessWebBridge;
import com.galnotra.sdk.base.observer.UILessSDKObserver;
import com.galnotra.sdk.common.constant.LoginType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relays account-switch results to the web bridge under the "switch" call name: success goes
 * through forwardCall, failure through forwardCallAlt.
 */
public class UILessJSInterface$1 extends UILessSDKObserver {
   final UILessWebBridge webBridge;

   public UILessJSInterface$1(UILessWebBridge webBridge) {
      this.webBridge = webBridge;
   }

   @Override
   protected void onSwitchAccountFinish(long appUid, String appToken, LoginType loginType) {
      JSONObject jsonObject = new JSONObject();

      try {
         JSONObject lt = new JSONObject();
         lt.put("loginTypeValue", loginType.getLoginType());
         lt.put("authTypeValue", loginType.getAuthType());
         jsonObject.put("loginType", lt);
         // Sent as a decimal string, so a uid above 2^53 is not rounded once read as a JavaScript
         // number.
         jsonObject.put("appUid", String.valueOf(appUid));
         jsonObject.put("appToken", appToken);
      } catch (JSONException e) {
         e.printStackTrace();
      }

      UILessWebBridge.forwardCall(this.webBridge, "switch", jsonObject);
   }

   @Override
   protected void onSwitchAccountFailed(LoginType loginType, int errorCode) {
      JSONObject jsonObject = new JSONObject();

      try {
         JSONObject errorJson = new JSONObject();
         errorJson.put("code", errorCode);
         // The message is always empty; only the code describes the failure.
         errorJson.put("message", "");
         jsonObject.put("error", errorJson);
         JSONObject lt = new JSONObject();
         lt.put("loginTypeValue", loginType.getLoginType());
         lt.put("authTypeValue", loginType.getAuthType());
         jsonObject.put("loginType", lt);
      } catch (JSONException e) {
         e.printStackTrace();
      }

      UILessWebBridge.forwardCallAlt(this.webBridge, "switch", jsonObject);
   }
}
