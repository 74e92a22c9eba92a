/*
 * Public-field holder carrying a success flag and a request id string.
 */
package com.aliyun.tongyi.share.module.share.api.response;

public class CollectResourceResult {
    public boolean successResponse;
    public String requestId;
}
