/*
 * Holds the Chinese titles for the edit and beauty tool groups, whose identifiers ToolId defines
 * as "edit" and "beauty".
 */
package com.brarelor.panel.edit.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ToolTitle {
    static {
        ReportUtil.addClassCallTime(1070413066);
    }

    public static final ToolTitle INSTANCE = new ToolTitle();

    public static final String EDIT = "编辑";

    public static final String BEAUTY = "美颜";

    private ToolTitle() {}
}
