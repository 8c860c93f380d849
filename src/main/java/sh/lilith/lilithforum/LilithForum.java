package sh.lilith.lilithforum;

import android.app.Activity;

import java.lang.ref.WeakReference;

import sh.lilith.lilithforum.common.ForumManager;
import sh.lilith.lilithforum.common.GameInfo;

/**
 * The forum's entry points for the game.
 */
public final class LilithForum {

    public interface OrientationRequestListener {
        /**
         * Returns true when the game handles the request itself.
         */
        boolean onInterceptOrientationRequest(int requestedOrientation);
    }

    /**
     * Keeps the game's activity and starts fetching the server config (then red-point polling).
     */
    public static void init(Activity activity) {
        ForumManager.getInstance().activityRef = new WeakReference<Activity>(activity);
        ForumManager.getInstance().fetchServerConfig();
    }

    public static void setOrientationRequestListener(OrientationRequestListener listener) {
        ForumManager.getInstance().orientationListener = listener;
    }

    /**
     * serverUrl is the game server that answers the forum config and notifications.
     */
    public static void setGameInfo(String appId, String appUid, String appToken, long roleId, String locale, String serverUrl) {
        GameInfo info = GameInfo.getInstance();
        info.appId = appId;
        info.appUid = appUid;
        info.appToken = appToken;
        info.roleId = roleId;
        info.locale = locale;
        info.serverUrl = serverUrl;
    }

    /**
     * Opens the forum screen; pageUrl may be null for the forum's home page.
     */
    public static void openForum(String pageUrl) {
        ForumManager.getInstance().openForum(pageUrl);
    }
}
