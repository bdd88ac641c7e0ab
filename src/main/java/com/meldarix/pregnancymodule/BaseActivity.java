/*
 * Base class for this module's screens. onCreate calls four abstract hooks in a fixed order: set
 * the layout, run pre-view logic with the saved state, bind the views, then run post-view logic.
 * Each lifecycle step is logged through PregnancyConfig.logCallback. The class also keeps one
 * LoadingDialog, managed by showDialog and closeDialog and cancelled in onDestroy. A
 * runtime-permission helper requests only the permissions still missing and reports to the most
 * recent PermissionListener.
 */
package com.meldarix.pregnancymodule;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.meldarix.dialoglibrary.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends Activity {

    private static final String TAG = "BaseActivity";
    /**
     * onRequestPermissionsResult acts only on this code; results for any other request code fall
     * through the switch untouched.
     */
    public static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Each requestRuntimePermissions call replaces this, so only the latest caller's listener
     * hears the result.
     */
    private PermissionListener mListener;
    private LoadingDialog commonLoadingDialog;
    public abstract void setContentLayout();

    public abstract void dealLogicBeforeInitView(Bundle savedInstanceState);

    public abstract void initView();

    public abstract void dealLogicAfterInitView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // logCallback is used without a null check, so it must be assigned before any subclass is
        // created.
        PregnancyConfig.logCallback.logPreg(TAG, "onCreate");
        // The layout is set before initView so that findViewById in subclasses can find their
        // views.
        setContentLayout();
        dealLogicBeforeInitView(savedInstanceState);
        initView();
        dealLogicAfterInitView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PregnancyConfig.logCallback.logPreg(TAG, "onRestart");
    }

    @Override
    protected void onStart() {
        super.onStart();
        PregnancyConfig.logCallback.logPreg(TAG, "onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        PregnancyConfig.logCallback.logPreg(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        PregnancyConfig.logCallback.logPreg(TAG, "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        PregnancyConfig.logCallback.logPreg(TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling and dropping the dialog here keeps it from outliving the screen it was built
        // for.
        if (commonLoadingDialog != null) {
            commonLoadingDialog.cancel();
            commonLoadingDialog = null;
        }
        PregnancyConfig.logCallback.logPreg(TAG, "onDestroy");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        PregnancyConfig.logCallback.logPreg(TAG, "onSaveInstanceState");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        PregnancyConfig.logCallback.logPreg(TAG, "onRestoreInstanceState");
    }


    /**
     * onCheckGranted means nothing needed asking. onGranted means a request was made and every
     * permission was granted. onDenied receives only the names that were refused.
     */
    public interface PermissionListener {

        void onGranted();//表示用户授权了所有的动态权限

        void onDenied(List<String> deniedPermission);//表示一旦有权限被拒绝

        void onCheckGranted();
    }

    public void closeDialog() {
        try {
            if (commonLoadingDialog != null) {
                if (commonLoadingDialog.isShowing()) {
                    commonLoadingDialog.dismiss();
                }
                // Nulling the field makes the next showDialog build a new dialog, with the new
                // text and touch setting.
                commonLoadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDialog(String text, boolean notTouchSide) {
        try {
            // The text and notTouchSide are used only when the dialog is built. A second call with
            // different text while the dialog exists shows the old text.
            if (commonLoadingDialog == null) {
                commonLoadingDialog = new LoadingDialog(BaseActivity.this, text, notTouchSide);
            }
            if (!commonLoadingDialog.isShowing()) {
                commonLoadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //调用系统权限，申请权限
    public void requestRuntimePermissions(String[] permissionArray, PermissionListener listener) {
        // A null array returns before the listener is stored, so no callback is ever made for it.
        if (permissionArray == null) {
            Log.e(TAG, "requestRuntimePermissions 传入的权限参数为空");
            return;
        }
        mListener = listener;
        Log.d(TAG, "requestRuntimePermissions: 请求权限申请");
        List<String> permissionList = new ArrayList<>();
        // Example: with CAMERA already granted and READ_PHONE_STATE not, only READ_PHONE_STATE is
        // requested.
        for (String permission : permissionArray) {
            if (ActivityCompat.checkSelfPermission(BaseActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        // An empty, non-null array also ends here and calls onCheckGranted.
        if (!permissionList.isEmpty()) {
            Log.d(TAG, "requestRuntimePermissions: 请求的权限: " + permissionList);
            ActivityCompat.requestPermissions(BaseActivity.this, permissionList.toArray(new String[permissionList.size()]), PERMISSION_REQUEST_CODE);
        } else {
            Log.d(TAG, "requestRuntimePermissions: 全部权限都已经授权了");
            if (mListener != null) {
                mListener.onCheckGranted();
            }
        }
    }

    //权限申请结果的回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                List<String> deniedPermissions = new ArrayList<>();
                // permissions and grantResults are read in step by index, one result per requested
                // name.
                for (int i = 0; i < permissions.length; i++) {
                    int grantResult = grantResults[i];
                    String permission = permissions[i];
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(permission);
                        // A refused permission for which the system suggests no rationale is
                        // logged here; it is still added to the denied list.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(BaseActivity.this, permission)) {
                            Log.e(TAG, "onRequestPermissionsResult: 权限被用户手动禁止了: " + permission);
                        }

                    }
                }
                // An interrupted request returns empty result arrays, and no listener method is
                // called for it.
                if (grantResults.length == 0) {
                    break;
                }
                // Example: two permissions with one refused calls onDenied with a single-element
                // list; onGranted is not called.
                if (deniedPermissions.isEmpty()) {

                    if (mListener != null) {
                        mListener.onGranted();
                    }
                } else {
                    if (mListener != null) {
                        Log.d(TAG, "onRequestPermissionsResult: 拒绝的权限: " + deniedPermissions);
                        mListener.onDenied(deniedPermissions);
                    }
                }
                break;
        }
    }
}
