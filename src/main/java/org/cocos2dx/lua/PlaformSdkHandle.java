/*
 * Relays login results and game requests between the platform SDK classes and the Lua side.
 * onLogin turns an SDK UserInfo into a pipe-delimited "onLoginZk" message that carries device
 * data, stored versions and the login URL, and hands it to LuaJavaBridge.pushPlatformFunc. The
 * other static methods work in the opposite direction, forwarding logout, login, exit and
 * role-info requests to the User and Sdk singletons. The only stored state is the lazily built
 * instance, and none of the static methods read it.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.duomi.renlong.mi.R;
import com.duomixiaomi.Platform;
import com.duomixiaomi.Sdk;
import com.duomixiaomi.User;
import com.duomixiaomi.entity.GameRoleInfo;
import com.duomixiaomi.entity.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaformSdkHandle {
	
	private static PlaformSdkHandle instance = null;

	/**
	 * Creates the object on the first call and returns that same object on every later call.
	 */
	public static PlaformSdkHandle getInstance() {
	    if (instance == null)
	    {
	        instance = new PlaformSdkHandle();
	    }
		return instance;
	}
		
    public static void onLogin(UserInfo userInfo) {

    	// The activity comes from AppActivity.instance rather than from a parameter, so this must
    	// only run after that field is assigned. It supplies the string resources and is passed to
    	// YileUtil.
    	final Activity sActivity = AppActivity.instance;

		try{
			String dist = sActivity.getString(R.string.platform_id);
			String loginUrl = sActivity.getString(R.string.userlogin_url);
	    	// Platform ids 888 and 1001 pick the test endpoint, so dist "888" gets
	    	// "playerAuthTest" appended to the base userlogin_url. Any other id, such as "1002",
	    	// gets "playerAuth".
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
	    	params.put("token", userInfo.getToken());
	    	params.put("accountId", userInfo.getUID());
	    	params.put("sku", sActivity.getString(R.string.app_sku));
	    	params.put("serverVersion", YileUtil.getStringForKey(sActivity, "serverVersion", "0"));
	    	params.put("anncVersion", YileUtil.getStringForKey(sActivity, "anncVersion", "0"));
	    	params.put("dist", dist);
	    	params.put("versionCode", YileUtil.getVersionCode(sActivity));
	    	params.put("version", YileUtil.getVersion(sActivity));
	    	// centerurl carries the bare base URL, while loginUrl, sent as a separate field below,
	    	// has the endpoint suffix added.
	    	params.put("centerurl",sActivity.getString(R.string.userlogin_url));

	    	// Fields are joined with "|" and carry no names, giving
	    	// "onLoginZk|{json}|<base>playerAuth". JSON does not escape "|", so a value containing
	    	// one adds an extra field.
	    	String param = "onLoginZk|" + params.toString() + "|" + loginUrl;
	    	LuaJavaBridge.pushPlatformFunc(param);
		}
		catch(JSONException e) {
			// If any put throws, the push above is skipped and no login message is sent for this
			// call.
			e.printStackTrace();
		}
    }
    
    public static void EnterGame(String account, String key) {
    	
    }
    
	public static void Logout(final Activity sActivity) {
	   User.getInstance().logout(sActivity);
	}
	

	/**
	 * Switching accounts is done by starting the SDK login flow again on the given activity.
	 */
	public static void Switchaccount(final Activity sActivity) {
	   	User.getInstance().login(sActivity);
	}
	public static void Exit(final Activity sActivity) {
		// When the platform reports that it shows its own exit dialog, exit is requested directly.
		// Otherwise a local confirm dialog asks first: only its positive button calls exit, and
		// the negative button has no listener, so it just closes the dialog.
		if (Platform.getInstance().isShowExitDialog()) {
			Sdk.getInstance().exit(sActivity);
		}
		else {
			new AlertDialog.Builder(sActivity).setTitle("退出")
			.setMessage("是否退出游戏?")
			.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Sdk.getInstance().exit(sActivity);
				}
			}).setNegativeButton("取消", null).show();
		}
	}

	public static void onPay(final String itemid, final String orderid) {
	}
	

	public static void upUserInfo(Activity sActivity, String arg) {
		try {

			// getString throws JSONException for a missing key, so one absent field abandons the
			// whole update before the SDK is called. Numeric JSON values are coerced, so a
			// role_level of 30 is read as "30".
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
			roleInfo.setGameRolePower("");
			// The role id and role name are reused to fill the party-role fields.
			roleInfo.setPartyRoleId(json_obj.getString("role_id"));
			roleInfo.setPartyRoleName(json_obj.getString("role_name"));
			roleInfo.setProfessionId(json_obj.getString("prof"));
			roleInfo.setProfession(json_obj.getString("professional"));
			roleInfo.setFriendlist("无");

			// A data_type of "0" passes true to setGameRoleInfo, and every other value, such as
			// "1", passes false.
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
}
