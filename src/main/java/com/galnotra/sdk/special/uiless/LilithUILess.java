package com.galnotra.sdk.special.uiless;

import android.app.Activity;
import android.content.Intent;

import com.galnotra.sdk.LilithSDK;
import com.galnotra.sdk.SDKObserver;
import com.galnotra.sdk.abroad.activity.LoginActivity;
import com.galnotra.sdk.base.observer.UILessSDKObserver;
import com.galnotra.sdk.common.constant.LoginType;

/**
 * The SDK for games that show their own account UI (a web page): it switches account on request,
 * and tells its UILessSDKObservers how the switch ended.
 */
public class LilithUILess extends LilithSDK {

    /**
     * Opens the account screen, whose login switches (or links) the account.
     */
    public void switchOrLinkAccount(Activity activity) {
        if (activity != null) {
            attach(activity);
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void handleBroadcast(Intent intent) {
        super.handleBroadcast(intent);
        if (intent.getIntExtra("type", 0) != BROADCAST_LOGIN || !intent.getBooleanExtra("switch", false)) {
            return;
        }
        for (SDKObserver observer : getObservers()) {
            if (observer instanceof UILessSDKObserver) {
                ((UILessSDKObserver) observer).notifySwitch(intent.getBooleanExtra("success", false),
                        intent.getLongExtra("app_uid", 0), intent.getStringExtra("app_token"),
                        (LoginType) intent.getSerializableExtra("login_type"), intent.getIntExtra("code", -1));
            }
        }
    }
}
