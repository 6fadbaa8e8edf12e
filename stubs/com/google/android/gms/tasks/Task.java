// Stand-in for Google Play services tasks (play-services-tasks): a completed Task.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

/** A task already finished, with a result or a failure; listeners hear it on the main thread. */
public class Task<T> {
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> forException(Exception e) {
        return new Task<>(null, e);
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public T getResult() {
        // A failed task gives null here; the real Task throws a RuntimeExecutionException that
        // wraps the failure.
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
