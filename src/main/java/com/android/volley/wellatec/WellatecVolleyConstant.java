package com.android.volley.wellatec;

/**
 * TAG_REQUEST_DEFAULT is the tag given to every request added without a tag; the exception codes
 * run from 1001 to 1007.
 */
public class WellatecVolleyConstant {
	/*Version from library*/
	public static final String VERSION = "1.0.0";
	
	/*TAG volley*/
	public static final String TAG_VOLLEY = "volley-->>";
	
	/*TAG 默认的请求*/
	public static final String TAG_REQUEST_DEFAULT = "request_defalut";
	
	/*TAG 周期性请求*/
	public static final String TAG_REQUEST_PERIOD = "request_period";
	
	/*异常-认证失败*/
	public static final int EXCEPTION_AUTHFILURE = 1001;
	
	/*异常-网络异常*/
	public static final int EXCEPTION_NETWORK = 1002;
	
	/*异常-网络无连接*/
	public static final int EXCEPTION_NOCONNECTION = 1003;
	
	/*异常-无法解析*/
	public static final int EXCEPTION_PARSE = 1004;
	
	/*异常-服务器*/
	public static final int EXCEPTION_SERVER = 1005;
	
	/*异常-超时*/
	public static final int EXCEPTION_TIMEOUT = 1006;
		
	/*异常-其他*/
	public static final int EXCEPTION_OTHER = 1007;	

}
