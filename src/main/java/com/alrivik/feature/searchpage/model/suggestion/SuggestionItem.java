/*
 * One row of the suggestion list, filled through its public fields by LocalDataProviderImpl from
 * input history and by PaaSuggestionServiceImpl from cloud items.
 */
package com.alrivik.feature.searchpage.model.suggestion;

public class SuggestionItem {

    public SuggestionSourceItem.SourceType sourceType;

    public int id;

    public enum Type {
        TITLE_ONLY,
        TITLE_AND_URL,
        TYPE_SGS_QUERY,
    }

    public Type type = Type.TITLE_ONLY;

    public String title;

    /**
     * History rows use 0 with the keyword length; cloud rows use -1 with the query length.
     */
    public int titleMatchStart;

    public int titleMatchLen;

    public String url;

    public String icon;

    public String sugMode;

    public int urlMatchStart;

    public int urlMatchLen;

    public String recType;

    public String subtitle;

    public String extraInfo;

    public String groupLabel;

    /**
     * For cloud rows, the CloudAssociateItem the row was built from, held as Object.
     */
    public Object cloudItem;

    public SuggestionItem() {
    }

    /**
     * Leaves type as TITLE_ONLY and every match field at 0.
     */
    public SuggestionItem(SuggestionSourceItem.SourceType sourceType, int id, String title, String url,  String icon, String sugMode) {
        this.sourceType = sourceType;
        this.id = id;
        this.title = title;
        this.url = url;
        this.icon = icon;
        this.sugMode = sugMode;
    }

    @Override
    public String toString() {
        // Omits recType, subtitle, extraInfo, groupLabel, cloudItem, bizType and order.
        return "sourceType: " + sourceType + " id: " + id + " type: " + type + " title: " + title + " titleMatchStart: " + titleMatchStart + " titleMatchLen: " + titleMatchLen + " url: " + url + " icon: " + icon + " sugMode: " + sugMode + " urlMatchStart: " + urlMatchStart + " urlMatchLen: " + urlMatchLen;
    }

    /** The business a row belongs to: "search" marks a PAA question of the search. */
    public String bizType;

    /** The order of the source the row came from (UrlSuggester's bookmarks and history). */
    public int order;
}
