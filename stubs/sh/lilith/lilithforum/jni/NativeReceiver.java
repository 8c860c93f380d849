/*
 * Stand-in for the game engine's native side that receives the forum's events through JniBridge
 * (the engine's native library is not rebuilt here): it keeps each event, "type data", for a run to read.
 */
package sh.lilith.lilithforum.jni;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class NativeReceiver {
    public static final BlockingQueue<String> received = new LinkedBlockingQueue<String>();

    static void onForumEvent(int type, String data) {
        received.add(type + " " + data);
    }
}
