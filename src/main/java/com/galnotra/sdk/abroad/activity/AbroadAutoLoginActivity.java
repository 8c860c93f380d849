package com.galnotra.sdk.abroad.activity;

import android.content.Intent;
import android.os.Bundle;

import com.galnotra.sdk.base.BaseActivity;
import com.galnotra.sdk.common.constant.LoginType;

/**
 * The login screen startLogin opens: logs in again with the login type the game asks for
 * ("loginInterface", a LoginType id) or else the last one used; with neither, the login screen
 * shows.
 */
public class AbroadAutoLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int wanted = getIntent().getIntExtra("loginInterface", 0);
        LoginType type = AccountRequests.typeOf(wanted > 0 ? wanted : AccountRequests.lastLoginId(this));
        if (type == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra(LoginActivity.EXTRA_FROM_LOGIN, true);
            startActivity(intent);
            finish();
            return;
        }
        AccountRequests.login(this, type, false, new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }
}
