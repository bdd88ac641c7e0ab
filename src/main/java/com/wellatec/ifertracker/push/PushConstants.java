/*
 * Holds the request paths, server base URL and fixed values used by the push requests.
 */
package com.wellatec.ifertracker.push;

import com.wellatec.ifertracker.config.ApiConfig;

public class PushConstants {
    public static final String BIND_PATH = "push/bind";
    public static final String UNBIND_PATH = "push/unbind";
    public static final String SEND_PATH = "push/send";
    /**
     * Not final: it takes ApiConfig.CLOUD_API_BASE_URL when the class loads, and any later
     * reassignment is seen by every reader after that.
     */
    public static String BASE_URL = ApiConfig.CLOUD_API_BASE_URL;
    public static final String SDK_VERSION = "v2.6.0";
    public static final String DEFAULT_VALUE = "0";
    public static final String PLATFORM_UMENG = "umeng";
}
