/*
 * Stand-in for Play Core's Task (com.google.android.play.core.tasks), which is not served here: the outcome of a
 * Play request, already known when made; a listener added hears it at once.
 */
package com.google.android.play.core.tasks;

public final class Task<T> {
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public T getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }

    /** Made by the review stand-in. */
    public static final class Tasks {
        private Tasks() {
        }

        public static <T> Task<T> forResult(T result) {
            return new Task<>(result, null);
        }

        public static <T> Task<T> forException(Exception exception) {
            return new Task<>(null, exception);
        }
    }
}
