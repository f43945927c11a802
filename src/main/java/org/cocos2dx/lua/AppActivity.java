/*
 * Game activity that publishes itself in a static field when created and subscribes to the SDK's
 * account events, forwarding a login to PlaformSdkHandle and an account switch or logout to
 * PlatformSDK.
 */
package org.cocos2dx.lua;

import android.os.Bundle;

import com.duomixiaomi.User;
import com.duomixiaomi.UserListener;
import com.duomixiaomi.entity.UserInfo;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    public static AppActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate; LuaJavaBridge uses this field directly, so messages can only
        // be pushed to Lua once an activity has been created.
        instance = this;

        // The SDK's login, switch-account and logout events are handed on to the Lua side.
        User.getInstance().setUserListener(new UserListener() {
            @Override
            public void onLogin(UserInfo userInfo) {
                PlaformSdkHandle.onLogin(userInfo);
            }

            @Override
            public void onSwitchAccount(UserInfo userInfo) {
                PlatformSDK.onQuickSwitchAccount(userInfo.getUID(), userInfo.getToken());
            }

            @Override
            public void onLogout() {
                PlatformSDK.onQuickLogout();
            }
        });
    }
}
