/*
 * Bridges the Lua game and the platform SDK in both directions. Calls from the game start SDK
 * login, logout, exit, role reporting and payment, building GameRoleInfo and OrderInfo objects
 * from JSON strings. The login callbacks encode their results as pipe-delimited strings that begin
 * with a tag, and push them to Lua through LuaJavaBridge.pushPlatformFunc; initToLua sends the
 * "onInit" message in the same way. Static fields hold shared state: mShowExit stops showExit from
 * stacking dialogs, and submitExtendData keeps the last role and zone values.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.duomi.renlong.mi.R;
import com.duomixiaomi.Payment;
import com.duomixiaomi.Platform;
import com.duomixiaomi.Sdk;
import com.duomixiaomi.User;
import com.duomixiaomi.entity.GameRoleInfo;
import com.duomixiaomi.entity.OrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformSDK {

    // ===========================================================
    // Constants
    // ===========================================================
    private static final String ProductKey = "YOUR_PRODUCT_KEY";
	private static final String ProductCode="YOUR_PRODUCT_CODE";

	private static String TAG = "Legend";
	// ============================================================================
    // Fields
    // ============================================================================
    private static boolean mShowExit = false;

  	/**
  	 * These six are written only by submitExtendData, and each call replaces all of them, with
  	 * null if null is passed.
  	 */
  	private static String mRoleId = null;
    private static String mRoleName = null;
    private static String mRoleLevel = null;
    private static String mZoneId = null;
    private static String mZoneName = null;
    private static String mAccountId = null;
	
    public static void initToLua(Activity sActivity)
	{
		Log.d(TAG, "=========>initToLua");

		String sku = sActivity.getString(R.string.app_sku);
		String platform = sActivity.getString(R.string.platform_name);
		String platformid = sActivity.getString(R.string.platform_id);
		// The resource must hold a decimal integer, because parseInt throws NumberFormatException
		// otherwise. The value 9999 means the real id is read from the manifest instead.
		int  pId = Integer.parseInt(platformid);
		if(pId == 9999)
		{
			try {
				ApplicationInfo appInfo = sActivity.getPackageManager().getApplicationInfo(sActivity.getPackageName(),PackageManager.GET_META_DATA);
				// If the package lookup fails, platformid keeps "9999" and that is what Lua
				// receives. Bundle.getString returns null when the entry is absent or was stored
				// as a number, and the concatenation below then sends the text "null".
				platformid = appInfo.metaData.getString("platform_id");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		String deviceOs = android.os.Build.VERSION.RELEASE;
		String deviceVender = android.os.Build.MANUFACTURER;
		// The UUID is taken from AppActivity.instance, while the other resource values come from
		// sActivity.
		String deviceId = YileUtil.getUUID( AppActivity.instance );
		String deviceType = android.os.Build.MODEL;
		String centerUrl = sActivity.getString(R.string.userlogin_url);
	    // The nine fields after "onInit" are joined with "|" and carry no names, so they can only
	    // be told apart by position. Keep this order: platform name, id, sku, OS release, vendor,
	    // device id, model, base URL.
	    String param = "onInit|" + platform + "|" + platformid + "|" + sku + "|" + deviceOs + "|" + deviceVender + "|" + deviceId + "|" + deviceType + "|" + centerUrl;
		LuaJavaBridge.pushPlatformFunc(param);
	}

    public static void doSdkLogin(final Activity sActivity) {
        // runOnUiThread posts the SDK login to the main thread, or runs it at once if the caller
        // is already on that thread, so this can be called from other threads.
        sActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                User.getInstance().login(sActivity);
            }
        });
    }
    public static void doSdkReLogin(final Activity sActivity) {
        // Posts the SDK logout to the main thread in the same way as doSdkLogin.
        sActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                User.getInstance().logout(sActivity);
            }
        });
    }

    public static void doSdkExit(final Activity sActivity) {
		// Follows the same flow as PlaformSdkHandle.Exit, except that the confirm button passes
		// AppActivity.instance to exit rather than sActivity.
		if (Platform.getInstance().isShowExitDialog()) {
			Sdk.getInstance().exit(sActivity);
		}
		else {
			new AlertDialog.Builder(sActivity).setTitle("退出")
			.setMessage("是否退出游戏?")
			.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Sdk.getInstance().exit(AppActivity.instance);
				}
			}).setNegativeButton("取消", null).show();
		}
	}

    public static void showExit(final Activity sActivity, boolean isingame) {

        // This returns early while an exit dialog is showing; closing it in any way resets mShowExit.
        if (PlatformSDK.mShowExit ) return;
         AlertDialog.Builder builder = new AlertDialog.Builder(sActivity);
         builder.setTitle("退出游戏");
         builder.setMessage("真的要狠心退出游戏吗？");
         // This button has no action of its own. AlertDialog closes itself after the click, which
         // fires the dismiss listener and clears the flag.
         builder.setPositiveButton("再玩一会", new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int which) {

                 return;
             }

         });
         builder.setNegativeButton("狠心退出", new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int which) {
                 PlatformSDK.mShowExit = false;
                 // System.exit(0) ends the whole process immediately after finish(), without
                 // waiting for the activity lifecycle to complete.
                 sActivity.finish();
                 System.exit(0);
             }
         });
         builder.setCancelable(true);
         builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
             public void onDismiss(DialogInterface dialog) {
                 PlatformSDK.mShowExit = false;
             }
         });
         // Set before show(), so a second call arriving while the dialog is up hits the early
         // return.
         PlatformSDK.mShowExit = true;
         builder.show();

    }

	public static void doSdkUserInfo(Activity sActivity, String arg) {
		try {

			// Same parsing rules as PlaformSdkHandle.upUserInfo: a missing key throws before
			// setGameRoleInfo is reached, and numbers come back as strings. The keys differ, since
			// this method reads profession_Id and does not read prof or professional.
			JSONObject json_obj = new JSONObject(arg);
			Log.e("json_obj_SendUserInfo=",json_obj.toString());
			GameRoleInfo roleInfo = new GameRoleInfo();
			roleInfo.setServerID(json_obj.getString("zone_id"));
			roleInfo.setServerName(json_obj.getString("server_name"));
			roleInfo.setGameRoleName(json_obj.getString("role_name"));
			roleInfo.setGameRoleID(json_obj.getString("role_id"));
			roleInfo.setGameUserLevel(json_obj.getString("role_level"));
			roleInfo.setVipLevel(json_obj.getString("vip_level"));
			roleInfo.setGameBalance(json_obj.getString("money_yb"));
			roleInfo.setPartyName(json_obj.getString("party_name"));
			roleInfo.setRoleCreateTime(json_obj.getString("role_createtime"));
			roleInfo.setPartyId(json_obj.getString("party_id"));
			roleInfo.setGameRoleGender(json_obj.getString("gender"));
			roleInfo.setGameRolePower("role_power");
			roleInfo.setPartyRoleId("123");
			roleInfo.setPartyRoleName(json_obj.getString("role_name"));
			roleInfo.setProfessionId(json_obj.getString("profession_Id"));
			roleInfo.setProfession("战士");
			roleInfo.setFriendlist("无");

			// As in upUserInfo, a data_type of "0" sends true and any other value sends false.
			if(json_obj.getString("data_type").equals("0"))
			{
				User.getInstance().setGameRoleInfo(sActivity,roleInfo, true);
			}
			else
			{
				User.getInstance().setGameRoleInfo(sActivity,roleInfo, false);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    public static void doSdkPay(Activity sActivity, String arg, String ukey) {
        try {
            // One JSON string carries both the role and the order. The role's server id is read
            // from server_id here, whereas the role-report methods read zone_id.
            JSONObject json_obj = new JSONObject(arg);
            GameRoleInfo roleInfo = new GameRoleInfo();
            roleInfo.setServerID(json_obj.getString("server_id"));
            roleInfo.setServerName(json_obj.getString("server_name"));
            roleInfo.setGameRoleName(json_obj.getString("role_name"));
            roleInfo.setGameRoleID(json_obj.getString("role_id"));
            roleInfo.setGameUserLevel(json_obj.getString("role_level"));
            roleInfo.setVipLevel(json_obj.getString("vip_level"));
            roleInfo.setGameBalance(json_obj.getString("money_yb"));
            roleInfo.setPartyName(json_obj.getString("party_name"));
            roleInfo.setRoleCreateTime(json_obj.getString("role_createtime"));

            OrderInfo orderInfo = new OrderInfo();

			// amount and count arrive as strings and are converted, so "6.00" becomes 6.0 and "60"
			// becomes 60. A non-numeric value throws NumberFormatException, which the
			// JSONException handler below does not catch, so it propagates to the caller.
			double nAmount = Double.valueOf(json_obj.getString("amount"));

			int nCount = Integer.parseInt(json_obj.getString("count"));
			orderInfo.setCpOrderID(json_obj.getString("order_id"));//订单号
			orderInfo.setGoodsName("元宝");//商品名称
			orderInfo.setCount(nCount);//购买数量
			orderInfo.setAmount(nAmount);//总价
			orderInfo.setGoodsID(json_obj.getString("goods_id"));
			orderInfo.setGoodsDesc(json_obj.getString("goods_desc"));//商品描述
			// server_id also travels with the order as its extras parameter.
			orderInfo.setExtrasParams(json_obj.getString("server_id"));//透传参数

            // Reached only when every key above is present and both numbers parse.
            Payment.getInstance().pay(sActivity, orderInfo, roleInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void submitExtendData(Activity sActivity, String subtype,
    		String roleId, String roleName, String roleLevel, String zoneId, String zoneName,
    		String roleGender, String roleJob, String roleVip, String accountId) {
    	
    	// Each call overwrites all six stored values with its arguments; subtype, roleGender,
    	// roleJob and roleVip are not stored.
    	PlatformSDK.mRoleId = roleId;
    	PlatformSDK.mRoleName = roleName;
    	PlatformSDK.mRoleLevel = roleLevel;
    	PlatformSDK.mZoneId = zoneId;
    	PlatformSDK.mZoneName = zoneName;
    	PlatformSDK.mAccountId = accountId;
    }
    
    // 登出处理
    public static void onQuickLogout() {
    	String param = "onQuickLogout|" + "123";
    	LuaJavaBridge.pushPlatformFunc(param);
    }
	
    // 登录处理
    public static void onQuickSwitchAccount(String accountId, String token) {
    	
    	final Activity sActivity = AppActivity.instance;
		// Builds the same JSON as onQuickLogin and targets the same URL; the only difference is
		// the leading tag, "onQuickSwitchAccount" instead of "onQuickLoginZk".
		try{
			String dist = sActivity.getString(R.string.platform_id);
			String loginUrl = sActivity.getString(R.string.userlogin_url);
	    	// Unlike onLogin, the quick endpoint has no test variant, so every platform id gets
	    	// "playerAuthQuick".
	    	loginUrl += "playerAuthQuick";

	    	JSONObject params = new JSONObject();
	    	params.put("deviceOs", android.os.Build.VERSION.RELEASE);
	    	params.put("deviceVender", android.os.Build.MANUFACTURER);
	    	params.put("deviceId", YileUtil.getUUID(sActivity));
	    	params.put("deviceType", android.os.Build.MODEL);
	    	params.put("token", token);
	    	params.put("accountId", accountId);
	    	params.put("sku", sActivity.getString(R.string.app_sku));
	    	params.put("serverVersion", YileUtil.getStringForKey(sActivity, "serverVersion", "0"));
	    	params.put("anncVersion", YileUtil.getStringForKey(sActivity, "anncVersion", "0"));
	    	params.put("dist", dist);
	    	params.put("versionCode", YileUtil.getVersionCode(sActivity));
	    	params.put("version", YileUtil.getVersion(sActivity));
	    	params.put("centerurl",sActivity.getString(R.string.userlogin_url));

	    	String param = "onQuickSwitchAccount|" + params.toString() + "|" + loginUrl;
	    	LuaJavaBridge.pushPlatformFunc(param);
		}
		catch(JSONException e) {
			e.printStackTrace();
		}
    }
    
    public static void onQuickLogin(String accountId, String token) {
    	
    	// Reads the activity from AppActivity.instance, so this must be called after that field is
    	// set.
    	final Activity sActivity = AppActivity.instance;

		try{
			String dist = sActivity.getString(R.string.platform_id);
			String loginUrl = sActivity.getString(R.string.userlogin_url);
	    	loginUrl += "playerAuthQuick";

	    	JSONObject params = new JSONObject();
	    	params.put("deviceOs", android.os.Build.VERSION.RELEASE);
	    	params.put("deviceVender", android.os.Build.MANUFACTURER);
	    	params.put("deviceId", YileUtil.getUUID(sActivity));
	    	params.put("deviceType", android.os.Build.MODEL);
	    	params.put("token", token);
	    	params.put("accountId", accountId);
	    	params.put("sku", sActivity.getString(R.string.app_sku));
	    	params.put("serverVersion", YileUtil.getStringForKey(sActivity, "serverVersion", "0"));
	    	params.put("anncVersion", YileUtil.getStringForKey(sActivity, "anncVersion", "0"));
	    	params.put("dist", dist);
	    	params.put("versionCode", YileUtil.getVersionCode(sActivity));
	    	params.put("version", YileUtil.getVersion(sActivity));
	    	params.put("centerurl",sActivity.getString(R.string.userlogin_url));

	    	String param = "onQuickLoginZk|" + params.toString() + "|" + loginUrl;
	    	LuaJavaBridge.pushPlatformFunc(param);
		}
		catch(JSONException e) {
			e.printStackTrace();
		}
    }
    
    public static void onLogin(String accountId, String token) {
    	
    	// Same steps as PlaformSdkHandle.onLogin, but the account id and token are passed as
    	// strings instead of a UserInfo. Both methods send the "onLoginZk" tag.
    	final Activity sActivity = AppActivity.instance;

		try{
			String dist = sActivity.getString(R.string.platform_id);
			String loginUrl = sActivity.getString(R.string.userlogin_url);
	    	// Ids 888 and 1001 select playerAuthTest, and all other ids select playerAuth.
	    	if (dist.equals("888") || dist.equals("1001")) {
	    		loginUrl += "playerAuthTest";
	    	} else {
	    		loginUrl += "playerAuth";
	    	}

	    	JSONObject params = new JSONObject();
	    	params.put("deviceOs", android.os.Build.VERSION.RELEASE);
	    	params.put("deviceVender", android.os.Build.MANUFACTURER);
	    	params.put("deviceId", YileUtil.getUUID(sActivity));
	    	params.put("deviceType", android.os.Build.MODEL);
	    	params.put("token", token);
	    	params.put("accountId", accountId);
	    	params.put("sku", sActivity.getString(R.string.app_sku));
	    	params.put("serverVersion", YileUtil.getStringForKey(sActivity, "serverVersion", "0"));
	    	params.put("anncVersion", YileUtil.getStringForKey(sActivity, "anncVersion", "0"));
	    	params.put("dist", dist);
	    	params.put("versionCode", YileUtil.getVersionCode(sActivity));
	    	params.put("version", YileUtil.getVersion(sActivity));
	    	// centerurl is the base URL without a suffix; the suffixed URL goes after the last "|"
	    	// of the message.
	    	params.put("centerurl",sActivity.getString(R.string.userlogin_url));

	    	String param = "onLoginZk|" + params.toString() + "|" + loginUrl;
	    	LuaJavaBridge.pushPlatformFunc(param);
		}
		catch(JSONException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Forwards msg and type unchanged to YileUtil.showToast and adds no handling of its own.
     */
    public static void showAlert(Activity sActivity,String msg, int type) {
    	YileUtil.showToast(sActivity, msg, type);
    }
}
