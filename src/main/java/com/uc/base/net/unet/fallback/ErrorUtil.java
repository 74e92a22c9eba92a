/*
 * Converts any Throwable into an HttpException, preferring HttpException.fromIOException for an
 * IOException and otherwise building one with code -2 that keeps the error as its cause.
 */
package com.uc.base.net.unet.fallback;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.net.unet.HttpException;

import java.io.IOException;

public class ErrorUtil {
    static {
        ReportUtil.addClassCallTime(141269451);
    }

    public static HttpException translateErrorToHttpException(Throwable e) {
        // A null error yields code -2, message "unknown" and no cause.
        if (e == null) {
            return new HttpException(-2, "unknown", null);
        }

        HttpException ret = null;
        if (e instanceof IOException) {
            ret = HttpException.fromIOException((IOException) e);
        }
        // Reached for non-IO errors and whenever fromIOException returns null; a null message
        // becomes e.g. "unknown :java.lang.IllegalStateException".
        if (ret == null) {
            String msg = e.getMessage();
            if (msg != null) {
                ret = new HttpException(-2, msg, e);
            } else {
                msg = "unknown :" + e.getClass().getName();
                ret = new HttpException(-2, msg, e);
            }
        }
        
        return ret;
    }
}
