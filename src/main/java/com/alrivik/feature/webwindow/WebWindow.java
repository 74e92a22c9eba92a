package com.alrivik.feature.webwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alrivik.feature.clouddrive.sniffer.SnifferData;
import com.alrivik.feature.clouddrive.sniffer.SnifferManager;
import com.alrivik.feature.clouddrive.sniffer.SnifferWebLifeCycle;
import com.alrivik.feature.homepage.HomePageProxy;
import com.alrivik.feature.homepage.HomePageProxyManager;
import com.alrivik.feature.pagetranslate.PageTranslateManager;
import com.alrivik.feature.webwindow.addressbar.AddressBar;
import com.alrivik.feature.webwindow.addressbar.IAddressToolbar;
import com.alrivik.feature.webwindow.injection.JavascriptInjection;
import com.alrivik.feature.webwindow.toolbox.ToolboxDialog;
import com.alrivik.feature.webwindow.view.IBottomFloatObject;
import com.alrivik.feature.webwindow.webview.PageStateListener;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;
import com.alrivik.model.setting.SettingDef;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;
import com.alrivik.ui.bubble.IBubbleSpeakerView;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;
import com.uc.base.jssdk.IJsApiInterface;
import com.uc.base.jssdk.JSApiManager;
import com.uc.base.jssdk.JsSdkManager;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.JSInterface;

import org.json.JSONObject;

/**
 * A window that shows web pages: the web view over its address bar, which shows the loading
 * progress over its toolbar: back (the page before, else the window closes), the page's title (a
 * tap opens the search page) and the menu. Until it loads an address it is at its home page, with
 * the home toolbar in the address bar's place. Bubbles speak from just above that bottom bar. Its pages call the
 * app's JS APIs through the JS SDK's bridge (JavascriptInjection), put in each page once it has
 * loaded; the calls carry this window's id.
 */
public class WebWindow extends AbsWindow implements IJsApiInterface, Contract.View {
    /** What the page's scripts have asked of the window's keys. */
    public static class ActionInterceptor {
        /** The volume keys scroll the page a screen down (volume down) or up (volume up). */
        public boolean volumeScrollPageEnabled;
    }

    private final WebViewWrapper mWebView;
    private final AddressBar mAddressBar;
    private IHomeToolbar mHomeToolbar;
    private final HomeToolBarPresenter mHomeToolBarPresenter;
    private View mTopLayer;
    private final HomePageLayer mHomePageLayer;
    private final HomePageProxy mHomePageProxy;
    private BubbleSpeaker mBubbleSpeaker;
    private final ActionInterceptor mActionInterceptor = new ActionInterceptor();
    private String mUrl;
    private JSApiManager mJsApiManager;
    private final WebPageLayer mWebPageLayer;
    private final Contract.Switcher mSwitcher = new Contract.Switcher();

    public WebWindow(Context context, WindowCallBacks callBacks) {
        super(context, callBacks);
        setWindowNickName("WebWindow");
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        mWebView = new WebViewWrapper(context);
        column.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // At its home page the window shows the home page (moved here from the window it stood in).
        mHomePageProxy = HomePageProxyManager.getInstance().createProxy(context);
        column.addView(mHomePageProxy, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        HomePageProxyManager.getInstance().attachProxy(mHomePageProxy);
        mWebView.setVisibility(View.GONE);
        mAddressBar = new AddressBar(context);
        column.addView(mAddressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mHomeToolbar = SettingModel.getInstance().getBoolean(SettingDef.SETTING_HOME_TOOLBAR_QUANTUM_MODE, false)
                ? new SimplifiedHomeToolbar(context) : new HomeToolbar(context);
        column.addView((View) mHomeToolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mHomeToolBarPresenter = new HomeToolBarPresenter(this, mHomeToolbar);
        mAddressBar.setVisibility(View.GONE);
        addLayer(column);
        mHomePageLayer = new HomePageLayer(context);
        addLayer(mHomePageLayer);
        mWebPageLayer = new WebPageLayer(context);
        addLayer(mWebPageLayer);
        IAddressToolbar toolbar = mAddressBar.getAddressToolbar();
        toolbar.setOnClickListener(v -> {
            if (v == toolbar.getBackBtn()) {
                if (!goBack() && getWindowCallBacks() != null) {
                    getWindowCallBacks().onWindowExitEvent(false);
                }
            } else if (v == toolbar.getMenuBtn()) {
                MsgDispatcher.getInstance().sendMessage(MessageDef.SHOW_MAIN_MENU);
            } else if (v != null && v == toolbar.getToolboxBtn()) {
                new ToolboxDialog(getContext()).show();
            } else {
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_ENTER_SEARCH_PAGE_FROM_WEB);
            }
        }, null);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                mAddressBar.updateTitleAndUrl(title, getUrl());
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mAddressBar.setProgress(newProgress);
                if (newProgress >= 100) {
                    mAddressBar.hideProgressBar();
                    injectJsSdkBridge(getUrl());
                    mPageTranslateManager.onPageFinished(getUrl());
                    // the page has loaded: the cloud drive sniffer looks for its resources
                    SnifferManager.getInstance().startSniff(WebWindow.this);
                } else {
                    mAddressBar.showProgressBar();
                }
            }
        });
        addJavascriptInterface(new Object() {
            /** A page's JS API call; handed to the JS SDK on the main thread. */
            @JavascriptInterface
            public void invoke(String method, String args, String sid) {
                post(() -> getJsApiManager().sdkInvoke(method, args, sid, null, new JSInterface.JSRoute(getUrl())));
            }
        }, JavascriptInjection.NATIVE_BRIDGE_NAME);
    }

    public JSApiManager getJsApiManager() {
        if (mJsApiManager == null) {
            mJsApiManager = JsSdkManager.getInstance().getJsApiManager(this, getID(), false);
        }
        return mJsApiManager;
    }

    public ActionInterceptor getActionInterceptor() {
        return mActionInterceptor;
    }

    @Override
    public String getCallerUrl() {
        return getUrl();
    }

    @Override
    public void sendCallback(String sid, int status, String data, int port, JSInterface.JSRoute jsRoute) {
        mWebView.evaluateJavascript(JavascriptInjection.callbackScript(sid, status, data), null);
    }

    @Override
    public void sendEvent(String eventName, JSONObject data) {
        mWebView.evaluateJavascript(JavascriptInjection.eventScript(eventName, data == null ? null : data.toString()), null);
    }

    @Override
    public void addJavascriptInterface(Object exports, String name) {
        mWebView.addJavascriptInterface(exports, name);
    }

    @Override
    public void injectJsSdkBridge(String url) {
        mWebView.evaluateJavascript(JavascriptInjection.getInstance().getBridgeScript(), null);
    }

    /** Loads the address in this window's web view; the address bar shows it until the title comes. */
    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        boolean wasInHomePage = isInHomePage();
        mUrl = url;
        mPresenter.setPageUrl(url);
        mHomePageProxy.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
        ((View) mHomeToolbar).setVisibility(View.GONE);
        mHomePageLayer.setVisibility(View.GONE);
        mAddressBar.setVisibility(View.VISIBLE);
        mAddressBar.updateTitleAndUrl(null, url);
        mAddressBar.setProgress(0);
        mAddressBar.showProgressBar();
        mSwitcher.sniffDisabled = false;
        // a new page: the last page's toolbar messages (the sniffer's banner ...) go, its sniff result too
        SnifferWebLifeCycle.onPageStart(this, url);
        mWebView.loadUrl(url);
        if (wasInHomePage) {
            NotificationCenter.getInstance().post(NotificationDef.N_ON_CONTENT_VIEW_SWITCH_TO_WEBPAGE, this);
        }
    }

    /**
     * Back to the window's home page (the home toolbar's home, a wallpaper picked on a page): the
     * page is put away and the home page shows again in its place; false when it is there already.
     */
    public boolean backToHomePage() {
        if (isInHomePage()) {
            return false;
        }
        mUrl = null;
        mWebView.stopLoading();
        mWebView.setVisibility(View.GONE);
        mAddressBar.setVisibility(View.GONE);
        mHomePageProxy.setVisibility(View.VISIBLE);
        HomePageProxyManager.getInstance().attachProxy(mHomePageProxy);
        ((View) mHomeToolbar).setVisibility(View.VISIBLE);
        mHomePageLayer.setVisibility(View.VISIBLE);
        NotificationCenter.getInstance().post(NotificationDef.N_ON_CONTENT_VIEW_SWITCH_TO_HOMEPAGE, this);
        return true;
    }

    /** The window shows again at its home page: the one home page view moves into it (another window may hold it). */
    void onShownAtHomePage() {
        HomePageProxyManager.getInstance().attachProxy(mHomePageProxy);
        NotificationCenter.getInstance().post(NotificationDef.N_ON_HOMEPAGE_DISPLAY, this);
    }

    public WebViewWrapper getWebView() {
        return mWebView;
    }

    /** Makes the window's web view if it has none yet; here each window makes its own as it is built. */
    public void configWebViewIfNeed() {
    }

    public int getWebViewId() {
        return mWebView.getWebViewId();
    }

    public AddressBar getAddressBar() {
        return mAddressBar;
    }

    /** The home page's bottom toolbar, shown while the window is at its home page. */
    public IHomeToolbar getHomeToolbar() {
        return mHomeToolbar;
    }

    /** The presenter of the home toolbar: its items' clicks, lotties and dots. */
    public HomeToolBarPresenter getHomeToolBarPresenter() {
        return mHomeToolBarPresenter;
    }

    /** Shows the given toolbar in place of the home toolbar (the toolbar mode changed), as visible as the last one. */
    public void setHomeToolbar(IHomeToolbar toolbar) {
        View old = (View) mHomeToolbar;
        ViewGroup column = (ViewGroup) old.getParent();
        int index = column.indexOfChild(old);
        column.removeView(old);
        ((View) toolbar).setVisibility(old.getVisibility());
        column.addView((View) toolbar, index, old.getLayoutParams());
        mHomeToolbar = toolbar;
        mHomeToolBarPresenter.bindToolbar(toolbar);
    }

    /** Puts a view over the whole window (the navigation's open folder, its AI panel), in place of the last one. */
    public void addTopLayer(View layer) {
        removeTopLayer();
        mTopLayer = layer;
        addLayer(layer);
    }

    /** Takes the view that addTopLayer put over the window off again. */
    public void removeTopLayer() {
        if (mTopLayer != null) {
            removeLayer(mTopLayer);
            mTopLayer = null;
        }
    }

    /** Shows the home page's toolbar again (the navigation's edit panel closed), while the window is at its home page. */
    public void showHomeToolbar(boolean animated) {
        if (isInHomePage()) {
            ((View) mHomeToolbar).setVisibility(View.VISIBLE);
        }
    }

    /** Hides the home page's toolbar while the navigation's edit panel takes its place. */
    public void hideHomeToolbar() {
        ((View) mHomeToolbar).setVisibility(View.GONE);
    }

    /** The layer over the home page, while the window is at its home page; else null. */
    public HomePageLayer getHomePageLayer() {
        return isInHomePage() ? mHomePageLayer : null;
    }

    /**
     * Where bubbles speak from in this window: a layer over it that shows a bubble just above its
     * bottom bar. Made on the first ask when create is true; else null until then.
     */
    public IBubbleSpeakerView getBubbleSpeaker(boolean create) {
        if (mBubbleSpeaker == null && create) {
            mBubbleSpeaker = new BubbleSpeaker(getContext());
            addLayer(mBubbleSpeaker);
        }
        return mBubbleSpeaker;
    }

    private class BubbleSpeaker extends FrameLayout implements IBubbleSpeakerView {
        BubbleSpeaker(Context context) {
            super(context);
        }

        @Override
        public void showBubble(View bubbleView) {
            if (bubbleView.getParent() instanceof ViewGroup) {
                ((ViewGroup) bubbleView.getParent()).removeView(bubbleView);
            }
            View bottomBar = ((View) mHomeToolbar).getVisibility() == View.VISIBLE ? (View) mHomeToolbar : mAddressBar;
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            params.bottomMargin = bottomBar.getHeight();
            addView(bubbleView, params);
        }

        @Override
        public void hideBubble(View bubbleView) {
            removeView(bubbleView);
        }
    }

    private final java.util.Map<String, WebViewWrapper> mPreRenders = new java.util.HashMap<>();
    private final WebWindowPresenter mPresenter = new WebWindowPresenter();

    public WebWindowPresenter getPresenter() {
        return mPresenter;
    }

    /** The window shows no page: nothing loaded, or a blank page. */
    public boolean isNonePage() {
        String url = getUrl();
        return TextUtils.isEmpty(url) || "about:blank".equals(url);
    }

    /**
     * Loads the address in a web view of its own, unseen, so that a later commit finds it fetched;
     * false for an empty address or one already pre-rendering.
     */
    public boolean startPreRender(String url) {
        if (TextUtils.isEmpty(url) || mPreRenders.containsKey(url)) {
            return false;
        }
        WebViewWrapper preRender = new WebViewWrapper(getContext());
        preRender.loadUrl(url);
        mPreRenders.put(url, preRender);
        return true;
    }

    public void cancelPreRender(String url) {
        WebViewWrapper preRender = mPreRenders.remove(url);
        if (preRender != null) {
            preRender.destroy();
        }
    }

    /** The window has one content view: a committed page is loaded into it. */
    public void switchContentView(int index) {
    }

    /** Shows the pre-rendered page in the window; false when the address was not pre-rendered. */
    public boolean commitPreRender(String url, boolean fromUser, Object extra) {
        WebViewWrapper preRender = mPreRenders.remove(url);
        if (preRender == null) {
            return false;
        }
        preRender.destroy();
        loadUrl(url);
        return true;
    }

    /** As commitPreRender: 0 when committed, -1 when the address was not pre-rendered. */
    public int commitPreRenderWithErrorCode(String url, boolean fromUser, String predictHid) {
        return commitPreRender(url, fromUser, predictHid) ? 0 : -1;
    }

    /** True while the window has loaded no address. */
    public boolean isInHomePage() {
        return mUrl == null;
    }

    /** The web view's address, or the one last asked for while the page has none yet. */
    @Override
    public String getUrl() {
        String url = mWebView.getUrl();
        return TextUtils.isEmpty(url) ? mUrl : url;
    }

    @Override
    public String getTitle() {
        String title = mWebView.getTitle();
        return TextUtils.isEmpty(title) ? getUrl() : title;
    }

    public void setPageStateListener(PageStateListener listener) {
        mWebView.setPageStateListener(listener);
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        mWebView.evaluateJavascript(script, callback);
    }

    public void hideProgressBar() {
        mAddressBar.hideProgressBar();
    }

    /** Back goes to the page before, while the web view has one (from a page that a suggestion opened, to the search page first). */
    public boolean goBack() {
        if (isInHomePage()) {
            return false;
        }
        if (!TextUtils.isEmpty(mIntercptSugUrl) && !TextUtils.equals(mIntercptSugUrl, getUrl())) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SEARCH_PAGE_BACK_TO_SUG);
            return true;
        }
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public void destroy() {
        for (WebViewWrapper preRender : mPreRenders.values()) {
            preRender.destroy();
        }
        mPreRenders.clear();
        JsSdkManager.getInstance().releaseJsApiManager(this);
        SnifferWebLifeCycle.onPageClose(this);
        mWebView.destroy();
    }

    /** Offers the translation of a page in another language (its banner over the page's bottom). */
    private final PageTranslateManager mPageTranslateManager = new PageTranslateManager(this);
    /** Over the page, above the address bar: the bottom float objects' views. */
    private FrameLayout mBottomFloatLayer;

    public PageTranslateManager getPageTranslateManager() {
        return mPageTranslateManager;
    }

    @Override
    public void attachBottomFloatObject(IBottomFloatObject floatObject) {
        View view = floatObject.getView();
        if (view.getParent() != null) {
            return;
        }
        if (mBottomFloatLayer == null) {
            mBottomFloatLayer = new FrameLayout(getContext());
            addLayer(mBottomFloatLayer);
            mAddressBar.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) ->
                    mBottomFloatLayer.setPadding(0, 0, 0, v.getVisibility() == View.VISIBLE ? b - t : 0));
        }
        mBottomFloatLayer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void detachBottomFloatObject(IBottomFloatObject floatObject) {
        if (mBottomFloatLayer != null) {
            mBottomFloatLayer.removeView(floatObject.getView());
        }
    }

    /** The address shown when a suggestion of the search page was opened over it; "" when none. */
    private String mIntercptSugUrl = "";

    /** Back from the page that a suggestion opened goes to the search page's suggestions first. */
    public void setIntercptSugUrl(String url) {
        mIntercptSugUrl = url == null ? "" : url;
    }

    @Override
    public WebPageLayer getWebPageLayer() {
        return mWebPageLayer;
    }

    @Override
    public void setSniffData(SnifferData data) {
        mWebPageLayer.setSniffData(data);
    }

    @Override
    public void showSniffPanel(String from) {
        mWebPageLayer.showSniffPanel(from);
    }

    /** The sniff panel opened from the toolbox (its "read all", its sniff tool) at the tab given. */
    public void showSniffPanelForce(String from, int tabIndex) {
        mWebPageLayer.showSniffPanel(from);
    }

    /** The toolbox's sniff tool: the page's resources, to save or download. */
    public void savePanelOrSniffPanel(String from) {
        mWebPageLayer.showSniffPanel(from);
    }

    /** Whether another view shows this window's page for it (a page in the simple mode); this window shows its own. */
    public boolean isDelegateWebPage() {
        return false;
    }

    /**
     * Mark-ad mode: a tap on the page marks the element tapped as an ad; it is hidden and kept with
     * the site's marks (the script EvtaZoManager gives hides them on the site's pages).
     */
    public void enterEvtaZoMode(com.alrivik.feature.webwindow.markadmode.EvtaZoModeEntry entry) {
        evaluateJavascript("(function(){document.addEventListener('click',function h(e){e.preventDefault();"
                + "e.stopPropagation();document.removeEventListener('click',h,true);var t=e.target,p=[];"
                + "while(t&&t.nodeType==1&&t!=document.body){var i=1,s=t;while((s=s.previousElementSibling)){i++;}"
                + "p.unshift(t.tagName.toLowerCase()+':nth-child('+i+')');t=t.parentElement;}"
                + "var m=JSON.parse(localStorage.getItem('evtazo_marks')||'[]');m.push('body>'+p.join('>'));"
                + "localStorage.setItem('evtazo_marks',JSON.stringify(m));e.target.style.display='none';},true);})();", null);
    }

    /** The site's marks applied at once (auto marking as mark-ad mode opens). */
    public void autoEvtaZo(int left, int top, int right, int bottom) {
        evaluateJavascript(com.alrivik.feature.adblock.EvtaZoManager.getInstance().getInjectJs(), null);
    }

    @Override
    public void hideSniffFloatBall() {
        mWebPageLayer.hideSniffFloatBall();
    }

    @Override
    public Contract.Switcher getSwitcher() {
        return mSwitcher;
    }

    @Override
    public boolean isCurrentWindow() {
        return getParent() != null && getVisibility() == View.VISIBLE && isShown();
    }

    @Override
    public void evaluateJavascriptInAllFrame(String script, ValueCallback<String> callback) {
        mWebView.evaluateJavascriptInAllFrame(script, callback);
    }

    @Override
    public boolean isSniffManual() {
        return false;
    }
}
