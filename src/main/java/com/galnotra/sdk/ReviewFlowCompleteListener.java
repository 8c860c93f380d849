package com.galnotra.sdk;

import android.app.Activity;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.galnotra.sdk.common.util.LogUtils;

/**
 * The end of a review flow: reported as a report event (whether the player reviewed is not told).
 */
class ReviewFlowCompleteListener implements OnCompleteListener<Void> {

    final GooglePlayReviewerManager manager;
    final Activity activity;

    ReviewFlowCompleteListener(GooglePlayReviewerManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Void> task) {
        LogUtils.reportEvent("GooglePlayReviewer", task.isSuccessful() ? "review flow completed" : "review flow failed: " + task.getException());
    }
}
