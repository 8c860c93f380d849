package com.galnotra.sdk;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * The game server's answers and the listener requests hand them to.
 */
public final class Network {

    private Network() {
    }

    /**
     * onResponse gets the HTTP status and the body of an answered request; onError a request that
     * got no answer.
     */
    public interface PayResponseListener {
        void onResponse(int code, String result, Bundle extras);

        void onError(int code, Exception e, Bundle extras);
    }

    /**
     * The server's answer: {"code": 0 on success, "message": ..., "data": {...}}.
     */
    public static class PayResponse {
        private final int code;
        private final String message;
        private final JSONObject data;

        PayResponse(int code, String message, JSONObject data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }

        /**
         * Null for text that isn't a JSON object with a code.
         */
        public static PayResponse parse(String text) {
            if (text == null) {
                return null;
            }
            try {
                JSONObject jo = new JSONObject(text);
                if (!jo.has("code")) {
                    return null;
                }
                return new PayResponse(jo.getInt("code"), jo.optString("message", null), jo.optJSONObject("data"));
            } catch (Exception e) {
                return null;
            }
        }

        public boolean isSuccess() {
            return code == 0;
        }

        public int getErrorCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public JSONObject getData() {
            return data;
        }
    }
}
