/*
 * Shows a translation as a full-screen window holding two WebViews from one inflated layout. emit
 * loads "content" into the second view and "source" into the first, both as HTML against the
 * page's URL. The window registers itself as its own callbacks, so a back-key release or a window
 * exit becomes a MSG_TRANSLATE_REMOVE message, and the view behind it is looked up through the
 * window manager given to the constructor.
 */
package com.alrivik.feature.translate;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.bririlin.browser.R;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import hugo.weaving.DebugLog;

/**
 * description: 翻译页面
 **/
public class TranslatePage extends AbsWindow implements WindowCallBacks {

    private Activity mActivity;
    private FrameLayout mBaseLayout;
    private WebView mWebView, mWebView2;
    private AbsWindowManager mAbsWindowManager;

    public TranslatePage(Activity activity, AbsWindowManager manager) {
        super(activity);
        setWindowNickName("TranslatePage");

        this.mActivity = activity;
        this.mAbsWindowManager = manager;
        init();
    }


    private void init() {
        setStatusBarShow(false);
        mBaseLayout = new FrameLayout(getContext());
        mBaseLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Registering itself means the view-behind, key and exit callbacks below are delivered to
        // this same object.
        setWindowCallBacks(this);

        // Inflating with a null parent drops the layout's own root layout params, which is why
        // explicit MATCH_PARENT params are supplied when it is added below.
        View translateWeb = LayoutInflater.from(getContext()).inflate(R.layout.translate_dialog_webview, null);
        mWebView = translateWeb.findViewById(R.id.webview);
        mWebView2 = translateWeb.findViewById(R.id.webview2);

        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mBaseLayout.addView(translateWeb, param);

        addLayer(mBaseLayout);
    }

    /**
     * Loads both views in one call, each with pageUrl as base URL so relative links and resources
     * in the HTML resolve against the original page.
     */
    public void emit(String content, String source, final String pageUrl) {
        setContent(content, pageUrl);
        setSource(source, pageUrl);
    }

    /**
     * 加载内容
     */
    private void setContent(String content, final String url) {
        String resData = content;
        // A null or empty input loads an empty document, so the view shows a blank page instead of
        // keeping earlier text.
        if (TextUtils.isEmpty(content)) {
            resData = "";
        }
        WebSettings settings = mWebView2.getSettings();
        // JavaScript is switched on before loading so scripts inside the loaded HTML can run.
        settings.setJavaScriptEnabled(true);
        mWebView2.loadDataWithBaseURL(url, resData, "text/html", "UTF-8", "");
    }

    /**
     * 加载内容
     */
    private void setSource(String source, final String url) {
        String resData = source;
        if (TextUtils.isEmpty(resData)) {
            resData = "";
        }

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        mWebView.loadDataWithBaseURL(url, resData, "text/html", "UTF-8", "");
    }

    @Override
    public View onGetViewBehind(View view) {
        // Only AbsWindow views are looked up in the manager; any other view gets null.
        if (view instanceof AbsWindow) {
            return mAbsWindowManager.getWindowBehind((AbsWindow) view);
        }
        return null;
    }

    @DebugLog
    @Override
    public void onWindowStateChange(AbsWindow absWindow, byte b) {

    }

    @DebugLog
    @Override
    public boolean onWindowKeyEvent(AbsWindow absWindow, int aKeyType, KeyEvent aKeyEvent) {
        if (absWindow instanceof TranslatePage) {
            // Only the release of the back key acts, so one press sends one message; returning
            // true consumes it, while the key-down and all other keys return false and fall
            // through to default handling.
            if (aKeyType == KeyEvent.KEYCODE_BACK && aKeyEvent.getAction() == KeyEvent.ACTION_UP) {
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_TRANSLATE_REMOVE, true);
                return true;
            }
        }
        return false;
    }

    @DebugLog
    @Override
    public void onWindowExitEvent(boolean b) {
        // Exit sends the same message as the back key but with false instead of true.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_TRANSLATE_REMOVE, false);
    }


}
