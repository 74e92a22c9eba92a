/*
 * Empty class whose only code registers it with ReportUtil when the class is initialized.
 */
package com.bririlin.qieditor.render;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class Layer {
    static {
        ReportUtil.addClassCallTime(1878436391);
    }
}
