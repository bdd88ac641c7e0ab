package com.meldarix.dialoglibrary.moduledialog;

/**
 * Result posted by WellatecModuleDialogActivity. state tells which action closed it, type echoes the
 * requested type, and messageId is set only when non-empty.
 */
public class DialogEvent {
    private int state;
    public static final int STATE_CANCEL = 0;//对应取消按钮
    public static final int STATE_CONFIRM = 1;//对应确认按钮
    public static final int STATE_BACK = 2;//用户按了返回键

    private int type = -1;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    /**
     * Values for update_type. Only 200 and 300 change the dialog's behavior.
     */
    public static final int UPDATE_100 = 100;
    public static final int UPDATE_200 = 200;
    public static final int UPDATE_300 = 300;
    public static final int UPDATE_400 = 400;

    String messageId;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
