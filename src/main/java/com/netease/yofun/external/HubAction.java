/*
 * Listener that the hub calls back with splash, init, login, pay, logout and quit results;
 * implementers sign up through HubApi.register.
 */
package com.netease.yofun.external;

import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

public interface HubAction {

    void onSplash();

    void onInit(int statusCode, String msg);

    void onLogin(int statusCode, String msg, UserInfo userInfo);

    void onPay(int statusCode, String msg, PayInfo payInfo);

    void onLogout();

    void onQuit(boolean isPayQuit);
}
