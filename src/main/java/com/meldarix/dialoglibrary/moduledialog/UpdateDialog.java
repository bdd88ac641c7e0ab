/*
 * Checks the dialog arguments and starts WellatecModuleDialogActivity with them as intent extras.
 * The user's choice does not come back from these methods; that activity reports it later as a
 * DialogEvent. Colours set through the setters beforehand are added as extras only when they are
 * not -1, and -1 means the layout's own colour is kept. The two initDialog overloads differ in one
 * extra: the first sends an upgrade state under update_type, the second sends a messageId.
 */
package com.meldarix.dialoglibrary.moduledialog;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 启动提示框页面RaiingModuleDialogActivity，
 * 用户操作的结果在页面关闭时通过EventBus以DialogEvent发送。
 */

public class UpdateDialog {
    /**
     * -1 marks a colour as unset; initDialog then leaves out its extra and the activity keeps the
     * layout colour.
     */
    private int titleColor = -1;
    private int messageColor = -1;
    private int cancelColor = -1;
    private int confirmColor = -1;
    /**
     * 提示框显示前必须调用这个方法初始化。
     *
     * @param application   全局Application
     * @param type          定义类型
     * @param titleView     升级类型，以update_type传入提示框
     * @param title         显示标题
     * @param message       显示内容
     * @param cancelButton  取消按钮文字
     * @param confirmButton 确定按钮文字
     */
    public void initDialog(Application application, int type, int titleView, String title, String message, String cancelButton, String confirmButton) {
        if (application == null) {
            throw new RuntimeException("application不能为空");
        }
        // Only 1 and 2 are accepted, the values of DialogEvent.TYPE_ONE and TYPE_TWO; anything
        // else throws before the activity is started.
        if ((type == 1) || (type == 2)) {
        } else {
            throw new RuntimeException("type类型不识别：" + type);
        }
        //cancel和confirm至少要有一个
        if (TextUtils.isEmpty(cancelButton) && TextUtils.isEmpty(confirmButton)) {
            throw new RuntimeException("按钮必须有一个");
        }

        Intent localIntent = new Intent(application, WellatecModuleDialogActivity.class);
        localIntent.putExtra("type", type);
        localIntent.putExtra("title", title);
        localIntent.putExtra("message", message);
        // The activity reads this value only when type is 1. There, 200 or 300 hides the cancel
        // button, and 300 also makes the back key do nothing.
        localIntent.putExtra("update_type", titleView);

        // An empty button text is left out, so the activity reads null for it and hides that
        // button and the divider.
        if (!TextUtils.isEmpty(cancelButton)) {
            localIntent.putExtra("cancel", cancelButton);
        }
        if (!TextUtils.isEmpty(confirmButton)) {
            localIntent.putExtra("confirm", confirmButton);
        }
        // The start comes from an Application context rather than an Activity, so the new-task
        // flag is required for startActivity to succeed.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (titleColor != -1) {
            localIntent.putExtra("titleColor", titleColor);
        }
        if (messageColor != -1) {
            localIntent.putExtra("messageColor", messageColor);
        }
        if (cancelColor != -1) {
            localIntent.putExtra("cancelColor", cancelColor);
        }
        if (confirmColor != -1) {
            localIntent.putExtra("confirmColor", confirmColor);
        }
        application.startActivity(localIntent);

    }

    /**
     * Sends no update_type, so the activity reads -1 and hides no button because of an upgrade
     * state. messageId is forwarded, and the resulting DialogEvent carries it only when it is
     * non-empty.
     */
    public void initDialog(Application application, int type, String title, String message, String cancelButton, String confirmButton, String messageId) {
        if (application == null) {
            throw new RuntimeException("application不能为空");
        }
        if ((type == 1) || (type == 2)) {
        } else {
            throw new RuntimeException("type类型不识别：" + type);
        }
        //cancel和confirm至少要有一个
        if (TextUtils.isEmpty(cancelButton) && TextUtils.isEmpty(confirmButton)) {
            throw new RuntimeException("按钮必须有一个");
        }

        Intent localIntent = new Intent(application, WellatecModuleDialogActivity.class);
        localIntent.putExtra("type", type);
        localIntent.putExtra("title", title);
        localIntent.putExtra("message", message);
        localIntent.putExtra("messageId", messageId);
        if (!TextUtils.isEmpty(cancelButton)) {
            localIntent.putExtra("cancel", cancelButton);
        }
        if (!TextUtils.isEmpty(confirmButton)) {
            localIntent.putExtra("confirm", confirmButton);
        }
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (titleColor != -1) {
            localIntent.putExtra("titleColor", titleColor);
        }
        if (messageColor != -1) {
            localIntent.putExtra("messageColor", messageColor);
        }
        if (cancelColor != -1) {
            localIntent.putExtra("cancelColor", cancelColor);
        }
        if (confirmColor != -1) {
            localIntent.putExtra("confirmColor", confirmColor);
        }
        application.startActivity(localIntent);

    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getMessageColor() {
        return messageColor;
    }

    public void setMessageColor(int messageColor) {
        this.messageColor = messageColor;
    }

    public int getCancelColor() {
        return cancelColor;
    }

    public void setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
    }

    public int getConfirmColor() {
        return confirmColor;
    }

    public void setConfirmColor(int confirmColor) {
        this.confirmColor = confirmColor;
    }
}
