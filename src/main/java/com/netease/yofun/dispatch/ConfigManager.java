/*
 * Fetches and caches the hub's per-app config and turns it into pass-or-fail prechecks for login
 * and pay. loadConfig answers from the static cache when it holds a config for this app id;
 * otherwise reloadConfig asks the server and either replaces the cache with the answer or clears
 * it on failure. precheckPay builds on loadConfig and reports 0, the transport code, or -1 for a
 * config that belongs to another app. Callbacks arrive on the thread HttpClient answers on, which
 * is the main looper.
 */
package com.netease.yofun.dispatch;

import com.netease.yofun.common.HubEnv;
import com.netease.yofun.network.HttpClient;

import org.json.JSONObject;

public final class ConfigManager {

    public interface ConfigCallback {
        void onConfig(int code, String msg, ConfigResult config);
    }

    /**
     * Wraps the server's JSON body, and the app id is checked against the current meta-data on
     * every isValid call.
     */
    public static final class ConfigResult {

        private final JSONObject data;

        ConfigResult(JSONObject data) {
            this.data = data;
        }

        /**
         * A config is valid when it belongs to this app's hub app id.
         */
        public boolean isValid() {
            return HubEnv.getHubAppId().equals(data.optString("appId"));
        }
    }

    /**
     * Shared by all callers and written only in reloadConfig's callback.
     */
    private static ConfigResult config = null;

    /**
     * Only a valid config is served from the cache, so that a retry asks the server again.
     */
    public static void loadConfig(ConfigCallback callback) {
        if (config != null && config.isValid()) {
            callback.onConfig(0, "", config);
        } else {
            reloadConfig(callback);
        }
    }

    public static void reloadConfig(final ConfigCallback callback) {
        HttpClient.getInstance().request(HubEnv.getHubUrl() + "/config?appId=" + HubEnv.getHubAppId(), null,
                new HttpClient.Callback() {
                    @Override
                    public void onResponse(int code, String msg, JSONObject data) {
                        // On failure the callback gets a null config, so callers must check the
                        // code before they touch the config.
                        config = code == 0 ? new ConfigResult(data) : null;
                        callback.onConfig(code, msg, config);
                    }
                });
    }

    /**
     * When isPackIn is true the config check is skipped and the callback runs at once, on the
     * caller's thread.
     */
    public static void precheckLogin(boolean isPackIn, LoginVerifier.PrecheckCallback callback) {
        if (isPackIn) {
            callback.onPrecheck(0, "");
        } else {
            precheckPay(callback);
        }
    }

    public static void precheckPay(final LoginVerifier.PrecheckCallback callback) {
        loadConfig(new ConfigCallback() {
            @Override
            public void onConfig(int code, String msg, ConfigResult config) {
                if (code != 0) {
                    callback.onPrecheck(code, msg);
                } else if (!config.isValid()) {
                    callback.onPrecheck(-1, "invalid config");
                } else {
                    callback.onPrecheck(0, "");
                }
            }
        });
    }
}
