// Stand-in for the web container framework's container (com.uc.nezha): a web view with the
// plugins loaded into it and the names its owner gave it (its identify, injected into its pages).
package com.uc.nezha.adapter;

import com.uc.nezha.plugin.AbstractWebPlugin;
import com.uc.webview.export.WebView;

import java.util.HashMap;

public interface IWebContainer {
    WebView getWebView();

    HashMap<String, String> getWebContainerIdentify();

    <T extends AbstractWebPlugin> T getPlugin(Class<T> type);
}
