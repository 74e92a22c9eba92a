/*
 * Holds the Chinese captions for the remove and expand action buttons; the private constructor
 * leaves INSTANCE as the only object.
 */
package com.brarelor.panel.edit.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ButtonName {
    static {
        ReportUtil.addClassCallTime(2116618278);
    }

    public static final ButtonName INSTANCE = new ButtonName();

    // 开始消除
    public static final String REMOVE = "开始消除";

    // 开始扩图
    public static final String EXPAND = "开始扩图";

    private ButtonName() {}
}
