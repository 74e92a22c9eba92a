/*
 * Inherits all behavior from DefaultAICommandHistoryService; its only code of its own reports
 * class initialization through ReportUtil.
 */
package com.bririlin.dorvebex.feature.aicommand.session.service;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Function: PDF编辑-AI对话历史接口
 */
public final class PdfEditAICommandHistoryService extends DefaultAICommandHistoryService {
    static {
        ReportUtil.addClassCallTime(143781539);
    }
}
