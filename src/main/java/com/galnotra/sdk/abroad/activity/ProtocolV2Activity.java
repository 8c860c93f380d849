package com.galnotra.sdk.abroad.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.galnotra.sdk.R;
import com.galnotra.sdk.base.BaseActivity;

/**
 * The terms of service, V2: "protocol_style" 1 is the OK form (one button), 2 the confirm form
 * (agree or decline). Either button closes it.
 */
public class ProtocolV2Activity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lilith_sdk_protocol_v2);
        boolean confirm = getIntent().getIntExtra("protocol_style", 1) == 2;
        Button ok = (Button) findViewById(R.id.lilith_sdk_protocol_ok);
        ok.setText(confirm ? R.string.lilith_sdk_protocol_agree : R.string.lilith_sdk_protocol_ok);
        ok.setOnClickListener(this);
        View decline = findViewById(R.id.lilith_sdk_protocol_decline);
        decline.setVisibility(confirm ? View.VISIBLE : View.GONE);
        decline.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        finish();
    }
}
