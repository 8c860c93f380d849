/*
 * Stand-in for the social services behind the SDK's social actions (the Facebook and Twitter SDKs and their
 * accounts), which are not rebuilt here. With no account signed in it does what needs none: it checks each
 * action's input, opens a like page (with_browser) and shares a link or text through the service's web share page
 * in the browser; what needs a signed-in user (like, app invite, game request, photo share) is refused.
 */
package stub.social;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.galnotra.sdk.common.constant.LoginType;

import java.io.File;

public final class SocialService {

    public static final int ACTION_LIKE = 1;
    public static final int ACTION_APP_INVITE = 2;
    public static final int ACTION_GAME_REQUEST = 3;
    public static final int ACTION_SHARE_PHOTO = 10;
    public static final int ACTION_SHARE_LINK = 11;

    /** The action's input is missing or wrong. */
    public static final int CODE_INVALID = 3;
    /** The action needs a signed-in user. */
    public static final int CODE_NOT_SIGNED_IN = 4;
    /** No browser to open the page. */
    public static final int CODE_NO_BROWSER = -1;

    public interface Callback {
        void onResult(boolean success, int code, Bundle result);
    }

    private SocialService() {
    }

    public static void perform(Activity activity, int actionId, LoginType type, Bundle args, Callback callback) {
        Bundle in = args == null ? new Bundle() : args;
        boolean twitter = type == LoginType.TYPE_TWITTER_LOGIN;
        switch (actionId) {
            case ACTION_LIKE:
                String like = in.getString("like_url");
                if (!isWebUrl(like)) {
                    callback.onResult(false, CODE_INVALID, null);
                } else if (in.getBoolean("with_browser")) {
                    open(activity, like, callback);
                } else {
                    callback.onResult(false, CODE_NOT_SIGNED_IN, null);
                }
                return;
            case ACTION_APP_INVITE:
            case ACTION_GAME_REQUEST:
                boolean valid = actionId == ACTION_APP_INVITE ? isWebUrl(in.getString("preview_url"))
                        : !TextUtils.isEmpty(in.getString("request_type_id"));
                callback.onResult(false, valid ? CODE_NOT_SIGNED_IN : CODE_INVALID, null);
                return;
            case ACTION_SHARE_PHOTO:
                String path = in.getString("share_file_path");
                boolean photo = path != null && new File(path).isFile();
                callback.onResult(false, photo ? CODE_NOT_SIGNED_IN : CODE_INVALID, null);
                return;
            case ACTION_SHARE_LINK:
                if (twitter) {
                    String text = in.getString("share_text");
                    if (TextUtils.isEmpty(text)) {
                        callback.onResult(false, CODE_INVALID, null);
                    } else {
                        open(activity, "https://twitter.com/intent/tweet?text=" + Uri.encode(text), callback);
                    }
                } else {
                    String url = in.getString("share_url");
                    if (!isWebUrl(url)) {
                        callback.onResult(false, CODE_INVALID, null);
                    } else {
                        open(activity, "https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(url), callback);
                    }
                }
                return;
            default:
                callback.onResult(false, CODE_INVALID, null);
        }
    }

    private static boolean isWebUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    private static void open(Activity activity, String url, Callback callback) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            callback.onResult(false, CODE_NO_BROWSER, null);
            return;
        }
        Bundle result = new Bundle();
        result.putString("url", url);
        callback.onResult(true, 0, result);
    }
}
