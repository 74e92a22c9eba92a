package com.aliyun.tongyi.aec;

/**
 * AUTO GENERATED Constants class.
 * Don't modify this class
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String LIBRARY_PACKAGE_NAME = "com.aliyun.tongyi.aec";
    public static final String BUILD_TYPE = "release";
    public static final String BUILD_TIME = "0716-2043";
}
