package com.wellatec.notice_library;

/**
 * notice模块相关的常量类
 */
public class NoticeConstants {
	
	/**
	 * notice模块的功能版本
	 */
	public static final String FUNCTION_VERSION = "1.0.1";
	
	/**用于存放通知记录的文件名 */
	public static final String RECORD_PREFS_NAME = "NoticeRecord_V10";
	/** http 日志标识*/
	public static final String HTTP_REQUEST_TAG = "http_request-->>";	
	/** 默认类型*/
	public static final int DEFAULT_TYPE = 3;
	/**notice窗口取消状态*/
	public static final int STATE_CANCEL = 0;
	/**notice窗口详情按钮状态*/
	public static final int STATE_DETAIL = 1;
	/**notice窗口返回状态*/
	public static final int STATE_BACK = 2;
	
	/** 中文语言*/
	public static final String LANG_ZH_CN = "zh_cn";
	/** 美国语言*/
	public static final String LANG_EN_US = "en_us";
	/** 默认语言*/
	public static final String LANG_DEFAULT = "default";
	
	/**低版本,分级标识*/
	public static final int LEVEL_LOW = 100;
	/**中版本,分级标识*/
	public static final int LEVEL_MIDDLE = 200;
	/**高版本,分级标识*/
	public static final int LEVEL_HIGH = 300;
	
	/**公告信息--》数据版本号=1.01*/
	public static final String DATA_VERSION = "1.01";
	
	/**公告信息--》版本号*/
	public static final String KEY_VERSION = "version";
	/**公告信息--》层级*/
	public static final String KEY_SUBCLASS = "subclass";
	/**公告信息--》公告id*/
	public static final String KEY_MESSAGE_ID = "message_id";
	/**公告信息--》公告类型*/
	public static final String KEY_TYPE = "type";
	/**公告信息--》公告重复显示次数*/
	public static final String KEY_REPEAT_TIME = "repeat_time";
	/**公告信息--》公告时间段范围*/
	public static final String KEY_TIME_RANGE = "time_range";
	/**公告信息--》公告时间段范围起始*/
	public static final String KEY_BEGIN = "begin";
	/**公告信息--》公告时间段范围结束*/
	public static final String KEY_END = "end";
	/**公告信息--》多语言标题*/
	public static final String KEY_SUBJECT = "subject";
	/**公告信息--》公告内容*/
	public static final String KEY_CONTENT = "content";
	/**公告信息--》公告详情信息链接*/
	public static final String KEY_DETAIL = "detail";
	/**公告信息--》公告是否是强制点击详情，是否跳转公告详情*/
	public static final String KEY_IS_FORCE = "is_force";
	/**公告信息--》目标语言*/
	public static final String KEY_TARGET_LANGUAGE = "targetLanguage";
}
