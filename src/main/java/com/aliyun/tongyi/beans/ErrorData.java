/*
 * Serializable pair of public error code and message fields, read and written directly with no
 * accessors.
 */
package com.aliyun.tongyi.beans;

import java.io.Serializable;

public class ErrorData implements Serializable {

    private static final long serialVersionUID = 2336434421132L;

    public String errorCode;

    public String errorMsg;

}
