/*
 * Sends feedback by appending a block of system, app, account and sensor diagnostics to the user's
 * text, then turns the request callbacks into FeedBackView calls. send is the interactive path: it
 * shows loading, closes it on either outcome, reports success or failure, and starts a one-day log
 * upload. send1 is a silent path with a caller-given title that stores or resets the
 * high-temperature send time in preferences. onBackClick asks for confirmation before leaving with
 * typed input, and destroyDialog cancels that dialog.
 */
package com.wellatec.ifertracker.ui.more.helpcenter.feedback;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.meldarix.dialoglibrary.dialog.ConfirmCancelDialog;
import com.meldarix.dialoglibrary.dialog.LoadingDialogHelper;
import com.wellatec.bbtalg.dbbt.DBBTSurface;
import com.wellatec.bbtalg.mbbt.MBBTSurface;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.account.AccountManager;
import com.wellatec.ifertracker.account.info.AccountInfo;
import com.wellatec.ifertracker.api.FeedbackApi;
import com.wellatec.ifertracker.request.RequestCallback;
import com.wellatec.ifertracker.app.WellatecApplication;
import com.wellatec.ifertracker.logupload.LogUploader;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.prefs.DevicePreferences;

import darks.log.raiing.RaiingLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackPresenter extends LoadingDialogHelper {
	private static final java.lang.String TAG = "FeedBackPresenter";
	/**
	 * May be null; every callback checks it before use.
	 */
	private FeedBackView view;
	private ConfirmCancelDialog confirmDialog;
	/**
	 * When true, a failed send resets the stored high-temperature send time to 0.
	 */
	public boolean isHighTemp = false;
	private Context context2;

	/**
	 * Leaves context2 and view unset; send1 uses neither field directly, so it can run on an
	 * instance built this way.
	 */
	public FeedBackPresenter() {
	}

	public FeedBackPresenter(Context context,FeedBackView view){
		super(context);
		this.context2 = context;
		this.view = view;
	}

	//发送
	public void send(String content){
		//1、获取相关数据
		AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
		final String uuid = accountInfo.getUuid();
		String token = accountInfo.getToken();
		// Title is app name, version name and version code joined by dashes, e.g. "App-2.0-20".
		String title =  context2.getResources().getString(R.string.app_name) + "-" +
				getVersionName(context2) + "-" + getVersionCode(context2);
		String message = content + buildDebugInfo(uuid);
		//2、调用api进行网络请求
        FeedbackApi.feedbackRequest(uuid, token, null, title, message, new RequestCallback() {
            @Override
            public void onStartRequest() {
                Log.d(TAG, "onStartRequest: 开始请求反馈");
				if(view!=null){
					view.showLoadingView();
				}
            }

            @Override
            public void onSuccessResponse(JSONObject jsonObject) {
				Log.d(TAG, "onSuccessResponse: 发送反馈成功");
				// Loading is closed before handleResponse so the result dialog is not left under
				// the loading dialog.
				if(view!=null){
					view.closeLoadingView();
				}
				handleResponse(jsonObject);
            }

            @Override
            public void onErrorResponse(int i) {
                Log.d(TAG, "onErrorResponse: 发送反馈失败");
				if(isHighTemp){
					//如果是高温有邮件回复，没有发送成功，需要重置发送时间
					AppPrefHelper.getInstance().setSendHighTempTime(0);
				}
				if(view!=null){
					view.closeLoadingView();
					view.showFailView();
				}
            }
        });
		// Runs once feedbackRequest returns, whatever the later outcome of the request.
		uploadLog();
	}



	private void uploadLog() {
		// Uses the UUID kept in AppPrefHelper, not the account UUID used for the request.
		LogUploader.uploadLogOneday(AppPrefHelper.getInstance().getUUID(), WellatecApplication.application, false);
	}

	public void send1(String content,String title){
		//1、获取相关数据
		AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
		String uuid = accountInfo.getUuid();
		String token = accountInfo.getToken();

		String message = content + buildDebugInfo(uuid);
		Log.e(TAG, "send1:content=====> "+message );

		//2、调用api进行网络请求
		FeedbackApi.feedbackRequest(uuid, token, null, title, message, new RequestCallback() {
			@Override
			public void onStartRequest() {
				Log.d(TAG, "onStartRequest: 开始请求反馈");
			}

			@Override
			public void onSuccessResponse(JSONObject jsonObject) {
				Log.d(TAG, "onSuccessResponse: 发送反馈成功");
				// Stores the time in whole seconds, e.g. 5,432,100 ms becomes 5432.
				AppPrefHelper.getInstance().setSendHighTempTime((int)(System.currentTimeMillis()/1000));
				handleResponse(jsonObject);
			}

			@Override
			public void onErrorResponse(int i) {
				Log.d(TAG, "onErrorResponse: 发送反馈失败");
				//重置发送时间
				AppPrefHelper.getInstance().setSendHighTempTime(0);
			}
		});
	}

	private void handleResponse(JSONObject jsonObject) {
		// A null body counts as a failure.
		if(jsonObject == null){
			if(view!=null){
				view.showFailView();
			}
			return;
		}
		try {
			int errcode = jsonObject.getInt("errcode");
			// Only errcode 0 means success; any other code shows the failure dialog.
			if(errcode == 0){
				if(view!=null){
					view.showSuccessView();
				}

			}else{
				if(view!=null){
					view.showFailView();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	//返回按钮点击事件
	public void onBackClick(String advice,String phone){
		// Example: advice "" and phone "" close at once; advice "" and phone "x" open the dialog.
		if(!hasContent(advice,phone)){
			if(view!=null){
				view.close();
			}
			return;
		}

		// A new dialog is built on each back press and replaces the field; onConfirm reaches
		// backCancel and onCancel reaches backConfirm.
		confirmDialog = new ConfirmCancelDialog(context2, context2.getResources().getString(R.string.feedback_error_message),
				null,
				context2.getResources().getString(R.string.feedback_error_btn_noSend),
				context2.getResources().getString(R.string.feedback_error_btn_edit), new ConfirmCancelDialog.ConfirmCancelListener() {
			@Override
			public void onConfirm() {
				if(view!=null){
					view.backCancel();
				}
			}

			@Override
			public void onCancel() {
				if(view!=null){
					view.backConfirm();
				}

			}
		});
		confirmDialog.show();
	}

	//判断界面是否有内容输入
	private boolean hasContent(String advice,String phone) {
		// Inputs arrive already trimmed, so whitespace-only fields count as empty.
		if(TextUtils.isEmpty(advice) && TextUtils.isEmpty(phone)){
			return false;
		}else{
			return true;
		}
	}

	//构建系统信息
	private String buildDebugInfo(String uuid){
		StringBuilder msgBuilder = new StringBuilder();
		msgBuilder.append("\n");
		msgBuilder.append("===================================\n");
		msgBuilder.append("System info:\n");

		msgBuilder.append("    DeviceName: ").append(android.os.Build.MODEL).append("\n");
		msgBuilder.append("    SystemVer: ").append(android.os.Build.VERSION.RELEASE).append("\n");
		// The offset is truncated to whole hours by integer division, e.g. 19,800,000 ms / 1000 /
		// 3600 gives 5, not 5.5.
		msgBuilder.append("    SystemTZone: ").append(TimeZone.getDefault().getDisplayName()).append(", ")
				.append(TimeZone.getDefault().getID()).append(", ").append(TimeZone.getDefault().getRawOffset() / 1000 / 3600).append("\n");
		// System data is read through the application context, not context2.
		msgBuilder.append("    SystemLang: ").append(WellatecApplication.appContext.getResources().getConfiguration().locale.getDisplayLanguage()).append("\n");
		msgBuilder.append("    CurrentDate: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()))
				.append(" (").append(System.currentTimeMillis() / 1000).append(" unix timestamp)").append("\n");
		DisplayMetrics localDisplayMetrics = WellatecApplication.appContext.getResources().getDisplayMetrics();
		int i = localDisplayMetrics.widthPixels;
		int j = localDisplayMetrics.heightPixels;
		float f = localDisplayMetrics.density;
		msgBuilder.append("    Width: ").append(i).append("\n");
		msgBuilder.append("    Height: ").append(j).append("\n");
		msgBuilder.append("    Density: ").append(f).append("\n");
		msgBuilder.append("    Country: ").append(WellatecApplication.appContext.getResources().getConfiguration().locale.getCountry()).append("\n");
		msgBuilder.append("    Language: ").append(WellatecApplication.appContext.getResources().getConfiguration().locale.getLanguage()).append("\n");

		/* 2. App Info */
		msgBuilder.append("App info:\n");
		PackageInfo packageInfo = null;
		try {
			packageInfo = WellatecApplication.appContext.getPackageManager().getPackageInfo(WellatecApplication.appContext.getPackageName(), PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// The APPVer and SVN lines are left out when the package lookup failed.
		if (packageInfo != null) {
			String appVer = packageInfo.versionName == null ? "null" : packageInfo.versionName;
			String svn = packageInfo.versionCode + "";

			msgBuilder.append("    APPVer: ").append(appVer).append("\n");
			msgBuilder.append("    SVN: ").append(svn).append("\n");
		}
		msgBuilder.append("    MVer: ").append(MBBTSurface.getVersion()).append("\n");
		msgBuilder.append("    DVer: ").append(DBBTSurface.getVersionString()).append("\n");
		msgBuilder.append("    BLELibVer: 1.2.1495\n");

		/* 3. Account Info */
		msgBuilder.append("Account info:\n");
		msgBuilder.append("    AccountUUID: ").append(uuid).append("\n");
		String email = AppPrefHelper.getInstance().getEmail();
		// Email and phone lines appear only when the stored values are non-empty.
		if (!TextUtils.isEmpty(email)) {
			msgBuilder.append("    Email: ").append(email).append("\n");
		}
		String tel = AppPrefHelper.getInstance().getTel();
		if (!TextUtils.isEmpty(tel)) {
			msgBuilder.append("    Phone: ").append(tel).append("\n");
		}

		/* 4. Device Info */
		msgBuilder.append("Device info:\n");
		// Sensor details are looked up per account UUID.
		msgBuilder.append("    SN: ").append(DevicePreferences.getSN(uuid)).append("\n");
		msgBuilder.append("    HardRev: ").append(DevicePreferences.getHareRev(uuid)).append("\n");
		msgBuilder.append("    ModelNum: ").append(DevicePreferences.getModelNum(uuid)).append("\n");
		msgBuilder.append("    FirmRev: ").append(DevicePreferences.getFirmRev(uuid)).append("\n");
		msgBuilder.append("    BatteryLevel: ").append(DevicePreferences.getBatteryLevel(uuid)).append("\n");
		msgBuilder.append("    SensorLastConnectTime: ").append(DevicePreferences.getLastConnectDevice(uuid)).append("\n");

		return msgBuilder.toString();
	}

	public static String getVersionName(Context context){
		// 获取packagemanager的实例
		String versionName = "";
		try {
			PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = packInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			RaiingLog.e("FeedBackPresenter获取app versionName异常");
		}

		return versionName;
	}

	public static int getVersionCode(Context context){
		// 获取packagemanager的实例
		int versionCode = 0;
		try {
			PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = packInfo.versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			RaiingLog.e("FeedBackPresenter获取app versionCode异常");
		}

		return versionCode;
	}

	/**
	 * Called from the activity's onDestroy; nulling the field makes repeated calls do nothing.
	 */
	public void destroyDialog(){
		if(confirmDialog != null){
			confirmDialog.cancel();
			confirmDialog = null;
		}
	}
}
