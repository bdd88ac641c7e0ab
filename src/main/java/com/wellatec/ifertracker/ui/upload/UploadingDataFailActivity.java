/*
 * Presents the failure outcome of an upload and lets the user retry BBT generation from it. The
 * failure type arrives as an UploadCodes extra and drives one switch that sets the tip text and,
 * through updateRetryVisibility, which of the retry, retry-link and help buttons show. A retry
 * asks BleManager to regenerate BBT and shows a waiting dialog. The CbbtListEvent or FailedEvent
 * that follows closes the dialog and either opens the success screen or changes failType and
 * re-renders this same screen. Button visibility also depends on a per-account flag read from
 * preferences.
 */
package com.wellatec.ifertracker.ui.upload;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.meldarix.array.date.DateUtils;
import com.meldarix.dialoglibrary.dialog.FinishDialog;
import com.wellatec.bbtalg.entity.CBBT_T;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.account.AccountManager;
import com.wellatec.ifertracker.app.WellatecApplication;
import com.wellatec.ifertracker.ble.BleManager;
import com.wellatec.ifertracker.event.CbbtListEvent;
import com.wellatec.ifertracker.event.FailedEvent;
import com.wellatec.ifertracker.event.ShowFragmentEvent;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.prefs.UnitPreferences;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.ui.more.helpcenter.center.HelpCenterActivity;
import com.wellatec.ifertracker.util.ActivityNavigator;
import com.wellatec.ifertracker.util.CommonUtils;
import com.wellatec.ifertracker.util.NetUtil;

import darks.log.raiing.RaiingLog;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * @ Describe: 数据上传失败
 */

public class UploadingDataFailActivity extends BaseActivity2 {

    private static final String TAG = "UploadDataFailActivity";
    /**
     * Current failure code: it starts from the intent extra and is replaced by the event handlers
     * before each re-render.
     */
    private int failType;
    private TextView failTipsTv;
    private TextView knowTv;
    private TextView retryTv;
    /**
     * Network hint shown when retry is pressed without connectivity; it is kept so onDestroy can
     * cancel it.
     */
    private FinishDialog dialog6;
    private TextView helpTv;
    private TextView centerTipsTv;
    private TextView retryLinkTv;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_uploading_data_fail);
    }

    @Override
    public void dealLogicBeforeInitView() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        knowTv = (TextView) findViewById(R.id.tv_know);
        knowTv.setOnClickListener(this);
        retryTv = (TextView) findViewById(R.id.retry_tv);
        retryTv.setOnClickListener(this);
        helpTv = (TextView) findViewById(R.id.tv_help);
        helpTv.setOnClickListener(this);
        retryLinkTv = (TextView) findViewById(R.id.retry_link_tv);
        retryLinkTv.setOnClickListener(this);

        failTipsTv = (TextView) findViewById(R.id.upload_failed_tips);
        centerTipsTv = (TextView) findViewById(R.id.center_tips);
        // A missing key yields -1, which falls to the default tip.
        failType = getIntent().getExtras().getInt(UploadCodes.EXTRA_NO_TODAY_OR_TEMP, -1);
    }

    @Override
    public void dealLogicAfterInitView() {
        // 针对不同情况，显示相应的提示语句
        switch (failType) {
            case UploadCodes.CODE_HISTORY_BBT:
                // Every branch refreshes button visibility before setting its text, because this
                // method is re-run whenever an event handler changes failType.
                updateRetryVisibility();
                failTipsTv.setText(getString(R.string.upload_hintView_content1));
                // centerTipsTv is set only in this case; the other cases leave it as it was.
                centerTipsTv.setText(getString(R.string.upload_status_historydata));
                break;
            case UploadCodes.CODE_HISTORY_EXISTS:
                updateRetryVisibility();
                failTipsTv.setText(getString(R.string.upload_hintView_content3));
                break;
            case UploadCodes.CODE_TODAY_EXISTS:
                updateRetryVisibility();
                failTipsTv.setText(getString(R.string.upload_hintView_content9));
                break;
            case UploadCodes.CODE_UPLOAD_ABNORMAL:
                updateRetryVisibility();
                failTipsTv.setText(getString(R.string.upload_hintView_content2));
                break;
            case UploadCodes.CODE_NETWORK_ERROR:
                updateRetryVisibility();
                failTipsTv.setText(getString(R.string.upload_hintView_content6));
                break;
            // The default case sits before the last case, but Java matches cases by value, so
            // CODE_BBT_GENERATE_FAILED still reaches its own branch. CODE_BBT_FAILED and
            // CODE_UNKNOWN_ERROR have no case of their own and land here.
            default:
                updateRetryVisibility();
                failTipsTv.setText(getString(R.string.upload_hintView_content8));
                break;
            case UploadCodes.CODE_BBT_GENERATE_FAILED:
                updateRetryVisibility();
                failTipsTv.setText(getString(R.string.upload_hintView_content6));
                break;
        }
    }

    /**
     * 立即重试按钮是否可见
     */
    private void updateRetryVisibility() {
        // Retry shows only when the account's flag is set and the type is not CODE_TODAY_EXISTS;
        // the uploading screen clears that flag when no DBBT was produced.
        String identifier = AccountManager.getInstance().getUUID();
        boolean isUploadAllPackages = AppPrefHelper.getInstance()
                .getIsUploadAllPackages(identifier);
        if (isUploadAllPackages && failType != UploadCodes.CODE_TODAY_EXISTS) {
            retryTv.setVisibility(View.VISIBLE);
            Log.d(TAG, "setRetryVisible:可见");
        } else {
            retryTv.setVisibility(View.GONE);
            Log.d(TAG, "setRetryVisible: 不可见");
        }
        if (failType == UploadCodes.CODE_TODAY_EXISTS) {
            retryLinkTv.setVisibility(View.VISIBLE);
        } else {
            retryLinkTv.setVisibility(View.GONE);
        }

        // Help shows for CODE_UNKNOWN_ERROR and CODE_TODAY_EXISTS. For example, CODE_TODAY_EXISTS
        // shows the link and help buttons with retry hidden.
        boolean nectCenter = (failType == UploadCodes.CODE_UNKNOWN_ERROR) || (failType ==
                UploadCodes.CODE_TODAY_EXISTS);
        if (nectCenter) {
            helpTv.setVisibility(View.VISIBLE);
        } else {
            helpTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNoDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.tv_know:// 我知道了
                finish();
                break;
            case R.id.retry_tv:// 立即重试
                // Without network, only a hint dialog is shown and no regeneration is requested.
                if (!NetUtil.isNetAvailable(this)) {
                    String content = WellatecApplication.appContext.getResources().getString(R.string
                            .hint_network);
                    dialog6 = new FinishDialog(this, content, false, null);
                    dialog6.show();
                } else {
                    // Starts BBT regeneration. Any earlier dialog is closed before the waiting
                    // dialog opens, and the result handlers below close it again.
                    BleManager.getInstance().updateUserBBT();
                    closeDialog();
                    showDialog(getString(R.string.hint_waiting),false);
                }
                break;
            case R.id.retry_link_tv:
                // Posts a ShowFragmentEvent with index 2 for other subscribers, then leaves this
                // screen.
                EventBus.getDefault().post(new ShowFragmentEvent(2));
                finish();
                break;
            case R.id.tv_help:// 帮助中心
                ActivityNavigator.skip(UploadingDataFailActivity.this, HelpCenterActivity.class);
                finish();
                break;
        }
    }

    /**
     * Dials through ACTION_CALL; a SecurityException is logged and rethrown with the tag in its
     * message.
     */
    private void callCustomerService() {
        try {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "000-000-0000")));
        } catch (SecurityException e) {
            RaiingLog.d(TAG + " 电话权限没有授权");
            throw new SecurityException(TAG + " 电话权限没有授权!");
        }
    }

    public void onEventMainThread(CbbtListEvent cbbtListEvent) {
        if (cbbtListEvent == null) {
            return;
        }
        // Closed before success is checked, so the waiting dialog also goes away for an
        // unsuccessful event.
        closeDialog();
        boolean succeed = cbbtListEvent.isSucceed();
        if (succeed) {
            List<CBBT_T> cbbtTArrayList = cbbtListEvent.getCbbtTArrayList();
            if (cbbtTArrayList != null) {
                int size = cbbtTArrayList.size();
                int index = size - 1;
                int value = cbbtTArrayList.get(index).value;
                long value2 = cbbtTArrayList.get(index).time;
                long currentTime = System.currentTimeMillis() / 1000;
                int daysInterval = DateUtils.getDaysInterval(value2,
                        currentTime);
                if (daysInterval == 0) {
                    Bundle bundle = new Bundle();
                    String temp = CommonUtils.getTemperature3(value,
                            UnitPreferences.getTemperatureUnit(), this);
                    bundle.putString("temp", temp);
                    ActivityNavigator.skip(this, UploadedDataActivity.class,
                            bundle);
                    RaiingLog.d(TAG + "存在今天数据,基础体温是2：" + temp);
                    finish();
                } else {
                    // A CBBT entry from another day keeps the user on this screen and switches it
                    // to the history-BBT message instead of opening a new failure screen.
                    failType = UploadCodes.CODE_HISTORY_BBT;
                    dealLogicAfterInitView();
                    RaiingLog.d(TAG + "存在历史基础体温：" + cbbtTArrayList.size());
                }
            } else {
                // Null list: a fresh instance of this activity opens with CODE_UPLOAD_ABNORMAL,
                // and this one finishes.
                Bundle bundle = new Bundle();
                bundle.putInt(UploadCodes.EXTRA_NO_TODAY_OR_TEMP,
                        UploadCodes.CODE_UPLOAD_ABNORMAL);
                ActivityNavigator.skip(this, UploadingDataFailActivity.class,
                        bundle);
                RaiingLog.d(TAG + "送入算法生成cbbt时,res为0,但是获取的cbbt集合为空");
                finish();
            }
        }
    }

    public void onEventMainThread(FailedEvent failedEvent) {
        if (failedEvent == null) {
            return;
        }
        int failedCode = failedEvent.getFailedCode();
        // Codes -4, 20006 and 20007 become CODE_BBT_GENERATE_FAILED and -1 becomes
        // CODE_NETWORK_ERROR, and both show the same tip. -2 and any other code show the default
        // tip, and only the other codes also show help. The uploading screen maps these codes
        // differently: it sends -4 and -1 alike to CODE_NETWORK_ERROR.
        switch (failedCode) {
            case -4:
            case 20006:
            case 20007:
                // Every code closes the waiting dialog from a retry.
                closeDialog();
                failType = UploadCodes.CODE_BBT_GENERATE_FAILED;
                dealLogicAfterInitView();
                RaiingLog.d(TAG + "生成bbt失败。" + failedCode);
                break;
            case -2:
                closeDialog();
                failType = UploadCodes.CODE_BBT_FAILED;
                dealLogicAfterInitView();
                RaiingLog.d(TAG + "算法异常，生成bbt失败。" + failedCode);
                break;
            case -1:
                closeDialog();
                failType = UploadCodes.CODE_NETWORK_ERROR;
                dealLogicAfterInitView();
                RaiingLog.d(TAG + "没有网络，生成bbt失败。" + failedCode);
                break;
            default:
                closeDialog();
                failType = UploadCodes.CODE_UNKNOWN_ERROR;
                dealLogicAfterInitView();
                RaiingLog.d(TAG + "未知错误，生成bbt失败。" + failedCode);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Dismisses a still-open network hint so it does not outlive the activity.
        if (dialog6 != null) {
            dialog6.cancel();
            dialog6 = null;
        }
    }
}
