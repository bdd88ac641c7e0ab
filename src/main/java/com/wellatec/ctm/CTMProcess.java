/*
 * Wraps a native temperature-processing library around an opaque handle, a byte array returned by
 * pcreate. Callers set it up with init, feed readings through update in thousandths, read them
 * back through query as a DataInfoEntity, and release the handle with clean, which finalize also
 * calls. A null or all-zero handle counts as invalid.
 */
package com.wellatec.ctm;

import android.util.Log;

public class CTMProcess {

	static {
		System.loadLibrary("CTMProcess");
	}

	public static final int CTM_SUCCESS = 0;
	public static final int CTM_TEMPERATURE_INVALID = 1; 

	public static final int CTM_INVALID_INSTANCE = 7;
	public static final int CTM_RCVED_REPEAT_PACKET = 15;
	
	public static final int CTM_HARDWARE_DAMAGE = 29;

	public static final int CTM_PROCESS_STAGE_IDLE = 0;
	public static final int CTM_PROCESS_STAGE_WEAR = 1;
	public static final int CTM_PROCESS_STAGE_STABLE = 2;
	public static final int CTM_PROCESS_STAGE_FOLLOW = 3;

	/**
	 * Handles must be at least this long, since instanceInvalid and zeroInstance index the first
	 * 16 bytes.
	 */
	private static final int INSTANCE_BUF_LEN = 16;
	private int resultStage;
	private int resultStable;
	
	private float resultT1;
	private float resultT2;
	private long resultTime;

	private byte[] instance;

	public static void setLogEnable(boolean enable) {
		if (enable)
			psetLogEnable(1);
		else
			psetLogEnable(0);
	}

	public static void setLogPath(String path) {
		psetLogPath(path);
	}

	public static int getMajorVersion() {
		return pgetMajorVersion();
	}

	public static int getMinorVersion() {
		return pgetMinorVersion();
	}

	public static int getRebuildVersion() {
		return pgetRebuildVersion();
	}

	public static String getVersionStringChar() {
		return pgetVersionStringChar();
	}

	public CTMProcess() {
		Log.d("tagCTMProcess", "CTMProcess()");
		zeroInstance();
		resultT1 = 0;
		resultT2 = 0;
		resultTime = 0;
		resultStage = 0;
		resultStable = 0;
	}

	/**
	 * Returns 1 when the handle is null or its first 16 bytes are all zero, and 0 as soon as a
	 * nonzero byte is found.
	 */
	private int instanceInvalid() {
		if (instance == null)
			return 1;
		int i = 0;
		for (; i < INSTANCE_BUF_LEN; i++)
			if (instance[i] != 0)
				break;

		if (i < INSTANCE_BUF_LEN)
			return 0;
		else
			return 1;
	}

	private void zeroInstance() {
		if (instance != null)
			for (int i = 0; i < INSTANCE_BUF_LEN; i++)
				instance[i] = 0;
	}

	/**
	 * Zeroing after pdestroy makes any later call, including the one from finalize, see an invalid
	 * handle and skip the destroy.
	 */
	public void clean() {
		if (instanceInvalid() == 0) {
			pdestroy(instance);
			zeroInstance();
		}
	}

	protected void finalize() throws Throwable {
		super.finalize();
		clean();
	}

	/**
	 * Returns 0, equal to CTM_SUCCESS, when pcreate gives back a handle with a nonzero byte, and 1
	 * otherwise.
	 */
	public int init(String param) {
		Log.d("tagCTMProcess", "init enter");
		instance = pcreate(param);
		return instanceInvalid();
	}

	public DataInfoEntity query() {
		pgetResult(instance);
		resultStable = pgetProcessStable(instance);
		resultStage = pgetProcessStage(instance);
		// Scales the float results to thousandths and truncates, for example 36.5 becomes 36500,
		// the inverse of the division in update.
		int t1 = (int) (resultT1 * 1000);
		int t2 = (int) (resultT2 * 1000);
		DataInfoEntity entity = new DataInfoEntity();
		entity.setT1(t1);
		entity.setT2(t2);
		// The stage is read as bit flags. With the wear bit set, the wear bit of the stable result
		// picks 2 over 1; otherwise the stable bit gives 3. For example, stage 3 with stable 0
		// yields 1, because the wear bit is tested first.
		if (resultStage == CTM_PROCESS_STAGE_IDLE) {
			entity.setT1Stage(0);
		} else{
			if ((resultStage & CTM_PROCESS_STAGE_WEAR) != 0) {
				if ((resultStable & CTM_PROCESS_STAGE_WEAR) != 0) {
					entity.setT1Stage(2);
				} else {
					entity.setT1Stage(1);
				}
			} else {
				if ((resultStage & CTM_PROCESS_STAGE_STABLE) != 0) {
					entity.setT1Stage(3);
				} else {
					entity.setT1Stage(0);
				}
			}
		}
		// Only t1 gets a stage here; t2Stage is always 0.
		entity.setT2Stage(0);
		return entity;
	}

	public void setProcessEnable(int type) {
		if (instanceInvalid() == 0)
			psetProcessEnable(instance, type);
	}

	/**
	 * Converts thousandths to floats, for example 36500 becomes 36.5f, and returns the native
	 * result code unchanged.
	 */
	public int update(long time, int t1, int t2) {
		int ret = pupdate(instance, t1 / 1000.0f, t2 / 1000.0f,
				time);
		return ret;
	}

	/**
	 * With an invalid handle, null is passed instead of the buffer.
	 */
	public int writeContext() {
		if (instanceInvalid() == 0)
			return pwriteContext(instance);
		else
			return pwriteContext(null);
	}

	private native byte[] pcreate(String context);

	private native void pdestroy(byte[] instance);

	private static native void psetLogEnable(int enable);

	private static native void psetLogPath(String file);

	private native int pupdate(byte[] instance, float t1, float t2, long time);

	private native int pgetResult(byte[] instance);

	private native int pgetProcessStage(byte[] instance);

	private native int pgetProcessStable(byte[] instance);

	private native int psetProcessEnable(byte[] instance, int mask);

	private native int pwriteContext(byte[] instance);

	private static native int pgetMajorVersion();

	private static native int pgetMinorVersion();

	private static native int pgetRebuildVersion();

	private static native String pgetVersionStringChar();
}
