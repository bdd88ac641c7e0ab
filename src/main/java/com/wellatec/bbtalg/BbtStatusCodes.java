/*
 * Defines the integer status value that marks a successful method call.
 */
package com.wellatec.bbtalg;

public class BbtStatusCodes {

    /**
     * <p>方法成功执行</p>
     */
    public static final int STATUS_OK = 0;
}
