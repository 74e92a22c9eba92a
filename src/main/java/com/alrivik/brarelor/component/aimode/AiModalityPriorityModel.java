/*
 * Final AI modality list model whose behaviour all comes from BasePriorityDataListModel; its body
 * only reports the class to ReportUtil.
 */
package com.alrivik.brarelor.component.aimode;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.brarelor.base.datalist.BasePriorityDataListModel;

public final class AiModalityPriorityModel extends BasePriorityDataListModel<AiModalityItem> implements IAiModalityModel {
    static {
        ReportUtil.addClassCallTime(1930338408);
        ReportUtil.addClassCallTime(531986274);
    }
}
