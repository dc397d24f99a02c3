package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;

/**
 * Stand-in for com.google.android.gms.tasks.Task of Google Play services (not served as a jar): the
 * outcome of a call that has ended, handed to each listener on the activity's main thread.
 */
public class Task<TResult> {

    private final boolean successful;

    public Task(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public Task<TResult> addOnCompleteListener(Activity activity, final OnCompleteListener<TResult> listener) {
        new Handler(activity.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
