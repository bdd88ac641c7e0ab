/*
 * Mutable holder of one boolean for EventBus subscribers; the false initializer is always
 * overwritten by the constructor argument.
 */
package com.wellatec.ifertracker.ui.more.settings.event;

/**
 * 描述: 点击退出后，是否显示加载动画
 */

public class LogoutDialogEvent {
    private boolean showLogoutDialog = false;

    public LogoutDialogEvent(boolean showLogoutDialog) {
        this.showLogoutDialog = showLogoutDialog;
    }

    public boolean isShowLogoutDialog() {
        return showLogoutDialog;
    }

    public void setShowLogoutDialog(boolean showLogoutDialog) {
        this.showLogoutDialog = showLogoutDialog;
    }
}
