/*
 * Stand-in for the Unity engine's UnityPlayer (the engine is not rebuilt here): UnitySendMessage keeps
 * each message Unity's scripts would receive, "gameObject.method: message", for a run to read.
 */
package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    public static final List<String> messages = new CopyOnWriteArrayList<String>();

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        messages.add(gameObject + "." + methodName + ": " + message);
    }
}
