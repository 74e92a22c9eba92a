/*
 * Exposes the CMS config keyed cms_search_page_ai_deep_think_panel as an on/off check and a
 * subtitle for the search page's deep think panel. getInstance returns one instance, built on
 * first use through InstanceHolder. Each query runs ensureLoaded before reading the base class's
 * cmsData.
 */
package com.alrivik.feature.searchpage.cms;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ucweb.common.util.string.StringUtils;

public class AiDeepThinkPanelModel extends BaseSearchCmsModel<AiDeepThinkPanelData> {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(642640808);
    }

    private static class InstanceHolder {
        static AiDeepThinkPanelModel instance;

        static {
            ReportUtil.addClassCallTime(1990220160);
            instance = new AiDeepThinkPanelModel();
        }
    }

    public static AiDeepThinkPanelModel getInstance() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (AiDeepThinkPanelModel) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }

        return AiDeepThinkPanelModel.InstanceHolder.instance;
    }

    public AiDeepThinkPanelModel() {
        super(AiDeepThinkPanelData.class, "cms_search_page_ai_deep_think_panel");
    }


    public boolean isFuncDisabled() {

        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }


        ensureLoaded();
        // Only the exact values "true" or "1" enable the panel. Null data, a null switch, or any
        // other text such as "yes" reports disabled.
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
        // An empty or missing subtitle falls back to the fixed string below, so this method never
        // returns null or blank.
        if (cmsData == null || StringUtils.isEmpty(cmsData.subtitle)) {
            return "长链路推理，回答问题更全面更准确";
        }
        return cmsData.subtitle;
    }

}
