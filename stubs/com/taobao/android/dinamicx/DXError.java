// Stand-in for the DinamicX SDK's DXError (com.taobao.android.dinamicx): what went wrong, for the log.
package com.taobao.android.dinamicx;

public class DXError {
    public final String biz;
    public final String reason;

    public DXError(String biz, String reason) {
        this.biz = biz;
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "DXError{biz=" + biz + ", reason=" + reason + "}";
    }
}
