/*
 * A JsonRequest that sends an optional string body and parses the reply as a JSONArray. Each
 * constructor adds the request to the shared WellatecRequestQueue, with the default tag or a
 * caller tag, so WellatecRequestQueue.initInstance must have run first. Decoding or JSON failures
 * become a ParseError for the error listener.
 */
package com.android.volley.wellatec;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 返回字符串是数组[]再转jsonArray
 */
public class WellatecJSONArrayRequest extends JsonRequest<JSONArray> {
	private String mUrl;

	/**
	 * 默认令牌
	 */
	public WellatecJSONArrayRequest(int method, String url, String requestBody, Response.Listener<JSONArray> listener,
			Response.ErrorListener errorListener) {
		super(method, url, requestBody, listener, errorListener);
		mUrl = url;
		WellatecRequestQueue.mWellatecRequestQueue.addToRequestQueue(this);
	}

	/**
	 * 自定义TAG令牌
	 */
	public WellatecJSONArrayRequest(int method, String url, String requestBody, String tag, Response.Listener<JSONArray> listener,
			Response.ErrorListener errorListener) {
		super(method, url, requestBody, listener, errorListener);
		mUrl = url;
		// A null or empty tag makes addToRequestQueue throw IllegalArgumentException here.
		WellatecRequestQueue.mWellatecRequestQueue.addToRequestQueue(this, tag);
	}

	@Override
	protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
		try {
			String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
			// The array is parsed twice, once for this log and once for the result; a malformed
			// reply already throws JSONException in the log line, which still ends in a
			// ParseError.
			VolleyLog.d("请求URL-->>" + mUrl + ", 返回值-->>" + new JSONArray(jsonString));
			return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(mUrl, e));
		} catch (JSONException je) {
			return Response.error(new ParseError(mUrl,je));
		}
	}

}
