/*
 * Stand-in for Play Core's in-app review (com.google.android.play.core.review), which is not served here. A review
 * can be requested only where the Play Store app is installed (it fails otherwise, as the real service does); the
 * flow then completes without showing a review (no Play Store account to review with).
 */
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.play.core.tasks.Task;

public final class ReviewManager {
    static final String PLAY_STORE = "com.android.vending";

    private final Context context;

    ReviewManager(Context context) {
        this.context = context;
    }

    public Task<ReviewInfo> requestReviewFlow() {
        try {
            context.getPackageManager().getPackageInfo(PLAY_STORE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return Task.Tasks.forException(new IllegalStateException("The Play Store is not installed"));
        }
        return Task.Tasks.forResult(new ReviewInfo(context.getPackageName()));
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        if (reviewInfo == null || !reviewInfo.packageName.equals(activity.getPackageName())) {
            return Task.Tasks.forException(new IllegalArgumentException("No review info for this app"));
        }
        return Task.Tasks.forResult(null);
    }
}
