/*
 * Backs the settings screen by saving unit choices and broadcasting them on EventBus, limiting
 * activation-email resends to one per 60 seconds, requesting a new activation email, storing the
 * fetched email activation state, and logging out. regainEmailActiveCode and logout reuse the uuid
 * and accessToken cached at construction, while getActiveEmailState reads them fresh. Replies
 * arrive through RequestCallback and go to SettingView. Every view call is null-guarded because
 * view stays null when the context is null.
 */
package com.wellatec.ifertracker.ui.more.settings;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.meldarix.dialoglibrary.dialog.LoadingDialogHelper;
import com.wellatec.ifertracker.account.LogoutManager;
import com.wellatec.ifertracker.api.SettingApi;
import com.wellatec.ifertracker.request.RequestCallback;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.prefs.UnitPreferences;
import com.wellatec.ifertracker.ui.more.settings.event.UnitTypeEvent;

import darks.log.raiing.RaiingLog;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 设置界面的 presenter
 */

public class SettingPresenter extends LoadingDialogHelper {
    private static final String TAG = "SettingPresenter";
    // 上下文
    private Context context;
    // view层的回调
    private SettingView view;
    // 用户id
    private String uuid;
    // 访问accesstoken
    private String accessToken;

    public SettingPresenter() {
    }

    /**
     * With a null context the constructor returns early, so view, uuid and accessToken stay null,
     * view callbacks do nothing and the methods pass null credentials.
     */
    public SettingPresenter(Context context, SettingView view) {
        super(context);
        if (context == null) {
            RaiingLog.e("SettingPresenter:  传入的上下文为空");
            return;
        }
        this.context = context;
        this.view = view;
        this.loadUserInfo();
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // These are snapshots, so later changes in AppPrefHelper are not seen by
        // regainEmailActiveCode or logout until a new presenter is built.
        this.uuid = AppPrefHelper.getInstance().getUUID();
        this.accessToken = AppPrefHelper.getInstance().getAccessToken();
    }

    /**
     * 发布eventbus且进行数据的保存
     *
     * @param unit 保存的单位
     * @param type 类型
     */
    public void postEventAndSave(final boolean unit, final int type) {
        // Type 1 saves temperature, 2 weight and 3 height. Any other value saves nothing, but the
        // event below is still posted with that type.
        if (type == 1) {
            // 保存数据
            UnitPreferences.saveTemperatureUnit(unit);
        } else if (type == 2) {
            // 保存数据
            UnitPreferences.saveWeightUnit(unit);
        } else if (type == 3) {
            UnitPreferences.saveHeightUnit(unit);
        }

        // 延迟10毫秒发布事件
        Handler handler = new Handler();
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread. The event is delivered there no sooner than 10 ms
        // later, after the save has run.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 发布事件
                EventBus.getDefault().post(new UnitTypeEvent(type, unit));
            }
        }, 10);

    }

    /**
     * 点击获取验证码按钮，60秒后才能再次发送
     */
    public void clickGetCodeButton() {
        // The stored value is seconds since the epoch, written by regainEmailActiveCode, and -1
        // skips the wait. For example, saved 1000 and now 1045 gives 45 < 60, so the retry toast
        // shows; at 1060 the difference is 60 and the select dialog opens.
        long sTime = AppPrefHelper.getInstance().getSendActivateEmailTime();
        // 验证时间(六十秒后才能再次发送)
        if (sTime != -1 && (System.currentTimeMillis() / 1000 - sTime < 60)) {
            // 提示toast。60秒之后才能再次发送
            if (view != null) {
                view.showRetryToast();
            }
        } else {
            if (view != null) {
                // 显示选择对话框
                view.showSelectDialog();
            }
        }
    }


    /**
     * 重新获取邮箱的激活码
     */
    public void regainEmailActiveCode() {
        Log.d(TAG, "进入重新获取邮件的激活码regainEmailActiveCode");
        // 保存发送邮箱时间
        AppPrefHelper.getInstance().setSendActivateEmailTime(System.currentTimeMillis() / 1000);
        // The timestamp is written before the request goes out, so even a failed send starts the
        // 60-second wait.
        SettingApi.regainEmailActive(uuid, accessToken, uuid, "", new RequestCallback() {
            @Override
            public void onStartRequest() {
                if (view != null) {
                    // 显示发送中......dialog
                    view.showSendingDialog();
                }
            }

            @Override
            public void onSuccessResponse(JSONObject object) {
                if (view != null) {
                    view.closeSendingDialog();
                }
                Log.d(TAG, "重新激活邮件成功regainEmailActive--->onSuccessRsponse  object:  " + object);
                // 处理获取的结果
                handleRegainResult(object);

            }

            @Override
            public void onErrorResponse(int type) {
                if (view != null) {
                    view.closeSendingDialog();
                    // 显示发送失败dialog
                    view.showSendingFailed();
                }
                Log.d(TAG, "重新激活邮件失败regainEmailActive--->onErrorResponse  type:  " + type);
            }
        });
    }

    /**
     * 处理重新获取邮件的结果
     *
     * @param object jsonObj
     */
    private void handleRegainResult(JSONObject object) {
        // A null body counts as failure, errcode 0 as success and any other code as failure. A
        // missing errcode throws JSONException, which is only printed, so the view gets no outcome
        // after its dialog was closed.
        if (object == null) {
            Log.d(TAG, "handleRegainEmailActiveCodeData: 重新获取邮件的激活码失败  object == null");
            if (view != null) {
                view.showSendingFailed();
            }
        } else {
            try {
                // 状态码
                int code = object.getInt("errcode");
                if (code == 0) {
                    if (view != null) {
                        view.showSendingSuccess();
                    }
                } else {
                    if (view != null) {
                        view.showSendingFailed();
                    }
                    Log.d(TAG, "handleRegainEmailActiveCodeData: 调用邮箱激活状态接口失败   code != 0");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 退出登录
     */
    public void logout() {
        // jumpNext is called as soon as logout returns, without waiting for any result.
        LogoutManager.getInstance().logout(uuid, accessToken, false);
        if (view != null) {
            // 跳转到下一个界面
            view.jumpNext();
        }
    }

    /**
     * 获取邮箱激活状态
     */
    public void getActiveEmailState() {
        AppPrefHelper mPrefHelper = AppPrefHelper.getInstance();
        // Errors are only logged, which leaves the stored activation state unchanged.
        SettingApi.activeEmailState(mPrefHelper.getUUID(), mPrefHelper.getAccessToken(), mPrefHelper.getUUID(), new RequestCallback() {
            @Override
            public void onStartRequest() {
                Log.d(TAG, "onStartRequest: ");
            }

            @Override
            public void onSuccessResponse(JSONObject object) {
                Log.d(TAG, "onSuccessResponse() called with: " + "object = [" + object + "]");
                // 处理激活状态
                handleActiveState(object);
            }

            @Override
            public void onErrorResponse(int type) {
                Log.d(TAG, "onErrorResponse() called with: " + "type = [" + type + "]");

            }
        });
    }

    /**
     * 处理激活邮箱的状态
     *
     * @param object jsonObj
     */
    private void handleActiveState(JSONObject object) {
        if (object == null) {
            Log.d(TAG, "handleActiveState: object为null");
            return;
        }
        try {
            // errcode is read as a string and parsed, so both "0" and 0 are accepted. A
            // non-numeric value throws NumberFormatException, which the broad catch below absorbs.
            int errCode = Integer.parseInt(object.getString("errcode"));
            // 状态码为0的时候，说明成功
            if (errCode == 0) {
                JSONObject value = object.getJSONObject("value");
                if (value == null) {
                    Log.d(TAG, "handleActiveState: value为空");
                    return;
                }
                // optString gives "" for an absent key, which returns without saving. For example,
                // {"errcode":"0","value":{"email_active":"1"}} stores 1.
                String email = value.optString("email_active");
                if (TextUtils.isEmpty(email)) {
                    Log.d(TAG, "handleActiveState: email_active为空");
                    return;
                }
                // 保存邮箱状态
                AppPrefHelper.getInstance().setEmailActive(Integer.parseInt(email));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
