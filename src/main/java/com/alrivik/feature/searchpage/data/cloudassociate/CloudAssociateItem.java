package com.alrivik.feature.searchpage.data.cloudassociate;

import org.json.JSONObject;

/**
 * One suggestion of the suggestion server (AISuggestionService.parseSuggestions): its word or
 * address, its type (0 a word, 1 a web page, 5 a standard query), the label and search address of a
 * standard query, a card's style, the hot mark and its stat info.
 */
public class CloudAssociateItem {
    private int id;
    private String title;
    private String url;
    private int type;
    private String sugTitle;
    private String searchUrl;
    private String style;
    private boolean hot;
    private String sugType;
    private JSONObject statInfo;
    private String icon;
    private String sugMode;
    private String recType;
    private String headTitle;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** A standard query's label, shown before its word. */
    public String getSugTitle() {
        return sugTitle;
    }

    public void setSugTitle(String sugTitle) {
        this.sugTitle = sugTitle;
    }

    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public void setSugType(String sugType) {
        this.sugType = sugType;
    }

    public void setStatInfo(JSONObject statInfo) {
        this.statInfo = statInfo;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSugMode() {
        return sugMode;
    }

    public void setSugMode(String sugMode) {
        this.sugMode = sugMode;
    }

    public String getRecType() {
        return recType;
    }

    public void setRecType(String recType) {
        this.recType = recType;
    }

    /** The list's heading that the server sends with its suggestions (the PAA list's title). */
    public String getHeadTitle() {
        return headTitle;
    }

    public void setHeadTitle(String headTitle) {
        this.headTitle = headTitle;
    }
}
