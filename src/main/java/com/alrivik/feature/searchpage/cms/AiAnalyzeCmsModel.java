/*
 * Reads the CMS config for the search page AI analysis entry and answers two questions from it:
 * whether the feature is off, and which subtitle to show. InstanceHolder creates a single instance
 * lazily. Each query first calls ensureLoaded and then reads cmsData, both from
 * BaseSearchCmsModel, and falls back to a default when the data is absent.
 */
package com.alrivik.feature.searchpage.cms;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ucweb.common.util.string.StringUtils;

public class AiAnalyzeCmsModel extends BaseSearchCmsModel<AiAnalyzeData> {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(429603951);
    }

    private static class InstanceHolder {
        static AiAnalyzeCmsModel instance;

        static {
            ReportUtil.addClassCallTime(2070743433);
            instance = new AiAnalyzeCmsModel();
        }
    }

    public static AiAnalyzeCmsModel getInstance() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (AiAnalyzeCmsModel) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }

        return InstanceHolder.instance;
    }

    public AiAnalyzeCmsModel() {
        super(AiAnalyzeData.class, "cms_search_page_ai_decision_ui_config");
    }


    public boolean isFuncDisabled() {

        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }


        ensureLoaded();
        // The feature is on only for the exact strings "true" or "1". A missing config, a null
        // switch, "TRUE" or "0" all count as disabled.
        return (cmsData == null
                || cmsData.funcSwitch == null
                || !(TextUtils.equals("true", cmsData.funcSwitch) || TextUtils.equals("1", cmsData.funcSwitch))
        );
    }

    public String getSubtitle() {

        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }


        ensureLoaded();
        if (cmsData == null || StringUtils.isEmpty(cmsData.subtitle)) {
            return "行业研究|前景判断|方案规划|事件解读";
        }
        return cmsData.subtitle;
    }

}
