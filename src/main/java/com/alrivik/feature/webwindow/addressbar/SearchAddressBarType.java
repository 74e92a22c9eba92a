package com.alrivik.feature.webwindow.addressbar;

/**
 * The search page's toolbar styles, by the number the toolbar setting saves.
 */
public enum SearchAddressBarType {
    SEARCH_PAGE_WITH_TOOLBOX_STYLE(0),
    SEARCH_PAGE_NO_TOOLBOX_STYLE(1);

    private final int mType;

    SearchAddressBarType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
