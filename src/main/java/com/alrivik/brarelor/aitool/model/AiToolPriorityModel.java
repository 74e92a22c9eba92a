/*
 * A final AI-tool list model that takes all its behaviour from BasePriorityDataListModel and only
 * reports itself to ReportUtil when the class is initialized.
 */
package com.alrivik.brarelor.aitool.model;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.brarelor.base.datalist.BasePriorityDataListModel;

public final class AiToolPriorityModel extends BasePriorityDataListModel<AiToolItem> implements IAiToolModel {
    static {
        ReportUtil.addClassCallTime(1024431517);
        ReportUtil.addClassCallTime(488738429);
    }
}
