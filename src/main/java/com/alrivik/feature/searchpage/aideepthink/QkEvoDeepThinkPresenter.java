/*
 * Presenter for the deep-think AI panel, identified everywhere by the AI_DEEP_THINK_PANEL config
 * key. It reads that panel's deeplink from the CMS tool list. From it, getModality takes a
 * modality and caches it, and handleOldGenerate sends a search there with the query appended.
 * shouldShowDefault decides whether the panel opens by default from feature switches, the current
 * window URL and the search action's URL parameters, and compares those parameters against
 * getModality. Each override first offers the call to the surgeon bridge, and returns the bridge's
 * result instead when the bridge supports the method's key.
 */
package com.alrivik.feature.searchpage.aideepthink;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.searchpage.ai.presenter.AbsAiFuncPresenter;
import com.alrivik.feature.searchpage.ai.view.IAiFuncView;
import com.alrivik.feature.searchpage.aitool.QkEvoAiToolEnableChecker;
import com.alrivik.feature.searchpage.aitool.QkEvoAiToolHelper;
import com.alrivik.feature.searchpage.aitool.QkEvoSearchAiConfig;
import com.alrivik.feature.searchpage.cms.AiDeepThinkPanelModel;
import com.alrivik.feature.searchpage.cms.SearchAiToolCmsData;
import com.alrivik.feature.searchpage.cms.SearchAiToolCmsModel;
import com.alrivik.feature.searchpage.main.SearchPageController;
import com.alrivik.feature.searchpage.main.SearchUTStatHelper;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.string.StringUtils;

import java.net.URLEncoder;
import java.util.List;

public class QkEvoDeepThinkPresenter extends AbsAiFuncPresenter {
    /**
     * Read at the start of every method: when InstrumentAPI supports that method's key, the bridge
     * dispatch replaces the method body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Empty until getModality finds a modality, then returned directly, so later tool-list changes
     * are not seen by this instance.
     */
    private String modalityCache = "";

    static {
        // Registers the class with the code-tracking reporter when it loads.
        ReportUtil.addClassCallTime(2040618800);
    }

    public QkEvoDeepThinkPresenter(IAiFuncView view) {
        super(view);
    }

    @Override
    public void prepareShow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // No panel-specific preparation; the base class does all of it.
        super.prepareShow();
    }

    @Override
    public String getAiToolId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // The same key matches CMS entries, URL tool_id values and the view's config.
        return QkEvoSearchAiConfig.AI_DEEP_THINK_PANEL.getKey();
    }

    @Override
    public String getModality() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // A cached value skips the CMS lookup; an empty cache forces a fresh scan.
        if (!TextUtils.isEmpty(modalityCache)) {
            return modalityCache;
        }
        List<SearchAiToolCmsData.AiToolData> list = SearchAiToolCmsModel.getInstance().getToolList();
        // Returns null here, but a non-empty list with no usable entry returns the empty cache
        // string; TextUtils.equals treats these two results differently.
        if (list == null || list.isEmpty()) {
            return null;
        }
        for (SearchAiToolCmsData.AiToolData data : list) {
            if (data == null) {
                continue;
            }
            if (TextUtils.equals(data.key, QkEvoSearchAiConfig.AI_DEEP_THINK_PANEL.getKey())) {
                String deeplink = data.getDeeplink();
                if (!TextUtils.isEmpty(deeplink) && URLUtil.isValidUrl(deeplink)) {
                    // The modality parameter wins, and frame_scene is only a fallback. For
                    // example, a deeplink with frame_scene=x and no modality caches "x".
                    String modality = URLUtil.getParamValue(deeplink, "modality");
                    if (TextUtils.isEmpty(modality)) {
                        modality = URLUtil.getParamValue(deeplink, "frame_scene");
                    }
                    if (!TextUtils.isEmpty(modality)) {
                        modalityCache = modality;
                        // Only the first matching entry with a non-empty value is cached. Entries
                        // with the panel key but an invalid deeplink or no value are skipped.
                        break;
                    }
                }
            }
        }
        return modalityCache;
    }

    @Override
    public boolean handleOldGenerate(UrlLoadParam param) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this, param});
        }
        String query = param.query;
        List<SearchAiToolCmsData.AiToolData> list = SearchAiToolCmsModel.getInstance().getToolList();
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (SearchAiToolCmsData.AiToolData data : list) {
            if (data == null) {
                continue;
            }
            if (TextUtils.equals(data.key, QkEvoSearchAiConfig.AI_DEEP_THINK_PANEL.getKey())) {
                String deeplink = data.getDeeplink();
                // A bad deeplink does not end the search; a later entry with the same key may
                // still handle the request.
                if (TextUtils.isEmpty(deeplink) || !URLUtil.isValidUrl(deeplink)) {
                    continue;
                }
                try {
                    // The query is UTF-8 URL-encoded before it is added as q. A null or empty
                    // query still adds q with an empty value.
                    String newUrl = URLUtil.addParam(deeplink, "q", TextUtils.isEmpty(query) ? "" : URLEncoder.encode(query, "UTF-8"));
                    param.url = newUrl;
                    param.putExtParam("by", "deepthink_tab");
                    // The URL and the by=deepthink_tab extra must be set on param before loadUrl
                    // reads it.
                    loadUrl(param);
                    // The stat runs only after loadUrl returns without throwing.
                    SearchUTStatHelper.statDeepThinkSearch(query, getSearchType(), getQuery());
                } catch (Exception e) {
                    //ignore
                }
                // Returns true once a valid deeplink with the panel key is found, even if the
                // encoding or loading step threw.
                return true;
            }
        }
        return false;
    }

    /**
     * 是否应该展示默认内容
     */
    @Override
    public boolean shouldShowDefault() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // Both the recommend switch and the panel model's disabled flag veto default display
        // before any URL is looked at.
        if (!QkEvoAiToolEnableChecker.isRecommendEnabled()) {
            return false;
        }
        if (AiDeepThinkPanelModel.getInstance().isFuncDisabled()) {
            return false;
        }
        // When the window already shows an AI tool URL, default display is allowed without
        // checking the search parameters.
        if (QkEvoAiToolHelper.isAiToolUrl(windowUrl)) {
            return true;
        }
        SearchPageController.SearchActionParam actionParam = searchActionParam;
        if (actionParam == null || actionParam.getUrlParams() == null) {
            return false;
        }
        // Uses the same modality-then-frame_scene fallback as getModality, so both sides are
        // compared in the same way.
        String modality = searchActionParam.getUrlParams().get("modality");
        if (TextUtils.isEmpty(modality)) {
            modality = searchActionParam.getUrlParams().get("frame_scene");
        }
        String toolId = searchActionParam.getUrlParams().get("tool_id");
        // Any one of four matches is enough: the non-empty CMS modality, either of the two literal
        // modality names, or tool_id equal to the panel key. Even then, default_show alone decides
        // the result; for example, a matching tool_id with default_show=0 returns false.
        if (
                (!TextUtils.isEmpty(modality) && TextUtils.equals(modality, getModality()))
                        || TextUtils.equals(modality, "deep_think_r1lite")
                        || TextUtils.equals(modality, "deep_think_r1max")
                        || StringUtils.isEqual(toolId, QkEvoSearchAiConfig.AI_DEEP_THINK_PANEL.getKey())
        ) {
            return StringUtils.isEqual(searchActionParam.getUrlParams().get("default_show"), "1");
        }
        return false;
    }
}
