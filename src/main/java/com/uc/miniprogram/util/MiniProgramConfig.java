/*
 * isDebug is hard-coded to return false, so every check on it, such as the one in
 * MiniProgramToast.show, takes the non-debug path.
 */
package com.uc.miniprogram.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class MiniProgramConfig {
    static {
        ReportUtil.addClassCallTime(1254810717);
    }

    public final static boolean isDebug() {
        return false;
    }
}
