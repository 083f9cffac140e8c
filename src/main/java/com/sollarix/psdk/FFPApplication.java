/*
 * Application entry that sets up the SollaRix singleton in two stages. In attachBaseContext, which
 * runs in every process, it stores the application, applies the debug flag and loads an optional
 * game Application named by meta-data, forwarding attach to it. In onCreate, only in the process
 * whose name equals the package name, it reads the game and channel ids and the channel params. It
 * then installs the channel plugin and an optional ad-tracking plugin before forwarding onCreate
 * to the game Application; configuration changes are forwarded as well.
 */
package com.sollarix.psdk;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.sollarix.psdk.plugin.FunImpl;
import com.sollarix.psdk.plugin.IAdTracking;
import com.sollarix.psdk.plugin.IApplication;
import com.sollarix.psdk.plugin.IChannel;
import com.sollarix.utils.CrashHandler;
import com.sollarix.utils.ProcessUtil;
import com.sollarix.utils.SDKLogger;
import com.sollarix.utils.SDKUtils;
import com.sollarix.utils.oaid.DeviceIdentifier;
import com.netease.yofun.external.BaseApplication;

import org.json.JSONObject;

/**
 * 自定义Application，继承BaseApplication <br>
 * 读取的meta-data：FFP_DEBUG、FFP_PLUGIN_PROXY_APP、FFP_GAME_ID、FFP_CHANNEL_ID
 */
public class FFPApplication extends BaseApplication {

    private static final String TAG = FFPApplication.class.getSimpleName();

    private IApplication iApplication;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        onAppAttachBaseContext(base);
    }

    private void onAppAttachBaseContext(Context context) {
        SollaRix.getInstance().setApplication(this);
        Bundle bundle = SDKUtils.getMetaData(context);
        if (bundle.containsKey("FFP_DEBUG")) {
            // The cast expects boolean meta-data; a value of another type throws
            // ClassCastException.
            SDKLogger.setDebug((Boolean) bundle.get("FFP_DEBUG"));
        }
        // 加载游戏自己的Application，以支持自定义Application的逻辑加载
        if (bundle.containsKey("FFP_PLUGIN_PROXY_APP")) {
            String appName = bundle.getString("FFP_PLUGIN_PROXY_APP");
            // A missing or failing class leaves iApplication null, and every later forward to it
            // is skipped.
            iApplication = newApplicationInstance(appName);
            if (iApplication != null) {
                SDKLogger.d(TAG, "load a plugin application: " + appName);
                iApplication.onProxyAttachBaseContext(context);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (SDKUtils.isCallOnCreate("callApplicationOnCreate")) {
            SDKLogger.d(TAG, "app onCreate method was called!");
        }
        final String currentProcessName = ProcessUtil.getCurrentProcessName(this);
        final String mainProcessName = SDKUtils.getApkPackageName(this);

        // Other processes skip all setup, so there SollaRix holds only what attachBaseContext set.
        if (currentProcessName.equals(mainProcessName)) {
            onAppCreate();
            if (iApplication != null) {
                iApplication.onProxyCreate();
            }
        }
    }

    private void onAppCreate() {
        SollaRix.getInstance().setApplication(this);
        Bundle bundle = SDKUtils.getMetaData(this);
        // FFP_GAME_ID is required and must be integer meta-data; without it startup fails with
        // IllegalArgumentException.
        if (!bundle.containsKey("FFP_GAME_ID")) {
            throw new IllegalArgumentException("The meta-data \"FFP_GAME_ID\" not configure!");
        }
        SollaRix.getInstance().setGameId((Integer) bundle.get("FFP_GAME_ID"));
        if (bundle.containsKey("FFP_CHANNEL_ID")) {
            SollaRix.getInstance().setChannelId((Integer) bundle.get("FFP_CHANNEL_ID"));
        }
        // 注册获取oaid
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            DeviceIdentifier.register(this);
        }
        CrashHandler.getInstance().init(this);
        JSONObject channelParams = SDKUtils.loadChannelParams(this);
        SDKLogger.d(TAG, "channel params: " + channelParams.toString());
        SollaRix.getInstance().setChannelParams(channelParams);
        // 判断渠道SDK所属
        if (channelParams.optInt("ffpSDKId", 1002) == 1002) {
            // ffpSDKId defaults to 1002, so params without it select FunImpl; any other value,
            // such as 1003, loads the class named by ffpSDKClass as the channel plugin instead.
            SDKLogger.d(TAG, "channel sdk is FunSDK");
            // 渠道SDK属于FunSDK
            SollaRix.getInstance().setChannelPlugin(new FunImpl());
            // 判断是否有广告跟踪类
            if (!TextUtils.isEmpty(channelParams.optString("ffpSDKClass"))) {
                // ffpSDKClass names an IAdTracking here but an IChannel in the other branch; the
                // result of initPlugin is cast to whichever type applies.
                SollaRix.getInstance().setAdtPlugin((IAdTracking) SDKUtils.initPlugin(channelParams.optString("ffpSDKClass")));
            }
        } else {
            SDKLogger.d(TAG, "channel sdk is third");
            // 第三方渠道
            SollaRix.getInstance().setChannelPlugin((IChannel) SDKUtils.initPlugin(channelParams.optString("ffpSDKClass")));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (iApplication != null) {
            iApplication.onProxyConfigurationChanged(newConfig);
        }
    }

    /**
     * Returns null for an empty name or any reflection failure, which is only logged, so a bad
     * FFP_PLUGIN_PROXY_APP does not stop startup; the class needs a public no-argument constructor
     * and must implement IApplication.
     */
    private IApplication newApplicationInstance(String appName) {
        if (TextUtils.isEmpty(appName)) {
            return null;
        }
        try {
            final Class<?> delegateClass = Class.forName(appName);
            return (IApplication) delegateClass.newInstance();
        } catch (Exception e) {
            SDKLogger.d(TAG, "newApplicationInstance exception: " + e.getLocalizedMessage());
            return null;
        }
    }
}
