package com.galnotra.sdk;

import android.app.Activity;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.galnotra.sdk.common.util.LogUtils;

/**
 * Requests a review flow for the activity; with the review info the flow is launched on the main
 * thread, and when the request fails the fallback broadcast is sent instead.
 */
class ReviewRequestTask implements Runnable, OnCompleteListener<ReviewInfo> {

    final GooglePlayReviewerManager manager;
    final Activity activity;

    ReviewRequestTask(GooglePlayReviewerManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        manager.reviewManager = ReviewManagerFactory.create(activity);
        manager.reviewManager.requestReviewFlow().addOnCompleteListener(this);
    }

    @Override
    public void onComplete(final Task<ReviewInfo> task) {
        if (!task.isSuccessful()) {
            LogUtils.e("GooglePlayReviewerHelper", " >>> request failed: " + task.getException());
            manager.sendFallbackBroadcast(activity);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                manager.launchReview(activity, task.getResult());
            }
        });
    }
}
