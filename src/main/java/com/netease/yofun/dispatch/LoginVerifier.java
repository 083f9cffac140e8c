/*
 * Posts a user's uid and token to the hub's verify endpoint and reports the outcome together with
 * the same user object. A transport failure passes HttpClient's code and message straight through.
 * An HTTP 200 reply passes on the body's own code and msg, and the code defaults to -1 when the
 * body has none.
 */
package com.netease.yofun.dispatch;

import com.netease.yofun.common.HubEnv;
import com.netease.yofun.external.data.UserInfo;
import com.netease.yofun.network.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginVerifier {

    public interface PrecheckCallback {
        void onPrecheck(int code, String msg);
    }

    public interface LoginCallback {
        void onVerified(int statusCode, String msg, UserInfo userInfo);
    }

    public static void verify(final UserInfo userInfo, final LoginCallback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("uid", userInfo.getUid()).put("token", userInfo.getToken());
        } catch (JSONException e) {
            // only thrown for a null name
        }
        HttpClient.getInstance().request(HubEnv.getHubUrl() + "/login/verify", body, new HttpClient.Callback() {
            @Override
            public void onResponse(int code, String msg, JSONObject data) {
                if (code == 0) {
                    // With code 0 the data is the parsed body and is never null, so optInt is safe
                    // to reach; for example, a body of {"code":0} gives statusCode 0 and an empty
                    // msg.
                    callback.onVerified(data.optInt("code", -1), data.optString("msg"), userInfo);
                } else {
                    callback.onVerified(code, msg, userInfo);
                }
            }
        });
    }
}
