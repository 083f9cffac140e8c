/*
 * Channel contract the game drives: init, login with a callback that receives a result string to
 * verify, switch account, logout, role data, pay and exit.
 */
package com.sollarix.psdk.plugin;

import com.sollarix.psdk.bean.Payment;
import com.sollarix.psdk.bean.RoleInfo;

public interface IChannel {

    interface LoginCallBack {
        void doLoginVerify(String result);
    }

    void init();

    void login(LoginCallBack callback);

    void switchLogin();

    void logout();

    void submitExtraData(RoleInfo roleInfo);

    void pay(RoleInfo roleInfo, Payment payment);

    boolean hasExitUI();

    void exit();
}
