/*
 * Helpers for an in-app update flow. They compare version codes, check connectivity, launch the
 * system installer for a downloaded APK, read an APK's package info, count calendar days between
 * dates, and locate the APK download folder. The methods are independent of each other, except
 * that getApkInfo calls getApkSDPath.
 */
package com.wellatec.appupdate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AppUpdateUtils {
	// 为true时仅在WiFi连接时视为网络可用，为false时任意已连接的网络都可用
	public static boolean allowMobile = true;

	public static boolean isCheckUpdate(Context mContext, String currentRemoteVersionCode, String currentLocalVersionCode) {
		// Returns true only when both strings parse as ints and the remote one is larger, e.g.
		// "12" over "11"; a parse failure is caught and gives false.
		if (TextUtils.isEmpty(currentRemoteVersionCode)) return false;

		boolean cu = false;
		int localVersionCode = 0;
		try {
			// 本地apk的版本号：
			localVersionCode = Integer.valueOf(currentLocalVersionCode);
			int remoteVersionCode = Integer.valueOf(currentRemoteVersionCode);
			if (remoteVersionCode > localVersionCode) cu = true;
			AppUpdateLog.d("带比较的versionCode-->>" + remoteVersionCode + ", 当前程序版本-->>" + localVersionCode
			);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cu;
	}

	/**
	 * Plain lexicographic comparison, so "10" against "9" is negative.
	 */
	public int isLessGreater(String a, String b) {
		return a.compareTo(b);
	}

	public static boolean isNetworkAvailable(Context paramContext) {
		ConnectivityManager cm = null;

		cm = (ConnectivityManager) paramContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;
		NetworkInfo arrayOfNetworkInfo[] = cm.getAllNetworkInfo();
		if (arrayOfNetworkInfo != null && arrayOfNetworkInfo.length > 0) {
			for (int i = 0; i < arrayOfNetworkInfo.length; i++) {
				if (arrayOfNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
					// Returns on the first connected network that passes the flag: with
					// allowMobile true it must be Wi-Fi, with false any type will do.
					if (arrayOfNetworkInfo[i].getType() == ConnectivityManager.TYPE_WIFI && allowMobile) {
						return true;
					} else if (!allowMobile) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static void installApk(Context mContext, String name) {

		if (mContext == null || TextUtils.isEmpty(name)) return;

		File file = new File(name);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Build.VERSION.SDK_INT >= 24) {
			Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
		} else {
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		}
		mContext.startActivity(intent);

	}

	public static PackageInfo getApkInfo(Context mContext, String apkFilePath) {
		if (TextUtils.isEmpty(apkFilePath)) {
			return null;
		}

		// Existence is checked on getApkSDPath plus UpdateConfig.apkFileName, while the package
		// info is read from apkFilePath; getPackageArchiveInfo can also return null.
		File apkFile = new File(getApkSDPath() + UpdateConfig.apkFileName);
		if (!apkFile.exists())
			return null;

		try {
			PackageManager pm = mContext.getPackageManager();
			return pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public static int daysBetween(Date smdate, Date bdate) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		// Formatting and re-parsing with a date-only pattern drops the time of day, so both values
		// fall at midnight and the division counts whole days; a later smdate gives a negative
		// result.
		smdate = sdf.parse(sdf.format(smdate));
		bdate = sdf.parse(sdf.format(bdate));
		Calendar cal = Calendar.getInstance();
		cal.setTime(smdate);
		long time1 = cal.getTimeInMillis();
		cal.setTime(bdate);
		long time2 = cal.getTimeInMillis();
		long between_days = (time2 - time1) / (1000 * 3600 * 24);
		return Integer.parseInt(String.valueOf(between_days));
	}

	/**
	 * Both strings must match yyyy-MM-dd, or parse throws ParseException.
	 */
	public static int daysBetween(String smdate, String bdate) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		Calendar cal = Calendar.getInstance();
		cal.setTime(sdf.parse(smdate));
		long time1 = cal.getTimeInMillis();
		cal.setTime(sdf.parse(bdate));
		long time2 = cal.getTimeInMillis();
		long between_days = (time2 - time1) / (1000 * 3600 * 24);

		return Integer.parseInt(String.valueOf(between_days));
	}

	public static String getApkSDPath() {
		String spPath = null;

		// Returns null when external storage isn't mounted, and "" when the folder can't be
		// created.
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			String apkPath = UpdateConfig.apkPath;
			File file = new File(apkPath);
			if (!file.exists()) {
				boolean s = file.mkdirs();
				if (!s) {
					AppUpdateLog.d("创建保存apk路径失败");

					return "";
				} else {
					AppUpdateLog.d("创建保存apk路径成功");
				}
			}

			// Only UpdateConfig.apkPath is created above; the update_apk subfolder in the returned
			// path is not created here.
			spPath = UpdateConfig.apkPath+"update_apk"+File.separator;

		}

		return spPath;
	}
}
