/*
 * Stand-in for the channel SDK's account service; the real sign-in is not rebuilt. login signs in
 * a guest account of its own with a fresh random token and reports the login, or the account
 * switch when someone is signed in already; logout signs out and reports it. setGameRoleInfo
 * keeps the role and flag that it got.
 */
package com.duomixiaomi;

import android.app.Activity;

import com.duomixiaomi.entity.GameRoleInfo;
import com.duomixiaomi.entity.UserInfo;

import java.util.UUID;

public class User {

    private static final User instance = new User();

    private UserListener listener;
    private UserInfo current;
    private int guestCount = 0;
    private GameRoleInfo gameRoleInfo;
    private boolean createRole;

    public static User getInstance() {
        return instance;
    }

    public void setUserListener(UserListener listener) {
        this.listener = listener;
    }

    public void login(Activity activity) {
        boolean switching = current != null;
        current = new UserInfo();
        current.setUID("guest" + (++guestCount));
        current.setToken(UUID.randomUUID().toString());
        if (switching) {
            listener.onSwitchAccount(current);
        } else {
            listener.onLogin(current);
        }
    }

    public void logout(Activity activity) {
        current = null;
        listener.onLogout();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean createRole) {
        this.gameRoleInfo = roleInfo;
        this.createRole = createRole;
    }

    public GameRoleInfo getGameRoleInfo() {
        return gameRoleInfo;
    }

    public boolean isCreateRole() {
        return createRole;
    }
}
