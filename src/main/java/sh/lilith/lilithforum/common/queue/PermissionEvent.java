package sh.lilith.lilithforum.common.queue;

import android.app.Activity;

/**
 * An event passed through MessageQueue: the activity it came from and its data.
 */
public final class PermissionEvent {

    public static final class PermissionEventType {
        public static final int QUIT = 1;
        public static final int PERMISSIONS_RESULT = 2;
        public static final int ACTIVITY_RESULT = 3;

        public static int[] getAll() {
            return new int[]{QUIT, PERMISSIONS_RESULT, ACTIVITY_RESULT};
        }
    }

    public int type;
    /**
     * Lower values are taken from the queue first.
     */
    public int priority;
    /**
     * Listeners still to handle the event.
     */
    public int remaining;
    public Activity activity;
    public Object data;

    public static PermissionEvent create(int type, Object activity, Object data) {
        PermissionEvent event = new PermissionEvent();
        event.type = type;
        event.activity = (Activity) activity;
        event.data = data;
        return event;
    }

    /**
     * Drops the references once no listener needs the event.
     */
    public void finish() {
        activity = null;
        data = null;
    }
}
