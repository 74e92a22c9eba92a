package com.alrivik.feature.webwindow.toolbox.model;

import android.text.TextUtils;

import com.ucweb.common.util.network.URLUtil;
import com.uc.sdk.cms.CMSService;

/**
 * The CMS settings of the toolbox's AI summary: the page that shows a summary (its address takes
 * the page's title and link as more query parameters), the service that checks a page may be
 * summarised, the script that reads a page's content, and the sites never summarised (a list of
 * hosts, separated by commas).
 */
public class SmartSummarizeToolCmsModel {
    private static final SmartSummarizeToolCmsModel INSTANCE = new SmartSummarizeToolCmsModel();

    public static SmartSummarizeToolCmsModel getInstance() {
        return INSTANCE;
    }

    public String getSummaryUrl() {
        return CMSService.getInstance().getParamConfig("cms_smart_summarize_page_url",
                "https://www.example.com/summary?entry=toolbox");
    }

    public String getVerifyUrl() {
        return CMSService.getInstance().getParamConfig("cms_smart_summarize_verify_url",
                "https://www.example.com/api/summary/verify");
    }

    public String getPageContentJs() {
        return CMSService.getInstance().getParamConfig("cms_smart_summarize_content_js",
                "(function(){return document.documentElement.outerHTML;})();");
    }

    public boolean isBlockedUrl(String url) {
        String host = URLUtil.getHost(url);
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        for (String blocked : CMSService.getInstance().getParamConfig("cms_smart_summarize_block_hosts", "").split(",")) {
            if (!blocked.trim().isEmpty() && (host.equals(blocked.trim()) || host.endsWith("." + blocked.trim()))) {
                return true;
            }
        }
        return false;
    }
}
