package com.alibaba.ty.conv;

public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String LIBRARY_PACKAGE_NAME = "com.alibaba.ty.conv";
    @Deprecated
    public static final String APPLICATION_ID = "com.alibaba.ty.conv";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
