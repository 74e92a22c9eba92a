/*
 * Holds the identifier string for the expand button; the private constructor leaves INSTANCE as
 * the only object.
 */
package com.brarelor.panel.edit.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ButtonId {
    static {
        ReportUtil.addClassCallTime(2080561100);
    }

    public static final ButtonId INSTANCE = new ButtonId();

    public static final String EXPAND = "expand_button";

    private ButtonId() {}
}
