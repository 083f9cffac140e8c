package com.netease.yofun.wrapper;

import android.app.Activity;
import android.app.Application;

import com.netease.yofun.external.HubAction;
import com.netease.yofun.external.HubApi;
import com.netease.yofun.external.data.ApiInfo;
import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

/**
 * Stand-in for the channel's packed-in sign-in and billing SDK, which this code does not hold.
 * It signs in the account that its caller handed it (standing for what the user types) and
 * answers every pay unpaid unless a test's own call set it paid.
 */
public class PackInApiImpl implements HubApi {

    private static String uid;
    private static String token;
    private static boolean paid = false;

    private HubAction action;
    private Application application;

    /**
     * The account the user signs in with; null for none.
     */
    public static void setAccount(String uid, String token) {
        PackInApiImpl.uid = uid;
        PackInApiImpl.token = token;
    }

    /**
     * For tests only.
     */
    public static void setPaid(boolean paid) {
        PackInApiImpl.paid = paid;
    }

    @Override
    public void register(HubAction action) {
        this.action = action;
    }

    @Override
    public void unregister(HubAction action) {
        if (this.action == action) {
            this.action = null;
        }
    }

    @Override
    public void applicationAttach(Application application) {
        this.application = application;
    }

    @Override
    public void applicationCreate(Application application) {
    }

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public ApiInfo getInfo() {
        ApiInfo info = new ApiInfo();
        info.setChannel("mumu");
        info.setChannelVersion("1.0.0");
        return info;
    }

    @Override
    public void splashCreate(Activity activity) {
        action.onInit(0, "");
        action.onSplash();
    }

    @Override
    public void login(Activity activity) {
        UserInfo userInfo = new UserInfo();
        if (uid == null) {
            action.onLogin(1, "no account signed in", userInfo);
        } else {
            userInfo.setUid(uid);
            userInfo.setToken(token);
            action.onLogin(0, "", userInfo);
        }
    }

    @Override
    public void logout(Activity activity) {
        action.onLogout();
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo) {
        action.onPay(paid ? 0 : 1, paid ? "" : "unpaid", payInfo);
    }

    @Override
    public void quit(Activity activity) {
        action.onQuit(true);
    }

    @Override
    public void setDebugMode(boolean debug) {
    }
}
