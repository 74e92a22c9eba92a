package com.alrivik.feature.searchpage.data.searchengine;

/** A search engine offered to the user: its name, its search address and its icon's address. */
public class SearchEngineItem {
    private String mName;
    private String mUrl;
    private String mIconUrl;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }
}
