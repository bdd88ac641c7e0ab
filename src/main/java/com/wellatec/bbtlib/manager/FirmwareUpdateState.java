/*
 * Mutable value pairing a type with either an int error code or progress value, or a boolean,
 * depending on which constructor made it; the STATUS_ constants are named int states.
 */
package com.wellatec.bbtlib.manager;

/**
 * <p/>
 * 固件升级状态
 */

public class FirmwareUpdateState {

    public static final int STATUS_NONE = 0;

    public static final int STATUS_UPLOADING = 1;

    public static final int STATUS_VERIFYING = 3;

    public static final int STATUS_DONE = 4;

    public static final int STATUS_FAILED = 5;

    /**
     * Set only by the boolean constructor; the int constructor leaves it false.
     */
    private boolean updateOrComplete = false;

    /**
     * Set only by the int constructor; the boolean constructor leaves it 0, so a reader must know
     * which constructor was used.
     */
    private int errorCodeOrProgress;

    private int type;

    public FirmwareUpdateState(int type,int errorCodeOrProgress) {
        this.errorCodeOrProgress = errorCodeOrProgress;
        this.type = type;
    }

    public FirmwareUpdateState(int type, boolean update) {
        this.updateOrComplete = update;
        this.type = type;
    }

    public boolean isUpdateOrComplete() {
        return updateOrComplete;
    }

    public void setUpdateOrComplete(boolean updateOrComplete) {
        this.updateOrComplete = updateOrComplete;
    }

    public int getErrorCodeOrProgress() {
        return errorCodeOrProgress;
    }

    public void setErrorCodeOrProgress(int errorCodeOrProgress) {
        this.errorCodeOrProgress = errorCodeOrProgress;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
