/*
 * Builds and handles the long-press menu of a web page. showLongClickMenu reads the web view's
 * hit-test result and fills a LongClickWebMenu with items chosen by the hit type and the image
 * state. It also starts an asynchronous QR-code check of the image, and it shows the menu only
 * when it has items. A click from either the long-press menu or a generic context menu goes
 * through onMenuItemSelected, which switches on the item id to save, share, search or open images,
 * copy or open links, edit text, or post app messages. Some items are added later by callbacks
 * into the already built menu, and qrCodeText carries the decoded QR text from that callback to
 * the click that uses it.
 */
package com.alrivik.feature.airship.widget.webview.features;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.bririlin.browser.R;
import com.bririlin.skbase.SKModule;
import com.uc.quark.QuarkDownloadRequest;
import com.uc.quark.QuarkDownloader;
import com.uc.webview.export.CookieManager;
import com.uc.webview.export.WebView;
import com.uc.webview.internal.interfaces.IEnhancedHitTestResult;
import com.uc.webview.internal.interfaces.IWebView;
import com.alrivik.base.system.SystemInfo;
import com.alrivik.business.channel.QuarkLinkHelper;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.config.FreePathConfig;
import com.alrivik.config.PathConfig;
import com.alrivik.config.ReleaseConfig;
import com.alrivik.feature.airship.widget.webview.WebViewContract;
import com.alrivik.feature.clouddrive.saveto.SaveToManager;
import com.alrivik.feature.deeplink.DeepLinkManager;
import com.alrivik.feature.picsearch.search.IPictureSearchCallback;
import com.alrivik.feature.picsearch.search.PictureSearchHandler;
import com.alrivik.feature.picsearch.stat.PicViewStat;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.feature.webwindow.WebMenuUtils;
import com.alrivik.feature.webwindow.WebPageStatDef;
import com.alrivik.feature.webwindow.WebWindowStatHelper;
import com.alrivik.feature.webwindow.ext.ExtCmdHandler;
import com.alrivik.feature.webwindow.injection.jssdk.handler.JSApiBizHandler;
import com.alrivik.feature.webwindow.longclickmenu.LongClickWebMenu;
import com.alrivik.feature.webwindow.longclickmenu.LongClickWebMenuItem;
import com.alrivik.feature.webwindow.longclickmenu.LongClickWebMenuListener;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.services.clipboard.ClipboardService;
import com.alrivik.services.permission.PermissionsUtil;
import com.alrivik.ui.contextmenu.IContextMenuListener;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.automation.UiAuto;
import com.ucweb.common.util.file.FileUtils;
import com.ucweb.common.util.mimetype.MimeUtils;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;
import com.ui.edittext.ContextMenuItem;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContextMenuHelper implements IContextMenuListener, LongClickWebMenuListener {
    /**
     * Log tag used by the image save-and-search path.
     */
    private static final String TAG = "pic-search";

    /**
     * Supplies the page URL and title, the wrapped web view and the picture view callback; most
     * methods dereference it directly, so it has to be set before any menu work.
     */
    private WebViewContract.View view;
    /**
     * Last QR text decoded by analyzeImageQrCode's callback; it is overwritten on each successful
     * decode and read when item 20100 is clicked.
     */
    private String qrCodeText;

    public ContextMenuHelper(WebViewContract.View view) {
        this.view = view;
    }

    /**
     * Builds the rows in this order: save is appended, the picture-viewer item goes to index 1 and
     * share is appended. From an empty menu the sync branch gives [save, viewer, share]; the async
     * branch first gives [save, share], and the callback then inserts the viewer at 1 to reach the
     * same order.
     */
    private void addSaveImageItems(WebView.HitTestResult result,
                                   IEnhancedHitTestResult enhancedResult, LongClickWebMenu menu) {
        menu.addItem(new LongClickWebMenuItem(ResHelper.getString(R.string.context_menu_webview_save_image),
                20006));
        //图片模式
        if (enhancedResult.canEnterPictureMode() && !isPictureModeOpened()) {
            // Whether picture mode may be enabled arrives in a callback that can run after the
            // menu is already on screen, so the insert is followed by notifyItemsChanged and the
            // item's flag follows the returned value.
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_CHECK_ENABLE_PIC_MODE, new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                    menu.insertItem(1,
                            new LongClickWebMenuItem(ResHelper.getString(R.string.context_menu_open_pic_viewer),
                                    20005,
                                    value.booleanValue())
                    );
                    menu.notifyItemsChanged();
                    // The stat gets the same flag value that was given to the viewer item.
                    WebWindowStatHelper.statPicViewerItem(result, view.getUrl(), view.getTitle(), value.booleanValue());
                }
            });
        } else {
            // Used when picture mode can't be entered or the viewer is already open; the item is
            // added at once with the flag false, and that same false is reported to the stat.
            menu.insertItem(1,
                    new LongClickWebMenuItem(ResHelper.getString(R.string.context_menu_open_pic_viewer),
                            20005,
                            false)
            );
            WebWindowStatHelper.statPicViewerItem(result, view.getUrl(), view.getTitle(), false);
        }
        menu.addItem(new LongClickWebMenuItem(ResHelper.getString(R.string.context_menu_webview_share_image),
                20103));
    }

    /**
     * An image that isn't loaded or isn't visible gets only the show-image item (20004, which
     * loads it in onMenuItemSelected) in a plain vertical list; otherwise it gets the save, viewer
     * and share rows in a list with a header.
     */
    private void addImageItems(WebView.HitTestResult result,
                               IEnhancedHitTestResult enhancedResult,
                               LongClickWebMenu menu) {
        if (!enhancedResult.imageIsLoaded() || !enhancedResult.imageIsVisible()) {
            menu.addItem(new LongClickWebMenuItem(ResHelper.getString(R.string.context_menu_webview_show_image),
                    20004));
            menu.setMenuType(LongClickWebMenu.WebMenuType.VERTICAL_LIST);
        } else {
            addSaveImageItems(result, enhancedResult, menu);
            menu.setMenuType(LongClickWebMenu.WebMenuType.VERTICAL_HEADER_LIST);

            //统计无法进入图片模式的情况
            if (!enhancedResult.canEnterPictureMode()) {
                // Records the page URL, or an empty string when there is no view, each time a
                // shown image can't enter picture mode.
                Map<String, String> map = new HashMap<>();
                map.put("url", view != null ? view.getUrl() : "");
                map.put("source", "SRC_IMAGE_ANCHOR_TYPE");
                StatAgent.commit(19999, WebPageStatDef.CANT_PICTURE_MODE, map);
            }
        }
    }

    /**
     * With no enhanced result nothing is added, so the menu stays empty and showLongClickMenu does
     * not show it; any type not listed below also adds nothing.
     */
    private void addItemsByType(WebView.HitTestResult result,
                                IEnhancedHitTestResult enhancedResult,
                                int type, LongClickWebMenu menu, WebViewWrapper webView) {
        if (enhancedResult == null) {
            return;
        }
        switch (type) {
            default:
                break;
            // Link hits that carry an image get the image items; for other link hits the focused
            // node's URL and anchor text are read from the web view at menu time.
            case 1:
            case 7: {
                if (enhancedResult.hasImage()) {
                    addImageItems(result, enhancedResult, menu);
                } else {
                    final String linkUrl = webView.getFocusedNodeLinkUrl();
                    final String textValue = webView.getFocusedNodeAnchorText();
                    final boolean hasUrl = !TextUtils.isEmpty(linkUrl);

                    // 添加复制链接选项
                    if (hasUrl) {
                        // Only a non-empty link is stored on the menu; the copy-link item below is
                        // still added, with its flag false when there is no URL.
                        menu.setLinkUrl(linkUrl);
                    }

                    menu.addItem(new LongClickWebMenuItem(ResHelper.getString(R.string.context_menu_webview_copy_link),
                            20085, hasUrl));
                    // A non-null but empty anchor text still adds the free-copy item.
                    if (textValue != null) {
                        menu.addItem(new LongClickWebMenuItem(ResHelper.getString(R.string.context_menu_webview_free_copy),
                                20012, UiAuto.Tag.CTX_MENU_FREE_COPY));
                    }
                }
                break;
            }
            // This type adds image items only when the hit has an image; otherwise the menu stays
            // empty.
            case 0: {
                if (enhancedResult.hasImage()) {
                    addImageItems(result, enhancedResult, menu);
                }
                break;
            }
            // These types go to the image items without checking hasImage.
            case 5:
            case 6:
            case 8:
                addImageItems(result, enhancedResult, menu);
                break;
            // Editable text: select and select-all need non-empty anchor text, and paste appears
            // only when the clipboard holds text.
            case 9:
                menu.setMenuType(LongClickWebMenu.WebMenuType.HORIZONTAL_LIST);
                String anchorText = enhancedResult.getAnchorText();
                if (anchorText != null && anchorText.length() > 0) {
                    menu.addItem(new LongClickWebMenuItem(ResHelper.getString(R.string.context_menu_webview_edit_text_select),
                            20012, UiAuto.Tag.CTX_MENU_FREE_COPY));
                    menu.addItem(new LongClickWebMenuItem(ResHelper.getString(R.string.context_menu_free_copy_select_all),
                            20111));
                }
                // The clipboard is refreshed first so the paste item reflects what the clipboard
                // holds at the moment of the long press.
                ClipboardService.getInstance().refresh();
                String text = ClipboardService.getInstance().getText();
                if (!TextUtils.isEmpty(text)) {
                    menu.addItem(new LongClickWebMenuItem(ResHelper.getString(R.string.context_menu_webview_paste),
                            20019));
                }

                break;
        }
    }


    /**
     * Unwraps the public hit result with IWebView.innerResult; it returns null when the input is
     * null or when the inner result doesn't implement the enhanced interface, and callers treat
     * null as no image data.
     */
    private IEnhancedHitTestResult toEnhancedResult(WebView.HitTestResult hitTestResult) {
        IWebView.IHitTestResult innerHitTestResult = (hitTestResult != null) ? IWebView.innerResult(hitTestResult) : null;
        return innerHitTestResult instanceof IEnhancedHitTestResult ? (IEnhancedHitTestResult) innerHitTestResult : null;
    }

    /**
     * Reports false when there is no picture view callback.
     */
    private boolean isPictureModeOpened() {
        if (view.getPictureViewCallback() != null) {
            return view.getPictureViewCallback().isPictureViewerOpened();
        }
        return false;
    }


    /**
     * Runs only for loaded, visible images: it saves the image to the tmp dir, decodes a QR code
     * from the saved file and, on a non-empty result, adds the recognize item. With [save, viewer,
     * share] (3 items) the insert at 3 lands at the end; with fewer than 3 items it is appended.
     */
    private void analyzeImageQrCode(final WebView.HitTestResult result,
                                    IEnhancedHitTestResult enhancedResult, final LongClickWebMenu menu, final WebViewWrapper webView) {
        if (enhancedResult.imageIsLoaded() && enhancedResult.imageIsVisible()) {
            final String pathName = FreePathConfig.getExternalAppSubDirPath("tmp") + File.separator;
            final String imageUrl = enhancedResult.getImageUrl();

            // A name without a dot gets ".jpg", so "photo" becomes "photo.jpg". Spaces are then
            // removed, so "a b.png" becomes "ab.png", and that cleaned name is both saved and
            // later read back.
            String fileName = URLUtil.getFileName(imageUrl);
            if (fileName != null && fileName.trim().length() > 0 && !fileName.contains(".")) {
                fileName = fileName + ".jpg";
            }
            if (fileName != null) {
                fileName = fileName.replace(" ", "");
            }
            final String fileNameFinal = fileName;
            webView.savePagePicture(pathName, fileName, imageUrl, new ValueCallback<Bundle>() {
                @Override
                public void onReceiveValue(Bundle value) {
                    // The path is rebuilt from the same dir and name passed to savePagePicture;
                    // the Bundle's success flag is not consulted before decoding.
                    String localImage = pathName + fileNameFinal;
                    SKModule.getInstance().getQRCode().analyzeQrCode(localImage, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String qrCodeStr) {
                            //识别到二维码时，添加识别二维码菜单项
                            if (StringUtils.isNotEmpty(qrCodeStr)) {
                                qrCodeText = qrCodeStr;
                                // Insert index 3 places the QR item after the first three rows
                                // when they exist.
                                if (menu.getItemCount() >= 3) {
                                    menu.insertItem(3, new LongClickWebMenuItem(ResHelper.getString(R.string.qrcode_from_image), 20100));
                                } else {
                                    menu.addItem(new LongClickWebMenuItem(ResHelper.getString(R.string.qrcode_from_image), 20100));
                                }
                                menu.notifyItemsChanged();
                                WebWindowStatHelper.statQrCodeItem(result, webView.getUrl(), webView.getTitle());
                            }
                        }
                    }, true);
                }
            });
        }
    }

    /**
     * Searches online by the image URL; without a usable URL it returns before any stat. The start
     * stat is recorded after the request is issued, and the callbacks may arrive later.
     */
    private void searchImage(WebView.HitTestResult hitTestResult) {
        IEnhancedHitTestResult enhancedResult = toEnhancedResult(hitTestResult);
        String imageUrl = (hitTestResult != null && enhancedResult != null) ? enhancedResult.getImageUrl() : null;
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        PictureSearchHandler.searchByImageUrl(imageUrl, new IPictureSearchCallback() {

            @Override
            public void fail(@NonNull String reason) {
                // This reason falls back to saving the image locally and searching by file; any
                // other reason is counted as a failure and shown in a toast, with the reason
                // appended in dev builds.
                if (reason.equals("online_search_error")) {
                    saveImageForSearch(hitTestResult, false);
                } else {
                    PicViewStat.statSearchFail(reason);
                    if (ReleaseConfig.isDevRelease()) {
                        ToastManager.getInstance().showToast(ResHelper.getString(R.string.search_image_failed) + "[DEBUG] " + reason, (byte) 0);
                    } else {
                        ToastManager.getInstance().showToast(ResHelper.getString(R.string.search_image_failed), (byte) 0);
                    }
                }
            }

            @Override
            public void success(@NonNull String url, String filePath) {
                // The result page is loaded through a LOAD_URL message marked as coming from image
                // search.
                UrlLoadParam params = new UrlLoadParam();
                params.url = url;
                params.loadFrom = UrlLoadParam.LOAD_FROM_INSIDE_IMAGE_SEARCH;
                MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, params);
                if (ReleaseConfig.isDevRelease()) {
                    ToastManager.getInstance().showToast(ResHelper.getString(R.string.search_image_success) + "[DEBUG]", (byte) 0);
                }
                PicViewStat.statSearchSuccess();
            }
        });
        PicViewStat.statSearchStart();
    }

    /**
     * Saves the hit image to the tmp dir, then either hands the local path to QR analysis
     * (saveQrCode true) or runs a file-based picture search.
     */
    private void saveImageForSearch(WebView.HitTestResult hitTestResult, boolean saveQrCode) {
        final String pathName = FreePathConfig.getExternalAppSubDirPath("tmp") + File.separator;

        IEnhancedHitTestResult enhancedResult = toEnhancedResult(hitTestResult);
        String imageSrc = (hitTestResult != null && enhancedResult != null) ? enhancedResult.getImageUrl() : null;
        String fileName = URLUtil.getFileName(imageSrc);
        // Same naming rule as in analyzeImageQrCode: a dotless name gets ".jpg" appended.
        if (fileName != null && fileName.trim().length() > 0 && !fileName.contains(".")) {
            fileName = fileName + ".jpg";
        }
        final String fileNameFinal = fileName;
        final boolean isQrcode = saveQrCode;
        view.getWebView().savePagePicture(pathName, fileName, imageSrc, new ValueCallback<Bundle>() {

            @Override
            public void onReceiveValue(Bundle value) {
                if (isQrcode) {
                    MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_QRCODE_ANALYZE_IMAGE_QRCODE, pathName + fileNameFinal);
                } else {
                    // The save result is the Bundle's "succeed" boolean; on failure only a log
                    // line and a stat are written, with no toast and no search.
                    boolean isSuccessed = value.getBoolean("succeed");
                    if (!isSuccessed) {
                        Log.e(TAG, "onReceiveValue isSucceed == false");
                        PicViewStat.statSaveFail("onReceiveValue isSucceed == false");
                        return;
                    }
                    PictureSearchHandler.searchByImageFile(pathName + fileNameFinal, new IPictureSearchCallback() {
                        @Override
                        public void fail(@NonNull String reason) {
                            Log.e(TAG, "fail.." + reason);
                            PicViewStat.statSearchFail(reason);
                            if (ReleaseConfig.isDevRelease()) {
                                ToastManager.getInstance().showToast(ResHelper.getString(R.string.search_image_failed) + "[DEBUG] " + reason, (byte) 0);
                            } else {
                                ToastManager.getInstance().showToast(ResHelper.getString(R.string.search_image_failed), (byte) 0);
                            }
                            // A failed search deletes the tmp file at the path built here, while a
                            // success deletes the filePath reported by the handler.
                            FileUtils.delete(new File(pathName + fileNameFinal));
                        }

                        @Override
                        public void success(@NonNull String url, String filePath) {
                            UrlLoadParam params = new UrlLoadParam();
                            params.url = url;
                            params.loadFrom = UrlLoadParam.LOAD_FROM_INSIDE_IMAGE_SEARCH;
                            MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, params);
                            if (ReleaseConfig.isDevRelease()) {
                                ToastManager.getInstance().showToast(ResHelper.getString(R.string.search_image_success) + "[DEBUG]", (byte) 0);
                            }
                            PicViewStat.statSearchSuccess();
                            SystemInfo.INSTANCE.deleteFile(filePath);
                        }
                    });
                    PicViewStat.statSearchStart();
                }
            }

        });
    }

    /**
     * Runs adblock.addRulesForFocusNode() in the page, ignoring its result because the callback is
     * null, and logs the page URL as a manual-rule event.
     */
    public void addAdBlockRule() {
        view.getWebView().evaluateJavascript("adblock.addRulesForFocusNode()", null);
        StatAgent.onEvent("adblock", "manual_add_rule", java.util.Collections.singletonMap("url", view.getUrl()));
    }

    /**
     * Sends the URL and foreground flag synchronously, so the window-creation handler has run by
     * the time this returns.
     */
    public void openUrlInNewWindow(String url, boolean isForeground) {
        Bundle data = new Bundle();
        data.putString("url", url);
        data.putBoolean("isForeground", isForeground);
        MsgDispatcher.getInstance().sendMessageSync(MessageDef.CREATE_WEBWINDOW_IN_NEW_STACK, data);
    }

    /**
     * Menu data must be the HitTestResult set by showLongClickMenu; anything else is dropped
     * before stats. Every accepted click is counted before the switch, and ids not listed below do
     * nothing else.
     */
    public void onMenuItemSelected(int itemId, String itemLabel, Object data) {
        if (!(data instanceof WebView.HitTestResult)) return;
        WebView.HitTestResult hitTestResult = (WebView.HitTestResult) data;
        IEnhancedHitTestResult enhancedResult = toEnhancedResult(hitTestResult);

        WebWindowStatHelper.statMenuItemClick(view.getUrl(), itemId);
        WebWindowStatHelper.statMenuItemClickDetail(hitTestResult, view.getUrl(), view.getTitle(), itemLabel);

        switch (itemId) {
            // Shares the image with empty title, content and source URL; if JSON building throws,
            // the exception is swallowed and no share happens.
            case 20103:
                String imageUrl = (hitTestResult != null && enhancedResult != null) ? enhancedResult.getImageUrl() : null;
                if (!TextUtils.isEmpty(imageUrl)) {
                    JSONObject data1 = new JSONObject();
                    try {
                        data1.put("title", "");
                        data1.put("content", "");
                        data1.put("sourceUrl", "");
                        data1.put("imageUrl", imageUrl);
                        data1.put("source", "photoshare");
                        JSApiBizHandler.handleShare(data1, -1, null);
                    } catch (JSONException e) {
                    }
                }
                break;
            case 20005:
                view.getWebView().openPictureViewer();
                break;
            case 20004:
                // Loads the image that the show-image item offered when it was not loaded or not
                // visible.
                if (enhancedResult != null) {
                    view.getWebView().loadImage(enhancedResult.getImageUrl());
                }
                break;

            case 20006:
                // Saving waits on storage permission; savePicture re-reads the web view's current
                // hit-test result rather than using hitTestResult.
                PermissionsUtil.requestPermission(granted -> onPermissionResult(granted), true,
                        ResHelper.getString(R.string.permission_dialog_denied_content_picture), "Web_SaveImage");

                break;
            case 20012:
                view.getWebView().selectText();
                break;
            case 20111:
                view.getWebView().selectAll();
                break;
            case 20019:
                // Pastes whatever the clipboard holds at click time, which may differ from what
                // made the paste item appear.
                view.getWebView().paste(ClipboardService.getInstance().getText());
                break;
            case 20102: {
                String url = enhancedResult != null ? enhancedResult.getImageUrl() : null;
                String pageUrl = view.getUrl();
                // The cookie stays empty when the page URL is empty; otherwise the page's cookies
                // go with the save-to-cloud request.
                String cookie = "";
                if (!TextUtils.isEmpty(pageUrl)) {
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookie = cookieManager.getCookie(pageUrl);
                }
                Bundle data1 = SaveToManager.createSaveToBundle("save_to", url, cookie, pageUrl, "picturetransfer", view.getTitle(), "", false, 5);
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SAVE_TO_CLOUD_DRIVE, data1);
                break;
            }
            case 20070:
                addAdBlockRule();
                break;
            case 20002: {
                // Nothing opens when a deep link or QuarkLinkHelper takes the URL, or when the
                // link uses a custom scheme but the page does not. Otherwise the converted URL
                // opens in a background window and the multi-window icon pulses, even if
                // conversion gave null.
                String extUrl = enhancedResult != null ? enhancedResult.getLinkUrl() : null;
                String href = view.getUrl();
                if (!DeepLinkManager.getInstance().handleDeepLink(extUrl) && !QuarkLinkHelper.tryHandle(extUrl) && !(extUrl != null && URLUtil.isCustomSchemeUrl(extUrl) && !URLUtil.isCustomSchemeUrl(href))) {
                    extUrl = ExtCmdHandler.convertUrl(extUrl);
                    if (extUrl != null) openUrlInNewWindow(extUrl, false);
                    view.pulseMultiWindowIcon();
                }
                break;
            }
            case 20003: {
                // Same checks as the background case, but the window opens in the foreground and
                // the icon does not pulse.
                String extUrl = enhancedResult != null ? enhancedResult.getLinkUrl() : null;
                String href = view.getUrl();
                if (!DeepLinkManager.getInstance().handleDeepLink(extUrl) && !QuarkLinkHelper.tryHandle(extUrl) && !(extUrl != null && URLUtil.isCustomSchemeUrl(extUrl) && !URLUtil.isCustomSchemeUrl(href))) {
                    extUrl = ExtCmdHandler.convertUrl(extUrl);
                    if (extUrl != null) openUrlInNewWindow(extUrl, true);
                }
                break;
            }
            case 20085: {
                // Reads the focused node's link at click time, converts it, and copies it and
                // shows the toast only when the result is non-empty.
                String extUrl = view.getWebView().getFocusedNodeLinkUrl();
                extUrl = ExtCmdHandler.convertUrl(extUrl);
                if (!StringUtils.isEmpty(extUrl)) {
                    ClipboardService.getInstance().setText(extUrl);
                    ToastManager.getInstance().showToast(ResHelper.getString(R.string.context_menu_webview_copy_link_toast_text), (byte) 0);
                }
                break;
            }
            case 20112: {
                // Converts the focused node's link and passes it to WebMenuUtils.openLink as both
                // arguments.
                String extUrl = view.getWebView().getFocusedNodeLinkUrl();
                extUrl = ExtCmdHandler.convertUrl(extUrl);
                if (!StringUtils.isEmpty(extUrl)) {
                    WebMenuUtils.openLink(extUrl, extUrl);
                }
                break;
            }
            case 20098:
                // Turns on the smart no-image setting and then notifies listeners so they can
                // react to the new value.
                SettingModel.getInstance().setBoolean("setting_enable_smart_no_image", true);
                NotificationCenter.getInstance().postNotification(NotificationDef.N_SMART_NO_IMAGE);
                break;
            case 20099:
                searchImage(hitTestResult);
                break;
            case 20100:
                // Sends the text last stored by analyzeImageQrCode's callback.
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_QRCODE_ANALYZE_IMAGE_QRCODE, qrCodeText);
                break;
        }
    }

    /**
     * A denied permission ends the save silently.
     */
    private void onPermissionResult(Boolean granted) {
        if (granted) {
            savePicture();
        }
    }

    /**
     * With no image URL nothing happens, not even a toast. Otherwise the image is saved to the
     * web-pictures root with a null file name, so the saver chooses the name and returns it as
     * "saved_file_name"; a success or fail toast follows in both cases.
     */
    private void savePicture() {

        WebView.HitTestResult hitTestResult = view.getWebView().getHitTestResult();
        IEnhancedHitTestResult result = toEnhancedResult(hitTestResult);
        String imageUrl = (hitTestResult != null && result != null) ? result.getImageUrl() : null;

        if (StringUtils.isNotEmpty(imageUrl)) {
            ToastManager.getInstance().showToast(ContextManager.getContext().getString(R.string.pic_start_save), (byte) 0);
            final String path = PathConfig.getWebSavePicsRootPath();
            final String imgUrl = imageUrl;
            view.getWebView().savePagePicture(path, null, imageUrl, new ValueCallback<Bundle>() {
                @Override
                public void onReceiveValue(Bundle value) {
                    boolean isSuccessed = value.getBoolean("succeed");
                    if (isSuccessed) {
                        final String name = value.getString("saved_file_name");
                        // On success the saved file is registered as a completed download on a
                        // posted task, using the file's current length as its size.
                        ThreadManager.post(0, new Runnable() {
                            @Override
                            public void run() {
                                QuarkDownloadRequest request = new QuarkDownloadRequest.Builder()
                                        .url(imgUrl)
                                        .title(name)
                                        .path(path + File.separator + name)
                                        .mimeType(MimeUtils.getMimeTypeFromExtension(".jpg"))
                                        .build();
                                QuarkDownloader.getInstance().addTaskAndComplete(request, new File(path + File.separator + name).length());
                            }
                        });
                        String localImage = path + File.separator + name;
                        // Broadcasts the saved file path; this runs right after posting, not after
                        // the download task.
                        SystemInfo.INSTANCE.sendBroadcast(ContextManager.getContext(), localImage);
                    }
                    ToastManager.getInstance().showToast(ContextManager.getContext().getString(isSuccessed ? R.string.pic_save_sucess : R.string.pic_save_fail), (byte) 0);
                }
            });
        }
    }

    /*
     * 监听context menu消失。
     */
    @Override
    public void onContextMenuHide() {
        // A missing web view is skipped; otherwise it is told the menu is collapsed.
        if (view.getWebView() != null) view.getWebView().onContextMenuExpand(false);
    }

    @Override
    public void onContextMenuItemClick(ContextMenuItem item, Object menuData) {
        // A null item text is passed on as a null label.
        onMenuItemSelected(item.getItemId(), item.getText() != null ? item.getText().toString() : null, menuData);
    }

    /*
     * 监听context menu弹出。
     */
    @Override
    public void onContextMenuShow() {
        // A missing web view is skipped; otherwise it is told the menu is expanded.
        if (view.getWebView() != null) view.getWebView().onContextMenuExpand(true);
    }

    @Override
    public void onLongClickWebMenuHide() {
        // Long-click menu events reuse the context-menu handlers so both kinds of menu behave the
        // same.
        onContextMenuHide();
    }

    @Override
    public void onLongClickWebMenuItemClick(LongClickWebMenuItem item, Object menuData) {
        onMenuItemSelected(item.id, item.title, menuData);
    }

    @Override
    public void onLongClickWebMenuShow() {
        onContextMenuShow();
    }

    /**
     * Does nothing without a hit result. The QR analysis starts before the menu is shown and may
     * insert its item afterwards. The cloud-drive stat for image types is sent even when the menu
     * ends up empty.
     */
    public void showLongClickMenu(Context context, WebViewWrapper webView, IContextMenuListener listener) {
        WebView.HitTestResult result = webView.getHitTestResult();
        if (result == null) return;
        final LongClickWebMenu webMenu = new LongClickWebMenu(context);
        int type = result.getType();
        IEnhancedHitTestResult enhancedResult = toEnhancedResult(result);
        addItemsByType(result, enhancedResult, type, webMenu, webView);

        // analyse image qrcode
        if (enhancedResult != null) {
            analyzeImageQrCode(result, enhancedResult, webMenu, webView);
        }
        // Adds the image URL to the stat only when an enhanced result exists; scene and ev_ct are
        // always set.
        if (type == 5 || type == 6 || type == 8 || type == 0) {
            HashMap<String, String> map = new HashMap<>();
            if (enhancedResult != null) {
                map.put("url", enhancedResult.getImageUrl());
            }
            map.put("scene", "pic");
            map.put("ev_ct", "clouddrive");
            StatAgent.statEvent(WebPageStatDef.CLOUDDRIVE_SAVEFILE, map);
        }

        if (webMenu.getItemCount() > 0) {
            // The hit result becomes the menu data that onMenuItemSelected checks with instanceof;
            // this object receives the clicks and show and hide events.
            webMenu.setMenuData(result);
            webMenu.setListener(this);
            webMenu.show();
            WebWindowStatHelper.statMenuShow(result, webView.getUrl(), webView.getTitle(),
                    WebWindowStatHelper.getMenuItemsStat(webMenu), false);
        }
    }

}
