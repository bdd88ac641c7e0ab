/*
 * Wraps a native library, loaded once when the class is initialized, around an opaque 16-byte
 * handle held in instance. init creates the handle from a model name. update, writeContext, commit
 * and getValue pass that handle to native code unchecked, so init must succeed first. cleanup, or
 * finalization, destroys the handle and zeroes it so it reads as invalid afterwards.
 */
package com.wellatec.dbt;

public class DBTProcess {
	
	public static final int SUCCESS = 0;
	public static final int ERROR_INVALID_INSTANCE = 7;
	public static final int ERROR_INVALID_FILE_PTR = 9;
	public static final int ERROR_WRITE_FILE_FAILURE = 10;
	public static final int ERROR_INVALID_PARAM = 14;
	public static final int ERROR_OPERATION_PENDING = 24;
	public static final int ERROR_INVALID_DATA = 26;
	
	private static final int INSTANCE_BUF_LEN = 16;
	private byte[] instance;
	private int logEnableStatus;
	
	// returns 1 when there is no native handle or the handle is all zeros, otherwise 0
	private int instanceInvalid() {
		if (instance == null) {
			return 1;
		}
		int i;
		for(i = 0; i < INSTANCE_BUF_LEN && instance[i] == 0; ++i) {
			 
		}
		return i >= INSTANCE_BUF_LEN ? 1 : 0;
	}
	
	private void zeroInstance() {
		if (instance != null) {
			for(int i = 0; i < INSTANCE_BUF_LEN; ++i) {
				instance[i] = 0;
			}
		}
	}
	
	public DBTProcess() {
		// instance is still null here, so this call changes nothing.
		zeroInstance();
		logEnableStatus = 0;
	}
	
	public long getMajorVersion() {
		return pgetMajorVersion();
	}
	
	public long getMinorVersion() {
		return pgetMinorVersion();
	}

	public long getRebuildVersion() {
		return pgetRebuildVersion();
	}
	
	public long getVersion() {
		return pgetVersion();
	}
	
	public int init(String model) {
		instance =  pcreate(model);
		// Returns 0 on success, matching SUCCESS, and 1 when pcreate gave null or an all-zero
		// handle.
		return instanceInvalid();
	}
	
	public void setLogEnable(int isEnable) {
		// The flag is stored even without a handle, but init does not push it to native code
		// later, so call this after init for it to take effect.
		logEnableStatus= isEnable;
		if (instanceInvalid() == 0) {
			pSetLogEnable(instance, isEnable);
		}
	}
	
	public int getLogEnable() {
		return logEnableStatus;
	}
	
	public void cleanup() {
		if (instanceInvalid() == 0) {
			// Zeroing the buffer in place after destroying it makes instanceInvalid return 1, so a
			// second cleanup, such as from finalize, skips pdestroy.
			pdestroy(instance);
			zeroInstance();
		}
	}
	
	public int update(int timezoneOffset, int value, long utcSeconds) {
		return pupdate(instance, timezoneOffset, value, utcSeconds);
	}
	
	public int writeContext() {
		return pwriteContext(instance);
	}
	
	public int commit() {
		return pcommit(instance);
	}
	
	public com.wellatec.dbt.DBTValue getValue() {
		return pgetValue(instance);
	}
	
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		cleanup();
	}
	
	private native long pgetMajorVersion();
	private native long pgetMinorVersion();
	private native long pgetRebuildVersion();
	private native long pgetVersion();
	private native byte[] pcreate(String model);
	private native void pSetLogEnable(byte[] instance, int isEnable);
	private native void pdestroy(byte[] instance);
	private native int pupdate(byte[] instance, int timezoneOffset, int value, long utcSeconds);
	private native int pwriteContext(byte[] instance);
	private native int pcommit(byte[] instance);
	private native com.wellatec.dbt.DBTValue pgetValue(byte[] instance);
	
	static{
		System.loadLibrary("DBTProcess");
	}
}
