/*
 * Integer page load states held in TYPHAWebViewClient.pageLoadStatus, advancing from PAGE_NONE
 * toward PAGE_LOAD_FINISH.
 */
package com.aliyun.tongyi.browser.webview;

public class TYWVUtils {

    // 无网页
    public static final int PAGE_NONE = 0;

    //即将加载中
    public static final int PAGE_LOADING = 1;

    // 页面加载
    public static final int PAGE_LOAD_START = 2;

    // 页面加载完成
    public static final int PAGE_LOAD_FINISH = 3;
}
