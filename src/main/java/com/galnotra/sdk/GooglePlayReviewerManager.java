/*
 * Handles the appReviewer action by starting an in-app review request, on a new thread, for the
 * Activity passed as the first parameter. Other actions, and calls with no parameters, go to
 * BaseManager. launchReview starts the review flow for a given ReviewInfo, and
 * sendFallbackBroadcast sends a broadcast with a type extra when the request cannot start.
 */
package com.galnotra.sdk;

import android.app.Activity;
import android.content.Intent;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.galnotra.sdk.common.util.LogUtils;

public class GooglePlayReviewerManager extends BaseManager {
    ReviewManager reviewManager;

    @Override
    public Object invoke(String action, Object... params) {
        if ("appReviewer".equals(action)) {
            if (params.length <= 0) {
                return super.invoke(action, params);
            }
            // The cast throws ClassCastException if the first parameter is not an Activity; a null
            // one is only logged.
            Activity activity = (Activity) params[0];
            if(activity !=null){
                requestReview(activity);
            }else {
                LogUtils.d("GooglePlayReviewerManager","activity is null");
            }

            // Returns null whether or not the review was requested.
            return null;
        }
        return super.invoke(action, params);
    }

    private void requestReview(Activity activity) {
        try {
            // If the thread cannot start, the fallback broadcast is sent instead.
            new Thread(new ReviewRequestTask(this, activity)).start();
        } catch (Exception error) {
            sendFallbackBroadcast(activity);
            LogUtils.e("GooglePlayReviewerHelper", " >>> " + error.toString());
        }
    }

    void launchReview(final Activity activity, ReviewInfo reviewInfo) {
        reviewManager.launchReviewFlow(activity, reviewInfo)
                .addOnCompleteListener(new ReviewFlowCompleteListener(this, activity));
    }

    final void sendFallbackBroadcast(Activity activity) {
        Intent intent = new Intent(SDKConstants.BroadcastAction.getAction(activity.getApplicationContext()));
        intent.putExtra("type", 35);
        activity.sendBroadcast(intent);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }
}
