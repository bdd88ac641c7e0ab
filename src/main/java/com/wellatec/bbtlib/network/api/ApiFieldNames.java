/*
 * Shared JSON key names for the request bodies built in this package; RE_TOKEN (re_token) and
 * REFRESH_TOKEN (refresh_token) are different keys.
 */
package com.wellatec.bbtlib.network.api;

public class ApiFieldNames {

    public static final String ACCESS_TOKEN = "access_token";
    public static final String UUID = "uuid";
    public static final String RE_TOKEN = "re_token";
    public static final String REFRESH_TOKEN = "refresh_token";
    public static final String VALUE = "value";
    public static final String ERR_CODE = "errcode";
    public static final String DATA = "data";
}
