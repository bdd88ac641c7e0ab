/*
 * Wraps the native BBTAlg library, loaded when the class is first used, for a body-temperature
 * cycle algorithm. Each object holds an opaque handle returned by CBBT_create. Every instance
 * method checks that handle, validates its own arguments, forwards the call to the matching native
 * method, logs the status and returns it. Static methods pass user cycle lists and timestamps
 * straight to native code and need no handle. The Java side enforces no call order; once destroy
 * has run, instance methods that return int give -1 and the void ones do nothing.
 */
package com.wellatec.bbtalg.cbbt;

import android.text.TextUtils;
import android.util.Log;

import com.wellatec.bbtalg.entity.ACR_T;
import com.wellatec.bbtalg.entity.CBBT_T;
import com.wellatec.bbtalg.entity.MBBT_T;
import com.wellatec.bbtalg.entity.UCI_T;
import com.wellatec.bbtalg.entity.uei.UEI_HEADER_T;

import java.io.File;
import java.util.ArrayList;

/**
 * 女性基础体温算法模块JNI接口类
 * 
 */
public class CBBTSurface {

	static {
		// 加载 动态库， 库名需要除lib前缀和.so后缀
		System.loadLibrary("BBTAlg");
	}

	/**
	 * 保存创建的CBBT实例的指针值
	 */
	private byte[] handle;

	/* 保存BBT的DayType 的3天 */
	public static final int DAY_TYPE_3 = 3;

	/* 保存BBT的DayType 的4天 */
	public static final int DAY_TYPE_4 = 4;

	/* 保存BBT的DayType 的5天 */
	public static final int DAY_TYPE_5 = 5;

	/* 保存BBT的DayType 的6天 */
	public static final int DAY_TYPE_6 = 6;

	/* 保存BBT的DayType 的7天 */
	public static final int DAY_TYPE_7 = 7;

	/* 保存BBT的DayType 的8天 */
	public static final int DAY_TYPE_8 = 8;

	/* 保存BBT的DayType 的9天 */
	public static final int DAY_TYPE_9 = 9;

	/* 保存BBT的DayType 的10天 */
	public static final int DAY_TYPE_10 = 10;

	/* 保存BBT的DayType 的11天 */
	public static final int DAY_TYPE_11 = 11;

	/* 保存BBT的DayType 的12天 */
	public static final int DAY_TYPE_12 = 12;

	/* 表示没有错误代码 */
	public static final int CODE_ZERO = 0;

	/* 周期起始时间为负值 */
	public static final int CODE_ONE = 1;

	/* 周期发现意外字段 */
	public static final int CODE_TWO = 2;

	/* 2个相邻周期时间重叠 */
	public static final int CODE_THREE = 3;

	/* 当前时间比已知周期早 */
	public static final int CODE_FOUR = 4;

	/* 经期起始时间和结束时间不连续 */
	public static final int CODE_FIVE = 5;

	/* 经期结束时间比周期结束时间大 */
	public static final int CODE_SIX = 6;

	/* 溢出 */
	public static final int CODE_SEVEN = 7;

	/* 一级错误 */
	public static final int LEVEL_ZERO = 0;

	/* 二级错误 */
	public static final int LEVEL_ONE = 1;

	/* 三级错误 */
	public static final int LEVEL_TWO = 2;

	/* 主要用于组合判断参数类型 :基础体温的4D时间戳 */
	public static final int MASK_4 = 0x4;

	/* 主要用于组合判断参数类型: 基础体温值(值X10， 精度1个小数点) */
	public static final int MASK_8 = 0x8;

	/* 主要用于组合判断参数类型:基础体温4时间戳 */
	public static final int MASK_16 = 0x10;

	/* 主要用于组合判断参数类型:体温是否是积极测量 */
	public static final int MASK_32 = 0x20;

	/* 主要用于组合判断参数类型:有无体温说明事件 */
	public static final int MASK_64 = 0x40;

	/* 无此状态或无此事件 */
	public static final int STATE_INVALID = -1;

	/* 主要用于组合判断参数类型:有无月经事件 */
	public static final int MASK_128 = 0x80;

	/**
	 * Major part of the version triple described under VERSION_CODE_B; A, B and C are each 101
	 * here.
	 */
	public static final int VERSION_CODE_A = 101;

	/* 单个算法阶段的版本号的版本号，对应A B C --主版本号、子版本号、修正版本号 */
	public static final int VERSION_CODE_B = 101;

	/**
	 * Revision part of the same triple.
	 */
	public static final int VERSION_CODE_C = 101;

	/* 启用某些功能 */
	public static final int ENABLED = 1;

	/* 不用某些功能 */
	public static final int DISABLED = 0;

	/**
	 * Tag shared by every Log.d call in this class, both instance and static.
	 */
	private static final String LOG_TAG = "CBBTSurfae-->>";

	/* cycleinfoitem的自定义类型 用于：保存一个用户周期信息 */
	public static final int MODE_ZERO = 0;

	/* cycleinfoitem的自定义类型 用于：保存周期信息 */
	// It is used in cycleinfoitem struct in userCycleInfo_t struct.
	public static final int MODE_32 = 32;

	/* bbtwarnevent的自定义类型 用于：类型0 类型 */
	public static final int TYPE_ZERO = 0;

	/* bbtwarnevent的自定义类型 用于：类型1 日期跳跃 */
	public static final int TYPE_ONE = 1;

	/* bbtwarnevent的自定义类型 用于：类型2 周期长 */
	public static final int TYPE_TWO = 2;

	/* bbtwarnevent的自定义类型 用于：类型3 周期短 */
	public static final int TYPE_THREE = 3;

	/* bbtwarnevent的自定义类型 用于：类型4 生理期过长 */
	public static final int TYPE_FOUR = 4;

	/* bbtwarnevent的自定义类型 用于：类型5 生理期短（4-7天警告，小于3天算不规律的规则2处理） */
	public static final int TYPE_FIVE = 5;

	/* bbtwarnevent的自定义类型 用于：类型6 极度不规律 */
	public static final int TYPE_SIX = 6;

	/* bbtwarnevent的自定义类型 用于：类型7 体温偏高 */
	public static final int TYPE_SEVEN = 7;

	/* bbtwarnevent的自定义类型 用于：类型8 体温偏低 */
	public static final int TYPE_EIGHT = 8;

	/* bbtwarnevent的自定义类型 用于：类型9 类型9 经期变化 */
	public static final int TYPE_NINE = 9;

	/* bbtwarnevent的自定义类型 用于：类型10 周期内多次受孕提醒（9) */
	public static final int TYPE_TEN = 10;

	/* bbtwarnevent的自定义类型 用于：类型11 可以受孕 */
	public static final int TYPE_ELEVEN = 11;

	/* bbtwarnevent的自定义类型 用于：类型12 第2阶段开始提醒，第一天到10月10号 */
	public static final int TYPE_TWELVE = 12;

	/* bbtwarnevent的自定义类型 用于：类型13 最后一天测体温提醒 */
	public static final int TYPE_THIRTEEN = 13;

	/* bbtwarnevent的自定义类型 用于：类型14 第2阶段不足12天, 提醒1次即可， 用户自行设置日期 */
	public static final int TYPE_FOURTEEN = 14;

	/* bbtwarnevent的自定义类型 用于：预产期10月10号 */
	public static final int TYPE_FIFTEEN = 15;

	/* bbtwarnevent的自定义类型 用于：类型15 预产期时间1次，绰号和设置日期一起 */
	public static final int TYPE_SIXTEEN = 16;

	/* bbtwarnevent的自定义类型 用于：预产期8,9月10号 */
	public static final int TYPE_SEVENTEEN = 17;

	/* bbtwarnevent的自定义类型 用于：预产期无设置日期 */
	public static final int TYPE_EIGHTEEN = 18;

	/* bbtwarnevent的自定义类型 用于：类型16 预产期无设置日期, 10月10号提醒 */
	public static final int TYPE_NINETEEN = 19;

	/* 表示没有标志 */
	public static final int FLAG_ZERO = 0;

	/* inserteveflag的自定义类型 用于：保存非链表数据，还未保存到链表中 */
	public static final int FLAG_ONE = 1;

	/* inserteveflag的自定义类型 用于：保存已经存入链表中，但还未保存到文件中 */
	public static final int FLAG_TWO = 2;

	/**
	 * 构造函数,初始化创建对象
	 */
	public CBBTSurface() {
		// If creation fails, handle stays null or all zero, and every later instance call is
		// rejected by isHandleValid instead of reaching native code.
		createInstance();
	}

	/**
	 * 创建CBBT算法实例并保存其指针
	 */
	private void createInstance() {
		// A fresh Integer is created so the native call has a separate object to receive its
		// status; the value logged below is whatever that object holds after the call.
		Integer status = new Integer(0);
		// The returned bytes are the native instance reference, kept as an opaque array and passed
		// back unchanged to every instance native method.
		handle = CBBT_create(status);
		// A null or all-zero array counts as a failed create, so the status log is skipped.
		if (!isHandleValid(handle)) {
			Log.d(LOG_TAG, "创建的实例指针无效,直接返回");
			return;
		}
		Log.d(LOG_TAG, "创建实例指针返回的状态码为: " + status);
	}

	/**
	 * 销毁CBBT算法对象，释放其内存
	 */
	public void destroy() {
		// Guards against destroying twice: after the first call the handle is null, so a second
		// call only logs.
		if (!isHandleValid(handle)) {
			Log.d(LOG_TAG, "实例指针无效,直接返回");
			return;
		}
		CBBT_destroy(this.handle);
		// Clearing the field makes every later instance method fail the handle check, so freed
		// native memory is not passed back to native code.
		this.handle = null;
	}

	/**
	 * Static and takes no handle, unlike setEnableLog, so it can run before any instance exists;
	 * true maps to ENABLED (1), false to DISABLED (0).
	 */
	public static void setDebugLogEnable(boolean enable) {
		CBBT_setDebugLogEnable(enable ? ENABLED : DISABLED);
	}

	/**
	 * 校验指针是否有效
	 * 
	 */
	private boolean isHandleValid(byte[] paramHandle) {
		// Null means CBBT_create returned nothing usable.
		if (null == paramHandle) {
			Log.d(LOG_TAG, "创建的CBBT实例指针为null");
			return false;
		}
		// The handle is valid if any byte is nonzero. For example, {0,0,0,0} gives false and
		// {0,1,0,0} gives true; an empty array also gives false.
		for (byte bHandle : paramHandle) {
			if (bHandle != 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 设置算法模块输出log的存储路径
	 * 
	 * @param logPath
	 *            保存算法模块输出log的存储路径
	 */
	public void setLogPath(final String logPath) {
		if (!isHandleValid(handle)) {
			Log.d(LOG_TAG, "实例指针无效,直接返回");
			return;
		}
		// TextUtils.isEmpty treats both null and "" as empty, so neither reaches the File
		// constructor.
		if (TextUtils.isEmpty(logPath)) {
			Log.d(LOG_TAG, "传入的log的路径为空,直接返回");
			return;
		}
		File logDirectory = new File(logPath);
		// Only the parent directory is created, never logPath itself. For a missing "/a/b/log",
		// mkdirs is run on "/a/b".
		if (!logDirectory.exists()) {
			File parentDirectory = logDirectory.getParentFile();
			// Short-circuit order: mkdirs runs only when the parent is missing. A null parent, as
			// for a bare relative name, skips creation and goes on to the native call.
			if (parentDirectory != null && !(parentDirectory.exists() || parentDirectory.mkdirs())) {
				Log.d(LOG_TAG, "创建log路径失败,传入的路径为: " + logPath);
				return;
			}
		}
		// The native status is only logged, because this method returns void.
		Log.d(LOG_TAG, "设置算法模块log路径返回的状态码为: " + CBBT_setLogPath(handle, logPath));
	}

	/**
	 * O操作使能 设置算法模块是否输出log
	 * 
	 * @param enable
	 *            算法模块输出log使能标志位
	 */
	public void setEnableLog(boolean enable) {
		if (!isHandleValid(handle)) {
			Log.d(LOG_TAG, "实例指针无效,直接返回");
			return;
		}
		// Converts the boolean to the 1/0 int flag the native side takes.
		int enableFlag = enable ? ENABLED : DISABLED;
		Log.d(LOG_TAG, "使能算法输出log的功能返回的状态码为:" + CBBT_setLogEnable(handle, enableFlag));
	}

	/**
	 * 检查用户周期信息是否出错
	 * 
	 * @param userCycleList
	 *            用户周期信息集合
	 * @param currentTime
	 *            输入时间戳
	 * @param flag
	 *            用户周期信息的校验标志位
	 * 
	 * @return type:int 状态码, 参数无效时返回 -1
	 */
	public static int checkUCIError(ArrayList<UCI_T> userCycleList,
			int currentTime, int flag) {
		// Static check that needs no instance, so it can validate a list before setUserCycleInfo.
		if (null == userCycleList) {
			Log.d(LOG_TAG, "输入的UCI集合参数为空,直接返回");
			return STATE_INVALID;
		}
		// Timestamps must be non-negative; 0 is accepted.
		if (0 > currentTime) {
			Log.d(LOG_TAG, "传入的当前时间currentTime参数小于,不合规则");
			return STATE_INVALID;
		}
		// The flag is passed through unchecked.
		int status = CBBT_checkUCIError(userCycleList, currentTime, flag);
		Log.d(LOG_TAG, "检查UCI返回的状态码为: " + status);
		return status;
	}

	/**
	 * 设置用户周期信息
	 * 
	 * @param userCycleList
	 *            用户周期信息集合
	 * @return type:int 状态码 0 - success; -1 - failed;
	 */
	public int setUserCycleInfo(ArrayList<UCI_T> userCycleList) {
		// An invalid handle and a null list both give -1 (STATE_INVALID). That value cannot be
		// told apart from a native status of -1.
		if (!isHandleValid(handle)) {
			Log.d(LOG_TAG, "实例指针无效,直接返回");
			return STATE_INVALID;
		}
		// An empty list is not rejected here and goes on to native code.
		if (null == userCycleList) {
			Log.d(LOG_TAG, "传入的用户周期信息集合为null");
			return STATE_INVALID;
		}
		int status = CBBT_setUserCycleInfo(handle, userCycleList);
		Log.d(LOG_TAG, "setUserCycleInfo->  返回的状态码为: " + status);
		return status;
	}

	/**
	 * 设置默认周期长度 当无用户周期数据时用于生成基准月经周期
	 * 
	 * @param defaultCycleDays
	 *            默认周期长度,不能小于1
	 * @return type:int 状态码 0 - success; -1 - failed;
	 */
	public int setDefaultCycleDays(int defaultCycleDays) {
		if (!isHandleValid(handle)) {
			Log.d(LOG_TAG, "实例指针无效,直接返回");
			return STATE_INVALID;
		}
		// Values below 1, including 0 and negatives, are rejected before reaching native code; 1
		// is the smallest accepted length.
		if (1 > defaultCycleDays) {
			Log.d(LOG_TAG, "传入的默认周期长度不合法,值为: " + defaultCycleDays);
			return STATE_INVALID;
		}
		int status = CBBT_setDefaultCycleDays(handle, defaultCycleDays);
		Log.d(LOG_TAG, "setDefaultCycleDays->  返回的状态码为: " + status);
		return status;
	}

	/**
	 * 设置默认经期长度 当无用户生理期数据时用于生成基准月经周期
	 * 
	 * @param defaultMensesDays
	 *            默认经期长度,不能小于1
	 * @return type:int 状态码 0 - success; -1 - failed;
	 */
	public int setDefaultMensesDays(int defaultMensesDays) {
		if (!isHandleValid(handle)) {
			Log.d(LOG_TAG, "实例指针无效,直接返回");
			return STATE_INVALID;
		}
		// Same lower bound of 1 as setDefaultCycleDays.
		if (1 > defaultMensesDays) {
			Log.d(LOG_TAG, "传入的默认经期长度不合法,值为: " + defaultMensesDays);
			return STATE_INVALID;
		}
		int status = CBBT_setDefaultMensesDays(handle, defaultMensesDays);
		Log.d(LOG_TAG, "setDefaultMensesDays->  返回的状态码为: " + status);
		return status;
	}

	/**
	 * 获取期望的MBBT数量
	 * 
	 * @param userCycleList
	 *            用户周期信息集合
	 * @param currentTime
	 *            输入时间戳
	 * @param expectedMBBTsCount
	 *            期望回传MBBT的数量
	 * @return type:int 算法输出的期望MBBT数量, 参数无效时返回 -1
	 */
	public static int getExpectedMBBTsCount(ArrayList<UCI_T> userCycleList,
			int currentTime, int expectedMBBTsCount) {
		// Static, with the same null and negative-time checks as checkUCIError.
		if (null == userCycleList) {
			Log.d(LOG_TAG, "传入的用户的生理周期集合为null");
			return STATE_INVALID;
		}
		if (0 > currentTime) {
			Log.d(LOG_TAG, "传入的但前本地的时间不合法,小于0. 值为: " + currentTime);
			return STATE_INVALID;
		}
		// The count comes back through this Integer, not through the native return value.
		Integer status = new Integer(0);
		// The native return value is only logged here; the method returns the value held by status
		// afterwards.
		Log.d(LOG_TAG, "getExpectedMBBTsCount->  返回的状态码为: "
				+ CBBT_getExpectedMBBTsCount(userCycleList, currentTime,
						expectedMBBTsCount, status));
		return status;
	}

	/**
	 *  设置当前本地设备时间
	 * 
	 * @param currentTime
	 *            当前本地时间，4D时间戳
	 * @return type:int 错误码0表示成功，否则表示失败 0 - success; -1 - failed;
	 */
	public int setCurrentTime(int currentTime,int isCheck) {
		// isCheck is passed through unvalidated; only currentTime is range-checked.
		if (!isHandleValid(handle)) {
			Log.d(LOG_TAG, "实例指针无效,直接返回");
			return STATE_INVALID;
		}
		if (0 > currentTime) {
			Log.d(LOG_TAG, "传入的当前本地的时间小于0,值为: " + currentTime);
			return STATE_INVALID;
		}
		int status = CBBT_setCurrentTime(handle, currentTime,isCheck);
		Log.d(LOG_TAG, "setCurrentTime->  返回的状态码为: " + status);
		return status;
	}

	/**
	 * 获取推荐输入的事件时间范围
	 * 
	 * @param userCycleList
	 *            用户周期信息集合
	 * @param currentTime
	 *            当前本地时间(四D时间戳)
	 * @param inputMaxCycle
	 *            传给算法的周期参数
	 * @return 起始时间和结束时间, 失败时返回 null
	 */
	public static long[] getExpectedUEIRange(ArrayList<UCI_T> userCycleList,
			int currentTime, int inputMaxCycle) {
		// Failure gives null rather than an array, so callers must check for null before indexing.
		long startTime;
		long endTime;
		long[] uei = new long[2];
		if (null == userCycleList) {
			Log.d(LOG_TAG, "传入的用户周期的集合为null");
			return null;
		}
		if (0 > currentTime) {
			Log.d(LOG_TAG, "传入的当前本地的时间小于0,值为: " + currentTime);
			return null;
		}
		// Two separate out-objects receive the range start and end from native code.
		Integer outPeriod = new Integer(0);
		Integer outMaxCycles = new Integer(0);
		int status = CBBT_getExpectedUEIRange(userCycleList, currentTime,
				inputMaxCycle, outPeriod, outMaxCycles);
		Log.d(LOG_TAG, "getExpectedUEIRange->  返回的状态码为: " + status);
		// Only -1 is treated as failure; any other status still returns the array.
		if (STATE_INVALID == status) {
			return null;
		}
		// Each int is widened to long. Index 0 holds the start and index 1 the end; for example,
		// values 100 and 160 give {100L, 160L}.
		startTime = outPeriod.intValue();
		endTime = outMaxCycles.intValue();
		uei[0] = startTime;
		uei[1] = endTime;
		return uei;
	}

	/**
	 * 设置MBBT数据
	 * 
	 * @param mbbtList
	 *            所有的MBBT集合
	 * @return type:int 错误码0表示成功，否则表示失败 0 - success; -1 - failed;
	 */
	public int setMBBTs(ArrayList<MBBT_T> mbbtList) {
		if (!isHandleValid(handle)) {
			Log.d(LOG_TAG, "实例指针无效,直接返回");
			return STATE_INVALID;
		}
		// An empty list is passed on; only null is rejected.
		if (null == mbbtList) {
			Log.d(LOG_TAG, "传入的所有的MBBT集合为null");
			return STATE_INVALID;
		}
		int status = CBBT_setMBBTs(handle, mbbtList);
		Log.d(LOG_TAG, "setMBBTs->  返回的状态码为: " + status);
		return status;
	}

	/**
	 * 增加用户事件
	 * 
	 * @param event
	 *            传入的事件
	 * @return type:int 错误码0表示成功，否则表示失败 0 - success; -1 - failed;
	 */
	public int appendUEI(UEI_HEADER_T event) {
		// The warning is logged on every call, before any check, even when the call is then
		// rejected.
		Log.d(LOG_TAG, "=========事件暂时不支持,需要注意======");
		if (!isHandleValid(handle)) {
			Log.d(LOG_TAG, "实例指针无效,直接返回");
			return STATE_INVALID;
		}
		if (null == event) {
			Log.d(LOG_TAG, "传入的事件为null");
			return STATE_INVALID;
		}
		// Passes the handle and the event header; the native side receives the handle through the
		// parameter named uibyt.
		int status = CBBT_appendUEI(handle, event);
		Log.d(LOG_TAG, "appendHistoryUEI->  返回的状态码为: " + status);
		return status;
	}

	/**
	 * 提交事件到算法进行修改预测
	 * 
	 * @return type:int 错误码0表示成功，否则表示失败 0 - success; -1 - failed;
	 */
	public int commit() {
		if (!isHandleValid(handle)) {
			Log.d(LOG_TAG, "实例指针无效,直接返回");
			return STATE_INVALID;
		}
		// Takes no data: it acts only on what the earlier set and append calls have stored in the
		// native instance.
		int status = CBBT_commit(handle);
		Log.d(LOG_TAG, "commit->  返回的状态码为: " + status);
		return status;
	}

	/**
	 * 获取预测的新的周期集合, 调用前会清空传入的集合
	 * 
	 * @param acrList
	 *            存储算法预测周期的容器集合
	 * @return type:int 错误码0表示成功，否则表示失败 0 - success; -1 - failed;
	 */
	public int getNewCycles(ArrayList<ACR_T> acrList) {
		if (!isHandleValid(handle)) {
			Log.d(LOG_TAG, "实例指针无效,直接返回");
			return STATE_INVALID;
		}
		if (null == acrList) {
			Log.d(LOG_TAG, "传入的acrList参数为null");
			return STATE_INVALID;
		}
		// The list is cleared before the native call, so its previous contents are lost even if
		// the native call then fails.
		acrList.clear();
		int status = CBBT_getNewCycles(handle, acrList);
		Log.d(LOG_TAG, "getNewCycles->  返回的状态码为: " + status);
		return status;
	}

	/**
	 * 获取绘制曲线用的CBBT数据, 调用前会清空传入的集合
	 * 
	 * @param cbbtList
	 *            存储所有的体温曲线的集合
	 * @return type:int 错误码0表示成功，否则表示失败 0 - success; -1 - failed;
	 */
	public int getCBBTs(ArrayList<CBBT_T> cbbtList) {
		if (!isHandleValid(handle)) {
			Log.d(LOG_TAG, "实例指针无效,直接返回");
			return STATE_INVALID;
		}
		if (null == cbbtList) {
			Log.d(LOG_TAG, "传入的cbbtlist参数为null");
			return STATE_INVALID;
		}
		cbbtList.clear();
		// Same clear-then-fill pattern as getNewCycles.
		int status = CBBT_getCBBTs(this.handle, cbbtList);
		Log.d(LOG_TAG, "getCBBTs->  返回的状态码为: " + status);
		return status;
	}

	/**
	 * 根据传入的类型值返回合并后的类型值
	 * 
	 * @param bBTDayType
	 *            传入的类型值
	 * @return dayType 合并后的类型值
	 */
	public static int mergeBBTDayType(int bBTDayType) {
		// No range check; any int goes straight to native code, and the result is returned as is.
		int dayType = 0;
		dayType = CBBT_mergeBBTDayType(bBTDayType);
		Log.d(LOG_TAG, "mergeBBTDayType->  返回的值为: " + dayType);
		return dayType;
	}

	/**
	 * 获取算法版本号
	 * 
	 * @return 返回版本号
	 */
	public static String getVersion() {
		// Static and needs no instance; the string comes straight from the native library.
		return CBBT_getVersionString();
	}

	/*********************************** 算法其他接口 **********************************************/

	/**
	 * 根据算法预测的月经周期获取预测周期, 预测失败时返回null
	 * 
	 * @param arrayList
	 *            存放算法预测的月经周期的集合,是算法输出的数据
	 * @param dateTime
	 *            输入的预测时间戳
	 * @param periodDays
	 *            默认的生理期的天数
	 * @param cycleDays
	 *            默认的周期长度
	 * @return 预测的周期, 集合为空或算法返回非0状态时返回null
	 */
	public static ACR_T getPredictCycle(ArrayList<ACR_T> arrayList,
			long dateTime, int periodDays, int cycleDays,
			int predictIntervalDays) {
		ACR_T returnobj = null;
		// An empty list is rejected as well as null, so native code always receives at least one
		// cycle.
		if (null == arrayList || arrayList.isEmpty()) {
			Log.d(LOG_TAG, "getPredictCycle->  acrArr集合不能为空");
			return returnobj;
		}
		Integer status = new Integer(0);
		// A new output object is made for the native overload to fill in place.
		returnobj = new ACR_T();
		// Calls the private static native overload with the same name, told apart by its extra
		// status and ACR_T parameters.
		getPredictCycle(arrayList, dateTime, periodDays, cycleDays,
				predictIntervalDays, status, returnobj);
		Log.d(LOG_TAG, "getPredictCycle-> 返回：" + status);
		// Any nonzero status, not only -1, throws away the partly filled object and returns null.
		if (0 != status) {
			returnobj = null;
		}
		return returnobj;
	}

	/******************************************************************************************************************************/
	// 下面定义的是JNI本地方法
	/******************************************************************************************************************************/
	private static native int CBBT_checkUCIError(
			ArrayList<UCI_T> userCycleList, int currentTime, int flag);

	/**
	 * Static-free because it runs per instance; the status goes out through the Integer argument.
	 */
	private native byte[] CBBT_create(Integer outStatus);

	private native int CBBT_setLogPath(byte[] handle, String logPath);

	private native int CBBT_setUserCycleInfo(byte[] handle,
			ArrayList<UCI_T> userCycleList);

	private native int CBBT_setLogEnable(byte[] handle, int enable);

	private native int CBBT_setDefaultCycleDays(byte[] handle,
			int defaultCycleDays);

	private native int CBBT_setDefaultMensesDays(byte[] handle,
			int defaultMensesDays);

	private static native int CBBT_getExpectedMBBTsCount(
			ArrayList<UCI_T> userCycleList, int currentTime,
			int expectedMBBTsCount, Integer outStatus);

	private native int CBBT_setCurrentTime(byte[] handle, int currentTime, int isCheck);

	/**
	 * flag receives inputMaxCycle from getExpectedUEIRange; period and max_cycles come back as
	 * that range's start and end.
	 */
	private static native int CBBT_getExpectedUEIRange(
			ArrayList<UCI_T> userCycleList, int currentTime, int flag,
			Integer period, Integer max_cycles);

	private native int CBBT_setMBBTs(byte[] handle, ArrayList<MBBT_T> mbbtList);

	/**
	 * The first argument is the instance handle, as passed by appendUEI.
	 */
	private native int CBBT_appendUEI(byte[] uibyt, UEI_HEADER_T histuei);

	private native int CBBT_commit(byte[] handle);

	/**
	 * Called only from destroy, and only with a handle that passed isHandleValid.
	 */
	private native void CBBT_destroy(byte[] handle);

	private native int CBBT_getNewCycles(byte[] handle, ArrayList<ACR_T> acrList);

	private native int CBBT_getCBBTs(byte[] handle, ArrayList<CBBT_T> cbbtList);

	private static native int CBBT_mergeBBTDayType(int bBTDayType);

	private static native String CBBT_getVersionString();

	private static native void CBBT_setDebugLogEnable(int enable);

	/**
	 * The output goes into acr and outstaute; the void return carries nothing.
	 */
	private static native void getPredictCycle(ArrayList<ACR_T> arrayList,
			long dateTime, int periodDays, int cycleDays,
			int predictIntervalDays, Integer outstaute, ACR_T acr);

}
