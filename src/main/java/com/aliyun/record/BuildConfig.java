package com.aliyun.record;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String BUILD_TIME = "0403-1744";
    public static final String LIBRARY_PACKAGE_NAME = "com.aliyun.record";
}
