package com.galnotra.sdk;

/**
 * A part of the SDK registered in SDKContext under an index. Actions reach it by name: call and
 * invoke both end in dispatch, which a manager overrides for the actions it handles (passing the
 * rest to super); an action no manager handles gives null.
 */
public abstract class BaseManager {

    public abstract void onCreate();

    public abstract void onDestroy();

    public final Object call(String action, Object... params) {
        return invoke(action, params);
    }

    public Object invoke(String action, Object... params) {
        return dispatch(action, params);
    }

    public Object dispatch(String action, Object... params) {
        return null;
    }
}
