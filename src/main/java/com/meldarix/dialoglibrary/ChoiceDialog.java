/*
 * Adapts ConfirmCancelDialog's confirm and cancel callbacks to a ChoiceListener: onConfirm is
 * forwarded as onPositive and onCancel as onNegative. Title, message and button texts are passed
 * through unchanged.
 */
package com.meldarix.dialoglibrary;

import android.content.Context;

import com.meldarix.dialoglibrary.dialog.ConfirmCancelDialog;

/**
 * 带两个选择按钮的对话框: ConfirmCancelDialog, 以 onPositive/onNegative 回调
 */
public class ChoiceDialog extends ConfirmCancelDialog {

    public ChoiceDialog(Context context, String title, String message, String positiveText, String negativeText, final ChoiceListener listener) {
        // listener is final so the anonymous adapter can capture it. A null listener makes both
        // callbacks do nothing.
        super(context, title, message, positiveText, negativeText, new ConfirmCancelListener() {
            @Override
            public void onConfirm() {
                if (listener != null) {
                    listener.onPositive();
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onNegative();
                }
            }
        });
    }

    /**
     * 监听事件回调
     */
    public interface ChoiceListener {
        void onPositive();

        void onNegative();
    }
}
