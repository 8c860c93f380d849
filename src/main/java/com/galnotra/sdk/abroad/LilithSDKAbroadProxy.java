/*
 * Turns each SDK call into either an activity launch or a call on the bound RemoteService. Login,
 * binding, payment and protocol screens open their own activities, with the arguments passed as
 * extras. Social actions open ActionHandleActivity with an action_id and an action_type naming the
 * login platform. They also pass an action_bundle of arguments and, when one was obtained, an
 * action_callback_key from the binder's queryName for the caller's callback. Data requests go
 * straight to the binder. Every method that launches an activity returns without effect when the
 * activity is null.
 */
package com.galnotra.sdk.abroad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.galnotra.sdk.LilithSDKInterface;
import com.galnotra.sdk.LilithSDKProxy;
import com.galnotra.sdk.RemoteService;
import com.galnotra.sdk.SDKRemoteCallback;
import com.galnotra.sdk.abroad.activity.AbroadAutoLoginActivity;
import com.galnotra.sdk.abroad.activity.BindActivity;
import com.galnotra.sdk.abroad.activity.LoginActivity;
import com.galnotra.sdk.abroad.activity.PayActivity;
import com.galnotra.sdk.abroad.activity.ProtocolActivity;
import com.galnotra.sdk.abroad.activity.ProtocolV2Activity;
import com.galnotra.sdk.abroad.activity.UnBindActivity;
import com.galnotra.sdk.base.activity.ActionHandleActivity;
import com.galnotra.sdk.base.strategy.pay.BasePayStrategy;
import com.galnotra.sdk.common.constant.LoginType;

public class LilithSDKAbroadProxy extends LilithSDKProxy {

    /**
     * The LoginType is sent as a serializable extra under "bind_type", the same key unBind uses
     * for UnBindActivity.
     */
    @Override
    public void bindLogin(Activity activity, LoginType loginType) {
        if (activity != null && loginType != null) {
            Intent intent = new Intent(activity, BindActivity.class);
            intent.putExtra("bind_type", loginType);
            activity.startActivity(intent);
        }
    }

    /**
     * An empty previewUrl or a null activity skips the whole call, including the callback-key
     * lookup.
     */
    @Override
    public void facebookAppInvite(Activity activity, String previewUrl, SDKRemoteCallback callback) {
        if (activity != null && !TextUtils.isEmpty(previewUrl)) {
            String callbackKey = null;
            RemoteService binder = this.getRemoteService();
            if (binder != null && callback != null) {
                // queryName is asked only when a binder and a callback both exist. A
                // RemoteException is printed and leaves callbackKey null, and the action still
                // starts, just without action_callback_key.
                try {
                    callbackKey = binder.queryName(callback);
                } catch (RemoteException exception) {
                    exception.printStackTrace();
                }
            }

            Intent intent = new Intent(activity, ActionHandleActivity.class);
            // action_id 2 with TYPE_FACEBOOK_LOGIN. The preview URL goes inside action_bundle, not
            // as a top-level extra.
            intent.putExtra("action_id", 2);
            intent.putExtra("action_type", LoginType.TYPE_FACEBOOK_LOGIN);
            if (!TextUtils.isEmpty(callbackKey)) {
                intent.putExtra("action_callback_key", callbackKey);
            }

            Bundle bundle = new Bundle();
            bundle.putString("preview_url", previewUrl);
            intent.putExtra("action_bundle", bundle);
            activity.startActivity(intent);
        }

    }

    /**
     * Only requestTypeId is required. title, desc and requestExt go into the bundle even when
     * null, and targetFlag is stored as an int. The action uses action_id 3.
     */
    @Override
    public void facebookGameRequest(Activity activity, String requestTypeId, String title, String desc, String requestExt, int targetFlag, SDKRemoteCallback callback) {
        if (activity != null && !TextUtils.isEmpty(requestTypeId)) {
            String callbackKey = null;
            RemoteService binder = this.getRemoteService();
            if (binder != null && callback != null) {
                try {
                    callbackKey = binder.queryName(callback);
                } catch (RemoteException exception) {
                    exception.printStackTrace();
                }
            }

            Intent intent = new Intent(activity, ActionHandleActivity.class);
            intent.putExtra("action_id", 3);
            intent.putExtra("action_type", LoginType.TYPE_FACEBOOK_LOGIN);
            if (!TextUtils.isEmpty(callbackKey)) {
                intent.putExtra("action_callback_key", callbackKey);
            }

            Bundle bundle = new Bundle();
            bundle.putString("request_type_id", requestTypeId);
            bundle.putString("share_title", title);
            bundle.putString("share_desc", desc);
            bundle.putString("request_ext", requestExt);
            bundle.putInt("request_target_flag", targetFlag);
            intent.putExtra("action_bundle", bundle);
            activity.startActivity(intent);
        }

    }

    /**
     * Delegates with a null callback, so no action_callback_key is ever attached.
     */
    @Override
    public void facebookLike(Activity activity, String url) {
        this.facebookLike(activity, url, null);
    }

    @Override
    public void facebookLike(Activity activity, String url, SDKRemoteCallback callback) {
        if (activity != null && !TextUtils.isEmpty(url)) {
            String callbackKey = null;
            RemoteService binder = this.getRemoteService();
            if (binder != null && callback != null) {
                try {
                    callbackKey = binder.queryName(callback);
                } catch (RemoteException exception) {
                    exception.printStackTrace();
                }
            }

            Intent intent = new Intent(activity, ActionHandleActivity.class);
            if (!TextUtils.isEmpty(callbackKey)) {
                intent.putExtra("action_callback_key", callbackKey);
            }

            intent.putExtra("action_id", 1);
            intent.putExtra("action_type", LoginType.TYPE_FACEBOOK_LOGIN);
            Bundle bundle = new Bundle();
            bundle.putString("like_url", url);
            intent.putExtra("action_bundle", bundle);
            activity.startActivity(intent);
        }

    }

    /**
     * Uses action_id 1 like facebookLike but adds with_browser true to the bundle. It never looks
     * up a callback key, so it needs no binder.
     */
    @Override
    public void facebookLikeWithBrowser(Activity activity, String url) {
        if (activity != null && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent(activity, ActionHandleActivity.class);
            intent.putExtra("action_id", 1);
            intent.putExtra("action_type", LoginType.TYPE_FACEBOOK_LOGIN);
            Bundle bundle = new Bundle();
            bundle.putString("like_url", url);
            bundle.putBoolean("with_browser", true);
            intent.putExtra("action_bundle", bundle);
            activity.startActivity(intent);
        }

    }

    /**
     * Without a bound service or a callback, nothing is requested. The remote side rejects an
     * empty requestTypeId or a count below 1 with code 3.
     */
    @Override
    public void facebookPullGameRequests(String requestTypeId, int count, SDKRemoteCallback callback) {
        RemoteService binder = this.getRemoteService();
        if (binder != null) {
            if (callback != null) {
                try {
                    // requestTypeId and count are passed to the binder's bindTarget without any
                    // check here.
                    binder.bindTarget(requestTypeId, count, callback);
                } catch (RemoteException exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * The activity argument is unused. The request goes to the binder's addObserver with an
     * adapter callback.
     */
    @Override
    public void facebookQueryFriends(Activity activity, final LilithSDKInterface.QueryFriendsCallback callback) {
        RemoteService binder = this.getRemoteService();
        // Without a binder or a callback, nothing is requested. The service answers one page.
        if (binder != null && callback != null) {
            try {
                binder.addObserver(new SDKRemoteCallback() {
                    @Override
                    public void onCallback(boolean success, int code, Bundle bundle) {
                        callback.onQueryFriendsFinish(success, bundle);
                    }
                });
            } catch (RemoteException exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void facebookShareLink(Activity activity, @NonNull String shareUrl, @Nullable String previewUrl, @Nullable String shareTitle, @Nullable String shareDescription) {
        this.facebookShareLink(activity, shareUrl, previewUrl, shareTitle, shareDescription, null);
    }

    @Override
    public void facebookShareLink(Activity activity, @NonNull String shareUrl, @Nullable String previewUrl, @Nullable String shareTitle, @Nullable String shareDescription, SDKRemoteCallback callback) {
        if (activity != null && !TextUtils.isEmpty(shareUrl)) {
            String callbackKey = null;
            RemoteService binder = this.getRemoteService();
            if (binder != null && callback != null) {
                try {
                    callbackKey = binder.queryName(callback);
                } catch (RemoteException exception) {
                    exception.printStackTrace();
                }
            }

            Intent intent = new Intent(activity, ActionHandleActivity.class);
            // action_id 11 is also what twitterShare sends for a text share, with a different
            // action_type.
            intent.putExtra("action_id", 11);
            intent.putExtra("action_type", LoginType.TYPE_FACEBOOK_LOGIN);
            if (!TextUtils.isEmpty(callbackKey)) {
                intent.putExtra("action_callback_key", callbackKey);
            }

            Bundle bundle = new Bundle();
            bundle.putString("share_url", shareUrl);
            if (!TextUtils.isEmpty(previewUrl)) {
                bundle.putString("preview_url", previewUrl);
            }

            if (!TextUtils.isEmpty(shareTitle)) {
                bundle.putString("share_title", shareTitle);
            }

            if (!TextUtils.isEmpty(shareDescription)) {
                bundle.putString("share_desc", shareDescription);
            }

            intent.putExtra("action_bundle", bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * The three shorter overloads all lead to the four-argument form, filling null for the missing
     * photoPath or callback.
     */
    @Override
    public void facebookSharePhoto(Activity activity) {
        this.facebookSharePhoto(activity, null, null);
    }

    @Override
    public void facebookSharePhoto(Activity activity, SDKRemoteCallback callback) {
        this.facebookSharePhoto(activity, null, callback);
    }

    @Override
    public void facebookSharePhoto(Activity activity, String photoPath) {
        this.facebookSharePhoto(activity, photoPath, null);
    }

    /**
     * Needs only a non-null activity. With no photoPath the bundle is sent empty and
     * share_file_path is absent; the same action_id 10 is used by twitterShare's photo branch.
     */
    @Override
    public void facebookSharePhoto(Activity activity, String photoPath, SDKRemoteCallback callback) {
        if (activity != null) {
            String callbackKey = null;
            RemoteService binder = this.getRemoteService();
            if (binder != null && callback != null) {
                try {
                    callbackKey = binder.queryName(callback);
                } catch (RemoteException exception) {
                    exception.printStackTrace();
                }
            }

            Intent intent = new Intent(activity, ActionHandleActivity.class);
            intent.putExtra("action_id", 10);
            intent.putExtra("action_type", LoginType.TYPE_FACEBOOK_LOGIN);
            if (!TextUtils.isEmpty(callbackKey)) {
                intent.putExtra("action_callback_key", callbackKey);
            }

            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(photoPath)) {
                bundle.putString("share_file_path", photoPath);
            }

            intent.putExtra("action_bundle", bundle);
            activity.startActivity(intent);
        }
    }

    @Override
    public void querySkuItemDetails(String[] skuIds, SDKRemoteCallback callback) {
        RemoteService binder = this.getRemoteService();
        if (binder != null) {
            try {
                binder.bindTargets("inapp", skuIds, callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void querySkuItemDetailsSub(String[] skuIds, SDKRemoteCallback callback) {
        RemoteService binder = this.getRemoteService();
        if (binder != null) {
            try {
                binder.bindTargets("subs", skuIds, callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setDefaultLoginBackground(@DrawableRes int resId) {
        RemoteService binder = this.getRemoteService();
        if (binder != null) {
            try {
                binder.setIndex(resId);
            } catch (RemoteException exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void setPayNotifyUrl(String payNotifyUrl) {
        if (!TextUtils.isEmpty(payNotifyUrl)) {
            final RemoteService binder = this.getRemoteService();
            if (binder != null) {
                try {
                    binder.setTag(payNotifyUrl);
                } catch (RemoteException exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    @Override
    public void startLogin(Activity activity) {
        if (activity != null) {
            Intent loginIntent = new Intent(activity, AbroadAutoLoginActivity.class);
            // A repeated login brings the existing login screen forward and clears anything above
            // it, not a second copy.
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(loginIntent);
        }
    }

    @Override
    public void startLogin(Activity activity, int loginInterface) {
        if (activity != null) {
            Intent loginIntent = new Intent(activity, AbroadAutoLoginActivity.class);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            loginIntent.putExtra("loginInterface", loginInterface);
            activity.startActivity(loginIntent);
        }
    }

    @Override
    public void startSwitchAccount(Activity activity) {
        if (activity != null) {
            Intent loginIntent = new Intent(activity, LoginActivity.class);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(loginIntent);
        }
    }

    @Override
    public void startPay(Activity activity, int productId, String productName, String productDesc, String customInfo) {
        if (activity != null) {
            Intent payIntent = new Intent(activity, PayActivity.class);
            payIntent.putExtra("pay_value", productId);
            payIntent.putExtra("pay_name", productName);
            payIntent.putExtra("pay_desc", productDesc);
            payIntent.putExtra("context", customInfo);
            activity.startActivity(payIntent);
        }
    }

    @Override
    public void startPay(Activity activity, String itemId, String customInfo) {
        if (activity != null && !TextUtils.isEmpty(itemId)) {
            Intent payIntent = new Intent(activity, PayActivity.class);
            payIntent.putExtra("pay_item_id", itemId);
            payIntent.putExtra("context", customInfo);
            activity.startActivity(payIntent);
        }

    }

    @Override
    public void startPaySubscription(Activity activity, String itemId, String customInfo) {
        if (activity != null && !TextUtils.isEmpty(itemId)) {
            Intent payIntent = new Intent(activity, PayActivity.class);
            payIntent.putExtra("pay_item_id", itemId);
            payIntent.putExtra("context", customInfo);
            // ITEM_TYPE_SUBS marks a subscription. The one-time variant leaves pay_item_type out.
            payIntent.putExtra("pay_item_type", BasePayStrategy.ITEM_TYPE_SUBS);
            activity.startActivity(payIntent);
        }

    }

    @Override
    public void startProtocolView(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, ProtocolActivity.class);
            intent.putExtra("protocol_style", 0);
            activity.startActivity(intent);
        }
    }

    /**
     * Not an override. style is passed to ProtocolV2Activity as given.
     */
    public void startProtocolViewV2(Activity activity, int style) {
        if (activity != null) {
            Intent intent = new Intent(activity, ProtocolV2Activity.class);
            intent.putExtra("protocol_style", style);
            activity.startActivity(intent);
        }

    }

    @Override
    public void startProtocolViewV2Confirm(Activity activity) {
        this.startProtocolViewV2(activity, 2);
    }

    @Override
    public void startProtocolViewV2Ok(Activity activity) {
        this.startProtocolViewV2(activity, 1);
    }

    @Override
    public void twitterSharePhoto(Activity activity, String shareText, String photoPath, SDKRemoteCallback callback) {
        this.twitterShare(activity, 0, shareText, photoPath, callback);
    }

    @Override
    public void twitterShareText(Activity activity, String shareText, SDKRemoteCallback callback) {
        this.twitterShare(activity, 1, shareText, null, callback);
    }

    /**
     * Shared body of both share methods. Unlike the other share calls it requires no non-empty
     * text, and shareText is always put into the bundle, even when null. Example: twitterShareText
     * passes type 1 and a null photoPath, which gives action_id 11 and a bundle holding only
     * share_text.
     */
    private void twitterShare(Activity activity, int shareType, String shareText, String photoPath, SDKRemoteCallback callback) {
        if (activity == null) {
            return;
        }
        String callbackKey = null;
        RemoteService binder = this.getRemoteService();
        if (binder != null && callback != null) {
            try {
                callbackKey = binder.queryName(callback);
            } catch (RemoteException exception) {
                exception.printStackTrace();
            }
        }

        Intent intent = new Intent(activity, ActionHandleActivity.class);
        Bundle bundle = new Bundle();
        // Type 0 shares a photo, any other type shares text only.
        if (shareType == 0) {
            intent.putExtra("action_id", 10);
            bundle.putString("share_file_path", photoPath);
        } else {
            intent.putExtra("action_id", 11);
        }

        // Set after the branch, so both share kinds carry TYPE_TWITTER_LOGIN.
        intent.putExtra("action_type", LoginType.TYPE_TWITTER_LOGIN);
        if (!TextUtils.isEmpty(callbackKey)) {
            intent.putExtra("action_callback_key", callbackKey);
        }

        bundle.putString("share_text", shareText);
        intent.putExtra("action_bundle", bundle);
        activity.startActivity(intent);
    }

    @Override
    public void unBind(Activity activity, LoginType loginType) {
        if (activity != null && loginType != null) {
            activity.startActivity(new Intent(activity, UnBindActivity.class).putExtra("bind_type", loginType));
        }

    }

    @Override
    public void acquireThirdPartyUserInfo(LoginType type, SDKRemoteCallback callback) {
        if (type == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putSerializable("LoginType", type);
        RemoteService binder = this.getRemoteService();
        if (binder != null && callback != null) {
            try {
                binder.startTask(args, callback);
            } catch (RemoteException exception) {
                exception.printStackTrace();
            }
        }

    }
}
