package com.safedk.android.internal;

import android.content.Context;

/**
 * Stand-in for SafeDK's start-up hook (injected by SafeDK at build time; not served): does nothing.
 */
public class DexBridge {
    public static void appClassOnCreateBefore(Context context) {
    }
}
