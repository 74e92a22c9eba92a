package com.alrivik.feature.searchpage.cms;

import android.text.TextUtils;
import android.net.Uri;
import android.webkit.ValueCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The search page's AI tools, from "cms_search_page_ai_tool_config". With no config the list is
 * empty and no tool has data.
 */
public class SearchAiToolCmsModel extends BaseSearchCmsModel<SearchAiToolCmsData> {

    private static class InstanceHolder {
        static final SearchAiToolCmsModel instance = new SearchAiToolCmsModel();
    }

    public static SearchAiToolCmsModel getInstance() {
        return InstanceHolder.instance;
    }

    private SearchAiToolCmsModel() {
        super(SearchAiToolCmsData.class, "cms_search_page_ai_tool_config");
    }

    /** The callback gets the data of each later read of the config. */
    public void registerCallback(ValueCallback<SearchAiToolCmsData> callback) {
        addDataCallback(callback);
    }

    /** The configured tools, in their order; never null. */
    public List<SearchAiToolCmsData.AiToolData> getToolList() {
        ensureLoaded();
        List<SearchAiToolCmsData.AiToolData> tools = new ArrayList<>();
        if (cmsData != null && cmsData.aiToolList != null) {
            for (SearchAiToolCmsData.AiToolData tool : cmsData.aiToolList) {
                if (tool != null) {
                    tools.add(tool);
                }
            }
        }
        return tools;
    }

    public SearchAiToolCmsData.AiToolData getToolData(String toolId) {
        if (TextUtils.isEmpty(toolId)) {
            return null;
        }
        for (SearchAiToolCmsData.AiToolData tool : getToolList()) {
            if (TextUtils.equals(toolId, tool.key)) {
                return tool;
            }
        }
        return null;
    }

    /**
     * Whether the address is a page of the tool: same host and path as the tool's configured link
     * (its query aside).
     */
    public boolean isToolPage(String toolId, String url) {
        SearchAiToolCmsData.AiToolData tool = getToolData(toolId);
        if (tool == null || TextUtils.isEmpty(tool.getDeeplink()) || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri link = Uri.parse(tool.getDeeplink());
        return page.getHost() != null && TextUtils.equals(page.getHost(), link.getHost())
                && TextUtils.equals(page.getPath(), link.getPath());
    }

    /** The key of the tool whose page the address is, "" when it is none's. */
    public String matchToolByUrl(String url) {
        for (SearchAiToolCmsData.AiToolData tool : getToolList()) {
            if (isToolPage(tool.key, url)) {
                return tool.key;
            }
        }
        return "";
    }
}
