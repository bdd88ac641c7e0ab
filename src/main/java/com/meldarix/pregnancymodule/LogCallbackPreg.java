/*
 * A logging sink the host app supplies through PregnancyConfig.logCallback.
 */
package com.meldarix.pregnancymodule;

/**
 * log日志打印
 */

public interface LogCallbackPreg {

    void logPreg(String tag,String msg);

}
