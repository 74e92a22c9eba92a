/*
 * Holds one toolbar tip's settings. The key and toolbar item type are fixed when the object is
 * built. The text, style, priority, highlight words, remaining show count and deeplink are set
 * afterwards through setters. TipsViewFactory reads the style to choose the view class. The bound
 * view then reads the text fields, and CardTipsView colours the highlight words inside the title.
 */
package com.alrivik.feature.homepage.toolbartips.data;

import androidx.annotation.NonNull;

import com.alrivik.feature.webwindow.HomeToolbar;

import java.util.List;

public class ToolbarTipsConfig {

    /**
     * TipsViewFactory compares only against STYLE_OPEN_CARD. Any other value, including null or an
     * unknown string, gets the speech bubble view.
     */
    public static final String STYLE_SPEECH_BUBBLE = "0";
    public static final String STYLE_OPEN_CARD = "1";

    @HomeToolbar.ItemType
    private final String itemType;
    @NonNull
    private final String key;

    private String title;
    private String subtitle;
    /**
     * This default means a config whose style is never set still renders as a bubble.
     */
    private String style = STYLE_SPEECH_BUBBLE;
    private String openText;
    private String description;
    private int priority;// 优先级
    /**
     * CardTipsView colours every occurrence of each word in the title. A null or empty list leaves
     * the title plain, and empty strings inside the list are skipped.
     */
    private List<String> highlightWords;// 高亮词
    /** How many more times the tip may show (its CMS maximum less the times it was shown). */
    private int remainShowTimes;
    /** Where the tip's open action goes. */
    private String deeplink;

    /**
     * These are the only assignments of key and itemType, so both stay the same for the object's
     * lifetime.
     */
    public ToolbarTipsConfig(@NonNull String key, @HomeToolbar.ItemType String itemType) {
        this.itemType = itemType;
        this.key = key;
    }

    public List<String> getHighlightWords() {
        return highlightWords;
    }

    public String getDescription() {
        return description;
    }

    @NonNull
    public String getKey() {
        return key;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getOpenText() {
        return openText;
    }

    public int getPriority() {
        return priority;
    }

    public String getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public String getItemType() {
        return itemType;
    }

    public void setHighlightWords(List<String> highlightWords) {
        this.highlightWords = highlightWords;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setOpenText(String openText) {
        this.openText = openText;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getRemainShowTimes() {
        return remainShowTimes;
    }

    public void setRemainShowTimes(int remainShowTimes) {
        this.remainShowTimes = remainShowTimes;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }
}
