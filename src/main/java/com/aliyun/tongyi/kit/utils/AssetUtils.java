/*
 * Declares an empty public utility class that has no members yet.
 */
package com.aliyun.tongyi.kit.utils;

public class AssetUtils {
}
