/*
 * Hosts the forum page in a WebView with JavaScript enabled and handles the page's image upload
 * requests. onCreate loads a page url built from the intent extras and registers a
 * PermissionRequester on the shared MessageQueue, and onDestroy removes it. For an upload, the
 * request url is kept and the system image picker opens. The picked image then waits in
 * pickedImage until the read permission arrives through the five-argument callback, which uploads
 * it with OssUploader and passes the result to the page's JavaScript function. Activity results
 * and permission results are both posted to the MessageQueue for the requester.
 */
package sh.lilith.lilithforum.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;

import org.json.JSONObject;

import sh.lilith.lilithforum.R;
import sh.lilith.lilithforum.common.ForumCallbacks;
import sh.lilith.lilithforum.common.OssUploader;
import sh.lilith.lilithforum.common.PermissionHandler;
import sh.lilith.lilithforum.common.queue.MessageQueue;
import sh.lilith.lilithforum.common.queue.PermissionEvent;
import sh.lilith.lilithforum.image.MessageUtils;
import sh.lilith.lilithforum.titlebar.Titlebar;
import sh.lilith.lilithforum.web.WebClient;

/**
 * The forum screen: the forum page in a WebView under the titlebar. The page asks for an image
 * upload by loading lilithforum://upload_image?host=&access_key_id=&key=&policy=&signature=&callback=;
 * the picked image is uploaded and the result handed to the page's callback function.
 */
public class LilithForumMainActivity extends AppCompatActivity implements PermissionHandler, WebClient.WebViewListener, View.OnClickListener {
    /**
     * Request codes for the image picker and the app settings screen; REQUEST_APP_SETTINGS is also
     * set as the requester's pendingRequestCode.
     */
    private static final int REQUEST_PICK_IMAGE = 3001;
    private static final int REQUEST_APP_SETTINGS = 3002;
    /**
     * Intent extras copied, in this order, onto the page url as query parameters.
     */
    private static final String[] FORUM_PARAMS = {"app_id", "app_uid", "app_token", "role_id", "locale"};

    private WebView webView;
    private Titlebar titlebar;
    private PermissionRequester permissionRequester;
    /**
     * The upload url, kept from shouldOverrideUrlLoading until upload reads its host, key, policy,
     * signature and callback parameters.
     */
    private Uri uploadRequest;
    /**
     * The picked image, held while its read permission is pending and cleared once the upload
     * starts.
     */
    private Uri pickedImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lilithforum_main);
        titlebar = new Titlebar();
        // The activity is the click listener for the titlebar buttons; see onClick.
        titlebar.buttons.bind(this, this);
        WebClient client = new WebClient();
        client.listener = this;
        webView = findViewById(R.id.lilithforum_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(client);
        permissionRequester = new PermissionRequester(this);
        // The requester listens for both event types that this activity posts from its result
        // callbacks.
        MessageQueue.getInstance().addListener(PermissionEvent.PermissionEventType.PERMISSIONS_RESULT, permissionRequester);
        MessageQueue.getInstance().addListener(PermissionEvent.PermissionEventType.ACTIVITY_RESULT, permissionRequester);
        webView.loadUrl(pageUrl(getIntent()));
        ForumCallbacks.notifyForumOpen();
    }

    /**
     * The page_url extra, else the forum url from the server config, with the player's parameters.
     */
    private String pageUrl(Intent intent) {
        String url = intent.getStringExtra("page_url");
        if (url == null) {
            // Without a page_url extra, the url comes from preferences named after this class. If
            // none is stored, the base is empty and only the query string remains.
            url = getSharedPreferences(LilithForumMainActivity.class.getName(), MODE_PRIVATE)
                    .getString("lilith_forum_sp_param_server_url", "");
        }
        // For example, page_url /post/7 with extras app_id A, app_uid U, app_token T, role_id R
        // and locale L becomes /post/7?app_id=A&app_uid=U&app_token=T&role_id=R&locale=L.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (String key : FORUM_PARAMS) {
            builder.appendQueryParameter(key, intent.getStringExtra(key));
        }
        return builder.build().toString();
    }

    @Override
    protected void onDestroy() {
        // Removing the requester means the shared queue no longer holds a listener tied to this
        // destroyed activity.
        MessageQueue.getInstance().removeListener(permissionRequester);
        MessageUtils.dismiss();
        ForumCallbacks.notifyForumClosed();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // The exit button closes the forum, and the more button reloads the current page.
        if (view.getId() == titlebar.buttons.getExitButtonId()) {
            finish();
        } else if (view.getId() == titlebar.buttons.getMoreButtonId()) {
            webView.reload();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only upload requests are handled here and return true; every other url returns false.
        if (url.startsWith("lilithforum://upload_image")) {
            uploadRequest = Uri.parse(url);
            // The picker's answer comes back in onActivityResult with REQUEST_PICK_IMAGE.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_IMAGE);
            return true;
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is posted before the pick check, so the requester also sees the return from
        // the settings screen.
        MessageQueue.getInstance().post(PermissionEvent.PermissionEventType.ACTIVITY_RESULT, this, new Object[]{requestCode, resultCode, data});
        // A cancelled pick or missing data starts nothing and leaves any earlier pickedImage as it
        // was.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            pickedImage = data.getData();
            // API 33 and later grant images through READ_MEDIA_IMAGES, never READ_EXTERNAL_STORAGE.
            String readPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
            // The outcome arrives in the five-argument onRequestPermissionsResult below.
            permissionRequester.requestPermissions(new String[]{readPermission}, false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so that the requester, which listens for PERMISSIONS_RESULT, receives the
        // system answer.
        MessageQueue.getInstance().post(PermissionEvent.PermissionEventType.PERMISSIONS_RESULT, this, new Object[]{requestCode, permissions, grantResults});
    }

    @Override
    public Activity getOwnerActivity() {
        return this;
    }

    @Override
    public String onShowRationalDialog(int requestCode, String[] permissions) {
        return getString(R.string.lilithforum_permission_rationale);
    }

    /**
     * Granted: the picked image is uploaded. Denied for good: the app's settings open, and the
     * permission is checked again when they close.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, boolean dialogNeverAsk, boolean requestHandled) {
        // An empty grantResults array counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pickedImage != null) {
                upload(uploadRequest, pickedImage);
                // Clearing it means a later grant without a new pick uploads nothing.
                pickedImage = null;
            }
        } else if (dialogNeverAsk && requestHandled) {
            permissionRequester.pendingRequestCode = REQUEST_APP_SETTINGS;
            startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)), REQUEST_APP_SETTINGS);
        } else {
            // Any other denial only shows a message; pickedImage is kept, so a later grant still
            // uploads it.
            MessageUtils.show(this, getString(R.string.lilithforum_permission_denied)).show();
        }
    }

    private void upload(final Uri request, Uri image) {
        OssUploader.upload(request.getQueryParameter("host"), request.getQueryParameter("access_key_id"),
                request.getQueryParameter("key"), request.getQueryParameter("policy"),
                request.getQueryParameter("signature"), image, new OssUploader.UploadCallback() {
                    @Override
                    public void onResult(JSONObject result) {
                        if (result == null) {
                            MessageUtils.show(LilithForumMainActivity.this, getString(R.string.lilithforum_upload_failed)).show();
                        } else {
                            // The page's callback name and the result JSON form one script. For
                            // example, callback done and result {"url":1} run
                            // javascript:done({"url":1}).
                            webView.loadUrl("javascript:" + request.getQueryParameter("callback") + "(" + result + ")");
                        }
                    }
                });
    }
}
