/*
 * Runs the account login flow for a screen that implements LoginView, with the view optional so
 * the same steps can run without any UI. A typed account and password go to the login API, and the
 * reply is parsed into a PhoneRegisterBean. That bean's credentials and tokens are saved to
 * preferences, and a server clock check and a legacy-data migration check start as separate
 * background requests. The uuid and token are then registered with the BBT library, and the user's
 * profile and cycle count are fetched in sequence. The result of those two requests decides
 * whether the view goes to the base-info screen or the main screen. Every network step reports
 * back through RequestCallback, and a private FinishCallback carries the outcome of the profile
 * and cycle chain back to the code that hides the loading indicator and shows errors.
 */
package com.wellatec.ifertracker.ui.login;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.account.LogoutManager;
import com.wellatec.ifertracker.api.DbbtApi;
import com.wellatec.ifertracker.api.TimeApi;
import com.wellatec.ifertracker.api.LoginAndRegisterApi;
import com.wellatec.ifertracker.api.CycleApi;
import com.wellatec.ifertracker.config.ApiConfig;
import com.wellatec.ifertracker.database.legacy.LegacyDbbtMigrator;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.request.RequestCallback;
import com.wellatec.ifertracker.account.AccountManager;
import com.wellatec.ifertracker.ui.more.personalcenter.model.PersonalCenterBean;
import com.wellatec.ifertracker.ui.more.settings.SettingPresenter;
import com.wellatec.ifertracker.ui.register.phone.bean.PhoneRegisterBean;
import com.wellatec.bbtlib.manager.BBTLibManager;

import darks.log.raiing.RaiingLog;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Thie presenter used to response all login logic
 */
public class LoginPresenter {

    private static final String TAG = "LoginPresenter";
    private static final boolean DEBUG = false;

    /**
     * Stays null when the context-only constructor is used, which is why every view call in this
     * class is wrapped in a null check.
     */
    private LoginView view;
    private final Context context;

    /**
     * Reports how the post-login chain ended: the no-argument failure shows the generic failure
     * text, and the int variant passes a server or HTTP code to showLoginError.
     */
    private interface FinishCallback {
        void onFinishSuccess();

        void onFinishFailed();

        void onFinishFailed(int errorCode);
    }

    public LoginPresenter(Context context, LoginView view) {
        this.view = view;
        this.context = context;
    }

    /**
     * With no view, a login still saves credentials, authorizes BBT and runs migration, but
     * nothing is shown and no screen change happens.
     */
    public LoginPresenter(Context context) {
        this.context = context;
    }

    /**
     * Login by user's typing account and password
     *
     * @param account          account
     * @param password         password
     */
    public void commonLogin(final String account, final String password) {
        //1. 简单对account 和 password的校验
        if (TextUtils.isEmpty(account)) {
            // An empty account or password returns before any request and calls nothing on the
            // view, so the caller must give the user any input feedback.
            Log.e(TAG, "commonLogin: account\u4e3a\u7a7a\uff0c\u76f4\u63a5\u8fd4\u56de");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Log.e(TAG, "commonLogin: password\u4e3a\u7a7a\uff0c\u76f4\u63a5\u8fd4\u56de");
            return;
        }
        // The request is asynchronous, so commonLogin returns at once and every outcome arrives in
        // the callbacks below.
        LoginAndRegisterApi.loginUser(account, password, new RequestCallback() {
            @Override
            public void onStartRequest() {
                Log.d(TAG, "onStartRequest: \u5f00\u59cb\u8bf7\u6c42\u767b\u5f55");
                //2. execute login request
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccessResponse(JSONObject object) {
                Log.d(TAG, "onSuccessResponse: \u670d\u52a1\u5668\u54cd\u5e94\u7528\u6237\u767b\u5f55\u8bf7\u6c42\uff0c\u54cd\u5e94\u6570\u636e----->object-->" + object.toString());

                try {
                    // errcode is read as a string and then parsed, so a numeric 0 and a string "0"
                    // both work, because getString converts numbers to text.
                    int code = Integer.parseInt(object.getString("errcode"));

                    Log.d(TAG, "onSuccessResponse: \u670d\u52a1\u5668\u54cd\u5e94\u7528\u6237\u767b\u5f55\u8bf7\u6c42\uff0c\u54cd\u5e94\u6570\u636e----->code-->>" + code);
                    //3. handle the data from server
                    // 3.1请求成功并且code==0;
                    if (code == 0) {
                        // getJSONObject throws when "value" is missing, which sends the flow to
                        // the catch block below and shows the generic failure.
                        JSONObject objectValue = object.getJSONObject("value");
                        //3.2请求成功，code=0 并且用户登录成功，返回用户登录数据了
                        PhoneRegisterBean phoneRegisterBean = parseLoginData(account, password, objectValue);

                        // 登录成功 获取VUUID
                        migrationData();

                        // Migration and the email-activation request start after the login data
                        // has been saved, so the UUID that migration compares against is already
                        // the new account's. Both run even when the bean is null, and neither one
                        // reports to the view.
                        SettingPresenter presenter = new SettingPresenter();
                        presenter.getActiveEmailState();

                        // The loading indicator stays up through the user-info and cycle requests,
                        // and each FinishCallback branch below hides it once the chain ends.
                        if (phoneRegisterBean != null) {
                            Log.d(TAG, "onSuccessResponse: \u767b\u5f55\u6210\u529f\u540e\u7684\u4fe1\u606f\uff1a" + phoneRegisterBean);
                            //4. save the data to local
                            // 4.1 登录成功
                            onLoginSuccess(phoneRegisterBean, new FinishCallback() {
                                @Override
                                public void onFinishSuccess() {
                                    if (view != null) {
                                        view.hideLoading();
                                    }
                                }

                                @Override
                                public void onFinishFailed(int errLoginCode) {
                                    if (view != null) {
                                        view.hideLoading();
                                    }

                                    // The code comes from either a non-zero errcode or an HTTP
                                    // failure in the user-info or cycle request.
                                    showLoginError(errLoginCode);
                                }

                                @Override
                                public void onFinishFailed() {
                                    if (view != null) {
                                        view.hideLoading();
                                    }

                                    showLoginFailed();
                                }
                            });

                        } else {
                            // This is reached when errcode is 0 but the "value" object could not
                            // be mapped onto a bean.
                            Log.d(TAG, "commonLogin--> onSuccessResponse: \u65e0\u6cd5\u89e3\u6790\u7684code:\u3000" + object.toString());
                            // 4.2请求成功，code=0，但是数据解析是失败的，phoneRegisterBean==null
                            if (view != null) {
                                view.hideLoading();
                            }
                            showLoginFailed();
                        }
                    } else {
                        // 2.2请求成功， 但是请求到服务器端，获取数据，出现错误即 errCode!=0 ，这里只处理特定的几个错误码(本质是根据code，显示不同的文字)， 其它的错误码统一给用户一个提示
                        // 显示错误提示
                        if (view != null) {
                            view.hideLoading();
                        }
                        // Non-zero server codes are turned into user text only here, and nothing
                        // is saved to preferences on this path.
                        showLoginError(code);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is treated like any unknown failure: the loading indicator is
                    // hidden and the generic text is shown.
                    e.printStackTrace();
                    if (view != null) {
                        view.hideLoading();
                    }
                    showLoginFailed();
                }
            }

            @Override
            public void onErrorResponse(int statusCode) {
                if (view != null) {
                    view.hideLoading();
                }
                // Transport status codes go through the same switch as server errcodes, so a
                // status matching no case gets the generic failure text.
                showLoginError(statusCode);
                Log.d(TAG, "onErrorResponse: \u7528\u6237\u8bf7\u6c42\u767b\u5f55\u5931\u8d25");
            }
        });
    }

    public void migrationData() {
        // This request is independent of the login chain, and its success or failure never changes
        // what the view shows.
        DbbtApi.getVUUID(new RequestCallback() {
            @Override
            public void onStartRequest() {

            }

            @Override
            public void onSuccessResponse(JSONObject object) {
                Log.d(TAG, "onSuccessResponse: \u670d\u52a1\u5668\u54cd\u5e94getGUUID\uff0c\u54cd\u5e94\u6570\u636e----->object-->" + object.toString());

                try {
                    int errCode = Integer.parseInt(object.getString("errcode"));

                    if (errCode == 0) {
                        JSONObject objValue = object.getJSONObject("value");
                        String vuuid = objValue.getString("v_uuid");
                        String currentUuid = AppPrefHelper.getInstance().getUUID();
                        // If the vuuid equals the UUID just saved from login, there is no old data
                        // to move. Any other value triggers both migrations keyed by that vuuid.
                        // For example, with a stored UUID "a" and vuuid "b", migration runs for
                        // "b".
                        if (vuuid.equals(currentUuid)) {
                            RaiingLog.d("\u8fd9\u662f\u4e2a\u65b0\u7528\u6237\u4e0d\u7528\u8fc1\u79fb\u6570\u636e");

                        }else {
                            RaiingLog.d("\u5f00\u59cb\u8fc1\u79fb\u6570\u636e");
                            LegacyDbbtMigrator dbbtMigrator = new LegacyDbbtMigrator();
                            // The old database migration runs before the STTC migration, and both
                            // receive the same vuuid.
                            dbbtMigrator.tryMigrationOldDB(vuuid);
                            dbbtMigrator.tryMigrationSTTC(vuuid);
                        }
                    } else {
                        // A failed vuuid lookup is only logged, and the login continues as if no
                        // migration were needed.
                        RaiingLog.e("\u83b7\u53d6vuuid\u5931\u8d25\uff1a" + errCode);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    RaiingLog.e("json\u89e3\u6790\u5931\u8d25");
                }

            }

            @Override
            public void onErrorResponse(int statusCode) {
                RaiingLog.e("onErrorResponse \u83b7\u53d6vuuid\u5931\u8d25\uff1a" + statusCode);
            }
        });
    }


    /**
     * 当登录的时候成功之后，那么根据code=0来解析出后台返回的要用到的登录后用户的信息，若请求成功但不是解析失败，获取到根据登录账户的相关信息，把PhoneRegisterBean 返回
     *
     * @param account     账号 还有 密码
     * @param password
     * @param objectValue JSONOBJECT , code=0返回的JSONOBJCET是value对应这的信息数据
     * @return
     */
    private PhoneRegisterBean parseLoginData(String account, String password, JSONObject objectValue) throws JSONException {
        PhoneRegisterBean response = null;

        if (objectValue == null) {
            // 请求成功 但是解析失败
            Log.d(TAG, "handleSuccessData: \u767b\u5f55\u5931\u8d25");
            return null;
        }
        // 上面情况不匹配，那么就是解析数据成功
        response = JSON.parseObject(objectValue.toString(), PhoneRegisterBean.class);

        // 保存登录的用户账户等相关信息
        if (response != null) {
            Log.d(TAG, "\u8c03\u7528\u767b\u5f55\u63a5\u53e3\u6210\u529f");
            // Saving happens inside parsing, so preferences already hold the new uuid and token
            // before migrationData and onLoginSuccess run.
            saveLoginInfo(account, password, response);

            return response;
        } else {
            Log.d(TAG, "\u8fd4\u56de\u7684\u6570\u636e\u4e3a\u7a7a");
            // 返回错误失败信息
            return null;
        }
    }



    /**
     * After login successfully
     * <p>
     * 登陆成功后，  保存一些相关用户信息，
     *
     * @param registerBean the resolved raw data from server
     * @param callback     the login operation callback
     */
    private void onLoginSuccess(PhoneRegisterBean registerBean, FinishCallback callback) {
        //1. get the data
        final String uuid = registerBean.getUuid();
        final String token = registerBean.getAccess_token();
        //2. authorize uuid and token at BBT Cloud
        authorizeBbt(uuid, token);
        // authorizeBbt is a plain synchronous call that returns before the user-info request
        // starts. From here on, loadUserInfo is the only code that completes the callback.
        loadUserInfo(uuid, token, callback);
    }

    /**
     * Show login error info to user
     *
     * @param statusCode
     */
    private void showLoginError(int statusCode) {

        // Server errcodes and HTTP status codes share this one mapping from code to string
        // resource. For example, 20003 shows the wrong-password text and 1003 shows the network
        // hint.
        switch (statusCode) {
            case 1003:
                if (view != null) {
                    view.showResultView(context.getString(R.string.hint_network));
                }
                break;
            case 20003:
                if (view != null) {
                    view.showResultView(context.getString(R.string.login_hint_password_wrong));
                }
                break;
            // 20004, 20052 and 20008 all show the same no-account text.
            case 20004:
                if (view != null) {
                    view.showResultView(context.getString(R.string.login_hint_noAccount));
                }
                break;
            case 20052:
                if (view != null) {
                    view.showResultView(context.getString(R.string.login_hint_noAccount));
                }
                break;
            case 20008:
                if (view != null) {
                    view.showResultView(context.getString(R.string.login_hint_noAccount));
                }
                break;
            // Any other code, including ordinary HTTP statuses, falls back to the generic failure
            // text, the same text that showLoginFailed shows.
            default:
                if (view != null) {
                    view.showResultView(context.getString(R.string.login_hint_fail));
                }
                break;
        }
    }

    /**
     * Show login fail info to user
     */
    private void showLoginFailed() {
        if (view != null) {
            view.showResultView(context.getString(R.string.login_hint_fail));
        }

    }

    /**
     * Authorize BBTDevice information to BBT cloud
     */
    private void authorizeBbt(String uuid, String token) {
        BBTLibManager manager = BBTLibManager.getInstance();
        Log.e(TAG, "authBBT: uuid: " + uuid);
        // The library singleton receives the user's uuid and token together with the cloud base
        // URL, app key and signing secret from ApiConfig.
        manager.verifyCapacity(uuid, token, ApiConfig.CLOUD_API_BASE_URL, ApiConfig.CLIENT_APP_KEY, ApiConfig.SIGN_SECRET);
    }

    /**
     * Save the login token information
     *
     * @param account            account
     * @param password           password
     * @param phoneRegisterBean login result, contains all information
     */
    private void saveLoginInfo(String account, String password, PhoneRegisterBean phoneRegisterBean) {
        //1. save this data togather with uuid and token to local storage
        AppPrefHelper appPrefHelper = AppPrefHelper.getInstance();
        // The account and password are stored exactly as they were passed to commonLogin.
        appPrefHelper.setAccount(account);
        appPrefHelper.setPassword(password);
        appPrefHelper.setUUID(phoneRegisterBean.getUuid());
        appPrefHelper.setAccessToken(phoneRegisterBean.getAccess_token());
        // AccountManager receives the same uuid and token pair that was just written to
        // AppPrefHelper.
        AccountManager.getInstance().saveAccountInfo(phoneRegisterBean.getUuid(), phoneRegisterBean.getAccess_token());
        // email_active comes from the bean as a string and is stored as an int.
        appPrefHelper.setEmailActive(Integer.parseInt(phoneRegisterBean.getEmail_active()));
        appPrefHelper.setTokenCreateTime(phoneRegisterBean.getToken_create_time());
        appPrefHelper.setTokenValidTime(phoneRegisterBean.getToken_valid_time());
        appPrefHelper.setTokenIsValid(phoneRegisterBean.getToken_is_valid());
        appPrefHelper.setTel(phoneRegisterBean.getMobile());
        appPrefHelper.setEmail(phoneRegisterBean.getEmail());
        appPrefHelper.setRefreshToken(phoneRegisterBean.getRefresh_token());

        Log.d(TAG, "saveAccountInfo--> account: " + account + " ,phoneRegisterBean" + phoneRegisterBean);

        // The time check starts here, so it runs on every login whose data parsed, independent of
        // the user-info chain that follows.
        syncServerTime(phoneRegisterBean.getUuid(),phoneRegisterBean.getAccess_token());
    }

    /**
     * 请求服务器的秒时间，与手机时间相差过大时退出登录
     */
    private void syncServerTime(final String uuid,final String token) {
        TimeApi.getTimeFromServer(uuid, token, new RequestCallback() {
            @Override
            public void onStartRequest() {
                RaiingLog.d("LoginPresenter\u5f00\u59cb\u8bf7\u6c42\u65f6\u95f4\u6233");
            }

            /**
             * 当服务器端返回请求数据成功的时候，调用此方法，其中json数据客户端需要判断是否正确的
             * @param object 请求成功之后服务器端发来的json数据
             */
            @Override
            public void onSuccessResponse(JSONObject object) {
                try {
                    // Unlike the other replies in this class, errcode is read directly with getInt
                    // here.
                    int code = object.getInt("errcode");
                    if (code == 0) {
                        RaiingLog.d("LoginPresenter\u8bf7\u6c42\u65f6\u95f4\u6233\u6210\u529f");
                        // The server's "value" is a time in seconds, so the phone time on the next
                        // line is divided by 1000 to match it.
                        int serverTime = object.getInt("value");
                        long time = Calendar.getInstance().getTimeInMillis() / 1000;
                        // 手机时间和服务器端时间如果相差一个小时以上，或者手机时间是1970年的不合理时间(time=0)，那么直接退出登录，然后再次进行登录同步时间那么logout方法时候就可以获取到准确的时间了
                        if (time - serverTime > 3600 || serverTime - time > 3600) {
                            // Logout reuses the uuid and token captured at login. The view is told
                            // afterwards so it can explain why the session ended.
                            LogoutManager.getInstance().logout(uuid,token,false);
                            if (view != null) {
                                view.timeErrorLogout();
                            }
                        }
                    } else {
                        // A non-zero errcode or an HTTP failure from the time request is only
                        // logged, and the session is kept.
                        RaiingLog.d("LoginPresenter\u8bf7\u6c42\u65f6\u95f4\u6233\u5931\u8d25:" + code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            /**
             * 当服务器端返回请求数据失败的时候，进行方法调用
             * @param statusCode http请求错误代码
             */
            @Override
            public void onErrorResponse(int statusCode) {
                RaiingLog.d("LoginPresenter\u8bf7\u6c42\u65f6\u95f4\u6233\u5931\u8d25");

            }
        });
    }



    /**
     * After login successfully, need get user detail information
     *
     * @param uuid     user's uuid
     * @param token    user's token
     * @param callback the finish callback
     */
    private void loadUserInfo(final String uuid, final String token, final FinishCallback callback) {
        // This is the second request in the post-login chain. It ends either by calling the
        // callback or by handing the callback on to loadAcrNum.
        LoginAndRegisterApi.getUserInfo(uuid, token, new RequestCallback() {

            @Override
            public void onStartRequest() {
                Log.d(TAG, "onStartRequest: \u5f00\u59cb\u8bf7\u6c42\u7528\u6237\u57fa\u672c\u4fe1\u606f");
            }

            @Override
            public void onSuccessResponse(JSONObject object) {
                Log.d(TAG, "onSuccessResponse: \u8bf7\u6c42\u7528\u6237\u57fa\u672c\u4fe1\u606f\u6210\u529f\uff1aobject===>" + object.toString());
                try {
                    int code = Integer.parseInt(object.getString("errcode"));
                    if (code == 0) {
                        /**
                         * 成功请求，并且成功解析的情况
                         * */
                        JSONObject objectData = object.getJSONObject("value");
                        // personalCenterBean 为空 说明解析失败
                        PersonalCenterBean personalCenterBean = parseUserInfo(objectData);
                        if (personalCenterBean != null) {
                            // 判断用户的个人信息是否补充完善---个人信息等
                            if (isUserInfoComplete(personalCenterBean)) {
                                // 用户个人信息完整，判断用户是否有测量数据
                                loadAcrNum(uuid, token, callback);
                            } else {
                                // 用户的个人信息没有补充完善，那么直接跳转到用户基本信息页面
                                if (callback != null) {
                                    // An incomplete profile skips the cycle request. The callback
                                    // hides the loading indicator first, then the view opens the
                                    // base-info screen.
                                    callback.onFinishSuccess();
                                }
                                if (view != null) {
                                    view.jumpToUserBaseInfoActivity();
                                }
                            }
                        } else {
                            if (callback != null) {
                                // The reply parsed but had no "value", so the generic failure text
                                // is shown.
                                callback.onFinishFailed();
                            }
                        }
                    } else {
                        // 请求错误
                        if (callback != null) {
                            // The server's non-zero errcode is passed on so showLoginError can
                            // choose the message.
                            callback.onFinishFailed(code);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFinishFailed();
                    }
                }
            }

            @Override
            public void onErrorResponse(int statusCode) {
                Log.d(TAG, "onErrorResponse: \u8bf7\u6c42\u7528\u6237\u57fa\u672c\u4fe1\u606f\u5931\u8d25 :errorCode===>" + statusCode);

                if (callback != null) {
                    // An HTTP failure here reports the same way as a failed login request, through
                    // the shared error mapping.
                    callback.onFinishFailed(statusCode);
                }
            }
        });
    }

    /**
     * 功能描述：判断用户的基本信息是否完善，完善时存储到缓存
     *
     * @param userObjectJSON
     * @return true/false
     */
    private boolean isUserInfoComplete(PersonalCenterBean userObjectJSON) {
        if (userObjectJSON == null) {
            Log.e(TAG, "checkInfoFull: \u68c0\u67e5\u7528\u6237\u4f20\u5165\u53c2\u6570\u4e3anull");
            return false;
        }

        String nick = userObjectJSON.getNick();
        userObjectJSON.getBirthday();
        userObjectJSON.getThe_weight();
        userObjectJSON.getThe_height();
        int menses_days = userObjectJSON.getMenses_days();
        int menses_cycle_days = userObjectJSON.getMenses_cycle_days();

        // The profile counts as complete only with a non-empty nick and positive period and cycle
        // lengths. Missing lengths default to -1 in toPersonalBean, so a profile lacking
        // menses_days fails this check, as does one with menses_days 5 and menses_cycle_days 0.
        if (TextUtils.isEmpty(nick) || menses_days <= 0 || menses_cycle_days <= 0) {
            Log.e(TAG, "checkInfoFull: \u68c0\u67e5\u7528\u6237\u4fe1\u606f\u4e0d\u5b8c\u6574");
            return false;
        } else {
            // 存储基本信息到缓存
            saveUserInfoLocal(userObjectJSON);
            Log.d(TAG, "checkInfoFull: userInfo:  " + userObjectJSON);
            return true;
        }
    }

    /**
     * 根据登录成功获取的json数据判断用户是否已经测量过数据
     * 根据userUUid去服务器上查询一共有多少次月经周期，从而根据这个月经周期个数判断，是直接进入到主界面还是要进入到用户基本信息界面
     *
     * @param userUuid
     */
    private void loadAcrNum(String userUuid, String userToken, final FinishCallback callback) {
        // This is the last request in the chain, and it runs only for users whose profile is
        // complete.
        CycleApi.getACRNum(userUuid, userToken, new RequestCallback() {
            @Override
            public void onStartRequest() {

            }

            @Override
            public void onSuccessResponse(JSONObject object) {
                Log.d(TAG, "onSuccessResponse: object-->" + object.toString());
                try {
                    int code = Integer.parseInt(object.getString("errcode"));
                    if (code == 0) {
                        if (callback != null) {
                            // Success is signalled before navigation, so the loading indicator is
                            // hidden before the view switches screens.
                            callback.onFinishSuccess();
                        }
                        // optJSONObject returns null instead of throwing when "value" is absent.
                        JSONObject objectData = object.optJSONObject("value");
                        handleAcrResult(objectData);

                    } else {
                        if (callback != null) {
                            callback.onFinishFailed(code);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFinishFailed();
                    }
                }
            }

            @Override
            public void onErrorResponse(int statusCode) {

                if (callback != null) {
                    callback.onFinishFailed(statusCode);
                }
            }
        });
    }

    private void handleAcrResult(JSONObject object) throws JSONException {

        // 获取当前用户的周期总个数，如果此值小于1，那么跳转到用户基本信息页面
        int total_number = object.getInt("total_number");
        // For example, a total_number of 0 sends the user to the base-info screen, while 1 or more
        // opens the main screen.
        if (total_number < 1) {
            //  没有周期数据
            Log.e(TAG, "handleAcrResult: \u83b7\u53d6\u5230\u7684\u7528\u6237\u5468\u671f\u4e2a\u6570\u5c0f\u4e8e1,\u8df3\u8f6c\u5230\u521b\u5efa\u7528\u6237\u4fe1\u606f");
            if (view != null) {
                view.jumpToUserBaseInfoActivity();
            }
        } else {
            // 有周期数据，直接跳转到首页
            if (view != null) {
                view.jumpToMainActivity();
            }
        }

    }

    /**
     * 将登陆成功之后从服务器那边获取的PersonalCenterBean 存入到到缓存中，
     * 以方便直接到后台用户信息设置中取出来
     *
     * @param personalCenterBean 用户信息
     */
    private void saveUserInfoLocal(PersonalCenterBean personalCenterBean) {
        // The profile is cached only after isUserInfoComplete has accepted it.
        AccountManager.getInstance().saveToLocal(personalCenterBean);
    }

    /**
     * 从value中取出data并解析为PersonalCenterBean
     *
     * @param objectData
     */
    private PersonalCenterBean parseUserInfo(JSONObject objectData) throws JSONException {
        //将登陆信息中获取的JSONObect解析出一个PersonalCenterBean
        PersonalCenterBean userInformation = null;
        if (objectData != null) {
            Log.d(TAG, "parseUserInfo: value: " + objectData.toString());
            // getJSONObject throws when "data" is absent, and loadUserInfo's catch block turns
            // that into the generic failure.
            JSONObject userInfo = objectData.getJSONObject("data");

            if (userInfo != null) {
                Log.d(TAG, "parseUserInfo: data: " + userInfo.toString());
                userInformation = toPersonalBean(userInfo);
            }
        }
        return userInformation;
    }

    /**
     * 将JsonObject中的数据保存到PersonalCenterBean 中
     *
     * @param bodyJSON
     * @return
     */
    private PersonalCenterBean toPersonalBean(JSONObject bodyJSON) throws JSONException {
        // Fields read with get* are required, and any missing one throws JSONException. The
        // menses, history and birthday fields below use opt* with -1 as the default instead.
        String nick = bodyJSON.getString("nick");
        String true_name = bodyJSON.getString("true_name");
        int profession = bodyJSON.getInt("profession");
        String description = bodyJSON.getString("description");
        long birthday = bodyJSON.optLong("birthday", -1);
        int the_height = bodyJSON.getInt("the_height");
        int the_weight = bodyJSON.getInt("the_weight");
        String user_img = bodyJSON.getString("user_img");
        // The -1 defaults here are what make the completeness check reject profiles that lack
        // cycle data.
        int menses_days = bodyJSON.optInt("menses_days", -1);
        int menses_cycle_days = bodyJSON.optInt("menses_cycle_days", -1);
        int menses_is_regular = bodyJSON.optInt("menses_is_regular", -1);
        int disease = bodyJSON.optInt("disease", -1);
        int prepare_pregnant_time = bodyJSON.optInt("prepare_pregnant_time", -1);
        int baby_num = bodyJSON.optInt("baby_num", -1);
        int pregnancy_history = bodyJSON.optInt("pregnancy_history", -1);
        // The constructor takes description before true_name and puts user_img last, which is a
        // different order from the reads above, so keep the two in step when adding fields.
        PersonalCenterBean userInfo = new PersonalCenterBean(nick, profession, description, true_name, birthday, the_height, the_weight, menses_days, menses_cycle_days, menses_is_regular, disease, prepare_pregnant_time, baby_num, pregnancy_history, user_img);
        Log.d(TAG, "covertToPersonalBean: \u89e3\u6790\u540e\u7684\u7528\u6237\u4fe1\u606f\uff1a" + userInfo.toString());
        return userInfo;
    }

}
