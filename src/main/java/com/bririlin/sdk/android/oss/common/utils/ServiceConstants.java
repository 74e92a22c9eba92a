/*
 * Shared string constants: the default character encoding and a common resource name.
 */
package com.bririlin.sdk.android.oss.common.utils;

public interface ServiceConstants {

    String DEFAULT_ENCODING = "utf-8";

    String RESOURCE_NAME_COMMON = "common";
}
