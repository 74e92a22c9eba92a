/*
 * Hands WebView chrome events to the controller's dialog helper, the page view and the upload
 * manager. JavaScript alert, confirm and prompt dialogs and geolocation prompts go to the dialog
 * helper, and for the JS dialogs its return value is passed back. Before-unload dialogs are
 * confirmed at once without showing anything. Progress and title updates go to the view, and file
 * choosers go to the upload manager singleton.
 */
package com.alrivik.feature.searchweb.webview.client;

import android.content.Context;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.uc.webview.export.GeolocationPermissions;
import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.JsResult;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;
import com.alrivik.feature.searchweb.webview.Contract;
import com.alrivik.feature.webwindow.upload.WebUploadChooseManager;
import com.ucweb.common.util.Should;

public class WebChromeClientImpl extends WebChromeClient {
    private static final String TAG = "WebChromeClientImpl";
    private IClientController controller;
    private Contract.View view;

    public WebChromeClientImpl(Context context, IClientController controller, Contract.View view) {
        this.controller = controller;
        this.view = view;
    }

    /* 处理地理位置权限提示 */
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Without a dialog helper the callback is left unanswered by this method.
        if (controller != null && controller.getWebWindowDialogHelper() != null) {
            controller.getWebWindowDialogHelper().showGeolocationPermission(origin, callback);
        }
    }

    /* 处理js ALERT问题 */
    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult jsresult) {
        // Unlike the geolocation path, this has no null check, so the controller and its dialog
        // helper must exist when a JS dialog arrives.
        return controller.getWebWindowDialogHelper().onJsAlert(webView, url, message, jsresult);
    }

    @Override
    public boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult jsresult) {
        // Confirming lets the page unload without asking the user, and returning true marks the
        // dialog as handled.
        if (jsresult != null) {
            jsresult.confirm();
        }
        return true;
    }

    /* 处理js CONFIRM问题 */
    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsresult) {
        return controller.getWebWindowDialogHelper().onJsConfirm(webView, url, message, jsresult);
    }

    /* 处理js PROMPT问题 */
    @Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jspromptresult) {
        return controller.getWebWindowDialogHelper().onJsPrompt(webView, url, message, defaultValue, jspromptresult);
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        view.onWebViewProgressChanged(progress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        try {
            // The parameter view is the WebView and shadows the field, so this.view names the page
            // container; an exception from it goes to Should.fail instead of propagating.
            this.view.onReceivedTitle(view, title);
        } catch (Exception e) {
            Should.fail();
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        try {
            // Returning true tells the WebView the chooser was opened and the callback will be
            // used; if opening throws, false is returned.
            WebUploadChooseManager.getInstance().openFileChooser(valueCallback,fileChooserParams);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
