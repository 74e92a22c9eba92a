/*
 * Empty class whose only code reports a class call time when it is loaded.
 */
package com.bririlin.qieditor.layers;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ILayerContentSizeChange {
    static {
        ReportUtil.addClassCallTime(457163433);
    }
}
