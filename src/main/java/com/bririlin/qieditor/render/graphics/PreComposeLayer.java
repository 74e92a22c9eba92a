/*
 * Empty Layer subclass whose only code registers the class with ReportUtil when it is initialized.
 */
package com.bririlin.qieditor.render.graphics;

import com.bririlin.qieditor.render.Layer;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PreComposeLayer extends Layer {
    static {
        ReportUtil.addClassCallTime(1841164925);
    }
}
