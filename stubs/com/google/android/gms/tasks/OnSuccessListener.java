package com.google.android.gms.tasks;

/**
 * Stand-in for play-services Tasks' success callback (not served).
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
