package com.alrivik.feature.airship.widget.webview.features;

import com.uc.webview.export.extension.TextSelectionExtension;
import com.alrivik.feature.airship.widget.webview.WebViewContract;

/** Ends the airship page's selection mode when the page's text selection is done. */
public class TextSelectionClientImpl extends TextSelectionExtension.TextSelectionClient {
    private final WebViewContract.View view;

    public TextSelectionClientImpl(WebViewContract.View view) {
        this.view = view;
    }

    @Override
    public void onSelectionDone() {
        view.selectionDone();
    }
}
