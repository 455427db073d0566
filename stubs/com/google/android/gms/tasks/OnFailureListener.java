package com.google.android.gms.tasks;

/**
 * Stand-in for play-services Tasks' failure callback (not served).
 */
public interface OnFailureListener {
    void onFailure(Exception e);
}
