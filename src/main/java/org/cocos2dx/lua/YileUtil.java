/*
 * Static helpers for the device id, engine preferences, app version and toasts. getUUID and
 * getStringForKey share the engine's preferences file, so the stored id lives beside the values
 * the Lua side saves. Both version getters go through one package lookup that yields 0 or an empty
 * string when it fails. showToast moves to the UI thread so it can be called from any thread.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.util.UUID;

public class YileUtil {

    // The preferences file that the engine's UserDefault writes on Android.
    private static final String PREFS_NAME = "Cocos2dxPrefsFile";
    private static final String UUID_KEY = "deviceUUID";

    /**
     * A random id made on the first call and kept in the preferences, so every later call
     * returns the same one.
     */
    public static String getUUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String uuid = prefs.getString(UUID_KEY, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // commit writes synchronously, so the id is on disk before it is returned.
            prefs.edit().putString(UUID_KEY, uuid).commit();
        }
        return uuid;
    }

    public static String getStringForKey(Context context, String key, String defaultValue) {
        // A missing key gives defaultValue; a non-string value stored under the key makes
        // getString throw ClassCastException.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * type is the toast's duration, Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void showToast(final Activity activity, final String msg, final int type) {
        // A Toast has to be made on the UI thread; runOnUiThread runs the task at once when
        // already there and posts it otherwise.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, type).show();
            }
        });
    }
}
