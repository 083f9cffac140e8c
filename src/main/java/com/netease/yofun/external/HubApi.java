/*
 * Contract of the hub: lifecycle hooks the host app calls at attach and create, listener
 * registration, identity info, and user actions that take the current activity. In the tests,
 * setDebugMode switches the Lgs debug output.
 */
package com.netease.yofun.external;

import android.app.Activity;
import android.app.Application;

import com.netease.yofun.external.data.ApiInfo;
import com.netease.yofun.external.data.PayInfo;

public interface HubApi {

    void register(HubAction action);

    void unregister(HubAction action);

    void applicationAttach(Application application);

    void applicationCreate(Application application);

    Application getApplication();

    ApiInfo getInfo();

    void splashCreate(Activity activity);

    void login(Activity activity);

    void logout(Activity activity);

    void pay(Activity activity, PayInfo payInfo);

    void quit(Activity activity);

    void setDebugMode(boolean debug);
}
