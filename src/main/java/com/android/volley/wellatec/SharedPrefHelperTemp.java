/*
 * Gives lazy, double-checked singleton access to one private SharedPreferences file and reads a
 * stored uuid string from it. initialize must be given an Application context before getInstance
 * is called, and the preferences handle is opened once, in the private constructor, from that
 * stored context.
 */
package com.android.volley.wellatec;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 缓存的辅助类,实现uuid取值 运行前请先加载
 */
public class SharedPrefHelperTemp {
	private static final String TAG = "SharedPrefHelperTemp";
	private static SharedPrefHelperTemp sSharedPrefHelper = null;
	private SharedPreferences mSharedPreferences;
	private static Context sContext;
	private static final String SP_FILE_NAME = "APPLICATION_SP";
	private static final String KEY_UUID = "uuid";

	private SharedPrefHelperTemp() {
		mSharedPreferences = sContext.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
	}

	public static SharedPrefHelperTemp getInstance() {
		// The instanceof check also rejects an Activity or any other non-Application context, so
		// after such an initialize every getInstance call throws.
		if (sContext != null && sContext instanceof Application) {
			if (sSharedPrefHelper == null) {
				synchronized (SharedPrefHelperTemp.class) {
					if (sSharedPrefHelper == null) {
						sSharedPrefHelper = new SharedPrefHelperTemp();
					}
				}
			}
		} else {
			throw new IllegalArgumentException("SharedPrefHelperTemp====>必须先调用initialize方法初始化为全局的Context对象");
		}
		return sSharedPrefHelper;
	}

	/**
	 * save Context 载入Context
	 * 
	 * @param context
	 *            全局的Context
	 */
	public static void initialize(Context context) {
		sContext = context;
	}

	/**
	 * 获取缓存的uuid
	 */
	public String getUUID(){
		// Returns the empty string when no uuid has been stored.
		return mSharedPreferences.getString(KEY_UUID, "");
	}

}
