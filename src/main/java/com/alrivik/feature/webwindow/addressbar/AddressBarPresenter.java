package com.alrivik.feature.webwindow.addressbar;

/**
 * The presenter of a search window's address bar: what it shows.
 */
public class AddressBarPresenter {
    private final AddressBar mAddressBar;

    public AddressBarPresenter(AddressBar addressBar) {
        mAddressBar = addressBar;
    }

    /** Shows the searched words in the bar, over the page's own title. */
    public void setSearchText(String query) {
        if (mAddressBar != null) {
            mAddressBar.updateTitleAndUrl(query, mAddressBar.getUrl());
        }
    }
}
