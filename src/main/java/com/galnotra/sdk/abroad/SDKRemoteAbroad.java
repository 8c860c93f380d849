/*
 * Answers remote SDK requests by fetching numbered managers from SDKContext and invoking named
 * operations on them through call. Where needed, the caller's ResultCallback is wrapped first.
 * When a manager is missing, each method falls back to a fixed answer: false for queries, code -1
 * for failed operations, an empty final page for friends, and no reply for setPairs. Bad arguments
 * get code 3 before any work starts. Longer work moves to a PullGameRequestsThread or to the
 * worker handler.
 */
package com.galnotra.sdk.abroad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.galnotra.sdk.BaseManager;
import com.galnotra.sdk.PullGameRequestsThread;
import com.galnotra.sdk.RemoteProxy;
import com.galnotra.sdk.ResultCallback;
import com.galnotra.sdk.SDKContext;
import com.galnotra.sdk.SignOutCallback;
import com.galnotra.sdk.SkuDetailsTask;
import com.galnotra.sdk.ThirdPartyInfoCallback;
import com.galnotra.sdk.common.constant.LoginType;

public class SDKRemoteAbroad extends RemoteProxy {
    private static final String qqLoginStrategyTag = "QQLoginStrategy";

    protected SDKRemoteAbroad(Context context) {
        super(context);
    }

    @Override
    public void addObserver(ResultCallback callback) {
        BaseManager manager = SDKContext.getInstance().getManager(4);
        if (manager != null) {
            manager.call("queryFriends", callback);
        } else if (callback != null) {
            // No friends manager: report an empty, final page.
            Bundle args = new Bundle();
            args.putInt("pageIndex", 0);
            args.putBoolean("hasNext", false);
            try {
                // The fallback reports success with code 0, the same shape as a real empty result.
                callback.onResult(true, 0, args);
            } catch (RemoteException exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void bindTarget(String type, int count, final ResultCallback resultCallback) {
    // count must be at least 1 and type non-empty. Otherwise the callback gets code 3 at once, on the
    // calling thread.
    if(TextUtils.isEmpty(type) || count < 1) {
        sendResult(resultCallback, false, 3, "Invalid parameter", null);

        return;
    }

    // start returns at once, so this method returns before the request is done.
    new PullGameRequestsThread(this, resultCallback, type, count).start();
}

    @Override
    public void bindTargets(final String skuType, final String[] skus, final ResultCallback resultCallback) {
    // A null or empty array gets code 3 on the calling thread. Otherwise SkuDetailsTask is posted
    // to the worker handler, and this method returns before any result.
    if(skus == null || skus.length <= 0) {
        sendResult(resultCallback, false, 3, "Invalid parameter", null);

    } else {
        // skuType is "inapp" or "subs", as the proxy passes it.
        SDKContext.getInstance().getThreadManager().getWorkerHandler().post(new SkuDetailsTask(this, skus, skuType, resultCallback));
    }
}

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public boolean isConnected() {
        BaseManager manager = SDKContext.getInstance().getManager(6);
        if (manager != null) {
            return ((Boolean) manager.call("isConnected")).booleanValue();
        }
        return false;
    }


    @Override
    public void removeObserver(ResultCallback callback) throws RemoteException {
        BaseManager manager = SDKContext.getInstance().getManager(6);
        if (manager != null) {
            // Without the manager, a non-null callback gets false and -1 at once, and a
            // RemoteException from that call reaches the caller.
            manager.call("signOut", new SignOutCallback(this, callback));
        } else if (callback != null) {
            callback.onResult(false, -1, null);
        }
    }

    @Override
    public void setPairs(String[] skus, String[] goodsKeys) {
        // With no manager 1, the request is dropped without any reply.
        BaseManager manager = SDKContext.getInstance().getManager(1);
        if (manager != null) {
            manager.call("consumePurchased", skus, goodsKeys);
        }
    }

    @Override
    public void startTask(Bundle args, ResultCallback callback) throws RemoteException {
        LoginType type;
        // A null args bundle, a missing "LoginType" key and a stored null all end as type null and
        // code 3.
        if (args != null && args.containsKey("LoginType")) {
            type = (LoginType) args.getSerializable("LoginType");
        } else {
            type = null;
        }
        if (type == null) {
            if (callback != null) {
                callback.onResult(false, 3, null);
            }
            return;
        }
        switch (type) {
            // Only TYPE_FACEBOOK_LOGIN is served, through a ThirdPartyInfoCallback that wraps the
            // caller's callback. A missing manager 4 gives -1, and any other type, for example
            // TYPE_TWITTER_LOGIN, gets 3.
            case TYPE_FACEBOOK_LOGIN:
                BaseManager manager = SDKContext.getInstance().getManager(4);
                if (manager != null) {
                    manager.call("acquireThirdPartyInfo", new ThirdPartyInfoCallback(this, callback));
                } else if (callback != null) {
                    callback.onResult(false, -1, null);
                }
                return;
            default:
                if (callback != null) {
                    callback.onResult(false, 3, null);
                }
                return;
        }
    }

    @Override
    public boolean hasFeature(String permission) {
        BaseManager manager = SDKContext.getInstance().getManager(4);
        if (manager != null) {
            return (Boolean) manager.call("isFacebookContainsPermission", permission);
        }
        return false;
    }

}
