/*
 * Singleton that deals with cloud-drive share links found in clipboard text. Its helpers find a
 * share URL in copied text and ask the share-detail endpoint whether the current account owns that
 * share. They also build and show the clipboard dialog on the UI thread. The ownership check runs
 * its network request on a background thread and delivers the answer to a ValueCallback on the UI
 * thread. The dialog fields are the shared state, and a new dialog replaces one still on screen.
 * Most methods first consult the instrumentation hook and hand the call to it when it supports
 * their id.
 */
package com.alrivik.feature.clouddrive.clipboard;

import android.app.Dialog;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.ValueCallback;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.quick.Http;
import com.alrivik.feature.clouddrive.CloudDriveEntranceConfig;
import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.alrivik.feature.clouddrive.CloudDriveStats;
import com.alrivik.feature.clouddrive.clipboard.dialog.CloudDriveClipboardDialog;
import com.alrivik.feature.clouddrive.clipboard.dialog.ShareLinkDialog;
import com.alrivik.model.UcParamExpandUtil;
import com.alrivik.services.clipboard.ClipboardService;
import com.alrivik.services.cms.CMSServiceUtil;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class CloudDriverClipboardManager {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Pattern.matches needs the whole string to fit. This needs at least 40 alphanumerics after
     * the btih prefix, and the trailing .* lets any parameters follow.
     */
    private static final String MAGNET_PATTERN = "magnet:\\?xt=urn:btih:[0-9a-zA-Z]{40,}.*";
    private static final String PAGE_PATTERN = "https://pan.drive.example/p/[a-z0-9]{12,18}(?:\\?.*?(?:pwd=[A-Za-z0-9]{4})?)?(?:#.*)?$";
    private static final String PRE_PAGE_PATTERN = "https://pan-pre.drive.example/p/[a-z0-9]{12,18}(?:\\?.*?(?:pwd=[A-Za-z0-9]{4})?)?(?:#.*)?$";
    private static final String PRE_SHARE_PATTERN = "https://pan-pre.drive.example/s/[a-z0-9]{12,18}(?:\\?.*?(?:pwd=[A-Za-z0-9]{4})?)?(?:#.*)?$";
    private static final String SHARE_PATTERN = "https://pan.drive.example/s/[a-z0-9]{12,18}(?:\\?.*?(?:pwd=[A-Za-z0-9]{4})?)?(?:#.*)?$";
    private static final String THUNDER_PATTERN = "thunder:\\/\\/.+";
    private CloudDriveClipboardDialog clipboardDialog;
    public String clipboardContent = "";
    private ShareLinkDialog shareLinkDialog;

    static {
        ReportUtil.addClassCallTime(789623532);
    }

    private boolean isMagnetOrThunderLink(String linkUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, linkUrl});
        }
        // Both patterns are matched against the full string, so a link with leading text, such as
        // a space before magnet:, gives false.
        return Pattern.matches(MAGNET_PATTERN, linkUrl)
                || Pattern.matches(THUNDER_PATTERN, linkUrl);
    }

    private void checkOwnership(final String linkUrl, final ValueCallback<Boolean> cb) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, linkUrl, cb});
            return;
        }
        // With the CMS switch off (it defaults to on), no request is made and the callback gets
        // false on the UI thread.
        if (!CMSServiceUtil.getBooleanConfig("cms_cloud_share_url_config", true)) {
            ThreadManager.runOnUiThread(() -> replyFalse(cb));
            return;
        }
        ThreadManager.runInBackground(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon innerSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(innerSurgeon, "1")) {
                    innerSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                try {
                    String linkUri = Uri.parse(linkUrl).getLastPathSegment();
                    String requestTime = String.valueOf(System.currentTimeMillis());
                    String linkUrlWithParams = UcParamExpandUtil.expandUrl(CloudDriveEntranceConfig.getShareDetailUrl());
                    JSONObject json = new JSONObject();
                    json.put("pwd_id", linkUri);
                    json.put("write_history", "0");
                    HttpRequest.Builder builder = Http.post(
                        linkUrlWithParams,
                        json.toString().getBytes()
                    );
                    builder.contentType("application/json");
                    // The same timestamp string is handed to the header helper as the request
                    // time.
                    CloudDriveHelper.addRequestHeaders(builder, requestTime);
                    HttpResponse httpResponse = builder.execute();
                    String response = CloudDriveHelper.readResponseBody(httpResponse);
                    JSONObject obj = new JSONObject(response);
                    // A missing code field counts as -1, so a response without it is treated as a
                    // failure.
                    int errorCode = obj.optInt("code", -1);
                    boolean isOwner = false;
                    // The account counts as owner only with HTTP 200, code 0 and
                    // data.detail_info.is_owner equal to 1. A missing object anywhere on that path
                    // leaves false.
                    if (httpResponse.statusCode() == 200 && errorCode == 0) {
                        JSONObject dataObj = obj.optJSONObject("data");
                        if (dataObj != null) {
                            JSONObject detailObj = dataObj.optJSONObject("detail_info");
                            if (detailObj != null) {
                                isOwner = detailObj.optInt("is_owner", 0) == 1;
                            }
                        }
                    }
                    // Lambdas can capture only effectively final locals, and isOwner is reassigned
                    // above, so it is copied first.
                    boolean finalIsOwner = isOwner;
                    ThreadManager.runOnUiThread(() -> replyWith(cb, finalIsOwner));
                } catch (Exception e) {
                    ThreadManager.runOnUiThread(() -> replyFalse(cb));
                }
            }

            private static void replyWith(ValueCallback valueCallback, boolean z) {
                valueCallback.onReceiveValue(Boolean.valueOf(z));
            }

            private static void replyFalse(ValueCallback valueCallback) {
                valueCallback.onReceiveValue(Boolean.FALSE);
            }
        });
    }

    private void clearClipboard() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        ClipboardService.getInstance().setText("");
    }

    private String extractShareUrl(String content) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this, content});
        }
        // Scans each web-URL match in order and returns the first one containing either share
        // host. It returns an empty string when none does.
        Matcher m = Patterns.WEB_URL.matcher(content);
        while (m.find()) {
            String url = m.group();
            // contains is used, not startsWith, so a matched URL that carries a share host
            // anywhere in its text also qualifies.
            boolean validDomain = (!TextUtils.isEmpty(url))
                    && (url.contains("https://pan.drive.example")
                        || url.contains("https://pan-pre.drive.example"));
            if(validDomain)
                return url;
        }
        return "";
    }

    public static CloudDriverClipboardManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (CloudDriverClipboardManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // INSTANCE is created the first time get() runs, when the JVM initializes SingletonHolder,
        // so later calls return that same object.
        return SingletonHolder.get();
    }

    private static class SingletonHolder {
        private static final CloudDriverClipboardManager INSTANCE;

        static {
            ReportUtil.addClassCallTime(1983481421);
            INSTANCE = new CloudDriverClipboardManager();
        }

        static CloudDriverClipboardManager get() {
            return INSTANCE;
        }
    }

    private CloudDriverClipboardManager() {
    }

    private static void replyFalse(ValueCallback<Boolean> cb) {
        cb.onReceiveValue(false);
    }

    private void showClipboardDialog(String content) {
        Dialog dialog = this.clipboardDialog;
        // An open dialog is dismissed before its field is overwritten, so at most one clipboard
        // dialog from this manager stays on screen.
        if (dialog != null && dialog.isShowing()) {
            this.clipboardDialog.dismiss();
        }
        // Listeners get the show notification before the new dialog is built and shown.
        NotificationCenter.getInstance().sendMessage(NotificationDef.N_ON_CLOUD_DRIVE_CLIPBOARD_SHOW);
        this.clipboardDialog = new CloudDriveClipboardDialog(ContextManager.getContext(), content);
        this.clipboardDialog.show();
        CloudDriveStats.statClipboardDialogShow(content);
    }

    /** Whether a dialog of the clipboard's link shows now. */
    public boolean isShowing() {
        return (clipboardDialog != null && clipboardDialog.isShowing()) || (shareLinkDialog != null && shareLinkDialog.isShowing());
    }

    public boolean hasPendingShare() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Boolean) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return false;
    }

    public void reset() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
        }
    }

    public void onTextCopied(String text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, text});
        }
    }

    public String resolveLink(String linkUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this, linkUrl});
        }
        return "";
    }

    private void postShowDialog(String linkUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, linkUrl});
            return;
        }
        // Dialogs must be created and shown on the Android UI thread, so callers on any thread go
        // through this hop instead of calling showClipboardDialog directly.
        ThreadManager.runOnUiThread(() -> showClipboardDialog(linkUrl));
    }

    public void notifyLinkChanged(String newLink) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, newLink});
        }
    }
}
