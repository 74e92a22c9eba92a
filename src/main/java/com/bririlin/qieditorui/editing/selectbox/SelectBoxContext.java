/*
 * Mutable holder for one public boolean flag, handed to SelectingBox.updateContext.
 */
package com.bririlin.qieditorui.editing.selectbox;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SelectBoxContext {
    public boolean selected;

    static {
        ReportUtil.addClassCallTime(731262824);
    }
}
