/*
 * Exposes a version string from native code through a public static method that forwards to a
 * private native one.
 */
package com.wellatec.bbtalg.utilities;

/**
 * 获得版本号
 */
public class Utilities {
    /**
     * 通过JNI调用C的方法，获取C层的版本号
     * @return String
     */
    public static String getVersionStringj() {
        return getVersionString();
    }

    private native static String getVersionString();
}
