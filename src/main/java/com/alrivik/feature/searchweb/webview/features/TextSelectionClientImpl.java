package com.alrivik.feature.searchweb.webview.features;

import com.uc.webview.export.extension.TextSelectionExtension;
import com.alrivik.feature.searchweb.webview.Contract;

/**
 * Ends the view's selection mode when the page's text selection is done.
 */
public class TextSelectionClientImpl extends TextSelectionExtension.TextSelectionClient {
    private final Contract.View view;

    public TextSelectionClientImpl(Contract.View view) {
        this.view = view;
    }

    @Override
    public void onSelectionDone() {
        view.selectionDone();
    }
}
