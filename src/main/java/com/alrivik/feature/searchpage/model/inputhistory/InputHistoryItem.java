package com.alrivik.feature.searchpage.model.inputhistory;

import com.alrivik.feature.webwindow.data.SearchImg;

import android.text.TextUtils;

/**
 * A word of the search page's input history: what was searched (and the page it opened, if any),
 * with the AI modality and tool it was searched under, its visits, its update dots and, for a novel,
 * the novel's info. Two items are the same when they have the same stored id.
 */
public class InputHistoryItem {

    int id = -1;
    String content;
    String url;
    String modality;
    String toolId;
    String aiToolParams;
    String contentUrl;
    boolean needReload;
    long visitTime;
    int visitCount;
    final VisitInfo visitInfo = new VisitInfo();
    final DotInfo dotInfo = new DotInfo();
    NovelInfo novelInfo;
    /** The pictures and files an AI search carried, to search with them again. */
    SearchImg searchImg;
    /** Shown with the frequent tag in the list now (not kept). */
    boolean frequent;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getModality() {
        return modality;
    }

    public String getToolId() {
        return toolId;
    }

    public String getAiToolParams() {
        return aiToolParams;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public boolean isNeedReload() {
        return needReload;
    }

    /** The last visit, in milliseconds. */
    public long getVisitTime() {
        return visitTime;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public VisitInfo getVisitInfo() {
        return visitInfo;
    }

    public DotInfo getDotInfo() {
        return dotInfo;
    }

    public boolean isFrequent() {
        return frequent;
    }

    public void setFrequent(boolean frequent) {
        this.frequent = frequent;
    }

    /** Searched as an AI search (under a modality or an AI tool). */
    public boolean hasAiFlag() {
        return (modality != null && !modality.isEmpty()) || (toolId != null && !toolId.isEmpty());
    }

    public SearchImg getSearchImg() {
        return searchImg;
    }

    /** The search carried pictures or files of the account's upload: shown only to a signed-in user. */
    public boolean isLoginRequired() {
        return searchImg != null;
    }

    public NovelInfo getNovelInfo() {
        return novelInfo;
    }

    public boolean hasNovelInfo() {
        return novelInfo != null;
    }

    public boolean isNovel() {
        return novelInfo != null && !novelInfo.isNovelIdEmpty();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof InputHistoryItem && ((InputHistoryItem) o).id == id && id != -1;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return "InputHistoryItem{id=" + id + ", content=" + content + (TextUtils.isEmpty(toolId) ? "" : ", tool=" + toolId) + "}";
    }
}
