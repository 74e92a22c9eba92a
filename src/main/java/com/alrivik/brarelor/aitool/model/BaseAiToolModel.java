/*
 * Open, non-priority counterpart of AiToolPriorityModel: BaseDataListModel behaviour typed for
 * AiToolItem, plus ReportUtil reporting at class initialization.
 */
package com.alrivik.brarelor.aitool.model;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.brarelor.base.datalist.BaseDataListModel;

public class BaseAiToolModel extends BaseDataListModel<AiToolItem> implements IAiToolModel {
    static {
        ReportUtil.addClassCallTime(848503223);
        ReportUtil.addClassCallTime(488738429);
    }
}
