/*
 * Wraps a private Dialog subclass that shows a title, an optional message and confirm and cancel
 * buttons, and reports the clicked button through ConfirmCancelListener. The constructor builds
 * the inner dialog at once, and show() only displays it when the context is an Activity that is
 * neither finishing nor destroyed. Either button dismisses the dialog, fires the matching callback
 * and then clears the wrapper's reference. After a click, or a cancel() of a visible dialog,
 * show() does nothing and isShow() returns false, so a new wrapper is needed to show it again.
 */
package com.meldarix.dialoglibrary.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.meldarix.dialoglibrary.R;

/**
 * 类描述:带确定和取消按钮的对话框(通用)
 */
public class ConfirmCancelDialog {
    
    /**
     * Set to null after a button click or after cancel() of a showing dialog; every method checks
     * it for null before use.
     */
    private ConfirmCancelDialogView confirmDialog;
    private Context context;

    /**
     * ConfirmCancelDialog
     *
     * @param context       上下文对象
     * @param title         标题名称
     * @param message       提示语句
     * @param confirmText   确定按钮显示的名称
     * @param cancelText    取消按钮显示的名称
     * @param listener      监听事件
     */
    public ConfirmCancelDialog(Context context, @NonNull String title, String message, @NonNull String confirmText, @NonNull String cancelText, ConfirmCancelListener listener) {
        // Only context and title are checked. Null or empty button labels are allowed here and
        // leave the layout's own button text in place.
        if (context==null)
            throw new RuntimeException("context不能为空");
        if (title == null)
            throw new RuntimeException("title不能为空");
        this.context = context;
        confirmDialog = new ConfirmCancelDialogView(context, title, message, confirmText, cancelText,listener);
    }

    /**
     * 显示对话框
     */
    public void show() {
        // A non-Activity context, such as an application context, skips showing without error, and
        // a dialog that is already showing is not shown twice.
        if (confirmDialog!=null && !confirmDialog.isShowing() && context!=null && context instanceof Activity) {
            Activity activity= (Activity) context;
            if (!activity.isFinishing() && !activity.isDestroyed()){
                confirmDialog.show();
            }
        }
    }

    /**
     * 关闭对话框
     * 若正在显示，则先关闭再销毁
     */
    public void cancel(){
        // A dialog that was built but never shown, or is already dismissed, keeps its reference,
        // so it can still be shown later.
        if (confirmDialog!= null && confirmDialog.isShowing()) {
            confirmDialog.cancel();
            confirmDialog = null;
        }
    }

    /**
     * 对话框是否正在显示   是 true,否 false
     */
    public boolean isShow(){
        if (confirmDialog!=null && confirmDialog.isShowing()) {
            return true;
        }else {
            return false;
        }
    }


    /**
     * 监听事件回调
     */
    public interface ConfirmCancelListener {
        /**
         * 点击【确定】时回调此方法
         */
        void onConfirm();

        /**
         * 点击【取消】时回调此方法
         */
        void onCancel();
    }


    /**
     * 类描述:带确定和取消按钮的弹窗Dialog
     */
    private class ConfirmCancelDialogView extends Dialog implements View.OnClickListener {
        private String title;
        private String message;
        private String confirmText;
        private String cancelText;
        private ConfirmCancelListener listener;



        /**
         * 默认构造方法
         *
         * @param context 上下文
         * @param title   标题名称
         * @param message 提示信息
         * @param confirmText  确定按钮显示的内容
         * @param cancelText   取消按钮显示的内容
         * @param listener     监听事件
         */
        ConfirmCancelDialogView(Context context, String title, String message, String confirmText,String cancelText, ConfirmCancelListener listener) {
            // Created with the default dialog theme; the layout and window settings are applied
            // later, in onCreate.
            super(context);
            this.title = title;
            this.message = message;
            this.confirmText = confirmText;
            this.cancelText = cancelText;
            this.listener = listener;
            // 设置对话框不可取消
            setCancelable(false);
        }

        //进行初始化操作
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must come before setContentView, because window features can't be requested once
            // content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_common_custom_confirm_or_cancle);
            // 关联数据
            bindViews();
            // 确定事件监听（关闭此对话框）
            findViewById(R.id.personal_center_save_tv).setOnClickListener(this);
            // 取消事件监听（关闭此对话框）
            findViewById(R.id.personal_center_cancel_tv).setOnClickListener(this);

            windowDeploy();
        }


        private void bindViews(){
            TextView titleTv = findViewById(R.id.personal_center_title_tv);
            TextView msgTv = findViewById(R.id.personal_center_msg_tv);
            TextView confirmTv = findViewById(R.id.personal_center_save_tv);
            TextView cancelTv = findViewById(R.id.personal_center_cancel_tv);
            // Null or empty strings keep the layout's default text. The message view is hidden
            // instead, so no blank line is left for it.
            if (!TextUtils.isEmpty(title)){
                titleTv.setText(title);
            }
            if (!TextUtils.isEmpty(message)){
                msgTv.setVisibility(View.VISIBLE);
                msgTv.setText(message);
            }else {
                msgTv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(confirmText)){
                confirmTv.setText(confirmText);
            }
            if (!TextUtils.isEmpty(cancelText)){
                cancelTv.setText(cancelText);
            }
        }

        /**
         * 弹出框设置
         */
        public void windowDeploy() {
            // 获取对话框所在的窗体
            Window dialogWindow = getWindow();
            // The transparent background means only the layout's own background is drawn, and
            // WRAP_CONTENT on both sides sizes the window to the layout.
            dialogWindow.setBackgroundDrawableResource(R.color.transparent);
            // 获取对话框当前的参数值
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // 宽高可设置具体大小
            p.width = WindowManager.LayoutParams.WRAP_CONTENT;
            // 设置位置为居中
            p.gravity = Gravity.CENTER;
            // 设置生效
            dialogWindow.setAttributes(p);
        }

        @Override
        public void onClick(View view) {
            // Any click other than the cancel view counts as confirm, which here can only be the
            // save view registered in onCreate. The dialog is dismissed before the callback runs.
            if (view.getId() == R.id.personal_center_cancel_tv) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            } else {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
            // This clears the outer wrapper's field, not this dialog. Afterwards the wrapper's
            // show() does nothing and isShow() returns false.
            if (confirmDialog != null)
                confirmDialog = null;
        }
    }

}
