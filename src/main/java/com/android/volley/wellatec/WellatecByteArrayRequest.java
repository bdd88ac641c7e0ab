/*
 * Defines a Volley request that sends one of three body kinds and parses the reply into a
 * JSONObject. The body object decides the path: a RequestMap supplies an HttpEntity (and a
 * parameter list used only for logging), a Map is handed to Volley as form parameters through
 * getParams, and a String is sent as UTF-8 bytes. getBodyContentType and getBody read the same
 * fields, so the declared type follows the chosen body. Parsing logs the reply, then builds the
 * JSONObject together with cache headers taken from the response.
 */
package com.android.volley.wellatec;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  post提交数据 
 */
public class WellatecByteArrayRequest extends Request<JSONObject> {
	private final Response.Listener<JSONObject> mListener;
	private Object mPostBody;
	private String mUrl;

	/* 字符集名称*/
	protected static final String PROTOCOL_CHARSET = "utf-8";

	/*post请求的实体*/
	private HttpEntity httpEntity = null;

	/**
	 * 默认令牌
	 */
	public WellatecByteArrayRequest(int method, String url, Object mPostBody, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		// Each constructor enqueues itself, so WellatecRequestQueue.initInstance must have run first
		// or this throws a NullPointerException.
		super(method, url, errorListener);
		this.mPostBody = mPostBody;
		this.mListener = listener;
		this.mUrl = url;
		List<?> giveList = null;
		// A RequestMap body becomes the entity; its parameter list is fetched only for the log
		// line below, which prints null for every other body type.
		if (this.mPostBody != null && this.mPostBody instanceof RequestMap) {
			RequestMap requestMap = (RequestMap) this.mPostBody;
			httpEntity = requestMap.getEntity();
			giveList = requestMap.getParamsList();
		}
		VolleyLog.d("请求URL-->>" + url + ", 请求参数-->>" + giveList);
		// Adding to the queue is the last step, so mListener, mUrl and httpEntity are already set
		// before a dispatcher thread can pick the request up; this constructor uses the default
		// tag.
		WellatecRequestQueue.mWellatecRequestQueue.addToRequestQueue(this);
	}

	/**
	 * 自定义TAG令牌
	 */
	public WellatecByteArrayRequest(int method, String url, Object mPostBody, String tag, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.mPostBody = mPostBody;
		this.mListener = listener;
		this.mUrl = url;
		List<?> giveList = null;
		if (this.mPostBody != null && this.mPostBody instanceof RequestMap) {
			RequestMap requestMap = (RequestMap) this.mPostBody;
			httpEntity = requestMap.getEntity();
			giveList = requestMap.getParamsList();
		}
		VolleyLog.d("请求URL-->>" + url + ", 请求参数-->>" + giveList);
		// Unlike the other constructor, a null or empty tag makes addToRequestQueue throw
		// IllegalArgumentException.
		WellatecRequestQueue.mWellatecRequestQueue.addToRequestQueue(this, tag);
	}

	/**
	 * 
	 * 支持@FormUrlEncoded文件上传
	 */
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Parameters are offered only when no entity is set and the body is a Map, whose keys and
		// values are assumed to be Strings; the base getBody form-encodes them when getBody below
		// falls through to super.
		if (httpEntity == null) {
			if (this.mPostBody != null && this.mPostBody instanceof Map) {
				return (Map<String, String>) this.mPostBody;
			}
		}
		return null;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> superHeaders = super.getHeaders();
		// A null or empty header map from super is replaced with a new, modifiable HashMap; a
		// non-empty map from super is returned as it is.
		if (superHeaders == null || superHeaders.equals(Collections.emptyMap())) {
			superHeaders = new HashMap<String, String>();
		}
		return superHeaders;
	}

	@Override
	public String getBodyContentType() {
		// Without an entity this returns the default form content type.
		if (httpEntity != null) {
			// With an entity, that entity's own Content-Type value is declared, so it matches the
			// bytes getBody writes from the same entity.
			return httpEntity.getContentType().getValue();
		}
		return super.getBodyContentType();
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// A String body takes priority: an empty string sends no body, otherwise its UTF-8 bytes
		// are sent; if encoding fails, control falls through to the entity check and then to
		// super.
		if (this.mPostBody != null && this.mPostBody instanceof String) {
			String _mPostBody = ((String) this.mPostBody);
			if (_mPostBody.length() == 0) {
				return null;
			}
			try {
				return _mPostBody.getBytes(PROTOCOL_CHARSET);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		if (httpEntity != null) {
			// The entity is buffered in memory in full; an IOException while writing yields no
			// body rather than a partial one.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			try {
				httpEntity.writeTo(bos);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			return bos.toByteArray();
		}
		// For a Map body this form-encodes getParams; with no parameters it returns null.
		return super.getBody();
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			// The charset comes from the Content-Type header and defaults to UTF-8 when the header
			// names none.
			String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
			// The logged text passes through Utils.fromEncodedUnicode, while the JSONObject below
			// is built from the raw jsonString, not from that logged form.
			VolleyLog.d("请求URL-->>" + mUrl + ", 返回值-->>" + Utils.fromEncodedUnicode(jsonString.toCharArray(), 0, jsonString.toCharArray().length));
			return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// Charset and JSON failures both end as a ParseError that reaches the error listener
			// instead of the response listener.
			return Response.error(new ParseError(mUrl, e));
		} catch (JSONException je) {
			return Response.error(new ParseError(mUrl, je));
		}
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		mListener.onResponse(response);
	}

}
