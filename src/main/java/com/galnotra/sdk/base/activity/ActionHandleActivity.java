package com.galnotra.sdk.base.activity;

import android.os.Bundle;
import android.os.RemoteException;

import com.galnotra.sdk.ResultCallback;
import com.galnotra.sdk.SDKContext;
import com.galnotra.sdk.base.BaseActivity;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.common.util.LogUtils;

import stub.social.SocialService;

/**
 * Performs one social action through the social service: "action_id" (1 like, 2 app invite, 3
 * game request, 10 photo share, 11 link or text share) on "action_type"'s platform with
 * "action_bundle". The result answers the callback SDKContext keeps under "action_callback_key";
 * then the screen finishes.
 */
public class ActionHandleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String key = getIntent().getStringExtra("action_callback_key");
        SocialService.perform(this, getIntent().getIntExtra("action_id", 0),
                (LoginType) getIntent().getSerializableExtra("action_type"), getIntent().getBundleExtra("action_bundle"),
                new SocialService.Callback() {
                    @Override
                    public void onResult(boolean success, int code, Bundle result) {
                        ResultCallback callback = SDKContext.getInstance().removeCallback(key);
                        if (callback != null) {
                            try {
                                callback.onResult(success, code, result);
                            } catch (RemoteException e) {
                                LogUtils.w("ActionHandleActivity", "warning:", e);
                            }
                        }
                        finish();
                    }
                });
    }
}
