package com.alrivik.feature.webturbo.search;

import org.json.JSONObject;

import java.util.List;

/**
 * The search turbo: follows the search page's input, predicts the query the user will submit and
 * has its result page prerendered, then commits or cancels that prerender when the search starts.
 */
public interface ISearchTurbo {
    /** What the turbo asks of the page it prerenders in. */
    interface Callback {
        boolean preRender(String query, String url, String predictHid);

        void cancelPreRender(String query, String url);

        int commitPreRenderWithErrorCode(String query, String url, String predictHid);

        JSONObject getHistoryData();
    }

    void setCallback(Callback callback);

    void onEnterSearchPage(String initText, boolean triggerRequest);

    void onLeaveSearchPage();

    void onTextChanged(String text);

    boolean onStartSearch(String query, int from, boolean fromSugCard);

    boolean onOpenUrl(String url, int type);

    void onPageFinish(String url);

    String getHid();

    String getBucket();

    String getSgsBucket();

    boolean hasPreRender();

    List<String> getPreRenderList();

    int getRequestCount();
}
