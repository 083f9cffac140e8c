/*
 * Splash screen base that registers itself as a hub listener when created, asks the hub to run its
 * splash, and unregisters when destroyed. Only the splash callback does anything here: it calls
 * the subclass's onSplashEnd, and every other hub event is ignored.
 */
package com.netease.yofun.external;

import android.app.Activity;
import android.os.Bundle;

import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

public abstract class BaseSplashActivity extends Activity implements HubAction {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Api.getInstance().register(this);
        Api.getInstance().splashCreate(this);
    }

    @Override
    protected void onDestroy() {
        Api.getInstance().unregister(this);
        super.onDestroy();
    }

    public abstract void onSplashEnd();

    @Override
    public void onSplash() {
        onSplashEnd();
    }

    @Override
    public void onInit(int statusCode, String msg) {
    }

    @Override
    public void onLogin(int statusCode, String msg, UserInfo userInfo) {
    }

    @Override
    public void onPay(int statusCode, String msg, PayInfo payInfo) {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onQuit(boolean isPayQuit) {
    }
}
