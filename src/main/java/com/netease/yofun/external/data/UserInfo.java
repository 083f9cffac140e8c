/*
 * Holds a uid and token pair, which LoginVerifier posts for verification; toString prints both
 * values.
 */
package com.netease.yofun.external.data;

public class UserInfo {

    private String uid;
    private String token;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "UserInfo{uid=" + uid + ", token=" + token + "}";
    }
}
