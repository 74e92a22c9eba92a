/*
 * Presents a web page hosted inside AirShip. It builds every web-feature helper around one shared
 * view and hands the same instances out through getters. It also reacts to page load, page finish
 * and web view events. For long-press text selection, it turns a chosen menu item into clipboard,
 * search, open, save, transfer or translate actions. Long-click permission is kept as state
 * between calls: onPageFinished recomputes it from each finished page's URL, and isLongClickEnable
 * reports the latest value.
 */
package com.alrivik.feature.airship.widget.webview;

import android.content.Context;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonToken;
import android.webkit.ValueCallback;

import com.elmeza.group.model.MessageData;
import com.bririlin.browser.R;
import com.uc.base.jssdk.JSApiManager;
import com.uc.compass.export.view.ICompassWebView;
import com.uc.webview.export.DownloadListener;
import com.uc.webview.export.extension.TextSelectionExtension;
import com.alrivik.business.channel.QuarkLinkMonitorHelper;
import com.alrivik.feature.airship.widget.webview.features.ContextMenuHelper;
import com.alrivik.feature.airship.widget.webview.features.JsInjector;
import com.alrivik.feature.airship.widget.webview.features.PictureViewListenerImpl;
import com.alrivik.feature.airship.widget.webview.features.PictureViewerHelper;
import com.alrivik.feature.searchweb.webview.features.StatHelper;
import com.alrivik.feature.airship.widget.webview.features.TextSelectionClientImpl;
import com.alrivik.feature.searchweb.webview.features.UriInterceptor;
import com.alrivik.feature.airship.widget.webview.features.WebDownloadListenerImpl;
import com.alrivik.feature.airship.widget.webview.features.WebWindowDialogHelper;
import com.alrivik.feature.bizcustom.BizCustomUrlHelper;
import com.alrivik.feature.clouddrive.mutualtransfer.MutualTransferManager;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.feature.webwindow.WebWindowStatHelper;
import com.alrivik.feature.webwindow.freecopy.function.WebMenuData;
import com.alrivik.feature.webwindow.websave.model.CopyToCloudParams;
import com.alrivik.feature.webwindow.webview.PictureViewListener;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;
import com.alrivik.services.clipboard.ClipboardService;
import com.alrivik.startup.StartupCallback;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.string.StringUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;
import java.util.Map;

/**
 * AirShip 中 WebView 功能的实现
 * 提供了 WebView 业务的各项功能
 */
public class AirShipContentWebViewPresenter implements WebViewContract.Presenter {

    private Context context;
    // 宿主
    private WebViewContract.View view;

    // 对话框
    private WebWindowDialogHelper webWindowDialogHelper;
    // js 注入功能
    private JsInjector jsInjector;
    // URL 拦截器
    private UriInterceptor uriInterceptor;
    // 统计
    private StatHelper statHelper;
    // 上下文菜单
    private ContextMenuHelper contextMenuHelper;
    // 图片查看
    private PictureViewerHelper pictureViewerHelper;

    private TextSelectionClientImpl textSelectionClient;

    private WebDownloadListenerImpl webDownloadListener;

    private PictureViewListenerImpl pictureViewListener;

    /**
     * Every helper receives the same view, so they all act on whichever web view that host
     * currently returns.
     */
    public AirShipContentWebViewPresenter(Context context, WebViewContract.View view) {
        this.context = context;
        this.view = view;
        this.webWindowDialogHelper = new WebWindowDialogHelper(context, this.view);
        this.jsInjector = new JsInjector(this.view);
        this.uriInterceptor = new UriInterceptor();
        this.statHelper = new StatHelper();
        this.contextMenuHelper = new ContextMenuHelper(this.view);
        this.pictureViewerHelper = new PictureViewerHelper();
        this.textSelectionClient = new TextSelectionClientImpl(this.view);
        this.webDownloadListener = new WebDownloadListenerImpl(this.view);
        // The picture viewer helper must be built first, because the listener wraps that exact
        // instance and shares its open or closed state.
        this.pictureViewListener = new PictureViewListenerImpl(this.view, this.pictureViewerHelper);

    }

    /**
     * 当 WebView 主动发起页面载入的时候触发
     *
     * @param webView 这里特指 UC 内核里面的 {@link WebViewWrapper}
     * @param url     当前载入的 url
     */
    @Override
    public void onWebViewLoading(WebViewWrapper webView, String url) {
        // Every page load that the web view starts is forwarded to the T0 injector, so scripts
        // queued with injectT0JS can be applied to the loading URL.
        runLoadingHook(webView, url);
    }

    /**
     * 进行页面载入的处理，交给 JS 注入器
     *
     * @param webView 这里特指 UC 内核里面的 {@link WebViewWrapper}
     * @param url     当前载入的 url
     */
    private void runLoadingHook(WebViewWrapper webView, String url) {
        jsInjector.getT0Injector().inject(null, webView, url);
    }

    /**
     * 获取 UC 内核的 {@link JSApiManager}
     */
    @Override
    public JSApiManager getJsApiManager() {

        // This is looked up through the view on each call rather than cached, so it follows the
        // view's current web view.
        return view.getWebView().getJsApiManager();
    }

    /**
     * 获取处理 JS 注入的 Helper 类
     */
    @Override
    public JsInjector getJsInjector() {
        return jsInjector;
    }

    /**
     * The same object the picture view listener wraps is returned, so callers through either path
     * see one viewer state.
     */
    @Override
    public IWebCallback.IPictureViewCallback getPictureViewCallback() {
        return pictureViewerHelper;
    }

    @Override
    public PictureViewListener getPictureViewListenerImpl() {
        return pictureViewListener;
    }

    /**
     * 获取统计方式的 Helper 类
     */
    @Override
    public StatHelper getStatHelper() {
        return statHelper;
    }

    /**
     * Like the other getters, this returns the single instance created in the constructor, never a
     * new one.
     */
    @Override
    public TextSelectionExtension.TextSelectionClient getTextSelectionClientImpl() {
        return textSelectionClient;
    }

    /**
     * 获取 URL 拦截器
     */
    @Override
    public UriInterceptor getUriInterceptor() {

        return uriInterceptor;
    }

    @Override
    public DownloadListener getWebDownloadListenerImpl() {
        return webDownloadListener;
    }

    /**
     * 获取当前需要显示的对话框的帮助类
     */
    @Override
    public WebWindowDialogHelper getWebWindowDialogHelper() {
        return webWindowDialogHelper;
    }

    /**
     * 直接进行 JS 注入的操作，代码为空时不处理
     *
     * @param jsCode      需要执行的 JS 代码
     * @param isMainFrame 传给 JS 注入器的标志
     */
    @Override
    public void injectT0JS(String jsCode, boolean isMainFrame) {
        // TextUtils.isEmpty treats both null and "" as empty, so neither reaches the injector.
        if (!TextUtils.isEmpty(jsCode)) {
            jsInjector.getT0Injector().appendScript(jsCode, isMainFrame);
        }
    }

    /**
     * 是否允许长按，特指 WebView 上的长按
     */
    private boolean longClickEnabled = true;

    /**
     * Stays true until a finished page's URL disables it, and keeps the last page's value until
     * the next onPageFinished.
     */
    @Override
    public boolean isLongClickEnable() {
        return longClickEnabled;
    }

    /**
     * 当页面载入完成时进行的相关处理
     *
     * @param url 完成的 url
     */
    @Override
    public void onPageFinished(String url) {
        // The long-click flag is recomputed here for every finished URL, so a later page without
        // the parameter turns long click back on.
        Map<?, ?> parse = BizCustomUrlHelper.parseBizCustomParams(url);
        // 检查是否有禁用长按参数
        String longClickFlag = (String) parse.get("qk_long_clk");
        // For example, qk_long_clk=0 or qk_long_clk=01 disables long click, while qk_long_clk=1 or
        // a missing parameter enables it.
        longClickEnabled = !(longClickFlag != null && longClickFlag.startsWith("0"));
    }

    /**
     * WebView 相关事件的回调
     *
     * @param client    {@link ICompassWebView}
     * @param eventType 回调事件的 type
     * @param extra     回调参数
     */
    @Override
    public void onWebViewEvent(ICompassWebView client, int eventType, Object extra) {
        // The link monitor sees every event type before the type check below.
        QuarkLinkMonitorHelper.onWebViewEvent(eventType, extra, client.getWebView().getUCExtension());
        // 事件 7 时通知启动流程为 Web 类型
        if (7 == eventType) {
            StartupCallback.setStartupIntentType(StartupCallback.StartupIntentType.WEB);
        }
    }

    /**
     * 获取页面的 Html
     */
    public void getPageHtml(ValueCallback<String> callback) {
        // The lambda parameter shadows the script field and holds the raw value returned by the
        // page, not the script.
        ValueCallback<String> result = htmlExtractScript -> parseJsResult(callback, htmlExtractScript);

        // The callback runs later, once the page has evaluated the script, so callers must not
        // expect the HTML on return.
        view.getWebView().evaluateJavascript(htmlExtractScript, result);
    }

    @Override
    public ContextMenuHelper getContextMenuHelper() {
        return contextMenuHelper;
    }

    /**
     * 获取 html 的脚本
     */
    private static final String htmlExtractScript = "(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();";

    /**
     * 解析当前的 JS 里面带入的页面 Html 内容
     */
    private static void parseJsResult(ValueCallback<String> callback, String jsonStr) {
        // evaluateJavascript hands back a JSON-encoded value, so the reader is used to decode a
        // quoted string into the raw HTML text.
        JsonReader reader = new JsonReader(new StringReader(jsonStr));
        reader.setLenient(true);
        try {
            // The callback fires only for a JSON string; a null result, any other token or a read
            // error leaves it uncalled.
            if (JsonToken.NULL != reader.peek()) {
                if (JsonToken.STRING == reader.peek()) {
                    String msg = reader.nextString();
                    callback.onReceiveValue(msg);
                }
            }
        } catch (IOException e) {
        }
    }

    /**
     * 在 View 销毁时
     */
    @Override
    public void onDestroy() {
        // Only this concrete view type gets its compass container cleared; for any other view
        // implementation this does nothing.
        if (view instanceof AirShipContentWebView) {
            ((AirShipContentWebView) view).clearCompassContainer();
        }
    }

    /**
     * 取消当前的操作
     */
    @Override
    public void onCancel() {
        // Cancelling only ends the text selection on the host view.
        view.selectionDone();
    }

    /**
     * 处理长按选词菜单里面的点击事件
     */
    @Override
    public void onMenuClick(WebMenuData item, List<WebMenuData> menuList) {
        int itemId = item.getId();
        String selectedTxt = view.getWebView().getSelection();
        // Both statistics calls run before the empty-selection check, so clicks with nothing
        // selected are still counted.
        WebWindowStatHelper.statMenuId(itemId);
        WebWindowStatHelper.statMenuSelection(view.getUrl(), view.getTitle(), item, selectedTxt);
        if (40022 != itemId) {//扩展选区按钮不用关闭快捷菜单
            view.selectionDone();
        }
        // An empty selection stops here, so no case below runs, including the selection expansion,
        // and the hit-test statistic is skipped.
        if (selectedTxt == null || selectedTxt.length() == 0) {
            return;
        }
        String selectedText = StringUtils.normalizeText(selectedTxt);
        switch (itemId) {
            case 40001: {
                ClipboardService.getInstance().setText(selectedText);
                ToastManager.getInstance().showToast(ResHelper.getString(R.string.free_copy_tip), (byte) 0);
                break;
            }
            case 40022: {
                view.getWebView().expandSelection();
                break;
            }
            case 40004: {
                // A selection made only of whitespace does not start a search.
                if (!TextUtils.isEmpty(selectedText.trim())) {
                    UrlLoadParam param = new UrlLoadParam();
                    param.loadFrom = UrlLoadParam.LOAD_FROM_FREE_COPY_SEARCH;
                    param.query = selectedText;
                    MsgDispatcher.getInstance().postMessage(MessageDef.LOAD_URL, param);
                }
                break;
            }
            case 40007: {
                UrlLoadParam param = new UrlLoadParam();
                // The normalized selection is loaded as-is as a URL, with no validity check here.
                param.url = selectedText;
                param.loadFrom = UrlLoadParam.LOAD_FROM_NORMAL;
                MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
                break;
            }
            case 40029: {
                CopyToCloudParams params = new CopyToCloudParams();
                params.setContent(selectedText);
                if (view.getWebView() != null) {
                    params.setTitle(view.getWebView().getTitle());
                    params.setType(0);
                    // When the current URL is not valid, for example while the page is still being
                    // redirected, the original URL is saved instead.
                    String url = URLUtil.isValidUrl(view.getWebView().getUrl()) ? view.getWebView().getUrl() : view.getWebView().getOriginalUrl();
                    params.setUrl(url);
                }
                MsgDispatcher.getInstance().postMessage(MessageDef.MSG_WEB_COPY_SAVE_TO_PDF, params);
                break;
            }
            case 40030: {
                CopyToCloudParams params = new CopyToCloudParams();
                params.setContent(selectedText);
                params.setType(0);
                // The title falls back to an empty string when there is no web view.
                params.setTitle(view.getWebView() != null ? view.getWebView().getTitle() : "");
                MsgDispatcher.getInstance().postMessage(MessageDef.MSG_WEB_COPY_SAVE_TO_CLOUD_NOTE, params);
                break;
            }
            case 40031: {
                WebWindowStatHelper.statTransferText(selectedText, view.getUrl(), view.getTitle(), "");
                // The transfer result is passed to a method that does nothing, so success or
                // failure is not reported here.
                MutualTransferManager.sendTextToPc(selectedText, "longpress_text", true, data -> ignoreMessage(data));
                break;
            }
            case 40025: {
                // Receivers depend on this order: selected text, page URL, then page title.
                String[] params = new String[]{selectedText, view.getUrl(), view.getTitle()};
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_TRANSLATE, params);
                break;
            }
            case 40028: {
                // Unlike the other cases, this translates the whole page, and it does so only
                // after the page HTML arrives asynchronously.
                getPageHtml(s -> translateWebText(s));
                break;
            }
            default:
                break;
        }
        // The hit-test statistic runs for every item that had a non-empty selection, once the
        // action has been dispatched.
        if (view.getWebView() != null) {
            WebWindowStatHelper.statHitTestMenu(view.getWebView().getHitTestResult(), view.getUrl(), view.getTitle(), menuList, itemId);
        }
    }

    /**
     * Empty sink for the transfer callback, so its result message is dropped.
     */
    private static void ignoreMessage(MessageData messageData) {

    }

    private void translateWebText(String text) {
        // The page HTML comes before the current URL, matching the order that the translate
        // message expects.
        String[] params = new String[]{text, view.getUrl()};
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_TRANSLATE_WEB, params);
    }

}
