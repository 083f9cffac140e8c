/*
 * Application base that forwards its attach and create steps to the shared hub API, each after the
 * framework's own step so that the base context already exists.
 */
package com.netease.yofun.external;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Api.getInstance().applicationAttach(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Api.getInstance().applicationCreate(this);
    }
}
