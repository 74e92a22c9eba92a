// Stand-in for the Mega ability SDK's ErrorResult (com.alibaba.ability.result): a failed call's
// code and message.
package com.alibaba.ability.result;

public class ErrorResult {
    private final String code;
    private final String msg;

    public ErrorResult(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
