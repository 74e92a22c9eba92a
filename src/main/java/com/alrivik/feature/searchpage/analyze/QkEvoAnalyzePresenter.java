/*
 * Presenter built on AbsAiFuncPresenter that fixes its tool id to QkEvoSearchAiConfig.AI_ANALYZE
 * and its modality to "decision". handleOldGenerate sends a query to the matching tool's CMS
 * deeplink. prepareShow adds a show statistic after the base preparation. shouldShowDefault uses a
 * CMS switch, the window URL and the search URL parameters to decide whether the tool opens by
 * default.
 */
package com.alrivik.feature.searchpage.analyze;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.searchpage.ai.presenter.AbsAiFuncPresenter;
import com.alrivik.feature.searchpage.ai.view.IAiFuncView;
import com.alrivik.feature.searchpage.aitool.QkEvoAiToolHelper;
import com.alrivik.feature.searchpage.aitool.QkEvoSearchAiConfig;
import com.alrivik.feature.searchpage.cms.AiAnalyzeCmsModel;
import com.alrivik.feature.searchpage.cms.SearchAiToolCmsData;
import com.alrivik.feature.searchpage.cms.SearchAiToolCmsModel;
import com.alrivik.feature.searchpage.main.SearchPageController;
import com.alrivik.feature.searchpage.main.SearchUTStatHelper;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.string.StringUtils;

import java.net.URLEncoder;
import java.util.List;

public class QkEvoAnalyzePresenter extends AbsAiFuncPresenter {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Returned by getModality as this presenter's modality string.
     */
    public static final String MODALITY_TYPE_DECISION = "decision";

    static {
        ReportUtil.addClassCallTime(2118745626);
    }

    public QkEvoAnalyzePresenter(IAiFuncView iAiFuncView) {
        super(iAiFuncView);
    }

    @Override
    public String getAiToolId() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "3") ? QkEvoSearchAiConfig.AI_ANALYZE.getKey() : (String) surgeon.surgeon$dispatch("3", new Object[]{this});
    }

    @Override
    public String getModality() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "5") ? MODALITY_TYPE_DECISION : (String) surgeon.surgeon$dispatch("5", new Object[]{this});
    }

    @Override
    public boolean handleOldGenerate(UrlLoadParam urlLoadParam) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return ((Boolean) surgeon.surgeon$dispatch("4", new Object[]{this, urlLoadParam})).booleanValue();
        }
        String inputText = urlLoadParam.query;
        List<SearchAiToolCmsData.AiToolData> toolList = SearchAiToolCmsModel.getInstance().getToolList();
        if (toolList != null && !toolList.isEmpty()) {
            for (SearchAiToolCmsData.AiToolData data : toolList) {
                if (data != null && TextUtils.equals(data.key, QkEvoSearchAiConfig.AI_ANALYZE.getKey())) {
                    String deeplink = data.getDeeplink();
                    if (TextUtils.isEmpty(deeplink) || !URLUtil.isValidUrl(deeplink)) {
                        continue;
                    }
                    try {
                        StringBuilder sb = new StringBuilder();
                        // An empty or null query becomes an empty q value; otherwise the query is
                        // form-encoded, so "a b&c" becomes "a+b%26c".
                        sb.append(TextUtils.isEmpty(inputText) ? "" : URLEncoder.encode(inputText, "UTF-8"));
                        urlLoadParam.url = URLUtil.addParam(deeplink, "q", sb.toString());
                        loadUrl(urlLoadParam);
                        // The generate statistic is sent only after loadUrl returns without
                        // throwing.
                        SearchUTStatHelper.statAiFuncGenerate(inputText, getSearchType(), getQuery());
                    } catch (Exception ignored) {
                    }
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public void prepareShow() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1")) {
            super.prepareShow();
            SearchUTStatHelper.statAiFuncShow(getSearchType());
            return;
        }
        surgeon.surgeon$dispatch("1", new Object[]{this});
    }

    @Override
    public boolean shouldShowDefault() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return ((Boolean) surgeon.surgeon$dispatch("2", new Object[]{this})).booleanValue();
        } else if (AiAnalyzeCmsModel.getInstance().isFuncDisabled()) {
            return false;
        } else {
            if (QkEvoAiToolHelper.isAiToolUrl(this.windowUrl)) {
                return true;
            }
            SearchPageController.SearchActionParam searchActionParam = this.searchActionParam;
            // Without a parameter map there is nothing to match, so the tool is not shown by
            // default.
            if (searchActionParam == null || searchActionParam.getUrlParams() == null) {
                return false;
            }
            if (StringUtils.equals(this.searchActionParam.getUrlParams().get("tool_id"), QkEvoSearchAiConfig.AI_ANALYZE.getKey())) {
                return StringUtils.equals(this.searchActionParam.getUrlParams().get("default_show"), "1");
            }
            return false;
        }
    }
}
