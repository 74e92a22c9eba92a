package com.alrivik.feature.searchpage.inputenhance;

import com.alrivik.feature.searchpage.data.searchengine.SearchEngineItem;

/** A vertical search's engine: the category it searches in and whether it is that category's default. */
public class VerticalSearchEngineItem extends SearchEngineItem {
    private String mCategory;
    private boolean mDefault;

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    public boolean isDefault() {
        return mDefault;
    }

    public void setDefault(boolean isDefault) {
        mDefault = isDefault;
    }
}
