/*
 * Abstract base for anything that can feed a suggestion: subclasses supply type, url, title, time,
 * frequency and order, and this class derives ranking values from the type. Identity is by url
 * alone, so a hash set of these items keeps one entry per url whatever the type or title.
 */
package com.alrivik.feature.searchpage.model.suggestion;

import com.ucweb.common.util.string.StringUtils;

public abstract class SuggestionSourceItem {

    public enum SourceType {
        SOURCE_TYPE_NONE,
        SOURCE_TYPE_BOOKMARK,
        SOURCE_TYPE_HISTORY,
        SOURCE_TYPE_INPUT_HISTORY,
        SOURCE_TYPE_HOTSITE,
        SOURCE_TYPE_SEARCH_HISTORY,
        SOURCE_TYPE_AUTO_COMPLETE,
        SOURCE_TYPE_PRESET_URL,
        SOURCE_TYPE_SEARCH_SELF,
        SOURCE_TYPE_CLOUD,
        SOURCE_TYPE_TOKEN,
    }

    /**
     * 主要用于同 title 的 url 去重
     * 输入历史 > 书签 > 历史 > 热站:以这个排序为准
     */
    public static int getTypeWeight(SourceType type) {

        // Ranks input history 4, bookmark 3, history 2, hotsite 1 and every other type 0; a null
        // type throws NullPointerException from the enum switch.
        switch (type) {
            case SOURCE_TYPE_INPUT_HISTORY:
                return 4;
            case SOURCE_TYPE_BOOKMARK:
                return 3;
            case SOURCE_TYPE_HISTORY:
                return 2;
            case SOURCE_TYPE_HOTSITE:
                return 1;
            default:
                return 0;
        }
    }

    public abstract SourceType getType();

    public abstract String getUrl();

    public abstract String getTitle();

    public abstract long getTime();

    public abstract int getFrequency();

    public abstract int getOrder();

    public int getWeight() {
        return getTypeWeight(getType());
    }

    /**
     * Same ranking as getTypeWeight except that hotsite drops to 0 with the other types, giving
     * input history 3, bookmark 2 and history 1.
     */
    public int getSortOrder() {
        switch (getType()) {
            case SOURCE_TYPE_INPUT_HISTORY:
                return 3;
            case SOURCE_TYPE_BOOKMARK:
                return 2;
            case SOURCE_TYPE_HISTORY:
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public boolean equals(Object o) {
        // Items whose urls are both null or empty count as equal; otherwise the urls must match
        // exactly, with case mattering.
        if (o == null || !(o instanceof SuggestionSourceItem)) {
            return false;
        }
        SuggestionSourceItem other = (SuggestionSourceItem)o;
        return StringUtils.isEmpty(getUrl()) ? StringUtils.isEmpty(other.getUrl()) : getUrl().equals(other.getUrl());
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null or empty url so hashCode stays consistent with equals.
        if (StringUtils.isEmpty(getUrl())) {
            return 0;
        }
        return getUrl().hashCode();
    }
    @Override
    public String toString() {
        return "url: " + getUrl() + "\n" + "title: " + getTitle() + "\n"
                + "type: " + getType() + "\n" + "weight: " + getWeight() + "\n";
    }
}
