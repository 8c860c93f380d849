package com.galnotra.sdk;

import android.content.Context;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * A yes/no check of the SDK's state; an async one runs on its own thread while the caller waits.
 */
abstract class BaseCheckTask {

    protected final Context context;
    private final boolean async;

    BaseCheckTask(Context context, boolean async) {
        this.context = context;
        this.async = async;
    }

    protected abstract boolean check();

    /**
     * The check's answer; false when an async check fails to finish.
     */
    public final boolean execute() {
        if (!async) {
            return check();
        }
        FutureTask<Boolean> task = new FutureTask<>(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return check();
            }
        });
        new Thread(task).start();
        try {
            return task.get();
        } catch (Exception e) {
            return false;
        }
    }
}
