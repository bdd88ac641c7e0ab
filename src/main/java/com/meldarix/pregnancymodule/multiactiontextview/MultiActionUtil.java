/*
 * Builds a four-part hint text in which the phone number and the activity name can be tapped, and
 * handles those taps for the hosting BaseActivity. The builder method appends four string
 * resources, records each clickable range in an InputObject tagged with an operation type, and
 * registers this object as the listener for both ranges. onTextClick then branches on that type.
 * For the phone number it requests CALL_PHONE and opens the dialer, or offers the app settings
 * when the request is denied. For the activity name it opens ActivityDetailsActivity with a detail
 * URL.
 */
package com.meldarix.pregnancymodule.multiactiontextview;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.meldarix.dialoglibrary.dialog.ConfirmCancelDialog;
import com.meldarix.pregnancymodule.ActivityDetailsActivity;
import com.meldarix.pregnancymodule.BaseActivity;
import com.meldarix.pregnancymodule.PregnancyConfig;
import com.meldarix.pregnancymodule.R;
import com.meldarix.pregnancymodule.constant.PregnancyModuleConstants;
import com.umeng.socialize.utils.ContextUtil;

import java.util.List;

public class MultiActionUtil implements MultiActionTextviewClickListener {

    private BaseActivity activity;
    private static final String TAG = "MultiActionUtil";

    /**
     * Operation type stored on the phone-number span.
     */
    private final int CLICK_TYPE0 = 0;

    /**
     * Operation type stored on the activity-name span; onTextClick switches on these two values.
     */
    private final int CLICK_TYPE1 = 1;

    public MultiActionUtil(BaseActivity activity){
        this.activity = activity;
    }

    /**
     * Both ranges receive link styling through addActionOnTextViewWithLink. The ranges follow from
     * the appended lengths. For example, with parts of 5, 11, 3 and 4 characters, the phone span
     * covers 5 to 16 and the activity span 19 to 23, end exclusive.
     */
    public void multiActionTextViewWithoutLinkALLClickable(TextView tv) {
        String phoneHint = activity.getString(R.string.preg_back_description_part1);
        String phoneNum = activity.getString(R.string.preg_back_description_part2);

        String activityHint = activity.getString(R.string.preg_back_description_part3);
        String activityName = activity.getString(R.string.preg_back_description_part4);

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(phoneHint);
        stringBuilder.append(phoneNum);
        stringBuilder.append(activityHint);
        stringBuilder.append(activityName);

        //点击文字
        int phoneStartSpan = phoneHint.length();
        int phoneEndSpan = phoneStartSpan + phoneNum.length();

        InputObject phone = new InputObject();
        phone.setStartSpan(phoneStartSpan);
        phone.setEndSpan(phoneEndSpan);
        phone.setStringBuilder(stringBuilder);
        phone.setMultiActionTextviewClickListener(this);
        phone.setOperationType(CLICK_TYPE0);
        //添加有链接样式的点击事件
        MultiActionTextView.addActionOnTextViewWithLink(phone);

        // activityHint lies between the two clickable parts, so the activity range starts after
        // it.
        int activityStartSpan = phoneEndSpan + activityHint.length();
        int activityEndSpan = activityStartSpan + activityName.length();

        // This local variable shadows the activity field, which is why the field is reached as
        // this.activity further down.
        InputObject activity = new InputObject();
        activity.setStartSpan(activityStartSpan);
        activity.setEndSpan(activityEndSpan);
        activity.setStringBuilder(stringBuilder);
        activity.setMultiActionTextviewClickListener(this);
        activity.setOperationType(CLICK_TYPE1);
        //添加有链接样式的点击事件
        MultiActionTextView.addActionOnTextViewWithLink(activity);

        // The text is set only after both spans are attached to the shared builder, so both are
        // present when the TextView takes it.
        MultiActionTextView.setSpannableText(tv, stringBuilder, this.activity.getResources().getColor(R.color.link_text_color));
    }

    @Override
    public void onTextClick(InputObject inputObject) {
        switch (inputObject.getOperationType()) {
            case CLICK_TYPE0:
                PregnancyConfig.logCallback.logPreg(TAG,"电话号码");
                // Whether the permission was already held or has just been granted, the result is
                // callPhone. A denial shows the settings dialog instead.
                this.activity.requestRuntimePermissions(new String[]{Manifest.permission.CALL_PHONE}, new BaseActivity.PermissionListener() {
                    @Override
                    public void onCheckGranted() {
                        callPhone();
                    }

                    @Override
                    public void onGranted() {
                        callPhone();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissionList) {
                        showLackPermissionDialog();
                    }
                });
                break;
            case CLICK_TYPE1:
                PregnancyConfig.logCallback.logPreg(TAG,"活动详情");
                Intent intent = new Intent(this.activity, ActivityDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The detail page address is handed over under the extra key detailUrl.
                bundle.putString("detailUrl", PregnancyModuleConstants.WALL_ACTIVITY_DETAIL_URL);
                intent.putExtras(bundle);
                this.activity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void callPhone() {
        //请封装成自己的电话功能
        Uri data = Uri.parse("tel:" + this.activity.getString(R.string.preg_back_description_part2));
        Intent intent = new Intent(Intent.ACTION_DIAL, data);
        this.activity.startActivity(intent);
    }

    private void showLackPermissionDialog() {
        // Confirming opens this app's system settings page so the permission can be granted there;
        // cancelling does nothing more here.
        ConfirmCancelDialog confirmCancelDialog = new ConfirmCancelDialog(this.activity, PregnancyConfig.PERMISSION_TIPS, PregnancyConfig.PHONE_PERMISSION_TIPS, PregnancyConfig.SET_TITLE, PregnancyConfig.BUTTON_CANCEL, new ConfirmCancelDialog.ConfirmCancelListener() {
            @Override
            public void onConfirm() {
                startAppSettings();
            }

            @Override
            public void onCancel() {

            }
        });
        confirmCancelDialog.show();
    }

    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI selects this app's own details page in the system settings.
        intent.setData(Uri.parse("package:" + ContextUtil.getPackageName()));
        this.activity.startActivity(intent);
    }

}
