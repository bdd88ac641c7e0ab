/*
 * Shows a single-button confirmation: a private Dialog subclass with a title, an optional message
 * and a confirm button. Clicking the button dismisses the dialog and calls
 * ConfirmListener.onConfirm. The wrapper creates the inner dialog in its constructor and only
 * shows it for an Activity that is neither finishing nor destroyed. A click does not clear the
 * wrapper's reference, so the same instance can be shown again; only cancel() on a visible dialog
 * clears it.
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
 * 确认对话框(只有一个确定按钮)
 */
public class ConfirmDialog {

    private Context context;
    /**
     * Holds the ConfirmDialogView; it is set to null only by cancel() while the dialog is showing.
     */
    private ConfirmDialogView loadingDialog;


    /**
     * ConfirmDialog
     *
     * @param context 上下文对象
     * @param title   标题名称
     * @param message 提示信息
     * @param confirmText  确定按钮显示的名称
     * @param listener 确定按钮的监听事件
     */
    public ConfirmDialog(Context context, @NonNull String title, String message, @NonNull String confirmText, ConfirmListener listener) {
        // All arguments except message are checked. A null or empty message hides its view.
        if (context==null)
            throw new RuntimeException("activity不能为空");
        if (title==null)
            throw new RuntimeException("title不能为空");
        if (confirmText==null)
            throw new RuntimeException("确定按钮不能为空");
        this.context=context;
        loadingDialog=new ConfirmDialogView(context,title,message,confirmText,listener);
    }

    /**
     * 显示对话框
     */
    public void show() {
        // Showing is skipped without error when the context is not an Activity, or when the
        // Activity is finishing or destroyed, because adding a dialog window for a finished
        // Activity fails.
        if (loadingDialog!=null && !loadingDialog.isShowing() && context!=null && context instanceof Activity) {
            Activity activity= (Activity) context;
            if (!activity.isFinishing() && !activity.isDestroyed()){
                loadingDialog.show();
            }
        }
    }

    /**
     * 关闭对话框
     * 若正在显示，则先关闭再销毁
     */
    public void cancel(){
        if (loadingDialog!= null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    /**
     * 对话框是否正在显示   是 true,否 false
     */
    public boolean isShow(){
        if (loadingDialog!=null && loadingDialog.isShowing()) {
            return true;
        }else {
            return false;
        }
    }


    /**
     * 类描述：确定对话框实现
     */
    private class ConfirmDialogView extends Dialog implements View.OnClickListener {

        private String title;
        private String message;
        private String confirmText;
        private ConfirmListener listener;

        /**
         * 默认构造方法
         *
         * @param context 上下文
         * @param title   标题名称
         * @param message 提示信息
         * @param confirmText  确定按钮显示的名称
         * @param listener 确定按钮的监听事件
         */
        ConfirmDialogView(Context context, String title, String message, String confirmText, ConfirmListener listener) {
            // The setCancelable(false) below means neither the back key nor an outside touch
            // closes the dialog, so only the confirm button does.
            super(context);
            this.title = title;
            this.message = message;
            this.confirmText = confirmText;
            this.listener = listener;
            // 设置对话框不可取消
            setCancelable(false);
        }

        //进行初始化操作
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must come before setContentView, because window features can't be requested after
            // content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_common_custom_confirm);
            // 设置window属性
            setWindowLayout();
            // 关联数据
            bindData();
        }

        /**
         * Looks up the views from dialog_common_custom_confirm, whose message view has a different
         * id from the one in the two-button layout. Empty strings keep the layout defaults, and
         * only the confirm view gets the click listener.
         */
        private void bindData(){
            TextView titleTv = findViewById(R.id.personal_center_title_tv);
            TextView msgTv = findViewById(R.id.msg1_tv);
            TextView confirmTv = findViewById(R.id.personal_center_save_tv);
            if (!TextUtils.isEmpty(title)){
                titleTv.setText(title);
            }
            if (!TextUtils.isEmpty(confirmText)){
                confirmTv.setText(confirmText);
            }
            if (!TextUtils.isEmpty(message)){
                msgTv.setVisibility(View.VISIBLE);
                msgTv.setText(message);
            }else {
                msgTv.setVisibility(View.GONE);
            }
            confirmTv.setOnClickListener(this);
        }

        // 设置window属性
        void setWindowLayout() {

            // 获取对话框所在的窗体
            Window dialogWindow = getWindow();
            // The transparent background leaves only the layout's own background visible, and the
            // WRAP_CONTENT sizes let the window fit the layout, centred.
            dialogWindow.setBackgroundDrawableResource(R.color.transparent);
            // 获取对话框当前的参数值
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // 宽高可设置具体大小
            p.width = WindowManager.LayoutParams.WRAP_CONTENT;
            p.gravity = Gravity.CENTER;
            // 设置生效
            dialogWindow.setAttributes(p);

        }

        @Override
        public void onClick(View view) {
            // The id check ignores clicks from any other view. The dialog is dismissed before
            // onConfirm runs.
            if (view.getId() == R.id.personal_center_save_tv){
                dismiss();
                if (listener!=null){
                    listener.onConfirm();
                }
            }
        }
    }

    /**
     * 定义回调接口
     */
    public interface ConfirmListener{
        /**
         * 点击确定按钮时回调
         */
        void onConfirm();
    }
}
