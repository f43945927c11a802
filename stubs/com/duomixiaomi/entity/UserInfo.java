/*
 * Stand-in for the channel SDK's signed-in account: its id and token.
 */
package com.duomixiaomi.entity;

public class UserInfo {

    private String uid;
    private String token;

    public String getUID() {
        return uid;
    }

    public void setUID(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
