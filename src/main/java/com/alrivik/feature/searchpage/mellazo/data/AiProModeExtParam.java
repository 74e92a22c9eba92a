package com.alrivik.feature.searchpage.mellazo.data;

import com.alrivik.feature.webwindow.data.SearchExtra;

/**
 * What the search bar hands the search page for an AI tool's search (AI write, picture, video,
 * translate, scholarship, analyse, deep think): the text, where it came from (voice input, the
 * entry), the modality, and the uploaded files' search extra.
 */
public class AiProModeExtParam {
    private final boolean voiceInput;
    private final String text;
    private final boolean directSearch;
    private final boolean regenerate;
    private final String entry;
    private final String modality;
    private SearchExtra searchExtra;
    private boolean autoSearch;

    public AiProModeExtParam(boolean voiceInput, String text, boolean directSearch, boolean regenerate, String entry,
                             String modality, SearchExtra searchExtra) {
        this.voiceInput = voiceInput;
        this.text = text;
        this.directSearch = directSearch;
        this.regenerate = regenerate;
        this.entry = entry;
        this.modality = modality;
        this.searchExtra = searchExtra;
    }

    public boolean isVoiceInput() {
        return voiceInput;
    }

    public String getText() {
        return text;
    }

    /** Searched at once, without opening the result's web view first. */
    public boolean isDirectSearch() {
        return directSearch;
    }

    public boolean isRegenerate() {
        return regenerate;
    }

    public String getEntry() {
        return entry;
    }

    public String getModality() {
        return modality;
    }

    public SearchExtra getSearchExtra() {
        return searchExtra;
    }

    public void setSearchExtra(SearchExtra searchExtra) {
        this.searchExtra = searchExtra;
    }

    /** Started by the keyboard or a template rather than the search bar's action button. */
    public boolean isAutoSearch() {
        return autoSearch;
    }

    public void setAutoSearch(boolean autoSearch) {
        this.autoSearch = autoSearch;
    }
}
