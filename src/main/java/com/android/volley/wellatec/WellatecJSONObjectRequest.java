/*
 * A JsonRequest that sends a string body and parses the reply as a JSONObject, adding itself to
 * the shared WellatecRequestQueue from its constructor. saveRequestData gathers the time, URL,
 * request body and response as four labelled lines and passes them, with a true flag, to
 * FileUtils.writeFile1 for a file under the external storage folder lemon/net. That file is named
 * by the uuid from SharedPrefHelperTemp, or by the current minute when no uuid is stored, so
 * SharedPrefHelperTemp must be initialized before saveRequestData runs.
 */
package com.android.volley.wellatec;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.meldarix.array.FileUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 默认的字符串是json；没判断直接返回jsonObject的异常
 */
public class WellatecJSONObjectRequest extends JsonRequest<JSONObject> {
	private String mUrl;
	private String mRequestBody;
	public static final String APP_NAME = "lemon";
	private static final String TAG = "WellatecJSONO";
	/**
	 * These paths are computed once, when the class loads, from the external storage directory at
	 * that moment; NET_LOG is SD_PATH followed by lemon and net, each ending in the platform
	 * separator.
	 */
	public final static String SD_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator;
	public final static String ROOT_PATH = SD_PATH + APP_NAME + File.separator;
	public static final String NET_LOG = ROOT_PATH + "net" + File.separator;

	/**
	 * 默认令牌
	 */
	public WellatecJSONObjectRequest(int method, String url, String requestBody, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		super(method, url, requestBody, listener, errorListener);
		// Only the tagged constructor stores mRequestBody; with this one saveRequestData writes a
		// blank for the parameters.
		mUrl = url;
		WellatecRequestQueue.mWellatecRequestQueue.addToRequestQueue(this);
	}

	/**
	 * 自定义TAG令牌
	 */
	public WellatecJSONObjectRequest(int method, String url, String requestBody, String tag,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, requestBody, listener, errorListener);
		mUrl = url;
		mRequestBody = requestBody;
		WellatecRequestQueue.mWellatecRequestQueue.addToRequestQueue(this, tag);
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
			// Unlike the array and string requests, nothing is logged here; an invalid reply goes
			// straight to a ParseError.
			return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(mUrl, e));
		} catch (JSONException je) {
			return Response.error(new ParseError(mUrl, je));
		}
	}

	/**
	 * 保存请求报文
	 */
	private void saveRequestData(String response) {
		List<String> listStr = new ArrayList<>();
		String currentTime = "时间:-->" + getCurrentDate();
		// Empty or null values are written as a single space, so each of the four lines keeps its
		// label.
		String url = "请求url:-->" + (TextUtils.isEmpty(mUrl) ? " " : mUrl);
		String params = "请求参数:-->" + (TextUtils.isEmpty(mRequestBody) ? " " : mRequestBody);
		String result = "响应结果:-->" + (TextUtils.isEmpty(response) ? " " : response);

		listStr.add(currentTime);
		listStr.add(url);
		listStr.add(params);
		listStr.add(result);

		// getInstance throws IllegalArgumentException unless SharedPrefHelperTemp.initialize got
		// an Application context; an empty uuid falls back to a yyyy-MM-dd HH:mm file name, so
		// entries written within the same minute share one file.
		String uuid_ = SharedPrefHelperTemp.getInstance().getUUID();
		Log.d(TAG, "saveRequestData: ");
		FileUtils.writeFile1(NET_LOG + (TextUtils.isEmpty(uuid_) ? getCurrentDate1() : uuid_), listStr, true);
	}

	@SuppressLint("SimpleDateFormat")
	public String getCurrentDate() {
		// SimpleDateFormat is not thread-safe, so a new one per call keeps concurrent callers
		// apart; the pattern uses the device's default locale and time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public String getCurrentDate1() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

}
