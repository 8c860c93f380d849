package com.galvadex.wgame.gp;

import com.unity3d.player.UnityPlayer;

/**
 * Sends messages to one method of one Unity game object.
 */
public class UnityPlayerCallback {
    private final String gameObject;
    private final String functionName;

    public UnityPlayerCallback(String gameObject, String functionName) {
        this.gameObject = gameObject;
        this.functionName = functionName;
    }

    public void invoke(String message) {
        UnityPlayer.UnitySendMessage(gameObject, functionName, message);
    }
}
