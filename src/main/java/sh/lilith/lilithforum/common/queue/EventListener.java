package sh.lilith.lilithforum.common.queue;

public interface EventListener {
    /**
     * Called by MessageQueue on a worker thread for each event of a type the listener was added for.
     */
    void onEvent(PermissionEvent event);
}
