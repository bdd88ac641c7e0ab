/*
 * A base activity with four shared helpers. It filters rapid repeat clicks before they reach
 * onNoDoubleClick. It holds one lazily built loading dialog and drops it in onDestroy. It requests
 * missing runtime permissions and answers through the single callback it stores. It can attach
 * keyboard-hiding touch listeners across a view tree.
 */
package com.wellatec.ifertracker.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.meldarix.dialoglibrary.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有界面的基类: onCreate中依次调用setContentLayout, dealLogicBeforeInitView, initView,
 * dealLogicAfterInitView; 点击经过防连击后交给onNoDoubleClick; 持有一个加载对话框和一个权限回调
 */
public abstract class BaseActivity2 extends Activity implements View.OnClickListener {

    private static final String TAG = "BaseActivity2";
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    public static final int PERMISSION_REQUEST_CODE = 1;
    /** 两次点击的最小间隔(毫秒) */
    private static final long MIN_CLICK_DELAY_TIME = 500;
    /**
     * Time of the last click that was let through; because it starts at 0, the first click always
     * passes.
     */
    private long lastClickTime;
    /**
     * Only one request is tracked, so a new call to requestRuntimePermissions replaces the
     * previous callback.
     */
    private PermissionCallback permissionCallback;
    private LoadingDialog commonLoadingDialog;

    public abstract void setContentLayout();

    public abstract void dealLogicBeforeInitView();

    public abstract void initView();

    public abstract void dealLogicAfterInitView();

    public abstract void onNoDoubleClick(View v);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first so that initView can find its views.
        setContentLayout();
        dealLogicBeforeInitView();
        initView();
        dealLogicAfterInitView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving its activity.
        closeDialog();
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // For example, clicks at 1000, 1300 and 1600 ms pass, drop and pass. A dropped click does
        // not move lastClickTime, so 1600 − 1000 = 600 ≥ 500.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    /**
     * onCheckGranted: 不需要申请; onGranted: 申请后全部授权; onDenied: 被拒绝的权限
     */
    public interface PermissionCallback {

        void onCheckGranted();

        void onGranted();

        void onDenied(List<String> deniedPermission);
    }

    public void showDialog(String text, boolean cancelable) {
        // The dialog is built once and later calls reuse it, so their text and cancelable values
        // are ignored until closeDialog clears it.
        if (commonLoadingDialog == null) {
            commonLoadingDialog = new LoadingDialog(this, text, cancelable);
        }
        if (!commonLoadingDialog.isShowing()) {
            commonLoadingDialog.show();
        }
    }

    public void closeDialog() {
        if (commonLoadingDialog != null) {
            if (commonLoadingDialog.isShowing()) {
                commonLoadingDialog.dismiss();
            }
            // Clearing the reference makes the next showDialog build a new dialog with its own
            // text.
            commonLoadingDialog = null;
        }
    }

    /**
     * 申请尚未授权的权限
     */
    public void requestRuntimePermissions(String[] permissionArray, PermissionCallback callback) {
        // The callback is stored before the check so that onRequestPermissionsResult can find it.
        permissionCallback = callback;
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissionArray) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        // When nothing is missing, onCheckGranted runs at once and no system prompt appears.
        if (permissionList.isEmpty()) {
            callback.onCheckGranted();
        } else {
            Log.d(TAG, "requestRuntimePermissions: " + permissionList);
            // Only the missing permissions are requested, so the result arrays cover just those.
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the request was interrupted, and then no callback is
        // invoked.
        if (requestCode != PERMISSION_REQUEST_CODE || permissionCallback == null || grantResults.length == 0) {
            return;
        }
        List<String> deniedPermissions = new ArrayList<>();
        // Both arrays are read at the same index; any permission whose result is not granted goes
        // into the denied list.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions[i]);
            }
        }
        if (deniedPermissions.isEmpty()) {
            permissionCallback.onGranted();
        } else {
            permissionCallback.onDenied(deniedPermissions);
        }
    }

    /**
     * 点击输入框以外的区域时收起软键盘
     */
    public void setupUI(final Context context, View view) {
        if (!(view instanceof EditText)) {
            // The listener returns false so the touch still reaches the view's normal handling; it
            // replaces any touch listener already set on that view.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return false;
                }
            });
        }
        // Recursing into every child means one call on the root view covers the whole layout.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setupUI(context, group.getChildAt(i));
            }
        }
    }
}
