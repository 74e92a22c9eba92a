/*
 * Abstract Graphic subtype with no members of its own beyond ReportUtil registration at class
 * initialization.
 */
package com.bririlin.qieditor.render.graphics;

import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class ComposeGraphic extends Graphic {
    static {
        ReportUtil.addClassCallTime(173942226);
    }
}
