/*
 * Shows a login screen with a button for each login type and, when one is tapped, runs
 * AccountRequests.login for that type, closing once the login calls back. BUTTONS, TYPES and NAMES
 * are parallel arrays: index n of each belongs to the same login, so all three must keep the same
 * order and length.
 */
package com.galnotra.sdk.abroad.activity;

import android.os.Bundle;
import android.view.View;

import com.galnotra.sdk.R;
import com.galnotra.sdk.SDKContext;
import com.galnotra.sdk.base.BaseActivity;
import com.galnotra.sdk.common.constant.LoginType;

import java.util.Arrays;

/**
 * One button per login type the SDK offers. Opened by the login (EXTRA_FROM_LOGIN) or by
 * startSwitchAccount, whose login is a switch of account. The background is the one the game set
 * (setDefaultLoginBackground).
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * An intent without this extra, or with it false, makes every login here a switch of account.
     */
    static final String EXTRA_FROM_LOGIN = "from_login";

    private static final int[] BUTTONS = {R.id.lilith_sdk_login_quick, R.id.lilith_sdk_login_google,
            R.id.lilith_sdk_login_facebook, R.id.lilith_sdk_login_line, R.id.lilith_sdk_login_twitter};
    private static final LoginType[] TYPES = {LoginType.TYPE_QUICK_LOGIN, LoginType.TYPE_GOOGLE_LOGIN,
            LoginType.TYPE_FACEBOOK_LOGIN, LoginType.TYPE_LINE_LOGIN, LoginType.TYPE_TWITTER_LOGIN};
    private static final int[] NAMES = {R.string.lilith_sdk_login_quick, R.string.lilith_sdk_login_google,
            R.string.lilith_sdk_login_facebook, R.string.lilith_sdk_login_line, R.string.lilith_sdk_login_twitter};

    /** The name of the login type, as its button shows it. */
    static int nameOf(LoginType type) {
        // The type must be one of TYPES; its index in TYPES picks the string in NAMES.
        return NAMES[Arrays.asList(TYPES).indexOf(type)];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lilith_sdk_abroad_login);
        SDKContext.Settings settings = SDKContext.getInstance().getSettings();
        // With no settings, or no stored id, background is 0 and the layout's own background
        // stays.
        int background = settings == null ? 0 : settings.getInt("lilith_sdk_login_bg_res_id", 0);
        if (background > 0) {
            findViewById(R.id.lilith_sdk_login_root).setBackgroundResource(background);
        }
        for (int id : BUTTONS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Matches the tapped view against BUTTONS; tapping the Google button (index 1) logs in
        // with TYPES[1], TYPE_GOOGLE_LOGIN.
        for (int n = 0; n < BUTTONS.length; n++) {
            if (BUTTONS[n] == view.getId()) {
                // from_login true gives switching false; a missing extra gives switching true.
                boolean switching = !getIntent().getBooleanExtra(EXTRA_FROM_LOGIN, false);
                AccountRequests.login(this, TYPES[n], switching, new Runnable() {
                    @Override
                    public void run() {
                        // The screen closes only from the login's callback, not right after the
                        // call.
                        finish();
                    }
                });
            }
        }
    }
}
