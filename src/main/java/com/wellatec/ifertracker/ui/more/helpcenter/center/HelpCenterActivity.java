/*
 * Shows the help center menu and routes each tapped entry to its destination: in-app screens for
 * feedback, common problems, guides and the website, outside apps for video, Weibo and WeChat, or
 * a phone call. initView binds the views, registers this activity as the click listener, and uses
 * the Chinese-locale check to decide which entries are shown and clickable. Taps reach
 * onNoDoubleClick, which switches on the view ID. The call entry passes through a runtime
 * permission request, and a denial can lead to the app's settings page. WeChat handling is
 * delegated to a helper built after the views exist and released in onDestroy.
 */
package com.wellatec.ifertracker.ui.more.helpcenter.center;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meldarix.dialoglibrary.dialog.ConfirmCancelDialog;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.config.ApiConfig;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.util.ActivityNavigator;
import com.wellatec.ifertracker.util.AppUtils;
import com.wellatec.ifertracker.ui.more.CommonWebViewActivity;
import com.wellatec.ifertracker.ui.more.helpcenter.common_problem.CommonProblemActivity;
import com.wellatec.ifertracker.ui.more.helpcenter.feedback.FeedBackActivity;
import com.wellatec.ifertracker.ui.more.helpcenter.guide.GuideActivity;

import java.util.List;

/**
 * <p>
 * 帮助中心
 */

public class HelpCenterActivity extends BaseActivity2 {

    @Bind(R.id.help_center_back_iv)
    ImageView back;
    @Bind(R.id.help_center)
    RelativeLayout helpCenterLayout;
    // 意见反馈
    @Bind(R.id.help_center_feedback_layout)
    RelativeLayout feedbackLayout;
    // 常见问题
    @Bind(R.id.help_center_common_problem_layout)
    RelativeLayout commonProblemLayout;
    // 视频指南
    @Bind(R.id.help_center_video_layout)
    RelativeLayout videoGudideLayout;

    // 指南
    @Bind(R.id.help_center_guide_layout)
    RelativeLayout guideLayout;
    // 拨打400电话
    @Bind(R.id.help_center_call_layout)
    RelativeLayout callLayout;
    // 微信公众号
    @Bind(R.id.help_center_weixin_container)
    LinearLayout weixinContainer;
    // 新浪微博
    @Bind(
            {R.id.help_center_weibo_container}
    )
    LinearLayout sinaWeiboContainer;
    // 官方网站
    @Bind(R.id.help_center_official_website_container)
    LinearLayout officialWebsiteContainer;

    private static final String TAG16= "HelpCenterActivity";

    /**
     * Created in dealLogicAfterInitView, and both onNoDoubleClick and onDestroy dereference it, so
     * they rely on that step having run.
     */
    private WeChatHelper wechatHelper;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_help_center);
    }

    @Override
    public void initView() {
        // Fills the @Bind fields through the generated binder, which must happen before the
        // listener calls below touch those fields.
        ButterKnife.bind(this);

       videoGudideLayout = (RelativeLayout)findViewById(R.id.help_center_video_layout);

        // The video guide is visible and clickable only when AppUtils.isChinese() is true;
        // otherwise it is GONE and gets no listener.
        videoGudideLayout.setVisibility(AppUtils.isChinese()? View.VISIBLE:View.GONE); // 中文显示，英文隐藏
        if (AppUtils.isChinese()) {
            videoGudideLayout.setOnClickListener(this);
        }
        back.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        commonProblemLayout.setOnClickListener(this);
        guideLayout.setOnClickListener(this);


        // The call, WeChat, Weibo and website entries get listeners only in Chinese. In other
        // locales they keep the layout's own visibility, and taps on them do not reach this
        // activity.
        if (AppUtils.isChinese()) {
            callLayout.setVisibility(View.VISIBLE);
            helpCenterLayout.setVisibility(View.VISIBLE);
            callLayout.setOnClickListener(this);
            officialWebsiteContainer.setOnClickListener(this);
            sinaWeiboContainer.setOnClickListener(this);
            weixinContainer.setOnClickListener(this);
        }

    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {
        wechatHelper = new WeChatHelper(this);
    }

    @Override
    public void onNoDoubleClick(View view) {
        // Only views that were given this activity as their listener in initView arrive here, and
        // unmatched IDs fall through to default and do nothing.
        switch (view.getId()){
            case R.id.help_center_back_iv:
                finish();
                break;
            case R.id.help_center_feedback_layout:
                ActivityNavigator.skip(this,FeedBackActivity.class);
                break;
            case R.id.help_center_common_problem_layout:
                ActivityNavigator.skip(this,CommonProblemActivity.class);
                break;

            case R.id.help_center_video_layout:
                // 视频指南
                Uri videoUrl;
                if (AppUtils.isChinese()) {
                    videoUrl = Uri.parse(ApiConfig.HELP_PAGE_340_URL);
                }else{
                    videoUrl = Uri.parse(ApiConfig.HELP_PAGE_341_URL);
                }
                startActivity(new Intent(Intent.ACTION_VIEW, videoUrl));
                break;
            case R.id.help_center_guide_layout:
                // 指南
                ActivityNavigator.skip(this,GuideActivity.class);
                break;
            case R.id.help_center_call_layout:
                // 拨打400电话
                Log.d(TAG16, "onNoDoubleClick: 点击了客服咨询");

                // The call is not placed here: CALL_PHONE is requested first, and dialing happens
                // from the permission callback.
                requestCallPermission();

                break;
            case R.id.help_center_weixin_container:
                // 微信公众号
                wechatHelper.dealWeChat();
                break;
            case R.id.help_center_weibo_container:
                // 新浪微博

                Uri weiBoUrl = Uri.parse(ApiConfig.WEIBO_PAGE_URL);
                startActivity(new Intent(Intent.ACTION_VIEW, weiBoUrl));
                break;
            case  R.id.help_center_official_website_container:
                // 官方网站
                Bundle bundle = new Bundle();
                // The bundle carries the page address under "url" and the localized title under
                // "title" for CommonWebViewActivity.
                bundle.putString("url",ApiConfig.WEBSITE_URL);
                bundle.putString("title",this.getResources().getString(R.string.help_button_website));
                ActivityNavigator.skip(this,CommonWebViewActivity.class,bundle);
                break;
            default:
                break;
        }
    }




    /**
     * 实际拨打电话
     */
    private void dialCustomerService() {
        // ACTION_CALL places the call to the tel: URI directly instead of opening the dialer.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + "400-000-0000");
        intent.setData(data);
        //权限检查(必须在6.0以上)
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }

    /**
     * 请求拨打电话权限
     */
    private void requestCallPermission() {
        String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
        // Both grant callbacks lead to the same dial, and only onDenied shows the explanatory
        // dialog.
        requestRuntimePermissions(permissions, new PermissionCallback() {
            @Override
            public void onCheckGranted() {
                dialCustomerService();
            }

            @Override
            public void onGranted() {
                dialCustomerService();
            }

            @Override
            public void onDenied(List<String> permissions) {
                showPermissionDeniedDialog();
            }
        });
    }

    /**
     * 显示权限被拒绝的提示弹框
     */
    private void showPermissionDeniedDialog() {
        // Explains that the phone permission is needed. Confirming opens the app's system
        // settings, where it can be enabled, and cancelling only closes the dialog.
        new ConfirmCancelDialog(
                this,
                getString(R.string.permission_tips),
                getString(R.string.phone_permission_tips),
                getResources().getString(R.string.set_title),
                getResources().getString(R.string.button_cancel),
                new ConfirmCancelDialog.ConfirmCancelListener() {
                    @Override
                    public void onConfirm() {
                        openAppSettings();
                    }

                    @Override
                    public void onCancel() {

                    }
                }
        ).show();
    }

    /**
     * 打开应用详情设置页
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI points the details-settings screen at this app's own entry.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any WeChat confirm dialog that is still showing so it does not outlive the
        // activity.
        wechatHelper.destroyDialog();
    }
}
