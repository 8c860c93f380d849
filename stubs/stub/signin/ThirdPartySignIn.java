/*
 * Stand-in for the third-party sign-in services (Google, Facebook, LINE and Twitter sign-in), which are not
 * rebuilt here: no account of theirs can sign in on this machine, so it answers as a user who does not sign
 * in (the sign-in is cancelled), and no token is given.
 */
package stub.signin;

import android.app.Activity;

import com.galnotra.sdk.common.constant.LoginType;

public final class ThirdPartySignIn {

    /** The sign-in ended without a signed-in user. */
    public static final int CODE_CANCELLED = -2;

    public interface Callback {
        void onSignIn(boolean success, int code, String authToken);
    }

    private ThirdPartySignIn() {
    }

    /** Signs the user in to the service of the login type; the answer comes through the callback. */
    public static void signIn(Activity activity, LoginType type, Callback callback) {
        callback.onSignIn(false, CODE_CANCELLED, null);
    }
}
