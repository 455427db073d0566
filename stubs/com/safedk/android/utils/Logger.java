package com.safedk.android.utils;

import android.util.Log;

/**
 * Stand-in for SafeDK's logging hook (injected by SafeDK at build time; not served): passes the message to logcat.
 */
public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
