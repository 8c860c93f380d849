/*
 * Stand-in for the SDK's games sign-in manager (manager 6) over Google Play Games sign-in, which is not rebuilt
 * here. No player is signed in on this machine: it is never connected, and signing out (nothing to sign out) ends
 * at once as done.
 */
package stub.signin;

import com.galnotra.sdk.BaseManager;
import com.galnotra.sdk.SignOutCallback;

public class GamesSignInManager extends BaseManager {

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public Object dispatch(String action, Object... params) {
        if ("isConnected".equals(action)) {
            return Boolean.FALSE;
        } else if ("signOut".equals(action)) {
            if (params.length > 0 && params[0] instanceof SignOutCallback) {
                ((SignOutCallback) params[0]).onResult(true, 0, null, null);
            }
            return null;
        }
        return super.dispatch(action, params);
    }
}
