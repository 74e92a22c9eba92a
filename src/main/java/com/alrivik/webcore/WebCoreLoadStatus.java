/*
 * Status codes for web core loading, each a distinct power of two.
 */
package com.alrivik.webcore;

public class WebCoreLoadStatus {
    public static final int WEBCORE_STATUS_UNLOAD = 1;
    public static final int WEBCORE_STATUS_LOADING = 2;
    public static final int WEBCORE_STATUS_SUCCESS = 4;
    public static final int WEBCORE_STATUS_EXCEPTION = 8;
}
