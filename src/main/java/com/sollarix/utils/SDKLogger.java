/*
 * Debug logger gated by a public static flag; d prints only while DEBUG is true, and it logs under
 * the caller's tag.
 */
package com.sollarix.utils;

import android.util.Log;

public final class SDKLogger {

    public static boolean DEBUG = false;

    public static void setDebug(boolean debug) {
        DEBUG = debug;
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }
}
