/*
 * Exposes one public static account id string, which stays null until something assigns it.
 */
package com.aliyun.tongyi.utils;

public class UserInfo {
    public static String ACCOUNT_ID;
}
