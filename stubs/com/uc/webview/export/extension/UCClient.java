// Stand-in for the browser core's extension client (com.uc.webview.export.extension): the core's own
// page events beyond WebViewClient's. The system web view that stands in for the core sends none, so
// the web views here take no UCClient (WebViewCallback.createUCClient is not asked).
package com.uc.webview.export.extension;

import android.util.SparseBooleanArray;
import android.webkit.ValueCallback;

import com.uc.webview.export.WebView;

import java.util.HashMap;
import java.util.Map;

public class UCClient {
    public boolean closeColorChooser() {
        return false;
    }

    public boolean closeListBox(WebView view) {
        return false;
    }

    public void didOverscroll(int distanceX, int distanceY) {
    }

    public void onFillFormDataPrompt(String[] encryptArray, String[] plainArray, ValueCallback<Integer> callback) {
    }

    public void onFirstLayoutFinished(boolean isUC, String url) {
    }

    /** No prompt of the app's own: the core's default denies what the page asked for. */
    public void onGeneralPermissionsShowPrompt(Map<String, String> permissions, ValueCallback<Map<String, String>> callback) {
        if (callback != null) {
            callback.onReceiveValue(new HashMap<>());
        }
    }

    public String onJsCommand(String function, String path, String[] params) {
        return null;
    }

    public void onPageUIControlParamsChanged(HashMap<String, String> params) {
    }

    public void onSaveFormDataPrompt(int status, String password, String s1, String s2, ValueCallback<Boolean> callback) {
    }

    public void onWebViewEvent(WebView webView, int what, Object data) {
    }

    public boolean openColorChooser(int color, boolean flag, ValueCallback<Integer> callback) {
        return false;
    }

    public String populateErrorPage(WebView webView, String url, int errorCode, String description) {
        return null;
    }

    public boolean requestListBox(WebView webView, String[] items, int[] enableArray, int[] selectedArray,
                                  ValueCallback<SparseBooleanArray> callback) {
        return false;
    }

    public boolean requestListBox(WebView webView, String[] items, int[] enableArray, int selectedIndex,
                                  ValueCallback<Integer> callback) {
        return false;
    }

    /** A local copy of the URL's resource that the core may load instead (none by default). */
    public String getCachedFilePath(String url) {
        return null;
    }

    public void onFirstVisuallyNonEmptyDraw() {
    }
}
