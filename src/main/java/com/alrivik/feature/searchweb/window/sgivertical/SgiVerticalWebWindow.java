/*
 * A vertical variant of the feed search window that turns off gestures and picks its toolbar type
 * from the global toolbar style. Each time the address bar is fetched, it clears the feed address
 * text and passes the main content web view's real URL to the address bar presenter.
 */
package com.alrivik.feature.searchweb.window.sgivertical;

import android.content.Context;

import com.alrivik.feature.searchweb.webview.ContentWebView;
import com.alrivik.feature.searchweb.window.Contract;
import com.alrivik.feature.searchweb.window.sgi.SGIContentContainer;
import com.alrivik.feature.searchweb.window.sigfeed.SgiFeedWebWindow;
import com.alrivik.feature.webwindow.addressbar.AddressBar;
import com.alrivik.feature.webwindow.addressbar.AddressBarHelper;

public class SgiVerticalWebWindow extends SgiFeedWebWindow {

    public SgiVerticalWebWindow(Context context, Contract.Presenter presenter, int webViewId) {
        super(context, presenter, webViewId);
        getGestureManager().setGestureEnabled(false);
    }

    /**
     * Returns null when the content container or its main web view is absent, so the presenter may
     * receive a null URL.
     */
    private String getPageRealUrl() {
        SGIContentContainer container = getContentContainer();
        if (container == null) {
            return null;
        }
        ContentWebView contentWebView = container.getMainContentWebView();
        if (contentWebView == null) {
            return null;
        }
        return contentWebView.getPageRealUrl();
    }

    @Override
    protected int getAddressToolBarType() {
        if (AddressBarHelper.getToolbarStyle() == 5) {
            return 11;
        }
        return 12;
    }

    @Override
    public AddressBar getAddressBar() {
        AddressBar ab = super.getAddressBar();
        // Runs after the parent has set the feed text, so the vertical window ends up showing no
        // feed address.
        ab.setFeedAddressTxt(null);
        if (mAddressBarPresenter != null) {
            mAddressBarPresenter.setPageRealUrl(getPageRealUrl());
        }
        return ab;
    }
}
