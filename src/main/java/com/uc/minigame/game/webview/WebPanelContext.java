/*
 * Creates and drives a web view panel shown over a game: it builds the view through the SDK's web
 * core service, wires the game's JS bridge into it and loads the panel URL. Native results and
 * events reach the page by evaluating generated JavaScript. At injection time the page receives
 * one script that combines the bridge code, a visibility-change hook, inject code from the service
 * or the bundle, and the API manager's bridge. showPanel and hidePanel scale the view from and to
 * zero over 300 ms. After releaseWebView, dispatchEvent, goBack, hidePanel and showPanel all
 * return false.
 */
package com.uc.minigame.game.webview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.jssdk.JSApiManager;
import com.uc.minigame.export.MiniGameSDK;
import com.uc.minigame.export.service.IGameWebView;
import com.uc.minigame.game.EaseInOutQuintInterpolator;
import com.uc.minigame.jsapi.GameJsBridge;
import com.uc.minigame.jsapi.IJSCallback;
import com.uc.minigame.jsapi.JSManager;
import com.uc.minigame.util.MiniGameCDUtil;
import com.uc.minigame.util.MiniGameLog;
import com.uc.util.base.string.StringUtils;
import com.uc.util.base.thread.ThreadManager;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;
import com.uc.webview.export.extension.JSInterface;
import com.uc.webview.export.extension.UCClient;
import com.uc.webview.export.extension.UCExtension;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class WebPanelContext {
    private static final String TAG = "WebPanelContext";
    private GameJsBridge mGameJsBridge;
    private JSManager mPanelJSManager;
    private String mUrl;
    private Context mContext;
    /**
     * This is appended to the injected script; on each visibility change it posts a
     * 'visibilitychange' panel message carrying document.hidden through uc.invoke.
     */
    private static final String EVENT_CHANGE_JS = ";window.addEventListener('visibilitychange', function (e) { uc.invoke('uc.postPanelMessage', { action: 'visibilitychange', hidden: document.hidden }) });";
    private static final int ANIMATION_DURATION = 300;

    /**
     * Null until initWebView builds a view, and null again after releaseWebView.
     */
    private IGameWebView mWebView = null;

    static {
        ReportUtil.addClassCallTime(848804882);
    }

    /**
     * The bridge is taken from the panel's JS manager, so both work with the same bridge object.
     */
    public WebPanelContext(Context context, JSManager panelJSManager, String url) {
        mPanelJSManager = panelJSManager;
        mGameJsBridge = panelJSManager.getGameJsBridge();
        mContext = context;
        mUrl = url;
    }

    /**
     * Runs only once the view exists. It replaces the bridge's callback, so the bridge's replies
     * go to this panel's view.
     */
    private void configGameJSBridge() {
        if (null == mWebView) {
            return;
        }
        mGameJsBridge.setJSCallback(new IJSCallback() {
            @Override
            public void callback(String callbackId, int status, String result, JSInterface.JSRoute jsRoute) {
                // Results that arrive after the view is destroyed are dropped.
                if (mWebView == null || mWebView.isDestroyed()) {
                    return;
                }
                StringBuilder js = new StringBuilder();
                // Builds uc.callback('id',status,'result'). For example, id "7", status 1 and
                // result "a b" with encoding on give uc.callback('7',1,'a%20b'); an empty result
                // gives ''.
                js.append("javascript:uc.callback('");
                js.append(callbackId);
                js.append("',");
                js.append(status);
                js.append(",'");
                if (StringUtils.isNotEmpty(result)) {
                    try {
                        // The result sits inside a single-quoted JS string. The "+" to "%20"
                        // replace applies only to the encoded result; a raw result is kept as is.
                        js.append(mWebView.enableEncodeEvaluateJs() ? URLEncoder.encode(result, "UTF-8").replace("+", "%20") : result);
                    } catch (UnsupportedEncodingException e) {

                    }
                }
                js.append("');");
                mWebView.evaluateJavascriptInner(js.toString());
            }

            @Override
            public void dispatchEvent(String event, JSONObject extra) {
                if (mWebView == null || mWebView.isDestroyed()) {
                    return;
                }
                // A null extra becomes an empty object, so the event detail is always an object
                // literal.
                String payload = extra == null ? "{}" : extra.toString();
                // Dispatches a non-bubbling, cancelable CustomEvent on document, falling back to
                // fireEvent where dispatchEvent is absent.
                String eventJS = String.format("javascript:var _ucEvent = new CustomEvent('%1$s', {detail:%2$s,bubbles:false,cancelable:true});if(document.dispatchEvent){document.dispatchEvent(_ucEvent)}else{document.fireEvent(_ucEvent)}", new Object[]{event, payload});
                if (!TextUtils.isEmpty(eventJS)) {
                    mWebView.evaluateJavascriptInner(eventJS);
                }
            }

        });
        final JSApiManager mJSManager = mWebView.getJsApiManager();
        // Exposes the bridge to page scripts under the name "ucgame".
        mWebView.addJavascriptInterface(mGameJsBridge, "ucgame");
        mWebView.setInjectJSListener(new UCExtension.InjectJSProvider() {
            @Override
            public String getJS(int type, String url) {
                // Script supplied by the service takes precedence; the built-in bundle injection
                // is used only when it returns empty. Both are looked up with the panel URL, not
                // with the url argument.
                String js = MiniGameSDK.getInstance().getMiniGameService().getInjectJS(mUrl);
                if (TextUtils.isEmpty(js)) {
                    js = MiniGameInnerInject.getInjectJs(mUrl);
                }
                // All pieces are wrapped in one script tag and one function scope, in this order:
                // bridge code, visibility hook, selected inject code, then the API manager's
                // bridge.
                js = "\r\n<script type=\"text/javascript\" charset=\"utf-8\">\r\n\r\n(function(){\r\n" + mGameJsBridge.getInjectJs() + EVENT_CHANGE_JS + "\r\n" + js + "\r\n" + mJSManager.getJsBridge() + "\r\n" + "})();\r\n" + "\r\n" + "</script>\r\n";
                return js;
            }
        }, 1);
    }


    private boolean enableUCache() {
        // A remote switch that is on by default; any value other than "1" stops request
        // interception through the web core service.
        return TextUtils.equals(MiniGameCDUtil.getUcParam("minigame_game_webservice_ucache_config", "1"),"1");
    }

    private int gameWebServiceMaxHeight() {
        // A configured threshold, 10 by default; goBack compares both width and height against it.
        return StringUtils.parseInt(MiniGameCDUtil.getUcParam("minigame_game_webservice_size_config", "10"));
    }

    /**
     * Returns false when no view or no UC extension is available, and the view is then left
     * unconfigured.
     */
    private boolean initWebView() {
        mWebView = MiniGameSDK.getInstance().getWebCoreService().buildWebView(mContext);
        if (mWebView != null && mWebView.getUCExtension() != null) {

            // The view starts invisible; showPanel later reveals it with the scale animation.
            mWebView.asView().setVisibility(View.INVISIBLE);
            mWebView.getRealWebView().setHorizontalScrollBarEnabled(false);
            mWebView.getRealWebView().setVerticalScrollBarEnabled(false);
            mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            mWebView.setWebChromeClient(new WebChromeClient() {

            });
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    if (enableUCache()) {
                        // When the service returns null, the default handling applies.
                        WebResourceResponse res = MiniGameSDK.getInstance().getWebCoreService().shouldInterceptRequest(request);
                        if (res != null) {
                            return res;
                        }
                    }
                    return super.shouldInterceptRequest(view, request);
                }
            });
            mWebView.getUCExtension().setClient(new UCClient() {

            });

            configGameJSBridge();
            return true;
        } else {
            MiniGameLog.e("WebContext initWebView error UCExtension is null.");
            return false;
        }
    }

    public boolean createWebPanel() {
        if (initWebView()) {
            mWebView.loadUrl(mUrl);
            return true;
        }
        return false;
    }

    /**
     * Returns true once a view exists; the event goes through the panel's JS manager rather than
     * straight to the view.
     */
    public boolean dispatchEvent(JSONObject data) {
        if (mWebView != null) {
            mPanelJSManager.dispatchEvent("on_panel_message", data);
            return true;
        }
        return false;
    }

    public JSManager getPanelJSManager() {
        return mPanelJSManager;
    }

    /**
     * Valid only while a view exists; after releaseWebView this throws.
     */
    public View getWebView() {
        return mWebView.asView();
    }

    /**
     * Back is consumed only for a visible panel with FrameLayout params that are not small in both
     * dimensions. With the default of 10, a 5x5 panel is left alone and back passes through, while
     * a match-parent panel (-1) is hidden.
     */
    public boolean goBack() {
        if (mWebView == null) {
            return false;
        }
        View view = mWebView.asView();
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        ViewGroup.LayoutParams parseParams = view.getLayoutParams();
        if (parseParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) parseParams;
            if (layoutParams.width > 0 && layoutParams.width < gameWebServiceMaxHeight() && layoutParams.height > 0 && layoutParams.height < gameWebServiceMaxHeight()) {
                return false;
            }
        } else {
            return false;
        }
        hidePanel();
        return true;
    }

    public boolean hidePanel() {
        if (mWebView == null) {
            return false;
        }
        final View webviewContainer = mWebView.asView();
        if (webviewContainer == null || webviewContainer.getVisibility() == View.INVISIBLE) {
            return false;
        }
        // The scale animates to zero, and after the same 300 ms a posted task sets the view
        // invisible. The scale stays at zero until showPanel resets it.
        webviewContainer.animate().scaleX(0).scaleY(0).setInterpolator(new EaseInOutQuintInterpolator()).setDuration(ANIMATION_DURATION).start();
        ThreadManager.postDelayed(2, new Runnable() {
            @Override
            public void run() {
                webviewContainer.setVisibility(View.INVISIBLE);
            }
        }, ANIMATION_DURATION);
        return true;
    }

    /**
     * The JS manager is reset and the view destroyed before the real view is removed from its
     * parent and recycled. Clearing the field last makes later show, hide, back and dispatch calls
     * return false.
     */
    public void releaseWebView() {
        if (mWebView != null) {
            mPanelJSManager.reset();
            mWebView.destroy();
            ViewParent vlp = null;
            View webView = mWebView.getRealWebView();
            if (webView != null) {
                vlp = webView.getParent();
            }
            if (vlp instanceof ViewGroup) {
                ViewGroup tempView = (ViewGroup) vlp;
                tempView.removeView(webView);
            }
            mWebView.recycle();
            mWebView = null;
        }
    }

    public boolean showPanel() {
        if (mWebView == null) {
            return false;
        }
        View webviewContainer = mWebView.asView();
        if (webviewContainer == null || webviewContainer.getVisibility() == View.VISIBLE) {
            return false;
        }
        // Scale is set to zero before the view becomes visible, so it never flashes at full size
        // before growing.
        webviewContainer.setScaleX(0);
        webviewContainer.setScaleY(0);
        webviewContainer.setVisibility(View.VISIBLE);
        webviewContainer.animate().scaleX(1).scaleY(1).setInterpolator(new EaseInOutQuintInterpolator()).setDuration(ANIMATION_DURATION).start();
        return true;
    }

    public void reset() {
    }
}
