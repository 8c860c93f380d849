/*
 * Stand-in for Play Core's in-app review (com.google.android.play.core.review), which is not served here: the
 * permission to show one review flow, from ReviewManager.requestReviewFlow.
 */
package com.google.android.play.core.review;

public final class ReviewInfo {
    final String packageName;

    ReviewInfo(String packageName) {
        this.packageName = packageName;
    }
}
