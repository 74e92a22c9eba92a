/*
 * Routes UC WebView extension callbacks to the page's view contract and to helpers taken from the
 * client controller. Color chooser and list box requests go to the controller's dialog helper and
 * return true. Form-data prompts are posted as messages through the global dispatcher, and JS
 * commands go to the JS API manager. Layout, overscroll, UI-parameter and generic web view events
 * are passed to the view, and the first finished layout also fires a custom stat event.
 * didOverscroll, onFirstLayoutFinished, onWebViewEvent and onJsCommand use the controller and view
 * without null checks, so both must be set before those callbacks arrive.
 */
package com.alrivik.feature.searchweb.webview.client;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.webkit.ValueCallback;

import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.UCClient;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.saveform.prompt.params.FillFormDataPromptParams;
import com.alrivik.feature.saveform.prompt.params.SaveFormDataPromptParams;
import com.alrivik.feature.searchweb.webview.Contract;
import com.alrivik.feature.webwindow.WebPageStatDef;
import com.alrivik.feature.webwindow.permission.WebWindowPermissionPromptHelper;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.network.URLUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class BrowserClientImpl extends UCClient {
    private static final String TAG = "BrowserClientImpl";
    private boolean enabled = true;
    /**
     * Page container that receives layout, scroll, error-page and event callbacks; it also
     * supplies the WebView that color chooser dialogs are anchored to.
     */
    private Contract.View view;
    /**
     * Source of the dialog helper, JS injector, JS API manager and stat helper used by the
     * callbacks below.
     */
    private IClientController controller;

    /**
     * The Context argument is not stored; only the controller and the view are kept.
     */
    public BrowserClientImpl(Context uContext, IClientController controller, Contract.View webViewContainer) {
        view = webViewContainer;
        this.controller = controller;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean closeColorChooser() {
        // Dismisses against the container's browser WebView rather than a passed-in view, so
        // nothing happens while the container has no WebView; true is returned whether or not a
        // dialog was dismissed.
        if (controller != null && controller.getWebWindowDialogHelper() != null) {
            if (view != null && view.getWebView() != null) {
                controller.getWebWindowDialogHelper().dismissDialog(view.getWebView().getBrowserWebView());
            }
        }
        return true;
    }

    @Override
    public boolean closeListBox(WebView view) {
        if (controller != null && controller.getWebWindowDialogHelper() != null) {
            // Here view is the parameter, which shadows the field, so the dialog tied to the
            // calling WebView is dismissed.
            controller.getWebWindowDialogHelper().dismissDialog(view);
        }
        return true;
    }

    @Override
    public void didOverscroll(int distanceX, int distanceY) {
        view.didOverScroll(distanceX, distanceY);
    }


    @Override
    public void onFillFormDataPrompt(String[] encryptArray, String[] plainArray, ValueCallback<Integer> callback) {
        // The callback travels inside the params rather than being invoked here, so the prompt
        // result is delivered by whatever handles this message.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_ON_SHOW_FORM_DATA_FILL, new FillFormDataPromptParams(encryptArray, callback));
    }

    @Override
    public void onFirstLayoutFinished(boolean isUC, String url) {
        // The superclass runs first, then the view, then the JS injector.
        super.onFirstLayoutFinished(isUC, url);

        view.onFirstLayoutFinished(isUC, url);
        controller.getJsInjector().onFirstLayoutFinished(isUC, url);


        // 铜板功能, 页面首屏成功渲染就上报
        try {
            final HashMap<String, String> map = new HashMap<>();
            map.put("url", URLEncoder.encode(url, "UTF-8"));
            map.put("host", URLUtil.getHost(url));
            map.put("title", view.getWebView().getTitle());
            map.put("ref", "");
            map.put("pv_type", "1");
            StatAgent.onCustomEvent(19999, WebPageStatDef.COPPER, map);
        } catch (Exception e) {

        }
    }

    @Override
    public void onGeneralPermissionsShowPrompt(Map<String, String> map, ValueCallback<Map<String, String>> valueCallback) {
        // The app's own permission prompt is tried first; the default UCClient handling runs only
        // when showPrompt returns false.
        if (!WebWindowPermissionPromptHelper.showPrompt(view.getWebView().getContext(), map, valueCallback)) {
            super.onGeneralPermissionsShowPrompt(map, valueCallback);
        }
    }

    @Override
    public String onJsCommand(String function, String path, String[] params) {
        new StringBuilder().append("onJsCommand\nfunction : ").append(function).append("\nurl : ").append(path)
                .append("\nargs length : ").append(params.length);
        // The JS API manager's result string is returned to the caller unchanged.
        return controller.getJsApiManager().onJsCommand(function, path, params);
    }

    @Override
    public void onPageUIControlParamsChanged(HashMap<String, String> params){
        if (view == null){
            return;
        }
        view.onPageUIControlParamsChanged(params);
    }

    @Override
    public void onSaveFormDataPrompt(int status, String password, String s1, String s2, ValueCallback<Boolean> valueCallback) {
        // Of the two unnamed strings only s2 is forwarded, together with status, password and the
        // callback.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_ON_SAVE_FORM_DATA_PROMPT, new SaveFormDataPromptParams(status, password, s2, valueCallback));
    }

    @Override
    public void onWebViewEvent(WebView webView, int what, Object o) {
        // Superclass first, then stats, then the view, so the stat helper sees each event before
        // the view reacts to it.
        super.onWebViewEvent(webView, what, o);
        controller.getStatHelper().onWebViewEvent(webView, what, o);

        view.onWebViewEvent(webView,what,o);
    }

    @Override
    public boolean openColorChooser(int color, boolean flag, ValueCallback<Integer> valueCallback) {
        if (controller != null && controller.getWebWindowDialogHelper() != null) {
            if (view != null && view.getWebView() != null) {
                // With no container WebView nothing is shown, yet true is still returned and
                // valueCallback is not invoked by this method.
                controller.getWebWindowDialogHelper().showColorChooser(view.getWebView().getBrowserWebView(), valueCallback, color);
            }
        }
        return true;
    }

    @Override
    public String populateErrorPage(WebView webView, String s, int i, String s1) {
        if (view != null) {
            // Error page markup comes from the view; without a view an empty string is returned.
            return view.populateErrorPage(webView, s, i, s1);
        }

        return "";
    }

    @Override
    public boolean requestListBox(WebView webView, String[] items, int[] enableArray, int[] selectedArray, ValueCallback<SparseBooleanArray> valueCallback) {
        if (controller != null && controller.getWebWindowDialogHelper() != null) {
            controller.getWebWindowDialogHelper().showMultiListBox(webView, items, enableArray, selectedArray, valueCallback);
        }
        return true;
    }

    @Override
    public boolean requestListBox(WebView webView, String[] items, int[] enableArray, int selectedIndex, ValueCallback<Integer> valueCallback) {
        if (controller != null && controller.getWebWindowDialogHelper() != null) {
            controller.getWebWindowDialogHelper().showListBox(webView, items, enableArray, selectedIndex, valueCallback);
        }
        return true;
    }

}
