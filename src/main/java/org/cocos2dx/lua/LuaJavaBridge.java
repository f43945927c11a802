package org.cocos2dx.lua;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class LuaJavaBridge {

    // The Lua global function that receives every '|'-separated platform message.
    private static final String LUA_FUNCTION = "onPlatformFunc";

    /**
     * The message is handed to Lua on the engine's GL thread.
     */
    public static void pushPlatformFunc(final String param) {
        AppActivity.instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(LUA_FUNCTION, param);
            }
        });
    }
}
