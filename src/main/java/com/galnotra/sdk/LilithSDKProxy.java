/*
 * Declares, without bodies, the game-facing operations: login and account binding, payments and
 * sku lookups, settings, terms screens, and Facebook and Twitter sharing. Because it extends
 * LilithSDK, getInstance creates a concrete subclass through Class.newInstance. That subclass
 * therefore needs an accessible no-argument constructor, and it inherits the base class's service
 * binding, task queue and observers.
 */
package com.galnotra.sdk;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.galnotra.sdk.common.constant.LoginType;

/**
 * The SDK's game-facing API; each build's proxy (LilithSDKAbroadProxy) supplies it.
 */
public abstract class LilithSDKProxy extends LilithSDK {

    public abstract void startLogin(Activity activity);

    public abstract void startLogin(Activity activity, int loginInterface);

    public abstract void startSwitchAccount(Activity activity);

    public abstract void bindLogin(Activity activity, LoginType loginType);

    public abstract void unBind(Activity activity, LoginType loginType);

    public abstract void acquireThirdPartyUserInfo(LoginType type, SDKRemoteCallback callback);

    /**
     * There are two payment forms: a numeric product id with a display name and description, or a
     * string item id in the overload below. Both carry the game's customInfo string.
     */
    public abstract void startPay(Activity activity, int productId, String productName, String productDesc, String customInfo);

    public abstract void startPay(Activity activity, String itemId, String customInfo);

    public abstract void startPaySubscription(Activity activity, String itemId, String customInfo);

    /**
     * Sku ids go in as an array. Details can only come back through the SDKRemoteCallback, since
     * the method returns nothing.
     */
    public abstract void querySkuItemDetails(String[] skuIds, SDKRemoteCallback callback);

    public abstract void querySkuItemDetailsSub(String[] skuIds, SDKRemoteCallback callback);

    public abstract void setDefaultLoginBackground(@DrawableRes int resId);

    public abstract void setPayNotifyUrl(String payNotifyUrl);

    public abstract void startProtocolView(Activity activity);

    public abstract void startProtocolViewV2Ok(Activity activity);

    public abstract void startProtocolViewV2Confirm(Activity activity);

    public abstract void facebookLike(Activity activity, String url);

    /**
     * Several like and share calls come in pairs that differ only by a trailing SDKRemoteCallback.
     * The form without it returns nothing, so the caller gets no result from that call.
     */
    public abstract void facebookLike(Activity activity, String url, SDKRemoteCallback callback);

    public abstract void facebookLikeWithBrowser(Activity activity, String url);

    public abstract void facebookAppInvite(Activity activity, String previewUrl, SDKRemoteCallback callback);

    public abstract void facebookGameRequest(Activity activity, String requestTypeId, String title, String desc, String requestExt, int targetFlag, SDKRemoteCallback callback);

    public abstract void facebookPullGameRequests(String requestTypeId, int count, SDKRemoteCallback callback);

    public abstract void facebookQueryFriends(Activity activity, LilithSDKInterface.QueryFriendsCallback callback);

    public abstract void facebookShareLink(Activity activity, @NonNull String shareUrl, @Nullable String previewUrl, @Nullable String shareTitle, @Nullable String shareDescription);

    public abstract void facebookShareLink(Activity activity, @NonNull String shareUrl, @Nullable String previewUrl, @Nullable String shareTitle, @Nullable String shareDescription, SDKRemoteCallback callback);

    public abstract void facebookSharePhoto(Activity activity);

    public abstract void facebookSharePhoto(Activity activity, SDKRemoteCallback callback);

    public abstract void facebookSharePhoto(Activity activity, String photoPath);

    public abstract void facebookSharePhoto(Activity activity, String photoPath, SDKRemoteCallback callback);

    public abstract void twitterSharePhoto(Activity activity, String shareText, String photoPath, SDKRemoteCallback callback);

    public abstract void twitterShareText(Activity activity, String shareText, SDKRemoteCallback callback);
}
