/*
 * Acts as the presenter for a web content view. Once setView receives the view, it builds the
 * helpers and listeners that the getters hand out, all bound to that same view. onMenuClick routes
 * clicks on selected page text by numeric id: it reads and normalizes the current selection, then
 * mostly passes the work on by posting or sending messages through the shared MsgDispatcher.
 * getPageHtml runs a script in the web view and unwraps its JSON-encoded string result before
 * passing it on, and whole-page translation relies on it. setView must come first, since other
 * methods either dereference the view or return objects that stay null until then.
 */
package com.alrivik.feature.searchweb.webview;

import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonToken;
import android.webkit.ValueCallback;

import com.elmeza.group.model.MessageData;
import com.bririlin.browser.R;
import com.uc.base.jssdk.JSApiManager;
import com.uc.webview.export.DownloadListener;
import com.uc.webview.export.extension.TextSelectionExtension;
import com.alrivik.feature.clouddrive.mutualtransfer.MutualTransferManager;
import com.alrivik.feature.searchweb.webview.features.ContextMenuHelper;
import com.alrivik.feature.searchweb.webview.features.JsInjector;
import com.alrivik.feature.searchweb.webview.features.PictureViewListenerImpl;
import com.alrivik.feature.searchweb.webview.features.StatHelper;
import com.alrivik.feature.searchweb.webview.features.TextSelectionClientImpl;
import com.alrivik.feature.searchweb.webview.features.UriInterceptor;
import com.alrivik.feature.searchweb.webview.features.WebDownloadListenerImpl;
import com.alrivik.feature.searchweb.webview.features.WebWindowDialogHelper;
import com.alrivik.feature.share.screenshot.ScreenshotParam;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.feature.webwindow.WebWindowStatHelper;
import com.alrivik.feature.webwindow.freecopy.function.WebMenuData;
import com.alrivik.feature.webwindow.longclickmenu.LongClickWebMenuHelper;
import com.alrivik.feature.webwindow.nezha.plugin.websave.picsniff.WebSniffer;
import com.alrivik.feature.webwindow.websave.model.CopyToCloudParams;
import com.alrivik.feature.webwindow.webview.PictureViewListener;
import com.alrivik.services.clipboard.ClipboardService;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

public class ContentWebViewPresenter implements Contract.Presenter {

    /**
     * The script takes the html element's inner markup and wraps it in an html tag again, so the
     * result is the page's markup as one string.
     */
    private static final String HTML_SCRIPT = "(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();";

    private UriInterceptor uriInterceptor;
    private StatHelper statHelper;
    private ContextMenuHelper contextMenuHelper;
    private WebWindowDialogHelper dialogHelper;

    private TextSelectionClientImpl textSelectionClient;
    private WebDownloadListenerImpl webDownloadListener;
    private PictureViewListenerImpl pictureViewListener;
    private JsInjector jsInjector;

    /**
     * Set only by setView. Every method that reaches the web view, title or URL goes through it
     * without a null check.
     */
    private Contract.View view;

    @Override
    public ContextMenuHelper getContextMenuHelper() {
        return contextMenuHelper;
    }

    @Override
    public JSApiManager getJsApiManager() {
        // Reads through the view's web view on every call instead of caching, so it follows
        // whatever web view the view currently returns.
        return view.getWebView().getJsApiManager();
    }

    @Override
    public JsInjector getJsInjector() {
        return jsInjector;
    }

    @Override
    public PictureViewListener getPictureViewListenerImpl() {
        return pictureViewListener;
    }

    @Override
    public StatHelper getStatHelper() {
        return statHelper;
    }

    @Override
    public TextSelectionExtension.TextSelectionClient getTextSelectionClientImpl() {
        return textSelectionClient;
    }

    @Override
    public UriInterceptor getUriInterceptor() {
        return uriInterceptor;
    }

    @Override
    public DownloadListener getWebDownloadListenerImpl() {
        return webDownloadListener;
    }

    @Override
    public WebWindowDialogHelper getWebWindowDialogHelper() {
        return dialogHelper;
    }

    @Override
    public void onCancel() {
        // Cancelling the menu ends the selection the same way most menu clicks do.
        view.selectionDone();
    }

    /**
     * The callback runs later, and only when the script's result parses as a JSON string;
     * otherwise it is never called.
     */
    public void getPageHtml(final ValueCallback<String> callback) {
        view.getWebView().evaluateJavascript(HTML_SCRIPT,
                value -> parseJsResult(callback, value));
    }

    /**
     * The result is parsed as JSON text. Lenient mode allows a single top-level value to be read,
     * and nextString strips the quotes and escapes from a value such as "\"<html>...</html>\"".
     */
    private static void parseJsResult(ValueCallback callback, String value) {
        JsonReader reader = new JsonReader(new StringReader(value));
        reader.setLenient(true);
        try {
            // A JSON null or any other non-string token is dropped silently, and so is an
            // IOException from malformed text.
            if (JsonToken.NULL != reader.peek()) {
                if (JsonToken.STRING == reader.peek()) {
                    callback.onReceiveValue(reader.nextString());
                }
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * The source tag travels inside ScreenshotParam, and posting queues the message instead of
     * handling it within this call.
     */
    public void requestScreenShot(String source) {
        ScreenshotParam screenshotParam = new ScreenshotParam(source);
        MsgDispatcher.getInstance().postMessage(MessageDef.MSG_SCREEN_SHOT, screenshotParam);
    }

    @Override
    public void onMenuClick(WebMenuData data, List<WebMenuData> resultList) {
        int id = data.getId();
        // The selection is captured and the stats are recorded before the selection is ended or
        // any early return happens, so every click is counted, even one with empty text.
        String selectedContent = view.getWebView().getSelection();
        WebWindowStatHelper.statMenuId(id);
        WebWindowStatHelper.statMenuSelection(view.getUrl(), view.getTitle(), data, selectedContent);
        // Every id except 40022 ends the selection; 40022 keeps it so that it can be expanded in
        // place further down.
        if (id != 40022) {
            view.selectionDone();
        }
        // A null or empty selection stops here, so no case runs and the hit-test stat at the end
        // is skipped. This also holds for ids such as 20110 or 20113, which never use the text.
        if (selectedContent == null || selectedContent.length() == 0) {
            return;
        }
        // Every case below receives this normalized text, not the raw selection.
        selectedContent = StringUtils.normalizeText(selectedContent);
        switch (id) {
            case 40001:
                ClipboardService.getInstance().setText(selectedContent);
                WebSniffer.sniffCopiedText(view.getTitle(), selectedContent, ContentWebViewPresenter::showFreeCopyTip);
                break;
            case 40004: //拷贝并搜索
                // A selection of only whitespace sends no search, but the query keeps the
                // untrimmed text.
                if (!TextUtils.isEmpty(selectedContent.trim())) {
                    UrlLoadParam loadParam = new UrlLoadParam();
                    loadParam.loadFrom = UrlLoadParam.LOAD_FROM_FREE_COPY_SEARCH;
                    loadParam.query = selectedContent;
                    MsgDispatcher.getInstance().postMessage(MessageDef.LOAD_URL, loadParam);
                }
                break;
            case 40022: //扩展选区
                view.getWebView().expandSelection();
                break;
            case 40031: //传送到 PC
                MutualTransferManager.sendTextToPc(selectedContent, "longpress_text", true, ContentWebViewPresenter::onTransferResult);
                WebWindowStatHelper.statTransferText(selectedContent, view.getUrl(), view.getTitle(), view.getTitle());
                break;
            case 40025: //划词翻译
                // The receiver of MSG_TRANSLATE gets the array in this order: text, then URL, then
                // title.
                String[] translate = new String[]{selectedContent, view.getUrl(), view.getTitle()};
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_TRANSLATE, translate);
                break;
            case 40028: //整页翻译
                // This runs asynchronously. The page HTML arrives later through getPageHtml, and
                // only then is the translate message sent; here the selection matters only for
                // getting past the empty check.
                getPageHtml(this::sendTranslateMessage);
                break;
            case 20110:
                MsgDispatcher.getInstance().postMessage(MessageDef.MSG_CAMERA_WEB_SAVETO_LONG_IMAGE, "longpress_longphoto");
                break;
            case 20113: //截图
                // The screenshot request is posted on ThreadManager to run 300 ms later rather
                // than at once.
                ThreadManager.postDelayed(this::requestWebMenuScreenshot, 300);
                break;
            case 20114:
                LongClickWebMenuHelper.handleWebMenuClick();
                break;
            case 40030: //保存到云笔记
                CopyToCloudParams param = new CopyToCloudParams();
                param.setContent(selectedContent);
                param.setType(0);
                // The title falls back to an empty string when there is no web view.
                param.setTitle(view.getWebView() != null ? view.getWebView().getTitle() : "");
                MsgDispatcher.getInstance().postMessage(MessageDef.MSG_WEB_COPY_SAVE_TO_CLOUD_NOTE, param);
                break;
            case 40029: //保存到Pdf
                CopyToCloudParams pdfParam = new CopyToCloudParams();
                pdfParam.setContent(selectedContent);
                // Without a web view, only the content is set, and the params are still posted.
                if (view.getWebView() != null) {
                    pdfParam.setTitle(view.getWebView().getTitle());
                    pdfParam.setType(0);
                    // Uses the current URL when URLUtil accepts it, and falls back to the original
                    // URL otherwise.
                    pdfParam.setUrl(URLUtil.isValidUrl(view.getWebView().getUrl()) ? view.getWebView().getUrl() : view.getWebView().getOriginalUrl());
                }
                MsgDispatcher.getInstance().postMessage(MessageDef.MSG_WEB_COPY_SAVE_TO_PDF, pdfParam);
                break;
            case 40007:
                UrlLoadParam loadParam = new UrlLoadParam();
                // The selected text itself becomes the URL to load.
                loadParam.url = selectedContent;
                loadParam.loadFrom = UrlLoadParam.LOAD_FROM_NORMAL;
                MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, loadParam);
                break;
            case 20109: // longpress保存为pdf
                MsgDispatcher.getInstance().postMessageWithArg(MessageDef.MSG_SHOW_WEB_SAVETO_PDF_DIALOG, 1);
                break;
            default:
                break;
        }
        // Reached by every case, including unknown ids that fall through default, as long as the
        // selection was not empty.
        if (view.getWebView() != null) {
            WebWindowStatHelper.statHitTestMenu(view.getWebView().getHitTestResult(), view.getUrl(), view.getTitle(), resultList, id);
        }
    }

    private static void showFreeCopyTip(Boolean success) {
        // The toast appears only when the sniff callback reports false.
        if (!success) {
            ToastManager.getInstance()
                    .showToast(ResHelper.getString(R.string.free_copy_tip), (byte) 0);
        }
    }

    private static void onTransferResult(MessageData messageData) {

    }

    private void requestWebMenuScreenshot() {
        requestScreenShot("web_menu");
    }

    /**
     * The result is the unwrapped page HTML from parseJsResult, and the array holds the HTML
     * first, then the current URL.
     */
    private void sendTranslateMessage(String result) {
        String[] translate = new String[]{result, view.getUrl()};
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_TRANSLATE_WEB, translate);
    }


    @Override
    public void setView(Contract.View view) {
        // Every helper is rebuilt from this view, so a second call replaces all of them with new
        // instances bound to the new view.
        this.view = view;
        dialogHelper = new WebWindowDialogHelper(this.view.getContext(), this.view);
        jsInjector = new JsInjector(this.view);
        uriInterceptor = new UriInterceptor(); // 拦截
        statHelper = new StatHelper();
        contextMenuHelper = new ContextMenuHelper(this.view);

        textSelectionClient = new TextSelectionClientImpl(this.view);
        webDownloadListener = new WebDownloadListenerImpl(this.view);
        // The picture listener also receives the view's picture-view callback, which is read only
        // once, here.
        pictureViewListener = new PictureViewListenerImpl(this.view, this.view.getPictureViewCallback()); // 图片处理
    }
}
