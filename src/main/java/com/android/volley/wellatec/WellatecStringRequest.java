/*
 * A JsonRequest typed to String that sends an optional string body and hands the decoded reply
 * text to the listener without parsing it as JSON. Each constructor adds the request to the shared
 * WellatecRequestQueue, and the second one uses a caller tag that must not be null or empty. The
 * body bytes and content type come from JsonRequest.
 */
package com.android.volley.wellatec;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

/**
 * 直接返回响应字符串
 */
public class WellatecStringRequest extends JsonRequest<String> {
	private String mUrl;

	/**
	 * 默认令牌
	 */
	public WellatecStringRequest(int method, String url, String requestBody, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, requestBody, listener, errorListener);
		mUrl = url;
		WellatecRequestQueue.mWellatecRequestQueue.addToRequestQueue(this);
	}

	/**
	 * 自定义TAG令牌
	 */
	public WellatecStringRequest(int method, String url, String requestBody, String tag, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, requestBody, listener, errorListener);
		mUrl = url;
		WellatecRequestQueue.mWellatecRequestQueue.addToRequestQueue(this, tag);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			// Only a charset failure can end in an error here; any reply text, even invalid JSON,
			// is delivered as a success.
			String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
			VolleyLog.d("请求URL-->>" + mUrl + ", 返回值-->>" + Utils.fromEncodedUnicode(jsonString.toCharArray(), 0, jsonString.toCharArray().length));
			return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(mUrl, e));
		}
	}

}
