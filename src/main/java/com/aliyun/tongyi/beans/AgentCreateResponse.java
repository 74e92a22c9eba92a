/*
 * Serializable holder for a response: a string payload, an error code and message, failed and
 * success flags, and a trace id.
 */
package com.aliyun.tongyi.beans;

import java.io.Serializable;

public class AgentCreateResponse implements Serializable {

    private static final long serialVersionUID = 2389034421382L;

    public String data;
    public String errorCode;
    public String errorMsg;
    public boolean failed;
    public boolean success;
    public String traceId;
}
