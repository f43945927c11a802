/*
 * Robolectric tests that drive PlatformSDK and PlaformSdkHandle against the SDK and engine stubs
 * and check what reached Lua and the SDK. Messages to Lua are read back from the log that the
 * bridge stub writes, so lua(i) is the i-th message since setUp cleared the log. SDK-side results
 * are read from the User and Payment singletons, which outlive each test. setUp builds a fresh
 * activity, which registers the listener again, and then signs out. tearDown resets the shared
 * Platform flag that one test turns on.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Looper;
import android.widget.Toast;

import com.duomixiaomi.Payment;
import com.duomixiaomi.Platform;
import com.duomixiaomi.User;
import com.duomixiaomi.entity.UserInfo;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PlatformSDKTest {

    /**
     * Base URL the tests expect as the last init field and as the prefix of the playerAuth and
     * playerAuthQuick URLs.
     */
    private static final String URL = "http://localhost:8080/";
    /**
     * Role JSON in the lenient single-quoted form that org.json accepts; tests swap data_type or
     * rename keys in it with String.replace.
     */
    private static final String ROLE = "{zone_id:'1', server_name:'S1', role_name:'Hero', role_id:'42', role_level:'10',"
            + " vip_level:'2', money_yb:'500', party_name:'Guild', role_createtime:'99', party_id:'7', gender:'1',"
            + " profession_Id:'3', prof:'4', professional:'mage', data_type:'0'}";
    /**
     * Order JSON for the pay tests; amount '6.00' is expected to reach the SDK as the double 6.0,
     * and server_id as extrasParams.
     */
    private static final String ORDER = "{server_id:'5', server_name:'S5', role_name:'Hero', role_id:'42', role_level:'10',"
            + " vip_level:'2', money_yb:'500', party_name:'Guild', role_createtime:'99', amount:'6.00', count:'60',"
            + " order_id:'o1', goods_id:'g1', goods_desc:'60 ingots'}";

    private AppActivity activity;

    @Before
    public void setUp() {
        // setup() runs create through resume, so onCreate has set AppActivity.instance and
        // registered the listener on the User singleton.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The User singleton keeps its signed-in account between tests; signing out makes the next
        // stub login report onLogin rather than onSwitchAccount.
        User.getInstance().logout(activity);
        // Cleared after the logout so any message the logout sends to Lua is not counted as
        // lua(0).
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        Platform.getInstance().setShowExitDialog(false);
    }

    /** The messages that reached Lua, each split at '|'. */
    private String[] lua(int index) {
        String msg = ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG).get(index).msg;
        // Strips the prefix that the bridge stub logs; split takes a regex, so the pipe is
        // escaped, and trailing empty fields are dropped.
        return msg.substring("onPlatformFunc: ".length()).split("\\|");
    }

    @Test
    public void startSetsInstance() {
        // instance is static, so this only shows that the most recently created activity is
        // stored.
        assertSame(activity, AppActivity.instance);
    }

    @Test
    public void initToLuaSendsNineFieldsWithIdFromManifest() {
        PlatformSDK.initToLua(activity);
        // The device id field must equal the stored UUID, which getUUID returns unchanged once
        // written.
        assertArrayEquals(new String[] {"onInit", "mi", "8001", "mi", Build.VERSION.RELEASE, Build.MANUFACTURER,
                YileUtil.getUUID(activity), Build.MODEL, URL}, lua(0));
    }

    @Test
    public void loginReachesLuaThroughSdkEvent() throws Exception {
        PlatformSDK.doSdkLogin(activity);
        // Expected message order: login at 0, the logout at 1, then Switchaccount signs in again
        // while signed out, so it is a plain login at 2.
        PlaformSdkHandle.Logout(activity);
        PlaformSdkHandle.Switchaccount(activity);
        for (int i : new int[] {0, 2}) {
            String[] msg = lua(i);
            assertEquals("onLoginZk", msg[0]);
            assertEquals(URL + "playerAuth", msg[2]);
            JSONObject body = new JSONObject(msg[1]);
            // The stub makes ids such as guest1 and random UUID tokens, so only non-empty values
            // are checked.
            assertTrue(body.getString("accountId").length() > 0);
            assertTrue(body.getString("token").length() > 0);
        }
    }

    @Test
    public void loginBodyCarriesUserManifestAndEnginePrefs() throws Exception {
        UserInfo user = new UserInfo();
        user.setUID("u1");
        user.setToken("t1");
        PlaformSdkHandle.onLogin(user);
        // The prefs are written between the two logins, so the first body must show the '0'
        // default and the second the stored values.
        activity.getSharedPreferences("Cocos2dxPrefsFile", 0).edit()
                .putString("serverVersion", "12").putString("anncVersion", "5").commit();
        PlaformSdkHandle.onLogin(user);

        JSONObject first = new JSONObject(lua(0)[1]);
        assertEquals("t1", first.getString("token"));
        assertEquals("u1", first.getString("accountId"));
        assertEquals("mi", first.getString("sku"));
        assertEquals("9999", first.getString("dist"));
        assertEquals(1, first.getInt("versionCode"));
        assertEquals("1.0", first.getString("version"));
        assertEquals(URL, first.getString("centerurl"));
        assertEquals("0", first.getString("serverVersion"));
        assertEquals("0", first.getString("anncVersion"));
        JSONObject second = new JSONObject(lua(1)[1]);
        assertEquals("12", second.getString("serverVersion"));
        assertEquals("5", second.getString("anncVersion"));
        // deviceId must stay the same across logins.
        assertEquals(first.getString("deviceId"), second.getString("deviceId"));
    }

    @Test
    public void secondLoginSwitchesAccount() throws Exception {
        PlatformSDK.doSdkLogin(activity);
        // A second stub login while signed in is reported as onSwitchAccount, which AppActivity
        // forwards to PlatformSDK.onQuickSwitchAccount.
        PlatformSDK.doSdkLogin(activity);
        String[] msg = lua(1);
        assertEquals("onQuickSwitchAccount", msg[0]);
        assertEquals(URL + "playerAuthQuick", msg[2]);
        // Each stub login makes a new guest id, so the two accounts must differ.
        assertNotEquals(new JSONObject(lua(0)[1]).getString("accountId"), new JSONObject(msg[1]).getString("accountId"));
    }

    @Test
    public void logoutReachesLua() {
        PlatformSDK.doSdkReLogin(activity);
        PlaformSdkHandle.Logout(activity);
        // doSdkReLogin and Logout are each expected to send exactly one onQuickLogout message with
        // '123' as its only other field.
        assertArrayEquals(new String[] {"onQuickLogout", "123"}, lua(0));
        assertArrayEquals(new String[] {"onQuickLogout", "123"}, lua(1));
    }

    @Test
    public void luaCalledLoginMessages() throws Exception {
        // Lua-side logins bypass the SDK; onLogin must use playerAuth and onQuickLogin
        // playerAuthQuick.
        PlatformSDK.onLogin("a1", "t1");
        PlatformSDK.onQuickLogin("a2", "t2");
        assertEquals("onLoginZk", lua(0)[0]);
        assertEquals(URL + "playerAuth", lua(0)[2]);
        assertEquals("a1", new JSONObject(lua(0)[1]).getString("accountId"));
        assertEquals("onQuickLoginZk", lua(1)[0]);
        assertEquals(URL + "playerAuthQuick", lua(1)[2]);
        assertEquals("t2", new JSONObject(lua(1)[1]).getString("token"));
    }

    private AlertDialog clickLatestDialog(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With Robolectric's paused looper the button's handling is posted to the main looper;
        // idle runs it, so dismissal and finish have happened before the caller asserts.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void exitAsksFirst() {
        PlatformSDK.doSdkExit(activity);
        assertEquals("退出", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // The negative button only dismisses; the positive one on the next dialog must finish the
        // activity.
        assertFalse(clickLatestDialog(AlertDialog.BUTTON_NEGATIVE).isShowing());
        assertFalse(activity.isFinishing());
        PlatformSDK.doSdkExit(activity);
        clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());

        // A second activity checks that PlaformSdkHandle.Exit also asks first and finishes the
        // activity it was given.
        AppActivity other = Robolectric.buildActivity(AppActivity.class).setup().get();
        PlaformSdkHandle.Exit(other);
        clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(other.isFinishing());
    }

    @Test
    public void exitAtOnceWherePlatformShowsItsOwnDialog() {
        Platform.getInstance().setShowExitDialog(true);
        PlatformSDK.doSdkExit(activity);
        // Robolectric clears its dialog record between tests, so null means this test showed no
        // dialog at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(activity.isFinishing());
        AppActivity other = Robolectric.buildActivity(AppActivity.class).setup().get();
        PlaformSdkHandle.Exit(other);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(other.isFinishing());
    }

    @Test
    public void showExitKeepsPlaying() {
        PlatformSDK.showExit(activity, true);
        assertEquals("退出游戏", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // In this dialog the positive button only dismisses and the game keeps running.
        assertFalse(clickLatestDialog(AlertDialog.BUTTON_POSITIVE).isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void roleInfoReachesSdk() {
        PlatformSDK.doSdkUserInfo(activity, ROLE);
        // doSdkUserInfo with data_type '0' must set isCreateRole, take professionId from
        // profession_Id and fill power, party role id and profession with fixed values.
        assertEquals("{serverID=1, serverName=S1, gameRoleName=Hero, gameRoleID=42, gameUserLevel=10, vipLevel=2,"
                + " gameBalance=500, partyName=Guild, roleCreateTime=99, partyId=7, gameRoleGender=1,"
                + " gameRolePower=role_power, partyRoleId=123, partyRoleName=Hero, professionId=3, profession=战士,"
                + " friendlist=无}", User.getInstance().getGameRoleInfo().toString());
        assertTrue(User.getInstance().isCreateRole());
        PlaformSdkHandle.upUserInfo(activity, ROLE.replace("data_type:'0'", "data_type:'1'"));
        // upUserInfo with data_type '1' must clear isCreateRole, leave power empty, use role_id as
        // party role id and take prof and professional.
        assertEquals("{serverID=1, serverName=S1, gameRoleName=Hero, gameRoleID=42, gameUserLevel=10, vipLevel=2,"
                + " gameBalance=500, partyName=Guild, roleCreateTime=99, partyId=7, gameRoleGender=1,"
                + " gameRolePower=, partyRoleId=42, partyRoleName=Hero, professionId=4, profession=mage,"
                + " friendlist=无}", User.getInstance().getGameRoleInfo().toString());
        assertFalse(User.getInstance().isCreateRole());
    }

    @Test
    public void roleInfoWithMissingKeyHandsNothing() {
        Object before = User.getInstance().getGameRoleInfo();
        PlatformSDK.doSdkUserInfo(activity, ROLE.replace("data_type", "type"));
        PlaformSdkHandle.upUserInfo(activity, ROLE.replace("prof:", "p:"));
        // Renaming a key the code reads must make each call hand nothing to the SDK, so the stored
        // role object stays the same one.
        assertSame(before, User.getInstance().getGameRoleInfo());
    }

    @Test
    public void payHandsOrderAndRoleToSdk() {
        PlatformSDK.doSdkPay(activity, ORDER, "");
        // goodsName is fixed and count and amount are converted from strings: count '60' becomes
        // 60 and amount '6.00' becomes 6.0.
        assertEquals("{cpOrderID=o1, goodsName=元宝, count=60, amount=6.0, goodsID=g1, goodsDesc=60 ingots,"
                + " extrasParams=5}", Payment.getInstance().getOrderInfo().toString());
        // The payment role carries only the first nine role fields.
        assertEquals("{serverID=5, serverName=S5, gameRoleName=Hero, gameRoleID=42, gameUserLevel=10, vipLevel=2,"
                + " gameBalance=500, partyName=Guild, roleCreateTime=99}", Payment.getInstance().getGameRoleInfo().toString());
    }

    @Test
    public void payWithMissingKeyStartsNothing() {
        Object before = Payment.getInstance().getOrderInfo();
        PlatformSDK.doSdkPay(activity, ORDER.replace("goods_id", "goods"), "");
        // Without goods_id no order reaches the SDK, so the same order object remains.
        assertSame(before, Payment.getInstance().getOrderInfo());
    }

    @Test
    public void showAlertToasts() {
        PlatformSDK.showAlert(activity, "hello", Toast.LENGTH_LONG);
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // The int passed to showAlert must become the toast duration unchanged.
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void submitExtendDataKeepsLatestAndHandleIsOne() throws Exception {
        PlatformSDK.submitExtendData(activity, "1", "r1", "n1", "1", "z1", "Z1", "0", "j", "0", "a1");
        PlatformSDK.submitExtendData(activity, "2", "r2", "n2", "2", "z2", "Z2", "0", "j", "0", "a2");
        // The second call must overwrite the first: r2 is the second argument, Z2 the sixth and a2
        // the last.
        for (String[] field : new String[][] {{"mRoleId", "r2"}, {"mZoneName", "Z2"}, {"mAccountId", "a2"}}) {
            Field f = PlatformSDK.class.getDeclaredField(field[0]);
            f.setAccessible(true);
            assertEquals(field[1], f.get(null));
        }
        // getInstance must return one shared object.
        assertSame(PlaformSdkHandle.getInstance(), PlaformSdkHandle.getInstance());
    }
}
