/*
 * Stand-in for the channel SDK's platform settings, which are not had here. The platform shows
 * no exit dialog of its own unless a test sets it.
 */
package com.duomixiaomi;

public class Platform {

    private static final Platform instance = new Platform();

    private boolean showExitDialog = false;

    public static Platform getInstance() {
        return instance;
    }

    public boolean isShowExitDialog() {
        return showExitDialog;
    }

    public void setShowExitDialog(boolean showExitDialog) {
        this.showExitDialog = showExitDialog;
    }
}
