/*
 * Splash screen that makes app start wait on runtime permissions and then plays a short entry
 * animation. initView calls checkPermissions. When any of four dangerous permissions is missing,
 * it requests them, and onRequestPermissionsResult then either relaunches the app in a new
 * process, exits, or shows a dialog. When permissions are already held, or the device is below
 * Marshmallow, it checks the system write-settings access, starts the animation and builds a
 * SplashPermissionChecker with this activity as both context and init callback. The animation
 * listener requests a device token at the start and, 200 ms after the end, posts SplashJumpTask.
 */
package com.wellatec.lemon.ui.splash;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.meldarix.dialoglibrary.dialog.TipsDialog;
import com.wellatec.device.core.BbtAuthManager;
import com.wellatec.ifertracker.R;
import com.wellatec.lemon.app.WellatecApplication;
import com.wellatec.lemon.config.auth.AuthConstants;
import com.wellatec.lemon.push.DeviceTokenHelper;
import com.wellatec.lemon.ui.base.BaseActivity;

import java.util.Arrays;

/**
 * 应用的闪屏页
 */
public class SplashActivity extends BaseActivity implements AnimationListener, ActivityInitCallback {

    private static final String TAG = "SplashActivity";
    /**
     * Used both as the animation length and as the delay between animation end and SplashJumpTask,
     * in milliseconds, so the jump runs roughly 400 ms after the animation starts.
     */
    private static final int ANIMATION_DURATION = 200;
    SplashPermissionChecker permissionHelper;

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_splash);

    }

    /**
     * Request code matched in onRequestPermissionsResult; any other code is handed to the
     * superclass there.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 0;
    private boolean permissionsGranted = true;

    /**
     * 检查权限，权限已授予时开启动画,动画完成后延时跳转
     */
    private void checkPermissions() {
        // 如果在之前没有授权过，才请求权限
        if (!WellatecApplication.permissionsGranted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Marshmallow+
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    ) {
                // Reached only on Marshmallow or later when the app-wide flag is unset and at
                // least one of the four permissions is missing; if all four are already granted,
                // this branch does nothing, so neither a request nor the animation starts.
                permissionsGranted = false;
                requestRuntimePermissions();
            }
        } else {
            // 在之前已经授权了
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Runs on every Marshmallow+ entry into this branch; the animation below still
                // starts while the settings screen opens, and the answer is checked again in
                // onActivityResult.
                if (!Settings.System.canWrite(WellatecApplication.appContext)) {
                    Log.e(TAG, "checkPermission: Settings.System.canWrite(WellatecApplication.context)== " + Settings.System.canWrite(WellatecApplication.appContext));
                    openWriteSettings();
                }
            }
            final Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_splash);
            // Overrides whatever duration the animation resource declares.
            animation.setDuration(ANIMATION_DURATION);
            // 设置动画为最后一帧画面停留
            animation.setFillAfter(true);
            FrameLayout containerLayout = (FrameLayout) findViewById(R.id.splash_container_layout);
            containerLayout.startAnimation(animation);
            // The listener drives the rest of the splash: onAnimationStart requests the device
            // token and onAnimationEnd schedules the jump.
            animation.setAnimationListener(this);
            // Built after the animation starts; this activity is passed both as the Activity and
            // as the ActivityInitCallback it implements.
            permissionHelper = new SplashPermissionChecker(this, this);
        }
    }

    /**
     * Request code for the write-settings screen, compared in onActivityResult.
     */
    private static final int REQUEST_WRITE_SETTINGS_CODE = 2;

    private void requestRuntimePermissions() {
        // Asks for the same four permissions tested in checkPermissions; the answer arrives in
        // onRequestPermissionsResult under REQUEST_PERMISSIONS_CODE.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE,
                        Manifest.permission.CAMERA},
                REQUEST_PERMISSIONS_CODE);
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.e(TAG, "onRequestPermissionsResult: grantResults  " + Arrays.toString(grantResults));
        switch (requestCode) {
            case REQUEST_PERMISSIONS_CODE: {
                // If request is cancelled, the result arrays are empty.
                int length = 0;
                // Counts granted entries. One denial among four gives 3 != 4 and takes the denial
                // path. If the request is cancelled, both arrays are empty, the counts match at
                // zero and the app is restarted.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        length++;
                    }
                }
                // 所有权限都已授予
                if (length == permissions.length) {
                    Log.d(TAG, "onRequestPermissionsResult: 所有权限授予了，就重启应用");
                    // restartApp ends this process after launching the app again, so nothing after
                    // this call runs.
                    restartApp();
                } else {
                    // Permission denied.
                    Log.d(TAG, "onRequestPermissionsResult: 至少有一项权限没有授予");
                    Log.d(TAG, "onRequestPermissionsResult: Permission was denied");
                    // Should we show an explanation?
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) &&
                            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION) &&
                            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION) &&
                            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE) &&
                            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
                            ) {
                        // Reached only when the rationale check returns true for all six
                        // permissions listed above; the process then ends at once without a
                        // dialog.
                        System.exit(0);
                    } else {
                        Log.d(TAG, "onRequestPermissionsResult: 显示自定义权限提示框");
                        // Any other denial leads to the custom dialog.
                        showPermissionRationaleDialog();
                    }
                }
                // Without this return the case would fall through into default and also pass the
                // result to the superclass.
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 自定义权限申请弹框
     */
    private void showPermissionRationaleDialog() {
        // Title, message and button labels come from string resources; the user's choice is
        // handled by PermissionDialogCallback, which receives this activity.
        TipsDialog dialog = new TipsDialog(this, getString(R.string.permission_tips),
                getString(R.string.about_sd_permission_describe),
                getString(R.string.set_title), getString(R.string.button_cancel), new PermissionDialogCallback(this));
        dialog.show();
    }

    /**
     * Only called from the Marshmallow+ branch of checkPermissions, matching the API level that
     * ACTION_MANAGE_WRITE_SETTINGS and Settings.System.canWrite need.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void openWriteSettings() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        // The package: URI opens the screen for this app instead of the general list.
        intent.setData(Uri.parse("package:" + getPackageName()));
        // Started for a result so onActivityResult can re-check the access under
        // REQUEST_WRITE_SETTINGS_CODE.
        startActivityForResult(intent, REQUEST_WRITE_SETTINGS_CODE);
    }

    /**
     * Sends user to the 'Application info' page in Android Settings.
     */
    final void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        // Started without a result, so nothing here reacts when the user comes back.
        startActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_WRITE_SETTINGS_CODE) {
            Log.e(TAG, "onActivityResult: 进入onActivityResult");
            // If write-settings access is still missing when the settings screen returns, the
            // whole process ends; when granted, the splash continues with the animation already
            // started in checkPermissions.
            if (!Settings.System.canWrite(WellatecApplication.appContext)) {
                Log.d(TAG, "onActivityResult: write settings 没有授权,退出应用");
                System.exit(0);

            } else {
                Log.d(TAG, "onActivityResult write settings granted");
            }
        }
    }

    private void restartApp() {
        Log.d(TAG, "restartAPP: 重启应用");
        // Relaunch intent for this package's launcher activity; FLAG_ACTIVITY_CLEAR_TOP clears any
        // activities above it if it is already in the task.
        Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        // Ends the process after starting the relaunch, so the next launch runs in a new process
        // with all static state reset.
        System.exit(0);
    }

    /**
     * The animation may not start from here when permissions still have to be requested.
     */
    @Override
    public void initView() {
        // 尝试开启闪屏动画
        checkPermissions();
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ==========>进入onPause方法");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ==========>进入onDestroy方法");
    }

    @Override
    public void onNoDoubleClick(View v) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Requested as soon as the animation starts, before the jump task is scheduled.
        DeviceTokenHelper.requestDeviceToken();

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Waits another ANIMATION_DURATION after the last frame before SplashJumpTask runs; the
        // Handler binds to the UI thread's looper because animation callbacks arrive on that
        // thread.
        new Handler().postDelayed(new SplashJumpTask(this), ANIMATION_DURATION);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * BBT鉴权
     *
     * @param uuid
     *            当前的CBBT的UUID
     * @param token
     */
    final void authBbtDevice(String uuid, String token) {
        BbtAuthManager bbtAuthModule = BbtAuthManager.getInstance();
        Log.e(TAG, "authBBT: uuid: " + uuid);
        // Passes the device UUID and token together with the app credentials from AuthConstants to
        // the shared BbtAuthManager; no result comes back to this method.
        bbtAuthModule.verifyCapacity(uuid, token, AuthConstants.AUTH_APP_ID, AuthConstants.AUTH_APP_KEY, AuthConstants.AUTH_SECRET);
    }
}
