/*
 * Stand-in for the channel SDK's entry point (com.duomixiaomi), which is not had here.
 * exit finishes the activity.
 */
package com.duomixiaomi;

import android.app.Activity;

public class Sdk {

    private static final Sdk instance = new Sdk();

    public static Sdk getInstance() {
        return instance;
    }

    public void exit(Activity activity) {
        activity.finish();
    }
}
