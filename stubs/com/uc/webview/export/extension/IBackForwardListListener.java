// Stand-in for the browser core's back-forward list listener (com.uc.webview.export.extension): told
// of each new entry in a web view's history and of each move within it.
package com.uc.webview.export.extension;

import com.uc.webview.export.WebHistoryItem;

public interface IBackForwardListListener {
    void onNewHistoryItem(WebHistoryItem item);

    void onIndexChanged(WebHistoryItem item, int index);
}
