/*
 * An empty final class whose static initializer only passes a fixed id to
 * ReportUtil.addClassCallTime.
 */
package com.brarelor.panel.template;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class TemplateLoadingHelperKt {
    static {
        ReportUtil.addClassCallTime(1410943187);
    }
}
