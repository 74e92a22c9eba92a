package com.alrivik.feature.webwindow;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;

import com.alrivik.feature.webwindow.injection.JavascriptInjection;
import com.alrivik.ui.base.controller.AbstractController;
import com.alrivik.ui.base.environment.Environment;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.network.URLUtil;
import com.uc.webview.export.WebView;

/**
 * The web windows' controller. LOAD_URL (a UrlLoadParam, or the address as a String) loads the
 * address in the web window on top, or pushes a new web window for it when the top window is none
 * or the caller asks for a window of its own. It answers the queries for the current web window
 * and a web window by its id (and whether the current one is at its home page), reloads the
 * current page, translates it, and goes back to the home page (GO_HOME).
 */
public class WebWindowController extends AbstractController implements IWebController, WindowCallBacks {

    /** The web windows' pages get the app's JS APIs: they are made ready before the first window. */
    @Override
    protected void onCreate(Environment env) {
        super.onCreate(env);
        JavascriptInjection.getInstance().preload();
    }

    @Override
    public void onMessage(int msgId, Message msg) {
        if (msgId == MessageDef.LOAD_URL) {
            if (msg.obj instanceof UrlLoadParam) {
                loadUrl((UrlLoadParam) msg.obj);
            } else if (msg.obj instanceof String) {
                UrlLoadParam param = new UrlLoadParam();
                param.url = (String) msg.obj;
                loadUrl(param);
            }
        } else if (msgId == MessageDef.RELOAD_URL) {
            WebWindow window = getCurrentWebWindow();
            if (window != null) {
                window.getWebView().reload();
            }
        } else if (msgId == MessageDef.MSG_GET_CURRENT_WEBWINDOW) {
            answer(msg, getCurrentWebWindow());
        } else if (msgId == MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW) {
            // the page window on top whatever its kind (a search web window too)
            answer(msg, getWindowManager().getCurrentWindow());
        } else if (msgId == MessageDef.MSG_GET_WEBWINDOW_BY_ID) {
            answer(msg, findWebWindow(msg.arg1));
        } else if (msgId == MessageDef.CREATE_WEBWINDOW_IN_NEW_STACK) {
            // A new window at its home page, in a stack of its own; a Bundle may name an address
            // to open in it and whether it comes to the front (isForeground, by default yes).
            Bundle data = msg.obj instanceof Bundle ? (Bundle) msg.obj : new Bundle();
            WebWindow window = createWebWindow();
            openWebWindowInNewStack(window, false, false, data.getBoolean("isForeground", true));
            if (!TextUtils.isEmpty(data.getString("url"))) {
                window.loadUrl(URLUtil.formatUrl(data.getString("url")));
            }
            MsgDispatcher.getInstance().sendMessage(MessageDef.CREATE_NEW_WINDOW_STACK_FINISH);
        } else if (msgId == MessageDef.GO_HOME) {
            goHome();
        } else if (msgId == MessageDef.CURRENT_WINDOW_IS_IN_HOME) {
            WebWindow window = getCurrentWebWindow();
            answer(msg, window != null && window.isInHomePage());
        } else if (msgId == MessageDef.MSG_TRANSLATE_CURRENT_PAGE) {
            WebWindow window = getCurrentWebWindow();
            if (window != null) {
                WebPageTranslateHandler.getInstance().translatePage(this, window.getUrl());
            }
        }
    }

    /** Hands the answer (a window, or whether it is at its home page) to the message's ValueCallback, or leaves it as the message's answer. */
    @SuppressWarnings("unchecked")
    private static void answer(Message msg, Object answer) {
        if (msg.obj instanceof ValueCallback) {
            ((ValueCallback<Object>) msg.obj).onReceiveValue(answer);
        } else {
            msg.obj = answer;
        }
    }

    /**
     * Back to the home page: the windows over the stack's web window close, and the web window on
     * top puts its page away for the home page; the home page's listeners hear of it.
     */
    private void goHome() {
        if (getCurrentWebWindow() == null) {
            getWindowManager().popToRootWindow(false);
        }
        WebWindow window = getCurrentWebWindow();
        if (window == null) {
            return;
        }
        window.backToHomePage();
        NotificationCenter.getInstance().post(NotificationDef.N_PAGE_GO_TO_HOME, window);
    }

    /** Opens the address (a search result address may go to the search web window): typed text is made loadable first (see URLUtil.formatUrl). */
    void loadUrl(UrlLoadParam param) {
        if (TextUtils.isEmpty(param.url)) {
            // a search page's search names its address in searchUrl (the address its loads read)
            param.url = param.searchUrl;
        }
        String url = URLUtil.formatUrl(param.buildUrl());
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // an airship page's address (page_show_type=iflow_airship) opens in
        // an airship window over the stack
        if (com.alrivik.feature.airship.AirShipUriInterceptor.intercept(param)) {
            return;
        }
        // a cloud drive group's share link opens the group's page
        if (com.alrivik.feature.clouddrive.group.CloudDriveGroupUrlInterceptor.interceptGroupUrl(url, getWindowManager())) {
            return;
        }
        // A deep link that a handler takes goes to it, not to a web window (the AI studio's editor link that
        // the search page's picture suggestion loads), as the web pages' client hands every deep link on
        // (WebViewClientImpl); so does a Flutter page's link (FlutterAppController.openCloudDrive sends
        // one here): it opens as its page (MSG_OPEN_FLUTTER_APP), and nothing on that way sends LOAD_URL again
        if (com.alrivik.feature.deeplink.DeepLinkManager.getInstance().handleDeepLink(url)) {
            return;
        }
        WebWindow window = getCurrentWebWindow();
        // a search result address opens in the search web window
        // (while the remote switch for it is on)
        if (com.alrivik.feature.searchweb.SearchWebInterceptor.routeSearchUrl(param, this, getWindowManager(), window)) {
            return;
        }
        if (window == null || param.wantsNewWindow()) {
            window = createWebWindow();
            getWindowManager().pushWindow(window, true);
        }
        window.loadUrl(url);
    }

    @Override
    public WebWindow createWebWindow() {
        return new WebWindow(getContext(), this);
    }

    /** The top window of the current stack, when it is a web window. */
    @Override
    public WebWindow getCurrentWebWindow() {
        AbsWindow top = getWindowManager().getCurrentWindow();
        return top instanceof WebWindow ? (WebWindow) top : null;
    }

    @Override
    public void openWebWindowInNewStack(WebWindow window, boolean animated, boolean popCurrent, boolean switchToIt) {
        AbsWindowManager manager = getWindowManager();
        if (popCurrent) {
            manager.popWindow(false);
        }
        int index = manager.createWindowStack(window);
        if (switchToIt) {
            manager.switchWindowStack(index);
        }
    }

    private WebWindow findWebWindow(int windowId) {
        AbsWindowManager manager = getWindowManager();
        final WebWindow[] found = new WebWindow[1];
        for (int i = 0; i < manager.getWindowStackCount() && found[0] == null; i++) {
            manager.traverseWindowStack(i, window -> {
                if (window instanceof WebWindow && window.getID() == windowId) {
                    found[0] = (WebWindow) window;
                    return true;
                }
                return false;
            });
        }
        return found[0];
    }

    /**
     * Back goes to the page before while there is one; otherwise the window manager pops the
     * window, and the stack's first window, which can't go, shows its home page again. The volume
     * keys scroll the page when its scripts asked for it.
     */
    @Override
    public boolean onWindowKeyEvent(AbsWindow window, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)
                && window instanceof WebWindow && ((WebWindow) window).getActionInterceptor().volumeScrollPageEnabled) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                WebView webView = ((WebWindow) window).getWebView().getBrowserWebView();
                if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    webView.pageDown(false);
                } else {
                    webView.pageUp(false);
                }
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && window instanceof WebWindow) {
            boolean home = window == getWindowManager().getFirstWindow() && !((WebWindow) window).isInHomePage();
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (((WebWindow) window).goBack()) {
                    return true;
                }
                if (home) {
                    goHome();
                }
                return home;
            }
            return ((WebWindow) window).getWebView().canGoBack() || home;
        }
        return false;
    }

    @Override
    public void onWindowExitEvent(boolean immediately) {
        // the stack's first window can't go: it shows its home page again, as GO_HOME does
        if (!getWindowManager().popWindow(!immediately)) {
            goHome();
        }
    }

    @Override
    public void onWindowStateChange(AbsWindow window, byte state) {
        if (state == AbsWindow.STATE_DETACH && window instanceof WebWindow) {
            ((WebWindow) window).destroy();
            // the features that keep something a window's (the page translation's AI plug-in) let it go
            java.util.HashMap<String, Object> userData = new java.util.HashMap<>();
            userData.put("windowID", window.getID());
            NotificationCenter.getInstance().post(NotificationDef.N_ON_WEB_WINDOW_DETACH, userData);
        } else if (state == AbsWindow.STATE_SHOW && window instanceof WebWindow && ((WebWindow) window).isInHomePage()) {
            ((WebWindow) window).onShownAtHomePage();
        }
        // the current web window comes to the top (a window over it went, its stack came) or leaves it
        if ((state == AbsWindow.STATE_FOREGROUND || state == AbsWindow.STATE_BACKGROUND) && window instanceof WebWindow) {
            NotificationCenter.getInstance().postWithArg(NotificationDef.N_ON_CURRENT_WEBWINDOW_VISIBILITY_CHANGED,
                    state == AbsWindow.STATE_FOREGROUND ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public View onGetViewBehind(View viewDefault) {
        return viewDefault;
    }
}
