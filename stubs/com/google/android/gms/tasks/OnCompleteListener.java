package com.google.android.gms.tasks;

import android.support.annotation.NonNull;

/**
 * Stand-in for com.google.android.gms.tasks.OnCompleteListener of Google Play services (not served as a
 * jar): told when a Task ends.
 */
public interface OnCompleteListener<TResult> {
    void onComplete(@NonNull Task<TResult> task);
}
