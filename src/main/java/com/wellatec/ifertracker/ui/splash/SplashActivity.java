/*
 * Shows the splash screen, makes startup depend on storage permission, and routes the user onward.
 * initView asks for read and write external storage. onCheckGranted starts a short fade and
 * creates the presenter, onGranted restarts the app, and onDenied shows a dialog that ends the
 * process. When the fade ends, a delayed task starts the notice and update checks. It then opens
 * MainActivity if the stored login and profile data are complete, otherwise LaunchActivity, and
 * finishes the splash. SplashPresenter calls back through timeErrorLogout when the server clock
 * disagrees.
 */
package com.wellatec.ifertracker.ui.splash;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.meldarix.dialoglibrary.dialog.ConfirmCancelDialog;
import com.wellatec.bbtlib.manager.BBTLibManager;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.account.AccountManager;
import com.wellatec.ifertracker.config.ApiConfig;
import com.wellatec.ifertracker.app.WellatecApplication;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.ui.LaunchActivity;
import com.wellatec.ifertracker.ui.MainActivity;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.ui.login.LoginPresenter;
import com.wellatec.ifertracker.ui.more.personalcenter.model.PersonalCenterBean;
import com.wellatec.ifertracker.util.ActivityNavigator;
import com.wellatec.ifertracker.util.AppUtils;

import java.util.List;

/**
 * 描述：启动页
 */
public class SplashActivity extends BaseActivity2 implements Animation.AnimationListener, SplashView {
    private static final String LOG_TAG = "SplashActivity--->";
    /**
     * Serves as both the animation duration and the delay after it ends, so routing happens about
     * 400 ms after the fade starts.
     */
    private static final int SPLASH_DELAY_MS = 200; //延时时间

    private SplashPresenter presenter;

    @Override
    public void onNoDoubleClick(View v) {

    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void initView() {
        requestPermissions();
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    //请求存储权限
    private void requestPermissions() {
        requestRuntimePermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionCallback() {
            @Override
            public void onCheckGranted() {
                startSplashAnimation();
            }

            @Override
            public void onGranted() {
                restartApp();
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                showPermissionDeniedDialog();
            }
        });
    }


    // 开始闪现动画
    private void startSplashAnimation() {
        Animation alpha = AnimationUtils.loadAnimation(this, R.anim.anim_splash);
        // Overrides any duration set in the anim_splash resource; setFillAfter keeps the final
        // alpha once the fade ends.
        alpha.setDuration(SPLASH_DELAY_MS);
        alpha.setFillAfter(true);
        FrameLayout mContainer = (FrameLayout) findViewById(R.id.splash_container_layout);
        mContainer.startAnimation(alpha);
        alpha.setAnimationListener(this);
        // onAnimationEnd uses presenter, and this is the only place it is assigned, so the fade
        // must be started from here.
        presenter = new SplashPresenter(this, this);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent;
                presenter.checkNotice();
                presenter.checkAppUpdate();
                AppPrefHelper appPrefHelper = AppPrefHelper.getInstance();
                String uuid = appPrefHelper.getUUID();
                String accessToken = appPrefHelper.getAccessToken();
                PersonalCenterBean personalCenterBean = AccountManager.getPersonalCenterBeanFromLocal();
                //跳到主页面需要满足的条件 uuid,token，nike，月经长度，经期长度  缺一不可  否则跳登录页面
                if (!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(personalCenterBean.getNick())
                        && personalCenterBean.getMenses_days() > 0 && personalCenterBean.getMenses_cycle_days() > 0) {
                    // Only starts the server clock check. The result arrives through
                    // SplashPresenter's callback, and this code goes on to MainActivity without
                    // waiting for it.
                    presenter.getTimeFromServer(uuid, accessToken);//验证时间
                    LoginPresenter loginPresenter = new LoginPresenter(SplashActivity.this);
                    loginPresenter.migrationData();
                    // The library is initialized here so that authBbt below can get its instance.
                    BBTLibManager.initialize(WellatecApplication.application,AppUtils.getAlgLogPath());
                    authBbt(uuid, accessToken);
                    intent = new Intent(SplashActivity.this, MainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("from_flag", 3);
                    intent.putExtras(bundle);
                    // NEW_TASK with CLEAR_TASK removes every activity already in the task, so Back
                    // from MainActivity does not return to the splash.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }else {
                    ActivityNavigator.skip(SplashActivity.this, LaunchActivity.class);
                }
                // Runs on both branches, so the splash closes whichever screen was opened.
                finish();
            }
        }, SPLASH_DELAY_MS);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(LOG_TAG, "onPause: ==========>进入onPause方法");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(LOG_TAG, "onDestroy: ==========>进入onDestroy方法");
    }

    /**
     * BBT库授权认证
     *
     * @param uuid  uuid
     * @param token token
     */
    private void authBbt(String uuid, String token) {
        BBTLibManager manager = BBTLibManager.getInstance();
        Log.e(LOG_TAG, "authBBT: uuid: " + uuid);
        // Passes the cloud API base URL, app key and signing secret from ApiConfig along with the
        // user's uuid and token.
        manager.verifyCapacity(uuid, token, ApiConfig.CLOUD_API_BASE_URL, ApiConfig.CLIENT_APP_KEY, ApiConfig.SIGN_SECRET);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //表示服务端时间与本地时间对不上，1个小时
    @Override
    public void timeErrorLogout() {
        Bundle bundle = new Bundle();
        // LaunchActivity receives UNIX_TIME_ERROR set to true.
        bundle.putBoolean("UNIX_TIME_ERROR", true);
        ActivityNavigator.skipAndClear(this, LaunchActivity.class, bundle);
    }

    private void openAppSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI opens this app's own details page in system settings, where permissions
        // can be changed.
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }

    private void showPermissionDeniedDialog() {
        new ConfirmCancelDialog(this, getString(R.string.permission_tips), getString(R.string.sd_permission_tips), getString(R.string.set_title),
                getString(R.string.button_cancel), new ConfirmCancelDialog.ConfirmCancelListener() {
            @Override
            public void onConfirm() {
                openAppSettings();
                // The process ends right after the settings request is sent, so the app starts
                // fresh the next time it is opened.
                System.exit(0);
            }

            @Override
            public void onCancel() {
                System.exit(0);
            }
        }).show();
    }

    private void restartApp() {
        Log.d(LOG_TAG, "restartAPP: 重启应用");
        // The launch intent for this package starts the app's entry activity again; the process is
        // then killed so that start runs in a new process.
        Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mStartActivity);
        finish();
        System.exit(0);
    }
}
