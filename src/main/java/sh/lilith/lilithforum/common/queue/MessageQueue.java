package sh.lilith.lilithforum.common.queue;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

import sh.lilith.lilithforum.common.executor.TaskExecutor;

public class MessageQueue extends Thread {
  private static volatile MessageQueue instance;

  private PriorityBlockingQueue<PermissionEvent> pendingMessages;
  private List<List<WeakReference<EventListener>>> listenersByType;

  public static MessageQueue getInstance() {
    if (instance == null) {
      synchronized (MessageQueue.class) {
        if (instance == null) {
          instance = new MessageQueue();
        }
      }
    }
    return instance;
  }


  private MessageQueue() {
    setName("MsgQ");
    pendingMessages = new PriorityBlockingQueue(100, new Comparator() {

      @Override
      public int compare(Object object1, Object object2) {
        if (((PermissionEvent) object1).priority < ((PermissionEvent) object2).priority) {
          return -1;
        } else if (((PermissionEvent) object1).priority > ((PermissionEvent) object2).priority) {
          return 1;
        } else {
          return 1;
        }
      }
    });
    listenersByType = new ArrayList(Collections.nCopies(PermissionEvent.PermissionEventType.getAll().length, null));
    start();
  }

  @Override
  public void run() {
    Thread.currentThread().setPriority(MIN_PRIORITY);

    while (true) {
      try {
        PermissionEvent message = pendingMessages.take();

        // Terminate this thread properly.
        if (message.type == PermissionEvent.PermissionEventType.QUIT) {
          return;
        }

        // Walked and pruned under the lock that addListener and removeListener hold.
        synchronized (this) {
          // Take the list of interested message handlers.
          List<WeakReference<EventListener>> listeners = listenersByType.get(message.type - 1);
          if (listeners != null && listeners.size() > 0) {
            // Fill the finish counter first.
            message.remaining = listeners.size();

            // Send the message to interested message handlers.
            for (int i = 0; i < listeners.size(); i++) {
              final EventListener listener = listeners.get(i).get();
              if (listener == null) {
                // Remove deallocated object.
                listeners.remove(i);
                i--;

                if ((--message.remaining) == 0) {
                  // All the message handlers have finished.
                  message.finish();
                }
              } else {
                // Execute the listener on another thread.
                TaskExecutor.execute(new Runnable() {
                  @Override
                  public void run() {
                    listener.onEvent(message);
                  }
                });
              }
            }
          } else {
            // Nobody is interested in this message and we can't do anything about it.
            message.finish();
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public synchronized void addListener(int type, EventListener listener) {
    List<WeakReference<EventListener>> listeners = listenersByType.get(type - 1);
    if (listeners == null) {
      listeners = new ArrayList<>();
      listenersByType.set(type - 1, listeners);
    }

    if (indexOfListener(listener, listeners) == -1) {
      listeners.add(new WeakReference<EventListener>(listener));
    }
  }

  private static int indexOfListener(EventListener listener, List<WeakReference<EventListener>> listeners) {
    try {
      for (int i = 0; i < listeners.size(); i++) {
        if (listeners.get(i).get() == listener) {
          return i;
        }
      }
    } catch (Exception e) {
    }
    return -1;
  }

  private synchronized void removeListenerForType(int type, EventListener listener) {
    List<WeakReference<EventListener>> listeners = listenersByType.get(type - 1);
    if (listeners != null) {
      int index = indexOfListener(listener, listeners);
      if (index != -1) {
        listeners.remove(index);
      }
    }
  }

  public synchronized void removeListener(EventListener listener) {
    for (int type : PermissionEvent.PermissionEventType.getAll()) {
      removeListenerForType(type, listener);
    }
  }

  public void post(int type, Object activity, Object data) {
    pendingMessages.put(PermissionEvent.create(type, activity, data));
  }

}
