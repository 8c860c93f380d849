/*
 * Shows a message naming the login type from the "bind_type" extra. Confirm calls
 * AccountRequests.unbind and closes when it calls back; cancel closes at once without unbinding.
 */
package com.galnotra.sdk.abroad.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnotra.sdk.R;
import com.galnotra.sdk.base.BaseActivity;
import com.galnotra.sdk.common.constant.LoginType;

/**
 * Asks the player to confirm taking a login type ("bind_type") off the account, then unbinds it.
 */
public class UnBindActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lilith_sdk_abroad_unbind);
        // The type must be one of LoginActivity's types, since nameOf needs it; for example,
        // TYPE_LINE_LOGIN puts the LINE button's name into the message.
        final LoginType type = (LoginType) getIntent().getSerializableExtra("bind_type");
        ((TextView) findViewById(R.id.lilith_sdk_unbind_message)).setText(getString(R.string.lilith_sdk_unbind_message, getString(LoginActivity.nameOf(type))));
        findViewById(R.id.lilith_sdk_unbind_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccountRequests.unbind(UnBindActivity.this, type, new Runnable() {
                    @Override
                    public void run() {
                        // The screen closes from unbind's callback, not right after the call.
                        finish();
                    }
                });
            }
        });
        findViewById(R.id.lilith_sdk_unbind_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
