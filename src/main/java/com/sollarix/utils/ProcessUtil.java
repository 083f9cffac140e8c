/*
 * Finds the current process name by matching this pid against the running app processes that
 * ActivityManager reports, and returns an empty string when no entry matches.
 */
package com.sollarix.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public final class ProcessUtil {

    public static String getCurrentProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return info.processName;
            }
        }
        return "";
    }
}
