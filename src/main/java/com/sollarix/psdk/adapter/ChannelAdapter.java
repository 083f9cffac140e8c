/*
 * Base channel that keeps the login callback for subclasses to answer later and routes pay
 * straight to payByChannel. login here only stores the callback and replaces any earlier one.
 */
package com.sollarix.psdk.adapter;

import com.sollarix.psdk.bean.Payment;
import com.sollarix.psdk.bean.RoleInfo;
import com.sollarix.psdk.plugin.IChannel;

public abstract class ChannelAdapter implements IChannel {

    protected LoginCallBack loginCallBack;

    @Override
    public void login(LoginCallBack callback) {
        loginCallBack = callback;
    }

    @Override
    public void pay(RoleInfo roleInfo, Payment payment) {
        payByChannel(roleInfo, payment);
    }

    protected abstract void payByChannel(RoleInfo roleInfo, Payment payment);
}
