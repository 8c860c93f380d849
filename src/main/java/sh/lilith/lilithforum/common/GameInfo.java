package sh.lilith.lilithforum.common;

import java.util.Locale;

/**
 * What the game tells the forum about itself and the player.
 */
public final class GameInfo {
    private static final GameInfo instance = new GameInfo();

    public String appId;
    public String appUid;
    public String appToken;
    public long roleId;
    public String locale = Locale.getDefault().toString();
    /**
     * Base url of the game server that answers the forum config.
     */
    public String serverUrl;

    public static GameInfo getInstance() {
        return instance;
    }

    private GameInfo() {
    }
}
