/*
 * Adapts the channel-plugin interface to the hub Api. Login, pay and exit requests are forwarded
 * to Api.getInstance(), and results come back through a HubAction that reports them to the
 * SollaRix listener. That HubAction is registered with the Api in the activity adapter's onCreate
 * and removed in its onDestroy, so results that arrive outside that span reach no listener of this
 * class. Listener codes are 1000 for success and 1001 for failure.
 */
package com.sollarix.channel;

import com.sollarix.psdk.SollaRix;
import com.sollarix.psdk.adapter.ActivityAdapter;
import com.sollarix.psdk.adapter.ChannelAdapter;
import com.sollarix.psdk.bean.Payment;
import com.sollarix.psdk.bean.RoleInfo;
import com.sollarix.psdk.plugin.IChannel;
import com.sollarix.utils.SDKLogger;
import com.netease.yofun.external.Api;
import com.netease.yofun.external.HubAction;
import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

import org.json.JSONObject;

/**
 * MuMu渠道接入，通过网易Api完成登录、支付与退出
 */
public class MuMuImpl extends ChannelAdapter {

    private HubAction mAction;

    public MuMuImpl() {
        // Debug mode is applied to the Api at construction, before any activity callback registers
        // the action.
        Api.getInstance().setDebugMode(SDKLogger.DEBUG);
        SollaRix.getInstance().setActivity(new ActivityAdapter() {

            @Override
            public void onCreate() {
                mAction = new HubAction() {
                    @Override
                    public void onSplash() {

                    }

                    @Override
                    public void onInit(int statusCode, String msg) {
                        SDKLogger.d("mumu onInit", statusCode == 0 ? "success" : "fail:" + msg);
                    }

                    @Override
                    public void onLogin(int statusCode, String msg, UserInfo userInfo) {
                        SDKLogger.d("mumu onLogin", statusCode == 0 ? userInfo.toString() : "fail:" + msg);
                        if (statusCode == 0) {
                            // The uid and token are concatenated into a JSON string and handed to
                            // the login callback for verification; this class reports no login
                            // success to the listener itself.
                            loginCallBack.doLoginVerify("{\"uid\":\"" + userInfo.getUid() + "\", \"token\":\""
                                    + userInfo.getToken() + "\"}");
                        } else {
                            SollaRix.getInstance().getListener().onLogin(1001, msg);
                        }
                    }

                    @Override
                    public void onPay(int statusCode, String msg, PayInfo payInfo) {
                        // On failure the log shows the status code, while the listener receives
                        // the message.
                        SDKLogger.d("mumu onPay", statusCode == 0 ? payInfo.toString() : "fail:" + statusCode);
                        if (statusCode == 0) {
                            SollaRix.getInstance().getListener().onPay(1000, payInfo.getGameOrderId());
                        } else {
                            SollaRix.getInstance().getListener().onPay(1001, msg);
                        }
                    }

                    @Override
                    public void onLogout() {
                        SollaRix.getInstance().getListener().onLogout();
                    }

                    @Override
                    public void onQuit(boolean isPayQuit) {
                        // Exit is reported only when isPayQuit is true. Otherwise the game keeps
                        // running.
                        if (isPayQuit) {
                            SollaRix.getInstance().getListener().onExit();
                        }
                    }
                };
                Api.getInstance().register(mAction);
            }

            @Override
            public void onDestroy() {
                if (mAction != null) {
                    Api.getInstance().unregister(mAction);
                }
            }
        });
    }

    @Override
    public void init() {
        // Reports success at once without waiting for the Api's onInit, which is only logged.
        SollaRix.getInstance().getListener().onInit(1000);
    }

    @Override
    public void login(IChannel.LoginCallBack callback) {
        // super.login runs before the Api login starts, so whatever the base adapter does with the
        // callback happens before any result can arrive.
        super.login(callback);
        Api.getInstance().login(SollaRix.getInstance().getMainActivity());
    }

    @Override
    public void switchLogin() {
        // Switching account and logging out only notify the listener; neither calls the Api's
        // logout.
        SollaRix.getInstance().getListener().onLogout();
    }

    @Override
    public void logout() {
        SollaRix.getInstance().getListener().onLogout();
    }

    @Override
    public void submitExtraData(RoleInfo roleInfo) {

    }

    @Override
    protected void payByChannel(RoleInfo roleInfo, Payment payment) {
        // The goods count is fixed at 1, so goods, order and actual price all equal the product
        // price.
        PayInfo payInfo = new PayInfo();
        payInfo.setGameOrderId(payment.getOrderId());
        payInfo.setGoodsId(payment.getProductId());
        payInfo.setGoodsName(payment.getProductName());
        payInfo.setGoodsCount(1);
        payInfo.setGoodsPrice(payment.getProductPrice());
        payInfo.setOrderPrice(payment.getProductPrice());
        payInfo.setActualPrice(payment.getProductPrice());
        payInfo.setCurrency("CNY");
        try {
            // channelInfo must be JSON with a notifyUrl string; a parse error or a missing key
            // skips the Api call and reports 1001 with the exception message. The reserved field
            // is the channel id as text, for example 12 becomes "12".
            JSONObject args = new JSONObject(payment.getChannelInfo());
            payInfo.setNotifyUrl(args.getString("notifyUrl"));
            payInfo.setReserved("" + SollaRix.getInstance().getChannelId());
            Api.getInstance().pay(SollaRix.getInstance().getMainActivity(), payInfo);
        } catch (Exception e) {
            SollaRix.getInstance().getListener().onPay(1001, "create order failed: " + e.getLocalizedMessage());
        }
    }

    @Override
    public boolean hasExitUI() {
        return true;
    }

    @Override
    public void exit() {
        Api.getInstance().quit(SollaRix.getInstance().getMainActivity());
    }
}
