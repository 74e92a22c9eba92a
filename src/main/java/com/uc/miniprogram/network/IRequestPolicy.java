package com.uc.miniprogram.network;

/**
 * 请求策略，实现队列策略管理、是否重试、如何重试等
 */

public interface IRequestPolicy {
    /**
     * 当网络请求发生失败，在解码等过程中，出现异常，或者服务器响应失败时的回调
     *
     * @param errorResponse 错误回调
     * @param request       错误的网络请求
     */
    void notifyError(ErrorResponse errorResponse, Request request);

    /**
     * 当网络请求成功时的返回调用
     *
     * @param request 请求
     */
    void notifySuccess(Request request);

    /**
     * 提交一个请求，策略由实现的队场决定
     *
     * @param request
     */
    void submit(Request request);

    /**
     * 失败后，是否重试
     *
     * @param errorResponse 错误回调
     * @param retriedCount  重试次数
     * @return true：表示需要重试；false，表示不需要重试
     */
    boolean shouldRetry(ErrorResponse errorResponse, int retriedCount);

}
