/*
 * Stand-in for the SDK's Facebook manager (manager 4) over the Facebook SDK, which is not rebuilt here. No
 * Facebook user is signed in on this machine, so what needs one is refused (code 4 as SocialService): the
 * friends page and the user's third-party info. Game requests give nothing (null), which PullGameRequestsThread
 * answers as -1 "No game requests"; no permission is granted.
 */
package stub.social;

import com.galnotra.sdk.BaseManager;
import com.galnotra.sdk.ResultCallback;
import com.galnotra.sdk.ThirdPartyInfoCallback;
import com.galnotra.sdk.common.util.LogUtils;

public class FacebookManager extends BaseManager {

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public Object dispatch(String action, Object... params) {
        if ("queryFriends".equals(action)) {
            if (params.length > 0 && params[0] instanceof ResultCallback) {
                try {
                    ((ResultCallback) params[0]).onResult(false, SocialService.CODE_NOT_SIGNED_IN, null);
                } catch (android.os.RemoteException e) {
                    LogUtils.w("FacebookManager", "warning:", e);
                }
            }
            return null;
        } else if ("acquireThirdPartyInfo".equals(action)) {
            if (params.length > 0 && params[0] instanceof ThirdPartyInfoCallback) {
                ((ThirdPartyInfoCallback) params[0]).onResult(false, SocialService.CODE_NOT_SIGNED_IN, "Not signed in to Facebook", null);
            }
            return null;
        } else if ("isFacebookContainsPermission".equals(action)) {
            return Boolean.FALSE;
        } else if ("pullGameRequests".equals(action)) {
            // No signed-in user: no requests.
            return null;
        }
        return super.dispatch(action, params);
    }
}
