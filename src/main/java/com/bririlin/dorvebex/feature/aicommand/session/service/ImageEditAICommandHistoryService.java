/*
 * Adds no members to DefaultAICommandHistoryService; its own code only reports class
 * initialization through ReportUtil.
 */
package com.bririlin.dorvebex.feature.aicommand.session.service;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Function: 图片编辑-AI对话历史接口
 */
public final class ImageEditAICommandHistoryService extends DefaultAICommandHistoryService {
    static {
        ReportUtil.addClassCallTime(1901159151);
    }
}
