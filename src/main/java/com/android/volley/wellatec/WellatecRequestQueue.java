/*
 * Holds one process-wide Volley RequestQueue backed by an OkHttpStack and lets the request classes
 * add themselves to it with a tag. initInstance creates the singleton once; later calls with
 * another Application are ignored. The add methods tag each request, with a caller tag or the
 * default tag, and cancelPendingRequests cancels the requests that carry a given tag.
 * mRequestQueue is static and set only by the private constructor, so it stays null until
 * initInstance runs.
 */
package com.android.volley.wellatec;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.OkHttpStack;
import com.android.volley.toolbox.Volley;

/**
 * 网络请求队列
 */
public class WellatecRequestQueue {
	// 网络请求队列
	private static RequestQueue mRequestQueue;

	protected static WellatecRequestQueue mWellatecRequestQueue;

	private WellatecRequestQueue(Application application) {
		mRequestQueue = Volley.newRequestQueue(application,new OkHttpStack());
	}

	/**
	 * 初始化实例
	 */

	public synchronized static void initInstance(Application application) {
		if (mWellatecRequestQueue == null) {
			mWellatecRequestQueue = new WellatecRequestQueue(application);
		}
	}


	/**
	 * 添加到请求队列
	 * 
	 * @param req
	 *            请求
	 * @param tag
	 *            标签
	 */
	protected <T> void addToRequestQueue(Request<T> req, String tag) {
		// Checks run in this order: queue, tag, request; a rejected request is neither tagged nor
		// queued.
		if (mRequestQueue == null) {
			throw new NullPointerException(WellatecVolleyConstant.TAG_VOLLEY + "加入列队是mRequestQueue不能为空");
		}
		if (TextUtils.isEmpty(tag)) {
			throw new IllegalArgumentException(WellatecVolleyConstant.TAG_VOLLEY + "加入列队是tag不能为空");
		}
		if (req == null) {
			throw new IllegalArgumentException(WellatecVolleyConstant.TAG_VOLLEY + "加入列队是request不能为空");
		}
		// This tag is what cancelPendingRequests later matches against.
		req.setTag(tag);
		mRequestQueue.add(req);
	}

	/**
	 * 添加到请求队列
	 * 
	 * @param req
	 *            请求
	 */
	protected <T> void addToRequestQueue(Request<T> req) {
		if (mRequestQueue == null) {
			throw new NullPointerException(WellatecVolleyConstant.TAG_VOLLEY + "加入列队是mRequestQueue不能为空");
		}
		if (req == null) {
			throw new IllegalArgumentException(WellatecVolleyConstant.TAG_VOLLEY + "加入列队是request不能为空");
		}
		// Requests added without a caller tag all share TAG_REQUEST_DEFAULT, so cancelling that
		// tag cancels all of them together.
		req.setTag(WellatecVolleyConstant.TAG_REQUEST_DEFAULT);
		mRequestQueue.add(req);
	}

	/**
	 * 根据标签取消网络请求
	 * 
	 * @param tag
	 *            标签
	 */
	public static void cancelPendingRequests(String tag) {
		if (TextUtils.isEmpty(tag)) {
			throw new IllegalArgumentException(WellatecVolleyConstant.TAG_VOLLEY + "取消请求时传入的tag为空");
		}
		// Before initInstance this only logs, unlike the add methods, which throw.
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(tag);
		} else {
			VolleyLog.d(WellatecVolleyConstant.TAG_VOLLEY + "mRequestQueue为空");
		}
	}

}
