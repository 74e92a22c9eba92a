/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package com.aliyun.tongyi.share.module.service.exception;

public class ShareException extends RuntimeException {
    public ShareException(String message) {
        super(message);
    }
}
