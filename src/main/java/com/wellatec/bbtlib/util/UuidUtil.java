/*
 * Produces a random version-4 UUID string in upper case, with its dashes kept.
 */
package com.wellatec.bbtlib.util;

import java.util.Locale;
import java.util.UUID;

/**
 * 随机UUID
 */
public class UuidUtil {

    /**
     * @return 大写的随机UUID
     */
    public static String getUUID() {
        // A fixed locale makes the upper-casing independent of the device's language setting.
        return UUID.randomUUID().toString().toUpperCase(Locale.CHINA);
    }
}
