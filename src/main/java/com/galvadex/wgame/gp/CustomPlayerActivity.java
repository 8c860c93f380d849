/*
 * Hosts the Unity game in an activity that extends a chat library's Unity player activity, and
 * exposes public methods that game code calls for device and network tasks. At creation it wires
 * orientation, notch and camera components, whose focus and configuration events it later
 * forwards. It also records board, model and maximum CPU frequency in the package-named
 * preferences and sets up the forum. Safe-area insets are saved to the same preferences as JSON.
 * Results go back to Unity through UnitySendMessage: pause and resume events via the callback from
 * setDownloadCallback, a permission callback, traceroute output gathered in netCheckSb, and public
 * IP lookups run as parallel tasks matched by array position.
 */
package com.galvadex.wgame.gp;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;
import com.wandroid.traceroute.TraceRoute;
import com.wandroid.traceroute.TraceRouteCallback;
import com.wandroid.traceroute.TraceRouteResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sh.lilith.component.base.Components;
import sh.lilith.component.camera.CameraApi;
import sh.lilith.component.notch.NotchApi;
import sh.lilith.component.orientation.OrientationApi;
import sh.lilith.lilithchat.activities.LilithChatUnityPlayerActivity;
import sh.lilith.lilithchat.open.LilithChat;
import sh.lilith.lilithforum.LilithForum;

public class CustomPlayerActivity extends LilithChatUnityPlayerActivity implements OrientationApi.OrientationComponentListener, NotchApi.NotchComponentListener, CameraApi.CameraComponentListener {

    /**
     * Holds the most recently created instance, set in onCreate, so static code can reach the
     * activity.
     */
    public static CustomPlayerActivity currentActivity;
    private String TAG = "com.galvadex.wgame.gp.CustomPlayerActivity";
    private Components components;
    private UnityPlayerCallback mUnityCallback;
    /**
     * ipCheckCallbacks, ipCheckTasks and ipCheckUrls are parallel arrays of equal length that
     * InitIpCheck rebuilds; index i ties a URL to its task and to its result parser.
     */
    private AsyncTaskCallBack[] ipCheckCallbacks;
    private CustomTaskProcessor[] ipCheckTasks;
    private String[] ipCheckUrls;
    /**
     * Collects traceroute output lines; NetWorkCheck replaces it for each trace, and it is read
     * when the trace ends.
     */
    StringBuilder netCheckSb;

    /**
     * Reads cpu0's maximum frequency by running cat on the kernel's sysfs file. It returns the
     * trimmed text, in kHz (e.g. "2400000"), or "0" when starting the process or reading fails.
     */
    public static String getMaxCpuFreq() {
        String result = "";
        Process process = null;
        try {
            String[] command = new String[] {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            ProcessBuilder builder = new ProcessBuilder(command);
            process = builder.start();
            InputStream inputStream = process.getInputStream();
            // Reads in 24-byte chunks and appends each buffer as a string; the trim at the end
            // removes surrounding whitespace such as the trailing newline.
            byte[] buffer = new byte[24];
            while (inputStream.read(buffer) != -1) {
                result = result + new String(buffer);
            }
            inputStream.close();
        } catch (IOException  e) {
            e.printStackTrace();
            result = "0";
        } finally {
            // Ends the child and closes its streams, on a read error too.
            if (process != null) {
                process.destroy();
            }
        }
        result = result.trim();
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.components = (new Components.Builder(this))
            .withComponent(OrientationApi.API, this)
            .withComponent(NotchApi.API, this)
            .withComponent(CameraApi.API, this)
            .build();
        components.onActivityCreate(this, savedInstanceState);
        currentActivity = this;

        String board = Build.BOARD;
        String deviceModel = Build.MODEL;
        int cpuFreqMhz = 0;

        try {
            // Converts kHz to MHz with integer division, e.g. "2400000" gives 2400; text that does
            // not parse leaves 0.
            cpuFreqMhz = Integer.parseInt(getMaxCpuFreq()) / 1000;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Same preferences file, named after the package, that onSafeAreaInsetsChanged writes;
        // apply saves asynchronously.
        SharedPreferences prefs = getSharedPreferences(
                getPackageName(),
                Activity.MODE_PRIVATE
        );
        Editor edit = prefs.edit();
        edit.putString("SOC_MODEL",board);
        edit.putString("DEVICE_MODEL",deviceModel);
        edit.putString("CPU_FREQ",""+cpuFreqMhz);
        edit.apply();

        LilithForum.init(this);
        // Handles forum orientation requests here: portrait stays portrait, the value 5 becomes
        // sensor landscape, any other value changes nothing, and false is returned in every case.
        LilithForum.setOrientationRequestListener(new LilithForum.OrientationRequestListener() {
            @Override
            public boolean onInterceptOrientationRequest(int requestedOrientation) {
                if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                else if (requestedOrientation == 5)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                return false;
            }
        });
    }

    /**
     * Until this is called, mUnityCallback is null and onResume and onPause send nothing to Unity;
     * a later call replaces the target.
     */
    public void setDownloadCallback(String gameObject, String functionName) {
        mUnityCallback = new UnityPlayerCallback(gameObject, functionName);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // components is assigned in onCreate; the check guards calls that arrive before that.
        if (components != null) {
            components.onActivityWindowFocusChanged(this, hasFocus);
        }
    }

    @Override
    public Set<String> getDisabledBrands() {
        return null;
    }

    @Override
    public void onRequestedOrientationChanged(int orientation) {

    }

    @Override
    public void onPictureTakeFail(int errorCode, CameraApi.CameraRequest request) {

    }

    @Override
    public void onPictureTaken(CameraApi.CameraRequest request) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Notifies Unity after any permission result, whatever the request code or grant outcome;
        // the empty payload carries no grant state.
        UnityPlayer.UnitySendMessage("testdownload", "CheckObbPermissionCallBack", "");
    }

    @Override
    public void onActualOrientationChanged(int orientation) {

    }

    @Override
    public void onConfigurationOrientationChanged(int orientation) {

    }

    @Override
    public void onDeviceOrientationChanged(int orientation) {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 清空正在显示的通知列表
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Activity.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        // Notifications are cleared on every resume, before Unity is told.
        if (mUnityCallback != null) {
            mUnityCallback.invoke("AndroidOnResume");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (components != null) {
            components.onActivityConfigurationChanged(this, newConfig);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mUnityCallback != null) {
            mUnityCallback.invoke("AndroidOnPause");
        }
    }

    @Override
    public void onSafeAreaInsetsChanged(Rect safeAreaInsets, List<Rect> fullScreenInsets) {
        // Forwards the insets to the chat library first, then stores them in preferences as JSON.
        LilithChat.onSafeAreaInsetsChanged(safeAreaInsets, fullScreenInsets);
        String barRect="";
        // A null rectangle stores an empty string under barRect, replacing any earlier value.
        // Otherwise, a top inset of 90 gives {"left":0,"right":0,"top":90,"bottom":0}.
        if(safeAreaInsets!=null)
        {
            try {
                JSONObject jsRect = new JSONObject();
                jsRect.put("left",safeAreaInsets.left);
                jsRect.put("right",safeAreaInsets.right);
                jsRect.put("top",safeAreaInsets.top);
                jsRect.put("bottom",safeAreaInsets.bottom);
                barRect+= jsRect.toString();

            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        SharedPreferences settings = getSharedPreferences(
                getPackageName(),
                Activity.MODE_PRIVATE
        );
        Editor edit = settings.edit();
        edit.putString("barRect",barRect);
        edit.apply();
        // barRectList is written only for a non-empty list, so a null or empty list leaves the
        // previously stored array in place. Each rectangle becomes one object, in list order.
        if(fullScreenInsets!=null&&fullScreenInsets.size()>0)
        {
            try
            {
                JSONArray jsonArray = new JSONArray();
                for(final Rect insets: fullScreenInsets){
                    JSONObject jsRect = new JSONObject();
                    jsRect.put("left",insets.left);
                    jsRect.put("right",insets.right);
                    jsRect.put("top",insets.top);
                    jsRect.put("bottom",insets.bottom);
                    jsonArray.put(jsRect);
                }
                String strJson=jsonArray.toString();

                SharedPreferences prefs = getSharedPreferences(
                        getPackageName(),
                        Activity.MODE_PRIVATE
                );
                Editor peditor = prefs.edit();
                peditor.putString("barRectList",strJson);
                peditor.apply();

            }catch (JSONException e)
            {
                throw new RuntimeException(e);
            }
        }
    }

    public void BackToTask(){
        // true lets the task move to the back even when this activity is not its root.
        moveTaskToBack(true);

    }
    public void ExitCurApplication(){

       // Ends the process at once; onPause and onDestroy do not run, so no lifecycle message
       // reaches Unity.
       android.os.Process.killProcess(android.os.Process.myPid());   //获取PID
    }

    /**
     * The missing permissions are requested together, with code 1, since Android takes one
     * request at a time. onRequestPermissionsResult ignores the code.
     */
    public void CheckObbPermission(){
        List<String> missing = new ArrayList<>();
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            missing.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // If both permissions are already granted, no request is made, so neither
        // onRequestPermissionsResult nor its Unity message follows.
        if(!missing.isEmpty()){
            ActivityCompat.requestPermissions(this,missing.toArray(new String[0]),1);
        }
    }

    public void CopyTextToClipboard(final String label, final String text ) {
        // Posted to the UI thread because game code may call this from another thread; the copy
        // happens after this method returns.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(label, text);
                clipboard.setPrimaryClip(clip);
            }
        });
    }

    /**
     * NetWorkCheck must run first, since netCheckSb is null until then; all collected lines are
     * sent as one string.
     */
    public void CallCShapeNetCheckEnd() {
        Log.i(TAG, netCheckSb.toString());
        UnityPlayer.UnitySendMessage("NetCheck", "SendTracerouteMsg",netCheckSb.toString());
    }

    public void CallCShapeNetCheckFailed(String msg) {
        Log.i(TAG, "net traceroute failed");
        UnityPlayer.UnitySendMessage("NetCheck", "SendTracerouteFailedMsg", msg);
    }

    void CallCShapeIpCheckEnd(String ip) {
        Log.i(TAG, "net CallCShapeIpCheckEnd " + ip);
        UnityPlayer.UnitySendMessage("NetCheck", "SendPublicIpMsg", ip);
    }

    public void StopIpCheckTask() {
        // Cancels only the tasks from the latest StartIpCheck, because InitIpCheck replaces the
        // array on each start.
        if (this.ipCheckTasks == null || this.ipCheckTasks.length < 1) {
            return;
        }
        try {
            for (final CustomTaskProcessor task: this.ipCheckTasks) {
                task.cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void StartIpCheck() {
        // Rebuilds all arrays on each call, then starts one task per URL. They run at the same
        // time, and each success sends its own SendPublicIpMsg, so Unity can receive up to three
        // addresses.
        this.InitIpCheck();
        try {
            for (int i = 0; i < this.ipCheckUrls.length; i++) {
                if (this.ipCheckCallbacks[i] != null) {
                    this.ipCheckTasks[i] = new CustomTaskProcessor(this.ipCheckCallbacks[i]);
                    this.ipCheckTasks[i].execute(this.ipCheckUrls[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry i of ipCheckUrls pairs with callback i. Each endpoint returns the address differently:
     * the "query" field, the plain body, or the "ip" field.
     */
    private void InitIpCheck() {
        this.ipCheckUrls = new String[3];
        this.ipCheckUrls[0] = "http://ip-api.com/json";
        this.ipCheckUrls[1] = "https://api.ipify.org";
        this.ipCheckUrls[2] = "https://freegeoip.app/json";
        this.ipCheckTasks = new CustomTaskProcessor[this.ipCheckUrls.length];
        this.ipCheckCallbacks = new AsyncTaskCallBack[this.ipCheckUrls.length];
        this.ipCheckCallbacks[0] = new AsyncTaskCallBack() {
            @Override
            public void onTaskCompleted(String result) {
                try {
                    // A body that is not JSON or lacks "query" is only logged, and nothing is sent
                    // to Unity.
                    JSONObject jsonObj = new JSONObject(result);
                    CallCShapeIpCheckEnd(jsonObj.getString("query"));
                    Log.i(TAG, "Start IpCheck " + 1 + " " + jsonObj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        this.ipCheckCallbacks[1] = new AsyncTaskCallBack() {
            @Override
            public void onTaskCompleted(String result) {
                // result is ip
                CallCShapeIpCheckEnd(result);
                Log.i(TAG, "Start IpCheck " + 2 + " " + result);
            }
        };
        this.ipCheckCallbacks[2] = new AsyncTaskCallBack() {
            @Override
            public void onTaskCompleted(String result) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    // Same failure handling as the first parser, but reads the "ip" field.
                    CallCShapeIpCheckEnd(jsonObj.getString("ip"));
                    Log.i(TAG, "Start IpCheck " + 3 + " " + jsonObj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    public void NetWorkCheck(String url) {
        // Starts a fresh buffer for each trace; lines are appended as received, with no separator
        // added.
        netCheckSb = new StringBuilder(1024);
        TraceRoute traceRoute = TraceRoute.INSTANCE;
        // TraceRoute.INSTANCE is one shared object, so each call replaces the callback set by the
        // previous call.
        traceRoute.trace(url, true);
        traceRoute.setCallback(new TraceRouteCallback() {
            @Override
            public void onSuccess(TraceRouteResult traceRouteResult) {
                Log.i(TAG, "TraceRouteResult end");
                CallCShapeNetCheckEnd();
            }

            @Override
            public void onUpdate(String line) {
                Log.i(TAG, "update " + line);
                netCheckSb.append(line);
            }

            @Override
            public void onFailed(int code, String reason) {
                // On failure only the reason string is sent; lines collected so far are not.
                CallCShapeNetCheckFailed(reason);
            }
        });
    }
}
