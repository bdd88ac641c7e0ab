/*
 * Gives a shortcut to the WeChat public account. dealWeChat checks whether WeChat is installed and
 * then shows either a confirm dialog or a toast. Confirming copies ApiConfig.CLOUD_PRODUCT_NAME to
 * the clipboard and launches WeChat's main screen. The dialog field is the only state kept between
 * calls, and the owner calls destroyDialog when it goes away.
 */
package com.wellatec.ifertracker.ui.more.helpcenter.center;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.meldarix.dialoglibrary.dialog.ConfirmCancelDialog;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.config.ApiConfig;
import com.wellatec.ifertracker.util.ToastUtil;
import com.wellatec.ifertracker.util.ValidationUtils;

/**
 * <p>
 * 打开微信公众号的帮助类
 */

public class WeChatHelper {
    private Context context;

    /**
     * Holds the latest confirm dialog, which each dealWeChat call made with WeChat installed
     * replaces; destroyDialog cancels and clears it.
     */
    private ConfirmCancelDialog dialog;

    /**
     * 构造函数
     *
     * @param context 上下文对象
     */
    public WeChatHelper(Context context) {
        this.context = context;
    }


    /**
     * 处理微信公众号
     */
    public void dealWeChat() {
        boolean isWeixinAvilible = ValidationUtils.isWeixinAvilible(context);
        if (isWeixinAvilible) {
            dialog = new ConfirmCancelDialog(context, context.getResources().getString(R.string.help_hint_WeChat), null, context.getResources().getString(R.string.button_open),
                    context.getResources().getString(R.string.button_cancel), new ConfirmCancelDialog.ConfirmCancelListener() {
                @Override
                public void onConfirm() {
                    openWeChat();
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.show();
        } else {

            ToastUtil.showToast( context.getResources().getString(R.string.help_hint_no_WeChat));

        }
    }


    /**
     * 打开微信公众号
     */
    private void openWeChat() {

        try {
            String cloudProductName = ApiConfig.CLOUD_PRODUCT_NAME;
            // The name is copied before the launch, so it is already on the clipboard when WeChat
            // opens.
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
            cmb.setText(cloudProductName);
            // Starts WeChat's launcher activity by explicit component. FLAG_ACTIVITY_NEW_TASK is
            // needed because context may not be an Activity, and starting an activity from a
            // non-Activity context requires that flag.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } catch (Exception e) {
            // A failed launch, for example when the component is not found, ends in the same "no
            // WeChat" toast as the case where WeChat is not installed.
            e.printStackTrace();
            ToastUtil.showToast( context.getResources().getString(R.string.help_hint_no_WeChat));
        }


    }




    public void destroyDialog() {
        // The null check covers the case where dealWeChat never created a dialog, and clearing the
        // field makes repeated calls do nothing.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }
}
