/*
 * Shows the terms layout and closes when its OK button is tapped; nothing else happens on the tap.
 */
package com.galnotra.sdk.abroad.activity;

import android.os.Bundle;
import android.view.View;

import com.galnotra.sdk.R;
import com.galnotra.sdk.base.BaseActivity;

/**
 * The terms of service (style 0); the button closes it.
 */
public class ProtocolActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lilith_sdk_protocol);
        findViewById(R.id.lilith_sdk_protocol_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
