/*
 * Static helpers for app settings: manifest meta-data, the package name, channel params from a
 * bundled JSON asset, and plugin objects built from a class name. Each reader falls back to an
 * empty value or null instead of throwing.
 */
package com.sollarix.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

public final class SDKUtils {

    private static final String TAG = SDKUtils.class.getSimpleName();

    public static Bundle getMetaData(Context context) {
        try {
            Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // An app without meta-data gets an empty bundle, so callers can read keys without a
            // null check.
            return bundle == null ? new Bundle() : bundle;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    public static String getApkPackageName(Context context) {
        return context.getPackageName();
    }

    public static boolean isCallOnCreate(String methodName) {
        // Matches on the method name alone, at any depth of the current stack, so a frame named
        // onCreate in any class counts as a match.
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            if (methodName.equals(element.getMethodName())) {
                return true;
            }
        }
        return false;
    }

    public static JSONObject loadChannelParams(Context context) {
        try (InputStream in = context.getAssets().open("ffp_channel_params.json")) {
            // A missing asset, an empty file or bad JSON all give an empty object.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public static Object initPlugin(String className) {
        try {
            // Needs a public no-argument constructor; any failure is logged and returns null,
            // which callers must check.
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            Log.e(TAG, "initPlugin " + className + " failed: " + e);
            return null;
        }
    }
}
