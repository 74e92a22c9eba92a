package com.alrivik.feature.searchpage.cms;

import android.text.TextUtils;

/** The search page's feature switches, from "cms_search_page_feature_config". */
public class SearchFeatureCmsModel extends BaseSearchCmsModel<SearchFeatureCmsData> {

    private static class InstanceHolder {
        static final SearchFeatureCmsModel instance = new SearchFeatureCmsModel();
    }

    public static SearchFeatureCmsModel getInstance() {
        return InstanceHolder.instance;
    }

    private SearchFeatureCmsModel() {
        super(SearchFeatureCmsData.class, "cms_search_page_feature_config");
    }

    private static boolean isOn(String value) {
        return value == null || TextUtils.equals("1", value) || TextUtils.equals("true", value);
    }

    /** The AI tool bar of the search page. */
    public boolean isAiToolEnabled() {
        ensureLoaded();
        return cmsData == null || isOn(cmsData.aiToolEnable);
    }

    /** The input history's "frequent" tag on the words searched most (hot words, novels). */
    public boolean isFreqTagEnabled() {
        ensureLoaded();
        return cmsData == null || isOn(cmsData.freqTagEnable);
    }

    /** How many words of the history may carry the frequent tag at once. */
    public int getMaxFreqTagCount() {
        ensureLoaded();
        return cmsData == null ? 3 : cmsData.freqTagMaxCount;
    }

    /** The tools recommended for what is typed. */
    public boolean isAiToolRecommendEnabled() {
        ensureLoaded();
        return cmsData == null || isOn(cmsData.aiToolRecommendEnable);
    }

    /** The feedback line under the suggestion list: shown only when the config turns it on. */
    public boolean isFeedbackEnabled() {
        ensureLoaded();
        return cmsData != null && (TextUtils.equals("1", cmsData.sugFeedbackEnable) || TextUtils.equals("true", cmsData.sugFeedbackEnable));
    }
}
