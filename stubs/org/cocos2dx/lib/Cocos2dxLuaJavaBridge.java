/*
 * Stand-in for the Cocos2d-x engine's Lua bridge, which is not had here. There is no Lua state:
 * the call is logged under this class's name, and that log line is what reached Lua.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

    public static final String TAG = "Cocos2dxLuaJavaBridge";

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.i(TAG, luaFunctionName + ": " + value);
        return 0;
    }
}
