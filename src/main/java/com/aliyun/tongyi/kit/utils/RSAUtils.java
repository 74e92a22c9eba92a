/*
 * Declares a utility class that has no members at all.
 */
package com.aliyun.tongyi.kit.utils;

public class RSAUtils {
}
