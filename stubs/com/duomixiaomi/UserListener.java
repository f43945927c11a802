/*
 * Stand-in for the channel SDK's account callback: the events that User reports.
 */
package com.duomixiaomi;

import com.duomixiaomi.entity.UserInfo;

public interface UserListener {

    void onLogin(UserInfo userInfo);

    void onSwitchAccount(UserInfo userInfo);

    void onLogout();
}
