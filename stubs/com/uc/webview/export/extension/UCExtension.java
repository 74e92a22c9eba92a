package com.uc.webview.export.extension;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the browser core SDK's extension of a web view: its core settings and the
 * statistics options a page's owner sets on it. The system web view has no core statistics, so
 * the options are only kept.
 */
public class UCExtension {
    private final UCSettings mSettings = new UCSettings();
    private final Map<Integer, Map<String, String>> mStatOptions = new HashMap<>();

    public UCSettings getUCSettings() {
        return mSettings;
    }

    public void setStatOptions(int key, Map<String, String> options) {
        mStatOptions.put(key, options == null ? new HashMap<>() : new HashMap<>(options));
    }

    public Map<String, String> getStatOptions(int key) {
        return mStatOptions.get(key);
    }

    /** Gives the script put into each page of a web view at a load stage (the HTML of a script tag). */
    public interface InjectJSProvider {
        String getJS(int pageType, String url);
    }

    private UCClient mClient;

    /** The extension client of the page's owner; the system web view sends it none of the core's own events. */
    public void setClient(UCClient client) {
        mClient = client;
    }

    public UCClient getClient() {
        return mClient;
    }

    // the script a web view's owner puts into each page as it starts (the compass SDK's
    // own web view); on the system web view it is run as the page starts (WebViewClient's bridge).
    private InjectJSProvider mInjectJSProvider;
    private int mInjectJSType;

    public void setInjectJSProvider(InjectJSProvider provider, int type) {
        mInjectJSProvider = provider;
        mInjectJSType = type;
    }

    /** Runs the provider's script (its script tags' content) in the page of the url that starts. */
    public void runInjectJS(android.webkit.WebView view, String url) {
        String html = mInjectJSProvider != null ? mInjectJSProvider.getJS(mInjectJSType, url) : null;
        if (html != null && !html.isEmpty()) {
            view.evaluateJavascript(html.replaceAll("(?is)</?script[^>]*>", ""), null);
        }
    }

    /** The core's pre-render: the system web view renders no page in the background, so there is none. */
    public PrerenderHandler getPrerenderHandler() {
        return null;
    }

    // the core's pre-render flag, dev tools channel and page saving. Android's WebView has
    // no dev tools channel (a message sent reaches no inspector, none comes back) and saves no page as a
    // document, so saveWebPage answers that it did not start.
    private boolean mIsPreRender;
    private com.uc.webview.export.devtools.IDevToolsMessageListener mDevToolsListener;

    public void setIsPreRender(boolean preRender) {
        mIsPreRender = preRender;
    }

    public void setDevToolsMessageListener(com.uc.webview.export.devtools.IDevToolsMessageListener listener) {
        mDevToolsListener = listener;
    }

    public void sendDevToolsMessage(String message) {
    }

    public boolean saveWebPage(int type, boolean async, int quality, int left, int top, int heightLimit,
                               android.webkit.ValueCallback<byte[]> callback) {
        return false;
    }
}
