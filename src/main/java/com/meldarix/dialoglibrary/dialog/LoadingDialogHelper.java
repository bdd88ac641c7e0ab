/*
 * Instance wrapper over LoadingDialog's static helpers: it passes its stored context and always
 * shows a dialog that the back key can't close.
 */
package com.meldarix.dialoglibrary.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Loading加载框的工具类
 */
public class LoadingDialogHelper {

    private Context context;

    public LoadingDialogHelper(){

    }

    public LoadingDialogHelper(Context context){
        this.context=context;
    }
    /**
     * 显示加载框
     */
    public void showLoadingDialog(@NonNull String message) {
        LoadingDialog.showLoadingDialog(context,message,false);
    }

    /**
     * 关闭加载框
     */
    public void closeLoadingDialog() {
        LoadingDialog.closeLoadingDialog();
    }
}
