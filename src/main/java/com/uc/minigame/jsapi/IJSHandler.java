package com.uc.minigame.jsapi;

/**
 * @description: 私有js拦截处理
 */
public interface IJSHandler {

    /**
     * 执行js对应的native方法
     * @return 处理结果
     */
    String invoke(String method, String params, String callbackId);

    /**
     * 是否拦截js交互的native方法
     */
    boolean shouldInterceptJSCall(String method);
}
