package com.galnotra.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.galnotra.sdk.abroad.SDKAbroadService;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.common.constant.PayType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The game's entry to the SDK: one object per SDK class (getInstance). The game hands it its
 * activity's lifecycle; onCreate binds the SDK's service, and work that needs the service waits in
 * pendingTasks until it is bound. The SDK's broadcasts reach the SDKObservers added here.
 */
public abstract class LilithSDK {

    /**
     * Broadcast types the SDK's screens send (with "success", "app_uid", "app_token",
     * "login_type", "code"); 5 is the pay result.
     */
    public static final int BROADCAST_LOGIN = 1;
    public static final int BROADCAST_BIND = 3;
    public static final int BROADCAST_PAY = 5;

    private static final Map<Class<?>, LilithSDK> INSTANCES = new HashMap<>();

    /**
     * The SDK object of the given class, made on first use.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T extends LilithSDK> T getInstance(Class<T> cls) {
        LilithSDK sdk = INSTANCES.get(cls);
        if (sdk == null) {
            try {
                sdk = cls.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("Cannot create " + cls.getName(), e);
            }
            INSTANCES.put(cls, sdk);
        }
        return (T) sdk;
    }

    private final Object lock = new Object();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final List<SDKObserver> observers = new ArrayList<>();
    private volatile RemoteService remoteService;
    private Context context;

    /**
     * Work waiting for the service: offered while unbound, it runs once bound; offered while
     * bound, it runs at once (on the SDK's thread, in order).
     */
    final Queue<Runnable> pendingTasks = new ConcurrentLinkedQueue<Runnable>() {
        @Override
        public boolean offer(Runnable task) {
            synchronized (lock) {
                if (remoteService == null) {
                    return super.offer(task);
                }
            }
            executor.execute(task);
            return true;
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            synchronized (lock) {
                remoteService = RemoteService.Stub.asInterface(binder);
                // drained under the lock, so work offered meanwhile runs after the older work
                for (Runnable task; remoteService != null && (task = pendingTasks.poll()) != null; ) {
                    executor.execute(task);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            remoteService = null;
        }
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleBroadcast(intent);
        }
    };

    /**
     * The SDK's service, or null while it is not bound.
     */
    public RemoteService getRemoteService() {
        return remoteService;
    }

    public void addSDKObserver(SDKObserver observer) {
        synchronized (observers) {
            if (observer != null && !observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    public void removeSDKObserver(SDKObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    protected List<SDKObserver> getObservers() {
        synchronized (observers) {
            return new ArrayList<>(observers);
        }
    }

    /**
     * The game's activity is created: binds the SDK's service (once per app run) and hands it the
     * launch intent.
     */
    public void onCreate(Activity activity) {
        if (activity == null) {
            return;
        }
        attach(activity);
        new StartIntentThread(this, activity).start();
    }

    /**
     * Listens to the SDK's broadcasts and binds its service, once per app run.
     */
    protected void attach(Context from) {
        Context app = from.getApplicationContext();
        if (context == app) {
            return;
        }
        context = app;
        remoteService = null;
        IntentFilter filter = new IntentFilter(SDKConstants.BroadcastAction.getAction(context));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        context.bindService(new Intent(context, SDKAbroadService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The game's activity is in front: the service is told which one.
     */
    public void onResume(Activity activity) {
        if (activity != null) {
            pendingTasks.offer(new DeliverBundleTask(this, lifecycleBundle(activity, "resume")));
        }
    }

    /**
     * The game's activity leaves the front.
     */
    public void onPause(Activity activity) {
        if (activity != null) {
            pendingTasks.offer(new ForwardBundleTask(this, lifecycleBundle(activity, "pause")));
        }
    }

    private static Bundle lifecycleBundle(Activity activity, String step) {
        Bundle bundle = new Bundle();
        bundle.putString("activity", activity.getClass().getName());
        bundle.putString("step", step);
        return bundle;
    }

    /**
     * Whether the SDK knows its server (false while the service is not bound).
     */
    public boolean isActive() {
        return new QuickCheckTask(this, context, false).execute();
    }

    /**
     * Turns one of the SDK's broadcasts into its observers' callbacks.
     */
    protected void handleBroadcast(Intent intent) {
        int type = intent.getIntExtra("type", 0);
        boolean success = intent.getBooleanExtra("success", false);
        LoginType loginType = (LoginType) intent.getSerializableExtra("login_type");
        long uid = intent.getLongExtra("app_uid", 0);
        String token = intent.getStringExtra("app_token");
        for (SDKObserver observer : getObservers()) {
            if (type == BROADCAST_LOGIN && success) {
                observer.onLoginFinish(uid, token, loginType);
            } else if (type == BROADCAST_LOGIN) {
                observer.onLoginFailed(loginType, intent.getIntExtra("code", -1));
            } else if (type == BROADCAST_BIND) {
                observer.onBindFinish(success, uid, token, loginType);
            } else if (type == BROADCAST_PAY) {
                observer.onPayFinish(success, intent.getIntExtra("price", 0), intent.getStringExtra("item_id"),
                        (PayType) intent.getSerializableExtra("pay_type"));
            }
        }
    }

    /**
     * Asks the player for an in-app review over the given activity (the review manager's
     * "appReviewer").
     */
    public void requestReview(Activity activity) {
        BaseManager reviewer = SDKContext.getInstance().getManager(7);
        if (activity != null && reviewer != null) {
            reviewer.call("appReviewer", activity);
        }
    }
}
