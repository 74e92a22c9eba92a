// Stand-in for the PHA container's IWebView (com.taobao.pha.core.ui.view): a page's web view as the
// container drives it, whichever core it runs on; the host app supplies it through its
// IWebViewFactory.
package com.taobao.pha.core.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.View;

import com.taobao.pha.core.controller.AppController;

import java.util.Map;

public interface IWebView {
    String getTagName();

    void destroy();

    void loadUrl(String url, Map<String, String> headers);

    void loadData(String data, String mimeType, String encoding);

    void loadDataWithBaseURL(String url, String data, String mimeType, String encoding, String historyUrl);

    void stopLoading();

    void reload();

    boolean canGoBack();

    void goBack();

    float getScale();

    String getUrl();

    String getTitle();

    Bitmap getFavicon();

    int getProgress();

    int getContentHeight();

    void clearCache();

    void setWebChromeClient(IWebChromeClient client);

    void addJavascriptInterface(Object js, String name);

    View getView();

    void evaluateJavaScript(String script);

    void evaluateEventJavaScriptLegacyDeprecated(String eventName, String eventData);

    Context getContext();

    Bitmap getPageSnapshot();

    void injectJsEarly(String js);

    boolean isReady();

    void onVisibilityChange(boolean visible);

    void onPause();

    void onResume();

    void setOnScrollChangeListener(OnScrollChangeListener listener);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChange(Configuration config);

    int getScrollY();

    String getUserAgentString();

    void setUserAgentString(String ua);

    void setAppController(AppController controller);

    void setWebViewClient(IWebViewClient client);
}
