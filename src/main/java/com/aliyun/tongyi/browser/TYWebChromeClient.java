/*
 * Chrome client for UC-based WebViews that reports page titles and runs file uploads through a
 * host callback. onShowFileChooser stores the page's ValueCallback. On API 27 and 28 it asks for
 * storage permission first, then builds a GET_CONTENT intent and hands it to
 * TYWebChromeClientCallback.onChooseFile. If permission is denied, the stored callback receives
 * null and is cleared. The pending callback stays reachable through getFilePathCallback and
 * setFilePathCallback for whoever handles the chosen files. Each method is handed to $surgeonFlag
 * instead when InstrumentAPI reports its id as supported.
 */
package com.aliyun.tongyi.browser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.uikit.permission.IPermissionRequestCallback;
import com.aliyun.tongyi.uikit.permission.PermissionHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;

import java.util.List;

public class TYWebChromeClient extends WVUCWebChromeClient {

    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "TYWebChromeClient";

    /**
     * Pending upload callback for the current chooser request: set on every onShowFileChooser
     * call, reset to null on permission denial, and replaceable through the setter.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Receives titles and chooser intents; it must be non-null before a file chooser is launched,
     * because launchFileChooser calls it without a check.
     */
    private TYWebChromeClientCallback callback;
    private Activity activity;

    static {
        ReportUtil.addClassCallTime(18350037);
    }

    public TYWebChromeClient(TYWebChromeClientCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    public interface TYWebChromeClientCallback {
        void onReceivedTitle(WebView view, String title);
        void onChooseFile(Intent intent);
    }

    @Override
    public void onReceivedTitle(WebView webView, String s) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, webView, s});
            return;
        }
        // The base client handles the title first; it is then forwarded only when a callback was
        // supplied.
        super.onReceivedTitle(webView, s);

        if (callback != null) {
            callback.onReceivedTitle(webView, s);
        }
    }

    // 添加权限过程是异步的，所以在授权回调中调起文件选择
    private void requestFileChooserPermission(final WebChromeClient.FileChooserParams params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, params});
            return;
        }
        // The anonymous callback keeps params, so a grant opens the chooser with the MIME types
        // the page asked for, while a denial answers the page with null.
        PermissionHelper.requestStoragePermission(activity, new IPermissionRequestCallback() {
            private static transient ISurgeon $surgeonFlag;

            static {
                ReportUtil.addClassCallTime(1725945395);
                ReportUtil.addClassCallTime(389510309);
            }

            @Override
            public void onGranted(@NonNull List<String> permissions, boolean isAlreadyGranted) {
                ISurgeon grantedSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(grantedSurgeon, "2")) {
                    grantedSurgeon.surgeon$dispatch("2", new Object[]{this, permissions, isAlreadyGranted});
                    return;
                }
                // Grants that arrive now or were already in place both open the chooser the same
                // way.
                launchFileChooser(params.getAcceptTypes());
            }

            @Override
            public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                ISurgeon deniedSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(deniedSurgeon, "1")) {
                    deniedSurgeon.surgeon$dispatch("1", new Object[]{this, permissions, doNotAskAgain});
                    return;
                }
                if (filePathCallback != null) {
                    // A null value tells the WebView the upload was cancelled; clearing the field
                    // afterwards keeps the spent callback from being reused.
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }
        });
    }

    // SDK27、SDK28需要检查权限
    @Override
    public boolean onShowFileChooser(WebView webView,
                                     ValueCallback<Uri[]> uriCallback, final WebChromeClient.FileChooserParams params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, webView, uriCallback, params});
        }

        // Stored before any permission prompt, because the grant or denial arrives asynchronously
        // and must be able to reach this callback later.
        this.filePathCallback = uriCallback;

        // Only API 27 (O_MR1) and 28 (P) go through the storage permission request; on API 26 or
        // 29, for example, the chooser opens directly.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            requestFileChooserPermission(params);
        } else {
            launchFileChooser(params.getAcceptTypes());
        }

        // Returning true claims the request, so the WebView waits for filePathCallback to be
        // answered instead of handling the upload itself.
        return true;
    }

    private void launchFileChooser(String[] types) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, types});
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        intent.setType("*/*");

        intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        // The intent is not started here; the callback owner decides how to launch it and collect
        // the result.
        callback.onChooseFile(intent);
    }

    @SuppressWarnings("unchecked")
    public ValueCallback<Uri[]> getFilePathCallback() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ValueCallback<Uri[]>) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return filePathCallback;
    }

    /**
     * Lets the owner replace or null out the pending callback, for example once it has answered
     * the page.
     */
    public void setFilePathCallback(ValueCallback<Uri[]> filePathCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, filePathCallback});
            return;
        }
        this.filePathCallback = filePathCallback;
    }
}
