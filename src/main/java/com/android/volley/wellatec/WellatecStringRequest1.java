/*
 * A Volley StringRequest that sends no body of its own, adds itself to the shared
 * WellatecRequestQueue under the default tag, and returns the reply decoded with the charset its
 * headers declare, defaulting to UTF-8. The second constructor joins a base URL and a suffix into
 * the request URL.
 */
package com.android.volley.wellatec;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;

/**
 * 直接返回响应字符串
 */
public class WellatecStringRequest1 extends StringRequest {
	private String mUrl;

	/**
	 * 默认令牌
	 */
	public WellatecStringRequest1(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		mUrl = url;
		WellatecRequestQueue.mWellatecRequestQueue.addToRequestQueue(this);
	}

	/**
	 * 默认令牌
	 */
	public WellatecStringRequest1(int method, String base_url, String url_suffix,  Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, base_url + url_suffix, listener, errorListener);
		// mUrl keeps only the base part, so logs and ParseError show it; for example, base "/api"
		// and suffix "/list" request "/api/list" but report "/api".
		mUrl = base_url;
		WellatecRequestQueue.mWellatecRequestQueue.addToRequestQueue(this);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
			// The logged text passes through Utils.fromEncodedUnicode, while the listener receives
			// the raw jsonString.
			VolleyLog.d("请求URL-->>" + mUrl + ", 返回值-->>" + Utils.fromEncodedUnicode(jsonString.toCharArray(), 0, jsonString.toCharArray().length));
			return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(mUrl, e));
		}
	}

}
