package com.alrivik.feature.webwindow.data;

import android.location.Location;


import java.util.HashMap;
import java.util.Map;

/**
 * What a search carries beside its text: its pictures (and their upload), the kind of search, how the web is
 * searched, the user's location, whether it is a translation, and further named properties.
 */
public class SearchExtra {
    public static final String SNIFFER_WEB_SEARCH_DEFAULT = "default";
    public static final String SNIFFER_WEB_SEARCH_AI_WEB = "ai_web";
    /** Property: the recommended pages, as JSON. */
    public static final String RCMD_PAGES = "rcmd_pages";
    /** Property: the recommended word the web search is made for, as JSON. */
    public static final String WEBSEARCH_PARAMS = "websearch_params";

    private SearchImg img;
    private String searchText = "";
    private String searchType = "";
    private String snifferWebSearch = SNIFFER_WEB_SEARCH_DEFAULT;
    private Location location;
    private boolean translation;
    private final Map<String, String> properties = new HashMap<>();
    private AIOSSInfo aiOSSInfo;
    /** A link the search opens as it is, instead of the one a direct match would give. */
    private String directOverride;

    public SearchImg getImg() {
        return img;
    }

    public void setImg(SearchImg img) {
        this.img = img;
    }

    /** The same pictures, under the name the file uploader sets them by. */
    public void setImgUrl(SearchImg img) {
        this.img = img;
    }

    public SearchImg getImgUrl() {
        return img;
    }

    public SearchImg getSearchImg() {
        return img;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public String getSnifferWebSearch() {
        return snifferWebSearch;
    }

    public void setSnifferWebSearch(String snifferWebSearch) {
        this.snifferWebSearch = snifferWebSearch;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public boolean isTranslation() {
        return translation;
    }

    public void setTranslation(boolean translation) {
        this.translation = translation;
    }

    /** The object storage upload the pictures went up by. */
    public String getDirectOverride() {
        return directOverride;
    }

    public void setDirectOverride(String directOverride) {
        this.directOverride = directOverride;
    }

    public AIOSSInfo getAiOSSInfo() {
        return aiOSSInfo;
    }

    public void setAiOSSInfo(AIOSSInfo aiOSSInfo) {
        this.aiOSSInfo = aiOSSInfo;
    }

    public Map<String, String> getProperties() {
        return properties;
    }
}
