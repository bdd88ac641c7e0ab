package com.wellatec.ifertracker;

/**
 * Build-time constants.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.wellatec.ifertracker";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "lemon";
    public static final int VERSION_CODE = 16568;
    public static final String VERSION_NAME = "3.0.20";
    public static final boolean VARIANT_FEATURE_ENABLED = true;
    public static final boolean VARIANT_OPTION_ENABLED = true;
    public static final int VARIANT_LEVEL = 1;
}
