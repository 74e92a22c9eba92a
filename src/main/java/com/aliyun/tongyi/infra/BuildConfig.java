package com.aliyun.tongyi.infra;

public final class BuildConfig {
    public static final String BUILD_TIME = "0815-1917";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.aliyun.tongyi.infra";
}
