package com.galnotra.sdk.abroad.activity;

import android.os.Bundle;

import com.galnotra.sdk.base.BaseActivity;
import com.galnotra.sdk.common.constant.LoginType;

/**
 * Binds the login type ("bind_type") to the logged-in account; the result is broadcast
 * (onBindFinish).
 */
public class BindActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountRequests.bind(this, (LoginType) getIntent().getSerializableExtra("bind_type"), new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }
}
