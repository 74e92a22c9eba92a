package com.aliyun.tongyi.beans;

import java.io.Serializable;

/**
 * A server answer whose data is one typed object: success, data, and the error code and text of a
 * failed call.
 */
public class ApiDataResp<T> implements Serializable {

    private boolean success;
    private T data;
    private String errorCode;
    private String errorMsg;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
