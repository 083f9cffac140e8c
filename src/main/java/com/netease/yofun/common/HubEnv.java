/*
 * Reads hub settings for the running app. The app id and the server URL come from the manifest
 * meta-data of the application that Api holds, and the device id is a random UUID kept in the
 * app's private shared preferences. Every call reads afresh and nothing is kept in fields, so Api
 * must already hold an application when any method runs.
 */
package com.netease.yofun.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.netease.yofun.external.Api;

import java.util.UUID;

public final class HubEnv {

    public static String getHubAppId() {
        return getMetaData("HUB_APP_ID");
    }

    public static String getHubUrl() {
        return getMetaData("HUB_URL");
    }

    public static String getHubDeviceId() {
        // The first call creates and stores the id, and every later call, including after a
        // restart, returns that same 36-character string.
        SharedPreferences preferences = Api.getInstance().getApplication()
                .getSharedPreferences("yofun_hub", Context.MODE_PRIVATE);
        String deviceId = preferences.getString("hub_device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString("hub_device_id", deviceId).apply();
        }
        return deviceId;
    }

    private static String getMetaData(String key) {
        Application application = Api.getInstance().getApplication();
        try {
            Bundle bundle = application.getPackageManager().getApplicationInfo(application.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // A missing bundle, a missing key or an unknown package all give an empty string, so
            // callers never get null; a numeric value such as 42 comes back as "42" through
            // String.valueOf.
            return bundle == null || !bundle.containsKey(key) ? "" : String.valueOf(bundle.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
