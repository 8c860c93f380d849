package com.galnotra.sdk.abroad;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galnotra.sdk.SDKContext;

/**
 * The SDK's service: sets the SDK up and serves RemoteService through SDKRemoteAbroad.
 */
public class SDKAbroadService extends Service {

    private SDKRemoteAbroad binder;

    @Override
    public void onCreate() {
        super.onCreate();
        SDKContext.getInstance().init(this);
        binder = new SDKRemoteAbroad(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
