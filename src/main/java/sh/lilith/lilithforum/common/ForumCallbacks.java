package sh.lilith.lilithforum.common;

import android.util.Log;

import sh.lilith.lilithforum.jni.JniBridge;

public class ForumCallbacks {

    private final static String logTag = "k";


    public static void notifyRedPointShow() {
        Log.d(logTag, "ForumSDK kLilithForumCallbackDataTypeRedPointShow called");
        JniBridge.notifyNative(1, "{}");
    }

    public static void notifyRedPointDismiss() {
        Log.d(logTag, "ForumSDK kLilithForumCallbackDataTypeRedPointDismiss called");
        JniBridge.notifyNative(2, "{}");
    }

    public static void notifyForumOpen() {
        Log.d(logTag, "ForumSDK kLilithForumCallbackDataTypeForumOpen called");
        JniBridge.notifyNative(3, "{}");
    }

    public static void notifyForumClosed() {
        Log.d(logTag, "ForumSDK kLilithForumCallbackDataTypeForumClosed called");
        JniBridge.notifyNative(4, "{}");
    }

}
