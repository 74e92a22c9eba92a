package com.aliyun.tongyi.utils;

/** Values shared by the whole process while it runs. */
public class GlobalState {
    /** The signed-in account's id, set once the user info is loaded. */
    public static String ACCOUNT_ID = "";
}
