/*
 * Bridges the public hub API to an implementation class loaded by reflection, and passes that
 * implementation's callbacks on to every registered listener. applicationAttach must run first: it
 * picks a class loader, creates the implementation, registers this object as its listener and
 * adopts its ApiInfo. Until then the implementation field is null and calls that forward to it do
 * nothing. Login and pay are first gated by a ConfigManager precheck. A successful login is
 * reloaded and verified before listeners hear of it, while each other callback from the
 * implementation goes straight to every action in the shared set.
 */
package com.netease.yofun.dispatch;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.netease.yofun.common.ClassLoaderProvider;
import com.netease.yofun.common.HubEnv;
import com.netease.yofun.external.HubAction;
import com.netease.yofun.external.HubApi;
import com.netease.yofun.external.Lgs;
import com.netease.yofun.external.data.ApiInfo;
import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;
import com.netease.yofun.network.HttpClient;

import java.util.HashSet;

/**
 * Forwards api calls to the packed-in implementation and dispatches its callbacks
 * to all registered actions.
 */

public final class ApiDispatcher implements HubAction, HubApi {

    /**
     * Null until applicationAttach loads the implementation; every forwarding method checks it, so
     * after a failed load those calls do nothing.
     */
    private HubApi packInApi = null;
    /**
     * Empty default that getInfo returns until applyApiInfo replaces it with the implementation's
     * own object.
     */
    private ApiInfo apiInfo = new ApiInfo();
    /**
     * Listeners for every callback; because it is a set, registering the same action twice still
     * delivers each event once, and delivery order is not fixed.
     */
    private HashSet<HubAction> actions = new HashSet<>();
    /**
     * True only when the implementation class resolves through this class's own loader;
     * splashCreate then skips the config check, and the login precheck receives it.
     */
    private boolean isPackIn = false;
    private Application application = null;

    /**
     * Activity of the login in progress, kept so that a login failing verification can be logged
     * out on it; cleared once a result is final.
     */
    private Activity loginActivity = null;

    /**
     * Class.forName throws rather than returning null when the class is absent, so isPackIn stays
     * false and the loader from ClassLoaderProvider is used instead; that loader may be null,
     * which the caller reports.
     */
    private @Nullable
    ClassLoader findClassLoader(Application application) {
        try {
            Class<?> packInClass = Class.forName("com.netease.yofun.wrapper.PackInApiImpl");
            isPackIn = packInClass != null;
        } catch (Exception e) {
            //no packed-in impl
        }

        Lgs.d("isPackIn", isPackIn);
        return isPackIn ? getClass().getClassLoader() : ClassLoaderProvider.getClassLoader(application);
    }

    /**
     * Retries splashCreate after one second unless the activity is finishing, checked both before
     * posting and when the task runs because the user may leave during the delay; since
     * splashCreate calls back here on each failure, attempts repeat every second until the config
     * loads or the activity finishes.
     */
    private void scheduleSplash(final Activity activity) {
        if (activity.isFinishing()) {
            Lgs.e("fail to init, user cancel");
            return;
        }
        HttpClient.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    Lgs.e("fail to init, user cancel");
                } else {
                    splashCreate(activity);
                }
            }
        }, 1000);

    }

    @Override
    public void unregister(@NonNull HubAction action) {
        actions.remove(action);
    }

    @Override
    public void register(@NonNull HubAction action) {
        actions.add(action);
    }

    /**
     * The application is stored even if loading fails; loading runs only while packInApi is null,
     * so a successful attach is not repeated but a failed one is tried again on the next call.
     */
    @Override
    public void applicationAttach(@NonNull Application application) {

        this.application = application;

        if (packInApi == null) {
            ClassLoader classLoader = findClassLoader(application);
            if (classLoader == null) {
                Lgs.e("cant find class loader");
            } else {
                Class<?> implClass;

                try {
                    implClass = classLoader.loadClass("com.netease.yofun.wrapper.PackInApiImpl");
                    // newInstance needs a public no-argument constructor; any reflection failure
                    // returns early and leaves packInApi null.
                    Object impl = implClass.newInstance();
                    if (impl instanceof HubApi) {
                        packInApi = (HubApi) impl;
                    }
                } catch (Exception e) {
                    Lgs.e("applicationAttach fail with reason:", e);
                    return;
                }

                // Reached when the created object does not implement HubApi.
                if (packInApi == null) {
                    Lgs.e("applicationAttach fail, can't find class",
                            "com.netease.yofun.wrapper.PackInApiImpl");
                    return;
                }
                packInApi.applicationAttach(application);
                // Registering this dispatcher routes the implementation's callbacks through the
                // on* methods below to all actions.
                packInApi.register(this);

                applyApiInfo(packInApi.getInfo());
                Lgs.v("done applicationAttach");
            }
        }
    }

    @Override
    public void applicationCreate(@NonNull Application application) {
        if (packInApi != null) {
            packInApi.applicationCreate(application);
        }
    }

    @Override
    public Application getApplication() {
        if (application == null) {
            throw new IllegalArgumentException(
                    "init error, please call Api.getInstance().applicationAttach at application attachBaseContext"
            );
        }
        return application;
    }

    @Override
    public ApiInfo getInfo() {
        return apiInfo;
    }

    /**
     * A nonzero precheck code is reported through onLogin with an empty UserInfo, and that failure
     * path clears loginActivity; with code 0 but no implementation loaded, no result is reported
     * at all.
     */
    @Override
    public void login(@NonNull final Activity activity) {
        loginActivity = activity;

        ConfigManager.precheckLogin(isPackIn, new LoginVerifier.PrecheckCallback() {
            @Override
            public void onPrecheck(int code, String msg) {
                if (code == 0) {
                    if (packInApi != null) {
                        packInApi.login(activity);
                    }
                } else {
                    ApiDispatcher.this.onLogin(code, msg, new UserInfo());
                }
            }
        });
    }

    @Override
    public void logout(@NonNull Activity activity) {
        if (packInApi != null) {
            packInApi.logout(activity);
        }
    }

    /**
     * Each on* method here relays the event to every non-null action in the set.
     */
    @Override
    public void onInit(int statusCode, String msg) {
        for (HubAction action : actions) {
            if (action != null) {
                action.onInit(statusCode, msg);
            }
        }
    }

    /**
     * Failures go straight to listeners; a success waits for a config reload and user
     * verification, and listeners then get the verifier's status, message and user rather than the
     * original ones.
     */
    @Override
    public void onLogin(int statusCode, String msg, @NonNull final UserInfo userInfo) {
        if (statusCode != 0) {
            loginActivity = null;

            for (HubAction action : actions) {
                if (action != null) {
                    action.onLogin(statusCode, msg, userInfo);
                }
            }
            return;
        }

        // a successful login is verified before it is reported; a failed verification logs out again
        ConfigManager.reloadConfig(new ConfigManager.ConfigCallback() {
            @Override
            public void onConfig(int code, String msg, ConfigManager.ConfigResult config) {
                // The reload result code is not consulted; verification runs whatever reloadConfig
                // reports.
                LoginVerifier.verify(userInfo, new LoginVerifier.LoginCallback() {
                    @Override
                    public void onVerified(int statusCode, String msg, UserInfo userInfo) {
                        for (HubAction action : actions) {
                            if (action != null) {
                                action.onLogin(statusCode, msg, userInfo);
                            }
                        }
                        if (statusCode == 0) {
                            loginActivity = null;
                        } else {
                            // After listeners have already received the failed verification, the
                            // user is logged out on the login activity's main looper 400 ms later;
                            // the runnable reads loginActivity when it runs, not when it is
                            // posted.
                            if (loginActivity != null) {
                                new Handler(loginActivity.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        logout(loginActivity);
                                        loginActivity = null;
                                    }
                                }, 400);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onLogout() {
        for (HubAction action : actions) {
            if (action != null) {
                action.onLogout();
            }
        }
    }

    @Override
    public void onPay(int statusCode, String msg, @NonNull PayInfo payInfo) {
        for (HubAction action : actions) {
            if (action != null) {
                action.onPay(statusCode, msg, payInfo);
            }
        }
    }

    @Override
    public void onQuit(boolean isPayQuit) {
        for (HubAction action : actions) {
            if (action != null) {
                action.onQuit(isPayQuit);
            }
        }
    }

    @Override
    public void onSplash() {
        for (HubAction action : actions) {
            if (action != null) {
                action.onSplash();
            }
        }
    }

    /**
     * Same gate as login: the pay precheck must return 0 before the implementation is asked, and a
     * refusal is reported through onPay with an empty PayInfo.
     */
    @Override
    public void pay(@NonNull final Activity activity, @NonNull final PayInfo payInfo) {

        ConfigManager.precheckPay(new LoginVerifier.PrecheckCallback() {
            @Override
            public void onPrecheck(int code, String msg) {
                if (code == 0) {
                    if (packInApi != null) {
                        packInApi.pay(activity, payInfo);
                    }
                } else {
                    ApiDispatcher.this.onPay(code, msg, new PayInfo());
                }
            }
        });
    }

    @Override
    public void quit(@NonNull Activity activity) {
        if (packInApi != null) {
            packInApi.quit(activity);
        }
    }

    @Override
    public void setDebugMode(boolean debug) {
        // Local logging is switched even when no implementation is loaded.
        Lgs.setDebug(debug);
        if (packInApi != null) {
            packInApi.setDebugMode(debug);
        }
    }

    /**
     * A bundled implementation is started whatever the config outcome; otherwise it needs code 0
     * and a valid config. For example, code 0 with an invalid config shows the parameter toast and
     * schedules another attempt one second later, and a nonzero code shows the network toast and
     * does the same.
     */
    @Override
    public void splashCreate(@NonNull final Activity activity) {
        ConfigManager.loadConfig(new ConfigManager.ConfigCallback() {
            @Override
            public void onConfig(int code, String msg, ConfigManager.ConfigResult config) {
                if (isPackIn) {
                    if (packInApi != null) {
                        packInApi.splashCreate(activity);
                    }
                } else {
                    if (code == 0) {
                        if (config.isValid()) {
                            if (packInApi != null) {
                                packInApi.splashCreate(activity);
                            }
                        } else {
                            Toast.makeText(activity, "初始化失败！请检查参数配置!",
                                    Toast.LENGTH_SHORT).show();
                            scheduleSplash(activity);

                        }
                    } else {
                        Toast.makeText(activity, "初始化失败！请检查网络!",
                                Toast.LENGTH_SHORT).show();
                        scheduleSplash(activity);
                    }
                }
            }
        });
    }

    /**
     * Adopts the implementation's ApiInfo object and stamps it with the hub device and app ids
     * from HubEnv. Its channel and channel version are added as headers on the shared HttpClient,
     * so later requests carry them.
     */
    private void applyApiInfo(ApiInfo apiInfo) {
        this.apiInfo = apiInfo;

        this.apiInfo.setHubDeviceId(HubEnv.getHubDeviceId());
        this.apiInfo.setHubAppId(HubEnv.getHubAppId());

        HttpClient.getInstance().addHeader("X-Param-channel-cv", apiInfo.getChannelVersion());
        HttpClient.getInstance().addHeader("X-Param-channel", apiInfo.getChannel());
    }
}
