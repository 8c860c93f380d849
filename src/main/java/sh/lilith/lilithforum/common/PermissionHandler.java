/*
 * Defines the callbacks a screen implements to request Android runtime permissions, plus
 * PermissionRequester, which drives the request for such a host. requestPermissions sorts the
 * still-denied permissions into those needing a rationale dialog and those requested directly. It
 * then shows the dialog, calls the activity's requestPermissions, or reports an immediate grant.
 * onEvent takes the host activity's permission and activity results and forwards them to
 * onRequestPermissionsResult on the main thread. Every request uses code 2001, and the last
 * permission array is kept for a re-check after an activity result.
 */
package sh.lilith.lilithforum.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

import sh.lilith.lilithforum.common.queue.EventListener;
import sh.lilith.lilithforum.common.queue.PermissionEvent;

public interface PermissionHandler {
    /**
     * Used for permission checks, the dialog and matching incoming events; returning null makes
     * requestPermissions fail on API 23 and above.
     */
    Activity getOwnerActivity();

    /**
     * Receives only the permissions that need a rationale; the returned text becomes the dialog
     * message.
     */
    String onShowRationalDialog(int requestCode, String[] permissions);

    /**
     * requestHandled is false only for the re-check after an activity result; every other report
     * passes true.
     */
    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, boolean dialogNeverAsk, boolean requestHandled);

    public final class PermissionRequester implements EventListener {
        /**
         * Code an activity-result event must carry before grants are re-checked; it starts at -1
         * and nothing in this class changes it afterwards.
         */
        public int pendingRequestCode;
        public PermissionHandler host;
        /**
         * Set to 2001 by each requestPermissions call; until then it is 0, and the activity-result
         * re-check reports that value.
         */
        int requestCode;
        /**
         * Last requested array; the activity-result runnable reads it when it runs, not when the
         * event arrives.
         */
        String[] permissions;
        /**
         * Set true when a rationale dialog is posted and false when a request on API 23 and above
         * skips it.
         */
        private boolean pendingRationale;

        public PermissionRequester(PermissionHandler host) {
            this.host = host;
            this.pendingRationale = false;
            this.pendingRequestCode = -1;
            this.permissions = null;
        }

        /**
         * Returns false only when the owner activity is null on API 23 and above; every other path
         * returns true, and the outcome reaches host later. The HashSets drop duplicate names, so
         * the system request can differ in order and length from the array reported in
         * immediate-grant callbacks.
         */
        public final boolean requestPermissions(final String[] permissions, final boolean rationaleNotCancelable) {
            requestCode = 2001;
            this.permissions = permissions;
            boolean result;
            // Below API 23, permissions are granted at install time. The array holds 0, which is
            // PERMISSION_GRANTED, for each permission. Posting makes the callback run after this
            // method has returned.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                final int[] grantResults = new int[permissions.length];
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public final void run() {
                        host.onRequestPermissionsResult(requestCode, permissions, grantResults, false, true);
                    }
                });
                result = true;
            } else {
                final Activity activity = this.host.getOwnerActivity();
                if (activity == null) {
                    return false;
                }

                Set<String> permissionsSet = new HashSet<>();
                final Set<String> rationalPermissions = new HashSet<>();

                for(int i = 0; i < permissions.length; ++i) {
                    String permission = permissions[i];
                    // Empty names and already granted permissions are skipped.
                    if (!TextUtils.isEmpty(permission) && activity.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                        if (activity.shouldShowRequestPermissionRationale(permission)) {
                            rationalPermissions.add(permission);
                        } else {
                            permissionsSet.add(permission);
                        }
                    }
                }

                if (!rationalPermissions.isEmpty()) {
                    // Runs synchronously on the caller's thread, before the dialog is posted.
                    final String rationalMessage = this.host.onShowRationalDialog(2001, rationalPermissions.toArray(new String[0]));
                    // OK asks for the permissions that need no rationale as well.
                    rationalPermissions.addAll(permissionsSet);
                    (new Handler(Looper.getMainLooper())).post(new Runnable() {
                        @Override
                        public final void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                                    .setMessage(rationalMessage)
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The system delivers this result to the activity's
                                            // onRequestPermissionsResult, not to host. The dialog
                                            // has only this button, so cancelling it, when
                                            // allowed, requests nothing.
                                            activity.requestPermissions(rationalPermissions.toArray(new String[0]), 2001);
                                        }
                                    });
                            // With rationaleNotCancelable the dialog cannot be cancelled, so the user
                            // must go through OK to reach the request.
                            builder.setCancelable(!rationaleNotCancelable);
                            builder.show();
                        }
                    });
                    this.pendingRationale = true;
                    result = true;
                } else {
                    this.pendingRationale = false;
                    if (!permissionsSet.isEmpty()) {
                        activity.requestPermissions(permissionsSet.toArray(new String[0]), 2001);
                        result = true;
                    } else {
                        // Nothing is left to request, so success is reported with a grant of 0 for
                        // each permission, again after this method returns.
                        final int[] grantResults = new int[permissions.length];
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public final void run() {
                                host.onRequestPermissionsResult(requestCode, permissions, grantResults, false, true);
                            }
                        });
                        result = true;
                    }
                }
            }

            return result;
        }

        @Override
        public final void onEvent(PermissionEvent event) {
            if (event.activity == host.getOwnerActivity()) {
                if (event.type == PermissionEvent.PermissionEventType.PERMISSIONS_RESULT) {
                    Object[] extras = (Object[])event.data;
                    final int requestCode = (Integer)extras[0];
                    final String[] permissions = (String[])extras[1];
                    final int[] grantResults = (int[])extras[2];
                    // Below API 23 this is always reported as true. Tracing the scan: with A still
                    // allowing a rationale and B not, the loop breaks at B and it stays true; with
                    // both allowing one it becomes false; an empty array leaves it true.
                    boolean dialogNeverAsk = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // stays true unless every permission still allows a rationale
                        scan: {
                            Activity activity = host.getOwnerActivity();
                            boolean allowsNoRationale = true;
                            for (String permission : permissions) {
                                if (!activity.shouldShowRequestPermissionRationale(permission)) {
                                    break scan;
                                }

                                allowsNoRationale = false;
                            }
                            dialogNeverAsk = allowsNoRationale;
                        }
                    }

                    final boolean noRationale = dialogNeverAsk;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public final void run() {
                            // The event's own request code is passed on unfiltered.
                            host.onRequestPermissionsResult(requestCode, permissions, grantResults, noRationale, true);
                        }
                    });
                } else if (event.type == PermissionEvent.PermissionEventType.ACTIVITY_RESULT) {
                    Object[] extras = (Object[])event.data;
                    final int requestCode = (Integer)extras[0];
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public final void run() {
                            // pendingRequestCode is compared when the runnable runs; while it
                            // holds its starting -1, only an activity result with code -1 passes.
                            if (requestCode == pendingRequestCode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                Activity activity = host.getOwnerActivity();
                                if (permissions != null && permissions.length > 0) {
                                    int[] currentGrants = new int[permissions.length];

                                    for (int i = 0; i < permissions.length; ++i) {
                                        currentGrants[i] = activity.checkSelfPermission(permissions[i]);
                                    }

                                    // Reports the stored requestCode with dialogNeverAsk and
                                    // requestHandled both false; nothing is reported when no
                                    // permissions are stored.
                                    host.onRequestPermissionsResult(PermissionRequester.this.requestCode, permissions, currentGrants, false, false);
                                }
                            }
                        }
                    });
                }
            }

        }
    }
}
