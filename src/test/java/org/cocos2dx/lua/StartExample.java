/*
 * Plays one scripted pass of the calls the Lua side makes, against the stubs, and prints the
 * results instead of asserting them. Init and login push messages into the bridge stub's log; the
 * role and order calls leave their data in the User and Payment singletons, which are printed
 * straight after each call. A re-login then adds its messages, and the log is printed last, so it
 * lists every message of the run in the order it was sent.
 */
package org.cocos2dx.lua;

import com.duomixiaomi.Payment;
import com.duomixiaomi.User;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches AppActivity and plays the Lua side once, printing each message that reached
 * Lua and what the SDK stand-in got. Run it with: mvn test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() {
        // setup runs onCreate, which registers the listener that the stub's login reports to;
        // doSdkLogin needs it in place.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        PlatformSDK.initToLua(activity);
        PlatformSDK.doSdkLogin(activity);
        PlatformSDK.doSdkUserInfo(activity, "{zone_id:'1', server_name:'S1', role_name:'Hero', role_id:'42',"
                + " role_level:'10', vip_level:'2', money_yb:'500', party_name:'Guild', role_createtime:'1700000000',"
                + " party_id:'7', gender:'1', profession_Id:'3', data_type:'0'}");
        System.out.println("SDK got role: " + User.getInstance().getGameRoleInfo()
                + " created=" + User.getInstance().isCreateRole());
        PlatformSDK.doSdkPay(activity, "{server_id:'1', server_name:'S1', role_name:'Hero', role_id:'42',"
                + " role_level:'10', vip_level:'2', money_yb:'500', party_name:'Guild', role_createtime:'1700000000',"
                + " amount:'6.00', count:'60', order_id:'order-1', goods_id:'ingot60', goods_desc:'60 ingots'}", "");
        System.out.println("SDK got order: " + Payment.getInstance().getOrderInfo()
                + " role: " + Payment.getInstance().getGameRoleInfo());
        PlatformSDK.doSdkReLogin(activity);
        // ShadowLog keeps entries in the order they were logged, so messages print in send order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG)) {
            System.out.println("Lua got " + item.msg);
        }
    }
}
