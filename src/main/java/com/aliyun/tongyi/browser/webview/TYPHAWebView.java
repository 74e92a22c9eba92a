/*
 * Adapts a UC-engine WindVane web view to PHA's IWebView interface, forwarding most calls to one
 * wrapped TYPHAWVUCWebView and logging some of them. The constructor builds that view and extends
 * its user agent before any client is attached. setWebChromeClient routes file chooser requests
 * through EventBus and delivers the chosen file back to the page through a callback.
 * setWebViewClient installs the UC extension client and its injection provider when the extension
 * exists. It then schedules a delayed blank-page check and installs the PHA web view client.
 */
package com.aliyun.tongyi.browser.webview;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.taobao.windvane.extra.uc.WVUCClient;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aliyun.tongyi.kit.utils.AppUtils;
import com.aliyun.tongyi.kit.utils.MessageCallback;
import com.aliyun.tongyi.kit.utils.MessageEvent;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.ui.view.IWebChromeClient;
import com.taobao.pha.core.ui.view.IWebView;
import com.taobao.pha.core.ui.view.IWebViewClient;
import com.taobao.pha.core.ui.view.OnScrollChangeListener;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.UCExtension;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TYPHAWebView implements IWebView {
    private static final String TAG = TYPHAWebView.class.getName();
    /**
     * Created in the constructor and final, so every method can call it without a null check;
     * getView hands this same object to the caller for layout.
     */
    @NonNull
    private final TYPHAWVUCWebView mWebView;
    /**
     * Assigned by setWebChromeClient; the file-choose callback reads this field when it runs, so
     * the upload result goes to the most recently set chrome client.
     */
    private TYPHAWebChromeClient chromeClient;
    /**
     * Milliseconds, because it is passed to postDelayed; the page is tested for emptiness this
     * long after setWebViewClient.
     */
    private static final long WHITE_SCREEN_CHECK_DELAY = 2000;

    public TYPHAWebView(@NonNull Context context, @Nullable String tagName) {
        mWebView = new TYPHAWVUCWebView(context);
        mWebView.setTagName(tagName);
        TLogger.debug("PHA", "TYPHAWebView init ");
        // Runs after the tag name is set, so the user agent is already extended before any URL is
        // loaded.
        init();
    }

    @Nullable
    @Override
    public String getTagName() {
        return mWebView != null ? mWebView.getTagName() : null;
    }

    @Override
    public void destroy() {
        TLogger.debug("PHA", "TYPHAWebView destroy");
        // Guarding on the destroyed flag makes repeated destroy() calls do nothing after the
        // first.
        if (!mWebView.isDestroied()) {
            mWebView.destroy();
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> headers) {
        TLogger.debug("PHA", "TYPHAWebView loadUrl : " + url);
        mWebView.loadUrl(url, headers);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        TLogger.debug("PHA", "TYPHAWebView loadData");
        mWebView.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String url, String data, String mimeType, String encoding, String historyUrl) {
        TLogger.debug("PHA", "TYPHAWebView loadDataWithBaseURL url = " + url);
        mWebView.loadDataWithBaseURL(url, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void stopLoading() {
        TLogger.debug("PHA", "TYPHAWebView stopLoading");
        mWebView.stopLoading();
    }

    @Override
    public void reload() {
        TLogger.debug("PHA", "TYPHAWebView reload");
        mWebView.reload();
    }

    @Override
    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    @Override
    public void goBack() {
        mWebView.goBack();
    }

    @Override
    public float getScale() {
        return mWebView.getScale();
    }

    @Override
    public String getUrl() {
        return mWebView.getUrl();
    }

    @Override
    public String getTitle() {
        return mWebView.getTitle();
    }

    @Override
    public Bitmap getFavicon() {
        return mWebView.getFavicon();
    }

    @Override
    public int getProgress() {
        return mWebView.getProgress();
    }

    @Override
    public int getContentHeight() {
        return mWebView.getContentHeight();
    }

    @Override
    public void clearCache() {
        mWebView.clearCache();
    }

    @Override
    public void setWebChromeClient(IWebChromeClient client) {
        // A successful, non-empty path becomes a one-element Uri array; any other outcome sends
        // null, so the pending upload request still receives an answer.
        final MessageCallback messageCallback = new MessageCallback() {
            @Override
            public void onCallback(boolean success, String path) {
                if (!TextUtils.isEmpty(path) && success) {
                    //通知pha上传文件成功
                    chromeClient.getUploadMessage().onReceiveValue(new Uri[]{Uri.parse(path)});
                } else {
                    //通知pha上传文件失败
                    chromeClient.getUploadMessage().onReceiveValue(null);
                }
            }
        };

        chromeClient = new TYPHAWebChromeClient(client, this, new TYPHAWebChromeClient.TYWebChromeClientCallback() {
            @Override
            public void onChooseFile(Intent intent) {
                //通知client 来选择文件
                EventBus.getDefault().post(new MessageEvent("event_pha_file_choose", intent, messageCallback));
            }
        });

        mWebView.setWebChromeClient(chromeClient);
    }

    @Override
    public void addJavascriptInterface(Object js, String name) {
        mWebView.addJavascriptInterface(js, name);
    }

    @Override
    public View getView() {
        return mWebView;
    }

    @Override
    public void evaluateJavaScript(String script) {
        mWebView.evaluateJavascript(script);
    }

    @Override
    public void evaluateEventJavaScriptLegacyDeprecated(String eventName, String eventData) {
        // Uses WindVane's standard event center instead of building a script string, as
        // evaluateJavaScript does.
        WVStandardEventCenter.postNotificationToJS(mWebView, eventName, eventData);
    }

    @Override
    public Context getContext() {
        return mWebView.getContext();
    }

    @Override
    public Bitmap getPageSnapshot() {
        // Returns null when the UC extension is absent, when the view has no size yet (for example
        // before layout), or when the engine reports the snapshot failed.
        if (mWebView.getUCExtension() != null) {
            int w = mWebView.getWidth();
            int h = mWebView.getHeight();
            if (w > 0 && h > 0) {
                Rect rect = new Rect(0, 0, w, h);
                // ARGB_4444 stores 2 bytes per pixel, so a 1080x1920 view needs 1080*1920*2 =
                // 4,147,200 bytes, about 4 MB.
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
                if (mWebView.getUCExtension().getCurrentPageSnapshot(rect, rect, bitmap, false, 1)) {
                    return bitmap;
                }
            }
        }
        return null;
    }

    @Override
    public void injectJsEarly(String js) {
        mWebView.injectJsEarly(js);
    }

    @Override
    public boolean isReady() {
        // Readiness is equated with the UC extension being available, the same condition
        // getPageSnapshot and setWebViewClient check.
        return mWebView.getUCExtension() != null;
    }

    @Override
    public void onVisibilityChange(boolean visible) {

    }

    @Override
    public void onPause() {
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        mWebView.onResume();
    }

    @Override
    public void setOnScrollChangeListener(final OnScrollChangeListener listener) {
        // The listener is registered twice: through the platform View scroll callback and through
        // the wrapped view's own setScrollListener.
        mWebView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                listener.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
            }
        });
        mWebView.setScrollListener(listener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mWebView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChange(Configuration config) {
        mWebView.onConfigurationChanged(config);
    }

    @Override
    public int getScrollY() {
        // The scroll offset is read from the inner view returned by the UC WebView; 0 is returned
        // when there is no such view.
        View view = mWebView.getView();
        if (view != null) {
            return view.getScrollY();
        }

        return 0;
    }

    @Override
    public String getUserAgentString() {
        return mWebView.getUserAgentString();
    }

    @Override
    public void setUserAgentString(@NonNull String ua) {
        // The null test still runs despite the @NonNull annotation, so a null argument leaves the
        // current user agent unchanged.
        if (ua != null) {
            mWebView.setUserAgentString(ua);
        }
    }

    @Override
    public void setAppController(AppController controller) {
        mWebView.setAppController(controller);
    }

    @Override
    public void setWebViewClient(final IWebViewClient client) {
        // Without the UC extension, only the delayed blank-page check and the PHA web view client
        // below are installed.
        UCExtension ucExtension = mWebView.getUCExtension();
        if (ucExtension != null) {
            WVUCClient ucClient = new WVUCClient(mWebView) {
                @Override
                public void onWebViewEvent(WebView webView, int key, Object value) {
                    // The WindVane base handling runs first, then the event is forwarded with this
                    // wrapper, not the raw view, as the source.
                    super.onWebViewEvent(webView, key, value);
                    if (client != null) {
                        client.onWebViewEvent(TYPHAWebView.this, key, value);
                    }
                }
            };
            ucExtension.setClient(ucClient);
            // The provider is registered for type 16 and returns the meta tag only for that type,
            // and an empty string for any other.
            ucExtension.setInjectJSProvider((type, url) -> {
                if (type == 16) {
                    return "<meta name=\"wpk-bid_lowpri\" content=\"wpktest\">";
                }
                return "";
            }, 16);
        }

        // The result arrives as a JavaScript-encoded string, so an empty page reports the quoted
        // text "1"; the check runs once per setWebViewClient call.
        mWebView.postDelayed(()-> mWebView.isPageEmpty(result -> {
            if (TextUtils.equals("\"1\"", result) && client != null) {
                client.whiteScreenCallback();
            }
        }), WHITE_SCREEN_CHECK_DELAY);

        mWebView.setWebViewClient(new TYPHAWebViewClient(getContext(), client, this));
    }

    private void init() {
        WebSettings settings = mWebView.getSettings();
        // The suffix is added only when the engine supplies a base user agent; otherwise null is
        // passed to setUserAgentString.
        String ua = settings.getUserAgentString();
        settings.setLowPriWpkBid("lowpri_bid_value");
        if (ua != null) {
            ua = ua + " PHA/2.6.0-rc0";
            // The app's own user agent text is appended directly after the PHA token, so any
            // separator has to come from that value.
            ua = ua + AppUtils.getUserAgent();
        }

        mWebView.setUserAgentString(ua);
    }
}
