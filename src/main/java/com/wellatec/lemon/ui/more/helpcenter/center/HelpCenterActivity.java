/*
 * Shows the help center menu and turns each tap into a navigation step. A tap can open the guide,
 * video guide, common problem or feedback screens, place a support call, open a web page in
 * CommonWebViewActivity, or hand off to weChatHelper. initView binds the annotated fields,
 * registers this activity as click listener, and uses LanguageUtils.isChinese() to decide which
 * rows are shown and clickable. onNoDoubleClick then dispatches on the tapped view's id. The
 * weChatHelper built in dealLogicAfterInitView is the only state this class keeps between calls.
 */
package com.wellatec.lemon.ui.more.helpcenter.center;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wellatec.ifertracker.R;
import com.wellatec.lemon.common.constant.UrlConstants;
import com.wellatec.lemon.util.ActivityNavigator;
import com.wellatec.lemon.util.LanguageUtils;
import com.wellatec.lemon.ui.base.BaseActivity;
import com.wellatec.lemon.ui.more.CommonWebViewActivity;
import com.wellatec.lemon.ui.more.helpcenter.GuideVideoActivity;
import com.wellatec.lemon.ui.more.helpcenter.common_problem.CommonProblemActivity;
import com.wellatec.lemon.ui.more.helpcenter.feedback.FeedBackActivity;
import com.wellatec.lemon.ui.more.helpcenter.guide.GuideActivity;

/**
 * <p>
 * 描述：帮助中心(点击进入)
 * </p>
 */
public class HelpCenterActivity extends BaseActivity {
    private static final String TAG = "HelpCenterActivity";
    /**
     * Built in dealLogicAfterInitView and used only by the weixinContainer tap.
     */
    private WeChatHelper weChatHelper; // 添加微信

    @Bind(R.id.help_center_video_layout)
    RelativeLayout videoGudideLayout;
    @Bind(R.id.help_center_back_iv)
    ImageView back;
    @Bind(R.id.help_center_feedback_layout)
    RelativeLayout feedbackLayout;
    @Bind(R.id.help_center_common_problem_layout)
    RelativeLayout commonProblemLayout;
    @Bind(R.id.help_center_guide_layout)
    RelativeLayout guideLayout;
    @Bind(R.id.help_center_call_layout)
    RelativeLayout callLayout;
    @Bind(R.id.help_center)
    RelativeLayout helpCenterLayout;
    @Bind(R.id.help_center_weixin_container)
    LinearLayout weixinContainer;
    @Bind(R.id.help_center_weibo_container)
    LinearLayout sinaWeiboContainer;
    @Bind(R.id.help_center_official_website_container)
    LinearLayout officialWebsiteContainer;


    /**
     * Supplies the layout whose ids both the ViewBinder and initView look up.
     */
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_help_center);
    }

    @Override
    public void dealLogicBeforeInitView() {
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        RelativeLayout videoLayout = (RelativeLayout) findViewById(R.id.help_center_video_layout);
        videoLayout.setVisibility(LanguageUtils.isChinese() ? View.VISIBLE : View.GONE);//只有中文版才有视频引导
        if (LanguageUtils.isChinese())
            videoLayout.setOnClickListener(this);//只有中文版视频引导点击才有效
        // Back, feedback, common problem and guide rows listen in every language. The call row and
        // the three link containers get listeners only in Chinese.
        back.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        commonProblemLayout.setOnClickListener(this);
        guideLayout.setOnClickListener(this);
        // Only the Chinese branch makes callLayout and helpCenterLayout visible; in other
        // languages their visibility stays as the layout file sets it.
        if (LanguageUtils.isChinese()) {
            callLayout.setVisibility(View.VISIBLE);
            helpCenterLayout.setVisibility(View.VISIBLE);
            callLayout.setOnClickListener(this);
            officialWebsiteContainer.setOnClickListener(this);
            sinaWeiboContainer.setOnClickListener(this);
            weixinContainer.setOnClickListener(this);
        }

    }

    @Override
    public void dealLogicAfterInitView() {
        weChatHelper = new WeChatHelper(this);
    }

    @Override
    public void onNoDoubleClick(View v) {
        // Shared by the website and weibo cases, each of which fills a new Bundle with a url and a
        // title for CommonWebViewActivity.
        Bundle bundle;
        switch (v.getId()) {
            case R.id.help_center_back_iv://返回
                finish();
                break;
            case R.id.help_center_guide_layout://功能引导
                ActivityNavigator.skip(this, GuideActivity.class);//进入功能引导页面
                break;
            case R.id.help_center_video_layout://视频引导
                // Reachable only in Chinese, since initView gives the video row a listener only in
                // that case.
                ActivityNavigator.skip(this, GuideVideoActivity.class);
                break;
            case R.id.help_center_common_problem_layout://常见问题
                ActivityNavigator.skip(this, CommonProblemActivity.class);//进入常见问题页面
                break;
            case R.id.help_center_feedback_layout://意见反馈
                ActivityNavigator.skip(this, FeedBackActivity.class);//进入意见反馈界面
                break;
            case R.id.help_center_call_layout://客服电话
                // Dials directly with ACTION_CALL, which needs the CALL_PHONE permission at
                // runtime. Without it the tap only logs and returns, and this code does not
                // request the permission.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + "400-000-0000"));
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "onNoDoubleClick: 没有获得打电话的权限");
                    return;
                }
                startActivity(intent);
                break;
            case R.id.help_center_official_website_container://官网
                // Passes the address and a localized title under the keys url and title.
                bundle = new Bundle();
                bundle.putString("url", UrlConstants.OFFICIAL_WEBSITE_URL);
                bundle.putString("title", getResources().getString(R.string.help_button_website));
                ActivityNavigator.skip(this, CommonWebViewActivity.class, bundle);
                break;
            case R.id.help_center_weixin_container://微信
                weChatHelper.dealWeChat();
                break;
            case R.id.help_center_weibo_container://新浪微博
                bundle = new Bundle();
                bundle.putString("url", UrlConstants.WEIBO_URL);
                bundle.putString("title", getResources().getString(R.string.help_button_weibo));
                ActivityNavigator.skip(this, CommonWebViewActivity.class, bundle);
                break;


        }
    }


}
