/*
 * Serves general-purpose JavaScript bridge calls from WindVane, such as network status, installed
 * apps, files, screenshots, the clipboard, modals and desktop widgets. execute logs the call,
 * answers false when the page URL is not in the shared JS API whitelist, and otherwise dispatches
 * on the action name. Most actions go to singleton handlers that receive the context, the plugin's
 * web view, the raw params and the callback context. The calendar, widget and shortcut actions are
 * answered by methods of this class, and shortcut creation is posted on the EventBus and answered
 * asynchronously through respond.
 */
package com.aliyun.tongyi.browser.plugin;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WindVaneInterface;
import android.taobao.windvane.webview.IWVWebView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.aliyun.tongyi.browser.IHostFilter;
import com.aliyun.tongyi.browser.WVMessageEvent;
import com.aliyun.tongyi.browser.WhiteListCenterImpl;
import com.aliyun.tongyi.browser.handler.biz.alter.ShowErrorPage;
import com.aliyun.tongyi.browser.handler.biz.alter.ShowModal;
import com.aliyun.tongyi.browser.handler.biz.alter.ShowPushAlert;
import com.aliyun.tongyi.browser.handler.biz.alter.ShowWidgetGuide;
import com.aliyun.tongyi.browser.handler.biz.share.GenerateShareUrl;
import com.aliyun.tongyi.browser.handler.biz.share.ShareFileMessage;
import com.aliyun.tongyi.browser.handler.biz.util.DownloadFile;
import com.aliyun.tongyi.browser.handler.biz.util.GetClipboardData;
import com.aliyun.tongyi.browser.handler.biz.util.GetNetworkStatus;
import com.aliyun.tongyi.browser.handler.biz.util.GetScreenshot;
import com.aliyun.tongyi.browser.handler.biz.util.HasAppsInstall;
import com.aliyun.tongyi.desktop.appwidget.TYAppWidgetProvider;
import com.aliyun.tongyi.kit.utils.TLogger;

import org.greenrobot.eventbus.EventBus;

public class TongYiPlugin extends WVApiPlugin implements IHostFilter {

    // 获取网络类型
    private static final String GET_NETWORK_STATUS = "getNetworkStatus";
    // 查看指定安装应用包是否安装
    private static final String HAS_APPS_INSTALL = "hasAppsInstall";
    // 添加日历
    private static final String ADD_CALENDAR = "addCalendar";
    // 删除日历
    private static final String REMOVE_CALENDAR = "removeCalendar";
    // 添加组件到桌面
    private static final String ADD_WIDGET_TO_DESKTOP = "addWidgetToDesktop";
    // 组件展示引导
    private static final String SHOW_WIDGET_GUIDE = "showWidgetGuide";
    // 下载文件
    private static final String DOWNLOAD_FILE = "downloadFile";
    // 分享文件
    private static final String SHARE_FILE_MESSAGE = "shareFileMessage";
    // 获取截图
    private static final String GET_SCREENSHOT = "getScreenshot";
    // 显示 push 弹窗
    private static final String SHOW_PUSH_ALERT = "showPushAlert";
    // 获取剪贴板内容
    private static final String GET_CLIPBOARD_DATA = "getClipboardData";
    // 创建 shortcut
    private static final String CREATE_SHORTCUT = "createShortcut";
    // 生成分享链接
    private static final String GENERATE_LINK = "generateLink";
    /**
     * Log tag used by both log lines in execute.
     */
    private static final String TAG = "TongYiPlugin";
    private static final String SHOW_MODAL = "showModal";

    private static final String SHOW_ERROR_PAGE = "showErrorPage";

    @Override
    protected boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        // This log line comes before the whitelist check, so the params of rejected calls also
        // reach the debug log.
        TLogger.debug(TAG, "execute: " + action + " params: " + params);
        String targetUrl = wvCallBackContext.getWebview().getUrl();
        // Same gate as the chat plugin: for an unlisted page no handler runs and execute returns
        // false.
        if (!isWhiteHost(targetUrl)) {
            TLogger.info(TAG, "execute: " + action + " targetUrl: " + targetUrl);
            return false;
        }

        // Handlers get the context from getContext(), while addWidgetToDesktop below reads
        // mContext directly.
        Context context = getContext();
        IWVWebView webView = mWebView;

        // Four actions are served by methods of this class. The rest forward the unparsed params
        // to handler singletons, which parse them and answer through the callback context.
        switch (action) {
            case HAS_APPS_INSTALL:
                HasAppsInstall.INSTANCE.handler(context, webView, params, wvCallBackContext);
                break;
            case GET_NETWORK_STATUS:
                GetNetworkStatus.INSTANCE.handler(context, webView, params, wvCallBackContext);
                break;
            case REMOVE_CALENDAR:
                removeCalendar(wvCallBackContext, params);
                break;
            case ADD_CALENDAR:
                addCalendar(wvCallBackContext, params);
                break;
            case ADD_WIDGET_TO_DESKTOP:
                addWidgetToDesktop(wvCallBackContext, params);
                break;
            case SHOW_WIDGET_GUIDE:
                ShowWidgetGuide.INSTANCE.handler(context, webView, params, wvCallBackContext);
                break;
            case DOWNLOAD_FILE:
                DownloadFile.INSTANCE.handler(context, webView, params, wvCallBackContext);
                break;
            case SHARE_FILE_MESSAGE:
                ShareFileMessage.INSTANCE.handler(context, webView, params, wvCallBackContext);
                break;
            case GET_SCREENSHOT:
                GetScreenshot.INSTANCE.handler(context, webView, params, wvCallBackContext);
                break;
            case SHOW_PUSH_ALERT:
                ShowPushAlert.INSTANCE.handler(context, webView, params, wvCallBackContext);
                break;
            case GET_CLIPBOARD_DATA:
                GetClipboardData.INSTANCE.handler(context, webView, params, wvCallBackContext);
                break;
            case CREATE_SHORTCUT:
                createShortcut(wvCallBackContext, params);
                break;
            case GENERATE_LINK:
                GenerateShareUrl.INSTANCE.handler(context, webView, params, wvCallBackContext);
                break;
            case SHOW_MODAL:
                ShowModal.INSTANCE.handler(context, webView, params, wvCallBackContext);
                break;
            case SHOW_ERROR_PAGE:
                ShowErrorPage.INSTANCE.handler(context, webView, params, wvCallBackContext);
                break;
        }
        // True only means the call got past the host check and was dispatched; the real result
        // reaches the page through the callback context.
        return true;
    }

    @WindVaneInterface
    public void addWidgetToDesktop(WVCallBackContext wvCallBackContext, String params) {
        // The widget request needs mContext to be a FragmentActivity. Any other context, including
        // null, gets HY_FAILED without the widget provider being called. Success is sent as soon
        // as TYAppWidgetProvider.Companion.a returns.
        Context context = mContext;
        if (context instanceof FragmentActivity) {
            TYAppWidgetProvider.Companion.a(context);
            wvCallBackContext.success();
        } else {
            wvCallBackContext.error("HY_FAILED");
        }
    }

    @WindVaneInterface
    public void addCalendar(WVCallBackContext wvCallBackContext, String params) {
        // Always refused with HY_NO_PERMISSION, and params is never read.
        wvCallBackContext.error("HY_NO_PERMISSION");
    }

    @WindVaneInterface
    public void removeCalendar(WVCallBackContext wvCallBackContext, String params) {
        // Refused the same way as addCalendar, whatever params holds.
        wvCallBackContext.error("HY_NO_PERMISSION");
    }

    /**
     * Unlike the chat plugin's respond, this one sends the message on both outcomes, as the
     * success payload or as the error text, with no fixed error code.
     */
    private static void respond(WVCallBackContext context, boolean success, String message) {
        if (success) {
            context.success(message);
        } else {
            context.error(message);
        }
    }

    /**
     * 通过事件总线请求创建 shortcut
     *
     * @param wvCallBackContext 业务返回
     * @param params            h5 参数
     */
    @WindVaneInterface
    public void createShortcut(WVCallBackContext wvCallBackContext, String params) {
        // The event name is a literal here rather than a constant, so the EventBus receiver must
        // match this exact string. The lambda keeps wvCallBackContext until the receiver reports
        // back, and the event carries the web view taken from the callback context.
        EventBus.f().q(new WVMessageEvent("jsb_jsb_create_shortcut", params, (b, s) -> respond(wvCallBackContext, b, s), wvCallBackContext.getWebview()));
    }

    /**
     * Delegates to WhiteListCenterImpl, the same check TYChatPlugin uses.
     */
    @Override
    public boolean isWhiteHost(@NonNull String targetUrl) {
        return WhiteListCenterImpl.INSTANCE.isInJsApiWhiteList(targetUrl);
    }
}
