package com.alrivik.feature.searchpage.model.suggestion;

import java.util.Map;

/**
 * What one round of suggestions is asked with: the page's request params (title, web_view_id,
 * mode_type, page_id), the suggestion params that go on the suggestion address (scene, url,
 * search_ve), the request id that the cloud request sends as its session id, and the modes
 * that decide whether suggestions and PAA answers show.
 */
public class SuggestionParam {
    private Map<String, String> urlParams;
    private Map<String, String> sugParams;
    private Map<String, String> conditionalParams;
    private boolean fromHome;
    private boolean paaMode;
    private boolean quSouMode;
    private boolean aiProMode;
    private boolean aiProPaaEnabled;
    private boolean aiProPaaForced;
    private boolean suggestionEnabled = true;
    private String requestId;

    public void setUrlParams(Map<String, String> urlParams) {
        this.urlParams = urlParams;
    }

    /** The page's params: what the PAA requests read (title, web_view_id, page_id). */
    public Map<String, String> getRequestParams() {
        return urlParams;
    }

    public void setSugParams(Map<String, String> sugParams) {
        this.sugParams = sugParams;
    }

    /** The suggestion params, the same map that getExtParams and getSourceParams give, so a scene rewritten in it holds for later requests. */
    public Map<String, String> getParams() {
        return sugParams;
    }

    public Map<String, String> getExtParams() {
        return sugParams;
    }

    public Map<String, String> getSourceParams() {
        return sugParams;
    }

    /** Params that go on the suggestion address only while isConditionMet() holds. */
    public Map<String, String> getConditionalParams() {
        return conditionalParams;
    }

    public boolean isConditionMet() {
        return conditionalParams != null && !conditionalParams.isEmpty();
    }

    public void setFromHome(boolean fromHome) {
        this.fromHome = fromHome;
    }

    public void setPaaMode(boolean paaMode) {
        this.paaMode = paaMode;
    }

    public void setQuSouMode(boolean quSouMode) {
        this.quSouMode = quSouMode;
    }

    public boolean isAiProMode() {
        return aiProMode;
    }

    public boolean isAiProPaaEnabled() {
        return aiProPaaEnabled;
    }

    public boolean isAiProPaaForced() {
        return aiProPaaForced;
    }

    public boolean isSuggestionEnabled() {
        return suggestionEnabled;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /** The text the cloud request sends as its client session id: the current request id. */
    public String getParamText() {
        return requestId == null ? "" : requestId;
    }

    public boolean isPaaMode() {
        return paaMode;
    }
}
