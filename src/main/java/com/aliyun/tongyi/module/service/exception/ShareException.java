/*
 * Unchecked exception that carries only a message string, with no cause attached.
 */
package com.aliyun.tongyi.module.service.exception;

public class ShareException extends RuntimeException {
    public ShareException(String str) {
        super(str);
    }
}
