/*
 * Callbacks the game implements to hear init, login, pay, logout and exit outcomes; the SDK
 * singleton holds one of them.
 */
package com.sollarix.psdk;

/**
 * The game's listener: codes are 1000 for success and 1001 for failure.
 */
public interface SDKListener {

    void onInit(int code);

    void onLogin(int code, String msg);

    void onPay(int code, String msg);

    void onLogout();

    void onExit();
}
