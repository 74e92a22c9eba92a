// Stand-in for the OSS SDK's ClientException (com.alibaba.sdk.android.oss): an upload that failed on
// this side (file unreadable, network error, cancelled).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
