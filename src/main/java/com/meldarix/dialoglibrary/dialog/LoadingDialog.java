/*
 * Shows a centred loading indicator with a text and a frame animation, either as an ordinary
 * Dialog or through the static showLoadingDialog and closeLoadingDialog methods. Those two methods
 * share one instance in a static field. showLoadingDialog replaces any existing instance,
 * dismissing it first if it is visible, then shows the new one. closeLoadingDialog stops and
 * dismisses that instance and clears the field. The animation starts from an OnShowListener
 * registered during onCreate, which runs as part of the first show().
 */
package com.meldarix.dialoglibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldarix.dialoglibrary.R;

/**
 * Loading 加载框
 *
 */

public class LoadingDialog extends Dialog {
    private final static String TAG = "CommonLoadingDialog";
    /**
     * Set and cleared only by the static helpers and by setOnCancelListener.
     */
    private static LoadingDialog instance;

    private String message;
    private ImageView imageView;

    /**
     * Routes through the private theme constructor so every instance uses progress_dialog. Outside
     * touches never close it, while isCancelable decides whether the back key does.
     */
    public LoadingDialog(Context context, String msg, boolean isCancelable) {
        this(context, R.style.progress_dialog);
        message = msg;
        setCancelable(isCancelable);
        setCanceledOnTouchOutside(false);
    }


    private void registerShowListener() {
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                startLoadingAnim();
            }
        });
    }

    private LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    //进行初始化操作
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_loading);

        // imageView is assigned only here, so startLoadingAnim and stopAnim rely on onCreate
        // having run, which happens on the first show().
        imageView = findViewById(R.id.loading_anim_iv);
        TextView tips = findViewById(R.id.tips_tv);
        Log.e(TAG, "tips-->>" + (tips==null) + ", loadingImage-->>" + (imageView==null));
        assert tips != null;
        tips.setText(TextUtils.isEmpty(message) ? "" : message);

        //初始化loading框的属性
        setWindowLayout();

        // 注册显示时loading动画启动事件
        registerShowListener();

    }

    private void startLoadingAnim() {

        // Puts the drawable back on every show and then casts it to AnimationDrawable, so that
        // resource must be an animation list or the cast throws.
        imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.pregnancyknowledge_list_net));
        AnimationDrawable drawable = (AnimationDrawable) imageView.getDrawable();
        drawable.start();

    }

    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        // Setting a cancel listener on the instance held in the static field also drops it from
        // that field, so closeLoadingDialog no longer reaches it.
        if (instance == this) {
            if (imageView != null) {
                imageView.clearAnimation();
            }
            instance = null;
        }
        super.setOnCancelListener(listener);
    }


    /**
     * Dismisses only while showing, so repeated calls don't dismiss twice. imageView must already
     * be set by onCreate.
     */
    public void stopAnim(){
        imageView.clearAnimation();
        if (isShowing()){
            dismiss();
        }
    }

    private void setWindowLayout() {
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);

        // 获取对话框当前的参数值
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.width = WindowManager.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(p);
    }





    /**
     * 关闭对话框
     */
    public static void closeLoadingDialog() {
        // Clearing the field means the next showLoadingDialog builds a fresh instance.
        if (instance != null) {
            instance.stopAnim();
            instance = null;
        }

    }

    /**
     * Always builds a new dialog so that the latest context, message and cancel flag are used. Any
     * older visible dialog is dismissed first, so this path never leaves two loading dialogs on
     * screen.
     */
    public static void showLoadingDialog(Context context, String message, boolean isCancelable){
        if (instance == null) {
            instance = new LoadingDialog(context, message,isCancelable);
        } else {
            // 先关闭仍在显示的旧加载框
            if (instance.isShowing()) {
                instance.dismiss();
            }
            instance = null;
            instance = new LoadingDialog(context, message, isCancelable);
        }

        // A freshly built dialog is not yet showing, so show() runs on every call.
        if (!instance.isShowing())
            instance.show();
    }


}
