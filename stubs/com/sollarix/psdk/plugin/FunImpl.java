package com.sollarix.psdk.plugin;

import com.sollarix.psdk.SollaRix;
import com.sollarix.psdk.adapter.ChannelAdapter;
import com.sollarix.psdk.bean.Payment;
import com.sollarix.psdk.bean.RoleInfo;

/**
 * Stand-in for the FunSDK channel, a sign-in and billing SDK that this code does not hold:
 * init succeeds, login and pay are refused, logout is reported.
 */
public class FunImpl extends ChannelAdapter {

    @Override
    public void init() {
        SollaRix.getInstance().getListener().onInit(1000);
    }

    @Override
    public void login(LoginCallBack callback) {
        super.login(callback);
        SollaRix.getInstance().getListener().onLogin(1001, "FunSDK is not available");
    }

    @Override
    public void switchLogin() {
        logout();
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
        SollaRix.getInstance().getListener().onPay(1001, "FunSDK is not available");
    }

    @Override
    public boolean hasExitUI() {
        return false;
    }

    @Override
    public void exit() {
    }
}
