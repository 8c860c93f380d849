package sh.lilith.lilithforum.jni;

/**
 * Hands forum events (1 red point shown, 2 dismissed, 3 forum open, 4 closed) to the game engine's
 * native side.
 */
public final class JniBridge {
    public static void notifyNative(int type, String data) {
        NativeReceiver.onForumEvent(type, data);
    }
}
