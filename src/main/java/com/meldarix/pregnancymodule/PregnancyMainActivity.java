/*
 * Hosts the pregnancy list screen: a pull-to-refresh WaterDropListView fed by RefreshAdapter, plus
 * a button that opens the pregnancy info form and a back button. After the first global layout
 * pass it may start one automatic refresh. Pull-down replaces the list through
 * HandlePregnancyHttp, and pull-up appends the page that follows the adapter's last message id.
 * headerState and footerState let only one refresh and one load-more run at a time, and each exit
 * path resets them through stopRefresh or stopLoadMore. Static fields expose the live instance and
 * user values to other classes and are cleared in onDestroy.
 */
package com.meldarix.pregnancymodule;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.meldarix.dialoglibrary.dialog.ConfirmCancelDialog;
import com.meldarix.dialoglibrary.dialog.ConfirmDialog;
import com.meldarix.dialoglibrary.dialog.FinishDialog;
import com.meldarix.pregnancymodule.adapter.RefreshAdapter;
import com.meldarix.pregnancymodule.constant.PregnancyModuleConstants;
import com.meldarix.pregnancymodule.data.PersonEntity;
import com.meldarix.pregnancymodule.data.PregnancyData;
import com.meldarix.pregnancymodule.http.HandlePregnancyHttp;
import com.meldarix.pregnancymodule.http.HttpListener;
import com.meldarix.pregnancymodule.http.HttpTestResult;
import com.meldarix.pregnancymodule.shared_preferences.PregnancySharedPreferences;
import com.meldarix.pregnancymodule.util.WellatecUtils;
import com.meldarix.pulltorefresh3.WaterDropListView;
import com.umeng.socialize.UMShareAPI;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PregnancyMainActivity extends BaseActivity implements View.OnClickListener, WaterDropListView.WaterDropListViewListener {

    private static final String TAG = "PregnancyMainActivity";

    /**
     * Static handle to the live instance, set in onCreate and set back to null in onDestroy; a
     * newer instance overwrites it.
     */
    public static PregnancyMainActivity pregnancyMainActivity;

    /**
     * 登录后服务端接口返回的token
     */
    public static String getAccessToken;

    /**
     * 获取当前用户的uuid
     */
    public static String getCurrentUserUUID;

    /**
     * 获取当前用户用户号
     */
    public static String getAccountUUID;
    /**
     * 照片路径
     */
    public static String photoPath;

    /**
     * 刷新列表
     */
    public WaterDropListView refreshListView;

    /**
     * Created in dealLogicAfterInitView; its list is replaced by every refresh and extended by
     * each load-more.
     */
    private RefreshAdapter refreshAdapter;

    /**
     * 标题布局和刷新列表融合布局
     */
    private RelativeLayout titleAndrefreshListViewLayout;

    private TextView iPregnancy;
    /**
     * The dialogs are kept in fields only so onDestroy can cancel any that are still showing; each
     * new dialog overwrites the previous reference.
     */
    private ConfirmDialog dialog;
    private ConfirmCancelDialog confirmCancelDialog;
    private FinishDialog finishDialog;
    /**
     * 空闲状态
     */
    public static final int IDLE_STATE = 0;
    /**
     * 加载状态
     */
    public static final int LOADING_STATE = 1;

    /**
     * 下拉刷新的状态
     */
    private int headerState = IDLE_STATE;
    /**
     * 加载更多的状态
     */
    private int footerState = IDLE_STATE;

    /**
     * 页数计数
     */
    private int pageCount = 0;

    /**
     * 是否自动刷新
     */
    private boolean isAutoRefresh = false;
    /**
     * 最后一页的标志
     */
    public static final int LAST_PAGE_FLAG = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pregnancyMainActivity = this;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_pregnancy_main);
    }

    @Override
    public void dealLogicBeforeInitView(Bundle savedInstanceState) {
        HandlePregnancyHttp.getTipsIfNecessary(this);
    }

    @Override
    public void initView() {
        iPregnancy = (TextView) findViewById(R.id.i_pregnancy);
        findViewById(R.id.back).setOnClickListener(this);

        refreshListView = (WaterDropListView) findViewById(R.id.refresh_list_view);
        titleAndrefreshListViewLayout = (RelativeLayout) findViewById(R.id.layout2);
        iPregnancy.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {

        // The adapter starts from HttpTestResult.generateData2, so the list has content before any
        // network result arrives.
        final PregnancyData pregnancyData = HttpTestResult.generateData2(this);
        refreshAdapter = new RefreshAdapter(pregnancyData,this);
        refreshListView.setAdapter(refreshAdapter);
        // Routes a pull-down gesture to onRefresh and a pull-up gesture to onLoadMore.
        refreshListView.setWaterDropListViewListener(this);

        //设置可以上拉刷新
        refreshListView.setPullLoadEnable(true);

        // Defers the automatic refresh until a global layout pass has run, so handleRefresh acts
        // on views that have been laid out.
        refreshListView.headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //移除Listener
                refreshListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                PregnancyConfig.logCallback.logPreg(TAG, "刷新列表-->>onGlobalLayout");
                // The automatic refresh runs only when HandlePregnancyHttp reports that data is
                // due; the log text ties this to a 24-hour gap.
                if (!HandlePregnancyHttp.isNecessarygetPregData(PregnancyMainActivity.this)) {
                    PregnancyConfig.logCallback.logPreg(TAG,"不足24小时,不需要自动刷新");
                    return;
                }
                // Read once by onRefresh to choose the conditional fetch, and cleared there so
                // later pulls use the normal refresh.
                isAutoRefresh = true;
                refreshListView.handleRefresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.i_pregnancy) {
            PregnancyConfig.logCallback.logPreg(TAG, "onClick-->>单击了 我怀孕了 按钮");
            // The posted-state check is skipped here, so the form opens on every tap.
            handleIPregnancy1();
        } else if (v.getId() == R.id.back) {
            finish();
        }
    }

    private void handleIPregnancy1() {
        PregnancyConfig.logCallback.logPreg(TAG, "不关心该用户是否发过贴");
        startPregnancyInfoActivity();
    }

    /**
     * Decides from the posted state saved for the user's V_UUID: 2 opens the form, 1 shows the
     * repeat-submit dialog, and -1 asks the server; any other value does nothing.
     */
    private void handleIPregnancy() {
        final JSONObject jsonObject = WellatecUtils.getSomeParams();
        String local_vuuid = jsonObject.getString(PregnancyModuleConstants.HTTP_PARAM_KEY_V_UUID);
        int posteState = PregnancySharedPreferences.getInstance().getPostedState(local_vuuid);
        if (posteState == 2){
            PregnancyConfig.logCallback.logPreg(TAG, "从本地获取状态-->>未发帖");
            startPregnancyInfoActivity();
        }else if (posteState == 1){
            PregnancyConfig.logCallback.logPreg(TAG, "从本地获取状态-->>已发帖");
            showHint0Dialog();
        }else if (posteState == -1){
            getPostedState();
        }
    }

    /**
     * 打开孕情信息录取Activity
     */
    private void startPregnancyInfoActivity() {
        startActivity(new Intent(this, PregnancyInfoActivity.class));
    }

    /**
     * 从服务器获取
     */
    private void getPostedState() {
        // A false result means there is no network, so no request is sent; stopRefresh also puts
        // the header back to idle.
        if (!WellatecUtils.showNetWorkBadToast(this)) {
            PregnancyConfig.logCallback.logPreg(TAG,"-->>没有网络,不去请求发帖状态接口");
            //上层状态控制
            stopRefresh();
            return;
        }

        HandlePregnancyHttp.getPostedStateBg(new HttpListener() {
            @Override
            public void onStart() {
                showDialog(getString(R.string.string_loading_0), false);
            }

            @Override
            public void onSuccess(Object object) {
                closeDialog();

                // The server result is handled like the local state: 2 opens the form and 1 shows
                // the repeat-submit dialog. Any other code only closes the loading dialog.
                int stateCode = (Integer) object;
                if (stateCode == 2){
                    PregnancyConfig.logCallback.logPreg(TAG, "从服务器获取状态-->>未发帖");
                    startPregnancyInfoActivity();
                }else if (stateCode == 1){
                    PregnancyConfig.logCallback.logPreg(TAG, "从服务器获取状态-->>已发帖");
                    showHint0Dialog();
                }
            }

            @Override
            public void onFailed(int errorCode) {
                closeDialog();
                // On failure a single-button network hint is shown; its listener is empty, so the
                // dialog only closes.
                showHint1Dialog();
                PregnancyConfig.logCallback.logPreg(TAG, "从服务器获取状态-->>异常");
            }
        });
    }

    private void showHint1Dialog() {
        String msg1 = getResources().getString(R.string.hint_network_message);
        String negativeButton = getResources().getString(R.string.hint_repeat_commit_negative);
        dialog = new ConfirmDialog(this, msg1, null, negativeButton, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {

            }
        });
        dialog.show();
    }

    private void showHint0Dialog() {
        String msg0 = getResources().getString(R.string.hint_repeat_commit_message);
        String positiveButton = getResources().getString(R.string.hint_repeat_commit_positive);
        String negativeButton = getResources().getString(R.string.hint_repeat_commit_negative);
        // Confirm leads to dialing, after a permission check; cancel only closes the dialog.
        confirmCancelDialog = new ConfirmCancelDialog(this, msg0, null, positiveButton, negativeButton, new ConfirmCancelDialog.ConfirmCancelListener() {
            @Override
            public void onConfirm() {
                checkPhonePermission();
            }

            @Override
            public void onCancel() {

            }
        });
        confirmCancelDialog.show();
    }

    private void checkPhonePermission(){
        // If CALL_PHONE is already granted or the user grants it, the dialer opens; if it is
        // denied, a dialog offers the app settings page.
        requestRuntimePermissions(new String[]{Manifest.permission.CALL_PHONE},new PermissionListener() {
            @Override
            public void onCheckGranted() {
                callPhone();
            }

            @Override
            public void onGranted() {
                callPhone();
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                showLackPermissionDialog();
            }
        });
    }

    private void callPhone() {
        // The number comes from a string resource; ACTION_DIAL only opens the dialer with the
        // number filled in and places no call.
        Uri mUri = Uri.parse("tel:" + getString(R.string.preg_back_description_part2));
        Intent mIntent = new Intent(Intent.ACTION_DIAL, mUri);
        startActivity(mIntent);
    }

    private void showLackPermissionDialog() {
        new ConfirmCancelDialog(this, PregnancyConfig.PERMISSION_TIPS, PregnancyConfig.PHONE_PERMISSION_TIPS ,PregnancyConfig.SET_TITLE, PregnancyConfig.BUTTON_CANCEL, new ConfirmCancelDialog.ConfirmCancelListener() {
            @Override
            public void onConfirm() {
                startAppSettings();
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: URI naming this app opens its own details page, where the permission can be
        // granted.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }
    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // A second pull while a refresh is running is ignored until stopRefresh puts headerState
        // back to IDLE_STATE.
        if (headerState == LOADING_STATE) {
            PregnancyConfig.logCallback.logPreg(TAG, "onRefresh-->>刷新进行中,本次操作无做处理");
            return;
        }
        // The state is set before the network check, so the no-network branch must call
        // stopRefresh or later pulls would be ignored.
        headerState = LOADING_STATE;
        PregnancyConfig.logCallback.logPreg(TAG, "onRefresh-->>start-->>isAutoRefresh-->>" + isAutoRefresh);
        //1.校验网络
        if (!WellatecUtils.showNetWorkBadToast(this)) {
            PregnancyConfig.logCallback.logPreg(TAG, "onRefresh-->>没有网络,不执行下拉刷新");
            //上层状态控制
            stopRefresh();
            return;
        }

        final String httpJson = WellatecUtils.getSomeParams().toString();
        /**
         * 统计一次访问
         */
        HandlePregnancyHttp.getPregCount(WellatecUtils.getSomeParams().toString(),false);
        // The automatic pass calls getLatestPregIfNecessary and a manual pull calls pullToRefresh;
        // both replace the adapter's list on success.
        if (isAutoRefresh){
            isAutoRefresh = false;
            HandlePregnancyHttp.getLatestPregIfNecessary(httpJson, this, new HandlePregnancyHttp.CallbackRefresh() {
                @Override
                public void onSuccess(CopyOnWriteArrayList<PersonEntity> pregnancyData) {
                    PregnancyConfig.logCallback.logPreg(TAG, "onRefresh-->>自动刷新onSuccess");
                    // The adapter is refreshed before the header is reset, so the new rows are in
                    // place when the spinner stops.
                    refreshAdapter.refresh(pregnancyData);
                    stopRefresh();
                }

                @Override
                public void onFailed(int errorCode) {
                    PregnancyConfig.logCallback.logPreg(TAG, "onRefresh-->>自动刷新onFailed" + errorCode);
                    stopRefresh();
                    // The header is stopped first so the list is not left in its loading state
                    // while the error dialog shows.
                    showErrorHint(errorCode);
                }
            });
        } else {
            HandlePregnancyHttp.pullToRefresh(httpJson, this, new HandlePregnancyHttp.CallbackRefresh() {
                @Override
                public void onSuccess(CopyOnWriteArrayList<PersonEntity> pregnancyData) {
                    PregnancyConfig.logCallback.logPreg(TAG, "onRefresh-->>onSuccess");
                    refreshAdapter.refresh(pregnancyData);
                    stopRefresh();
                }

                @Override
                public void onFailed(int errorCode) {
                    PregnancyConfig.logCallback.logPreg(TAG, "onRefresh-->>onFailed" + errorCode);
                    stopRefresh();
                    showErrorHint(errorCode);
                }
            });
        }
    }

    @UiThread
    private void showErrorHint(int errorCode) {
        String errorMessage;
        if (errorCode == 1003){
            errorMessage =  getResources().getString(R.string.bad_network);
        }else {
            errorMessage =  getResources().getString(R.string.bad_server);
        }
        // Showing a dialog on a finishing or destroyed activity's window would fail, so the hint
        // is dropped in that case.
        if (!isFinishing() && !isDestroyed()){
            finishDialog = new FinishDialog(this, errorMessage, false, null);
            finishDialog.show();
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // The same guard as onRefresh, but footerState is set only after the network check;
        // stopLoadMore resets it on every path.
        if (footerState == LOADING_STATE) {
            PregnancyConfig.logCallback.logPreg(TAG, "onLoadMore-->>刷新进行中,本次操作无做处理");
            return;
        }

        if (!WellatecUtils.showNetWorkBadToast(this)) {
            PregnancyConfig.logCallback.logPreg(TAG, "onRefresh-->>没有网络,不执行上拉加载更多");
            //上层状态控制
            stopLoadMore();
            return;
        }

        footerState = LOADING_STATE;
        int lastMessageId = refreshAdapter.getLastMessageId();
        // With no last message id yet, load-more falls back to a full pull-to-refresh that
        // replaces the list, and stops the footer instead of the header.
        if (lastMessageId == -1){
            PregnancyConfig.logCallback.logPreg(TAG, "onLoadMore-->>此时没有获取到最后一条的messageId,执行下拉刷新逻辑-->>");
            HandlePregnancyHttp.pullToRefresh(WellatecUtils.getSomeParams().toString(), this, new HandlePregnancyHttp.CallbackRefresh() {
                @Override
                public void onSuccess(CopyOnWriteArrayList<PersonEntity> pregnancyData) {
                    refreshAdapter.refresh(pregnancyData);
                    stopLoadMore();
                    PregnancyConfig.logCallback.logPreg(TAG, "onLoadMore-->>onSuccess1-->>");
                }

                @Override
                public void onFailed(int errorCode) {
                    PregnancyConfig.logCallback.logPreg(TAG, "onLoadMore-->>onFailed" + errorCode);
                    stopLoadMore();
                    showErrorHint(errorCode);
                }
            });
            return;
        }

        PregnancyConfig.logCallback.logPreg(TAG, "onLoadMore-->>start-->>");
        // A last message id equal to LAST_PAGE_FLAG ends paging: the footer is stopped and the
        // list shows its no-more-data state.
        if (lastMessageId == LAST_PAGE_FLAG){
            PregnancyConfig.logCallback.logPreg(TAG, "onLoadMore-->>最后一页数据了-->>");
            stopLoadMore();
            refreshListView.noMoreData();
            return;
        }

        // Adds the cursor to the shared parameters; for example, a last id of 57 adds
        // "lastMessageId":57 to the request body.
        JSONObject jsonObject = WellatecUtils.getSomeParams();
        jsonObject.put("lastMessageId",lastMessageId);
        HandlePregnancyHttp.loadMore0(jsonObject.toString(), this, new HandlePregnancyHttp.CallbackRefresh() {
            @Override
            public void onSuccess(CopyOnWriteArrayList<PersonEntity> pregnancyData) {
                PregnancyConfig.logCallback.logPreg(TAG, "onLoadMore-->>onSuccess");
                // New entries are merged into the adapter's current list by
                // WellatecUtils.margePregData, and that same list object is then passed back to
                // refresh.
                CopyOnWriteArrayList<PersonEntity> old = refreshAdapter.pregnancyData.getPersonEntityArrayList();
                WellatecUtils.margePregData(old,pregnancyData);
                refreshAdapter.refresh(old);
                stopLoadMore();
            }

            @Override
            public void onFailed(int errorCode) {
                PregnancyConfig.logCallback.logPreg(TAG, "onLoadMore-->>onFailed-->>" + errorCode);
                stopLoadMore();
                showErrorHint(errorCode);
            }
        });
    }


    /**
     * 测试加载更多的效果
     */
    @Deprecated
    private void testLoadpage() {
        if (pageCount == 0) {
            HandlePregnancyHttp.loadMore0("test", this, new HandlePregnancyHttp.CallbackRefresh() {
                @Override
                public void onSuccess(CopyOnWriteArrayList<PersonEntity> pregnancyData) {
                    PregnancyConfig.logCallback.logPreg(TAG, "onLoadMore-->>onSuccess");
                    refreshAdapter.refresh(pregnancyData);
                    stopLoadMore();
                    pageCount = 1;
                }

                @Override
                public void onFailed(int errorCode) {
                    PregnancyConfig.logCallback.logPreg(TAG, "onLoadMore-->>onFailed");
                    stopLoadMore();
                }
            });
        } else if (pageCount == 1) {
            HandlePregnancyHttp.loadMore1("test", this, new HandlePregnancyHttp.CallbackRefresh() {
                @Override
                public void onSuccess(CopyOnWriteArrayList<PersonEntity> pregnancyData) {
                    PregnancyConfig.logCallback.logPreg(TAG, "onLoadMore-->>onSuccess");
                    refreshAdapter.refresh(pregnancyData);
                    stopLoadMore();
                    pageCount = 2;
                }

                @Override
                public void onFailed(int errorCode) {
                    PregnancyConfig.logCallback.logPreg(TAG, "onLoadMore-->>onFailed");
                    stopLoadMore();
                }
            });
        } else {
            stopLoadMore();
            refreshListView.noMoreData();
        }
    }

    /**
     * Pairs the view reset with the state reset, so every finished refresh makes the next pull
     * possible.
     */
    private void stopRefresh() {
        refreshListView.stopRefresh();
        headerState = IDLE_STATE;
    }

    /**
     * Does the same for the footer, so the next pull-up is accepted.
     */
    private void stopLoadMore() {
        refreshListView.stopLoadMore();
        footerState = IDLE_STATE;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels each dialog that was created so none outlives the activity window.
        if (dialog != null){
            dialog.cancel();
            dialog = null;
        }

        if (confirmCancelDialog != null){
            confirmCancelDialog.cancel();
            confirmCancelDialog = null;
        }

        if (finishDialog != null){
            finishDialog.cancel();
            finishDialog = null;
        }
        // Clears the shared statics, so classes that read them after this screen closes get null.
        getAccessToken = null;
        getCurrentUserUUID = null;
        getAccountUUID = null;
        photoPath = null;
        pregnancyMainActivity = null;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so share flows started from this screen receive their
        // outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
