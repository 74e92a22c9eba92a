/*
 * Unchecked exception for loader failures. Both constructors prefix the message with
 * "LoaderException: ", and the second one also keeps the underlying cause.
 */
package com.taobao.android.dinamicx_v4.loader;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXLoaderException extends RuntimeException{

    static {
        ReportUtil.addClassCallTime(2081379271);
    }

    /**
     * parser发生的异常
     *
     * @param message
     */
    public DXLoaderException( String message) {
        super("LoaderException: " + message);
    }

    public DXLoaderException( String message,  Throwable cause) {
        super("LoaderException: " + message, cause);
    }
}
