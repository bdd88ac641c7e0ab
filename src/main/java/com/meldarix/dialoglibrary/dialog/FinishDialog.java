/*
 * Shows a brief success or failure result: an icon chosen by the success flag plus a text, then
 * after about one second it calls FinishActionListener.finishAct and closes itself. The inner
 * dialog's show() posts a delayed MSG_DISMISS to a handler owned by the wrapper. When that message
 * arrives, dismissAll runs the callback and then dismisses and drops both the dialog and the
 * handler. cancel() removes the pending message first, so closing early skips the callback. Either
 * path leaves both references null, so the instance cannot be shown again.
 */
package com.meldarix.dialoglibrary.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldarix.dialoglibrary.R;

/**
 * 类描述：显示成功或失败提示，1秒后回调并关闭弹窗
 */
public class FinishDialog {
    private final static String TAG = "CommonFinishDialog";
    /**
     * The only message id handleMessage acts on; dismissAll and cancel remove it from the queue.
     */
    private final static int MSG_DISMISS = 2;


    private Context context;
    private DismissHandler handler;
    private ResultLoadingDialog loadingDialog;
    private FinishActionListener listener;



    /**
     * The handler uses the no-argument Handler constructor, so this wrapper must be built on a
     * thread with a Looper, normally the main thread. The delayed close then runs on that thread.
     */
    public FinishDialog(Context context, String text, boolean success, FinishActionListener listener){
        if (context==null)
            throw new RuntimeException("context不能为空");
        if (text==null)
            throw new RuntimeException("title不能为空");

        handler=new DismissHandler();
        this.listener=listener;
        this.context=context;
        loadingDialog=new ResultLoadingDialog(context,text,success);
    }



    /**
     * 显示加载框
     */
    public void show(){

        // Skipped without error unless the context is a live Activity; a dialog that is already
        // showing is not shown again.
        if (loadingDialog!=null && !loadingDialog.isShowing() && context!=null && context instanceof Activity) {
            Activity activity= (Activity) context;
            if (!activity.isFinishing() && !activity.isDestroyed()){
                loadingDialog.show();
            }
        }
    }



    /**
     * 关闭各种控件
     */
    private void dismissAll(){
        // The callback runs before the dialog is dismissed, so at that moment the listener still
        // sees it on screen.
        if (listener!=null)
            listener.finishAct();

        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        if (handler != null) {
            handler.removeMessages(MSG_DISMISS);
            handler = null;
        }
    }

    /**
     * 关闭对话框
     * 作用1： 若正在显示，则先关闭再销毁
     * 作用2： 若已被关闭或者未实例化，则直接销毁
     */
    public void cancel(){
        // Removing the queued message first means finishAct is never called for a dialog closed
        // this way.
        if (handler != null) {
            handler.removeMessages(MSG_DISMISS);
            handler = null;
        }

        if (loadingDialog!= null) {
            loadingDialog.dismiss();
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

    //提示结束后的回调方法
    public interface FinishActionListener{
        void finishAct();
    }

    /**
     * 类描述：延时关闭弹窗的handler
     */
    private class DismissHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other id are ignored.
            if (msg.what == MSG_DISMISS) {
                dismissAll();
            }
        }
    }


    private class ResultLoadingDialog extends Dialog {
        private String text;
        private boolean success;          //       true:代表成功    false:代表失败

        ResultLoadingDialog(Context context, String text, boolean success) {
            // Goes through the theme constructor to use the progress_dialog style. Back key and
            // outside touches are disabled, so only the timer or cancel() closes it.
            this(context, R.style.progress_dialog);
            this.text = text;
            this.success = success;
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }

        ResultLoadingDialog(Context context, int theme) {
            super(context, theme);
        }

        //进行初始化操作
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_common_loading);
            ImageView loadingImage = (ImageView) findViewById(R.id.loading_anim_iv);
            TextView tips = (TextView) findViewById(R.id.tips_tv);
            // The success flag picks the drawable, which is set as the view's background rather
            // than its image.
            loadingImage.setBackgroundResource(success ? R.drawable.loading_photo_suc : R.drawable.loading_photo_failure);
            tips.setText(TextUtils.isEmpty(text) ? "" : text);
            // 初始化loading框的属性
            setWindowLayout();
        }


        //设置dialog的位置和大小
        private void setWindowLayout(){
            Window dialogWindow = getWindow();
            // When there is no window, the method returns early and the dialog keeps its default
            // size and background.
            if (dialogWindow == null) {
                Log.e(TAG, "windowDeploy: 获取到的window为null,直接返回");
                return;
            }
            dialogWindow.setBackgroundDrawableResource(R.color.transparent);
            // 获取对话框当前的参数值
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            p.width = WindowManager.LayoutParams.WRAP_CONTENT;
            p.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(p);
        }


        @Override
        public void show() {
            super.show();
            if (handler != null) {
                // Queued after super.show(), so the one-second countdown starts once the dialog is
                // on screen. The handler is null only after cancel() or dismissAll().
                handler.sendEmptyMessageDelayed(MSG_DISMISS, 1000);
            }
        }

    }
}
