/*
 * Empty class whose only code reports its initialization through ReportUtil.
 */
package com.bririlin.skcamera.core.preview;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SKPreview {

    static {
        ReportUtil.addClassCallTime(884505252);
    }

}
