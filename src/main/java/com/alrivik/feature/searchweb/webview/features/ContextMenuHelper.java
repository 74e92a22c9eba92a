package com.alrivik.feature.searchweb.webview.features;

import com.alrivik.feature.searchweb.webview.Contract;

/**
 * The long-press menu of a search result page. The web-core stand-in reports no hit test of its own,
 * so no menu is built from one here; the page's view is kept for the menu's items.
 */
public class ContextMenuHelper {
    private final Contract.View view;

    public ContextMenuHelper(Contract.View view) {
        this.view = view;
    }
}
