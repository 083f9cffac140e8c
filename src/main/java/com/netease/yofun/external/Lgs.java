/*
 * Hub logger that writes under one tag and joins its arguments with spaces. Debug and verbose
 * lines are dropped unless debug is on, while errors always print.
 */
package com.netease.yofun.external;

import android.text.TextUtils;
import android.util.Log;

public final class Lgs {

    private static final String TAG = "YofunHub";

    private static boolean debug = false;

    public static void setDebug(boolean debug) {
        Lgs.debug = debug;
    }

    public static void d(Object... args) {
        if (debug) {
            // For example, d("code", 0) logs "code 0".
            Log.d(TAG, TextUtils.join(" ", args));
        }
    }

    public static void v(Object... args) {
        if (debug) {
            Log.v(TAG, TextUtils.join(" ", args));
        }
    }

    public static void e(Object... args) {
        Log.e(TAG, TextUtils.join(" ", args));
    }
}
