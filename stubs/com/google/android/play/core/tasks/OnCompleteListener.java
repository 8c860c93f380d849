/*
 * Stand-in for Play Core's OnCompleteListener (com.google.android.play.core.tasks), which is not served here.
 */
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
