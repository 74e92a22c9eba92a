package com.alrivik.feature.deeplink;

import android.net.Uri;
import android.text.TextUtils;

import com.alrivik.feature.deeplink.handler.AccountHistoryHandler;
import com.alrivik.feature.deeplink.handler.AiAgentTaskHandler;
import com.alrivik.feature.deeplink.handler.AccountListHandler;
import com.alrivik.feature.deeplink.handler.AuthenticationErrorPardonHandler;
import com.alrivik.feature.deeplink.handler.BrowserWebsiteHandler;
import com.alrivik.feature.deeplink.handler.CloudSyncSettingPageHandler;
import com.alrivik.feature.deeplink.handler.ComicsReaderHandler;
import com.alrivik.feature.deeplink.handler.DownloadPageHandler;
import com.alrivik.feature.deeplink.handler.FileManagerHandler;
import com.alrivik.feature.deeplink.handler.NaviWebHandler;
import com.alrivik.feature.deeplink.handler.QuarkLearnHandler;
import com.alrivik.feature.deeplink.handler.QuarkReaderHandler;
import com.alrivik.feature.deeplink.handler.ReadingTabHandler;
import com.alrivik.feature.deeplink.handler.SettingAdblockHandler;
import com.alrivik.feature.deeplink.handler.SettingBlockImgHandler;
import com.alrivik.feature.deeplink.handler.SettingCacheHandler;
import com.alrivik.feature.deeplink.handler.SettingCloudSyncHandler;
import com.alrivik.feature.deeplink.handler.SettingFontPageHandler;
import com.alrivik.feature.deeplink.handler.SettingFuncIntroHandler;
import com.alrivik.feature.deeplink.handler.SettingHandler;
import com.alrivik.feature.deeplink.handler.SettingOfficialWallpaperHandler;
import com.alrivik.feature.deeplink.handler.SettingPrivacyHandler;
import com.alrivik.feature.deeplink.handler.SettingQuarkLabHandler;
import com.alrivik.feature.deeplink.handler.SettingUserCenterGuideHandler;
import com.alrivik.feature.deeplink.handler.SettingVideoHandler;
import com.alrivik.feature.deeplink.handler.SettingVoiceAssistantHandler;
import com.alrivik.feature.deeplink.handler.SettingWallpaperHandler;
import com.alrivik.feature.deeplink.handler.SearchPageHandler;
import com.alrivik.feature.deeplink.handler.ShortCutsHandler;
import com.alrivik.feature.deeplink.handler.ShortStoryHandler;
import com.alrivik.feature.deeplink.handler.SmartBlockWindowHandler;
import com.alrivik.feature.deeplink.handler.TinyAppOpenDeeplinkHandler;
import com.alrivik.feature.deeplink.handler.UserCenterHandler;
import com.alrivik.feature.deeplink.handler.VFMiniSeriesHandler;
import com.alrivik.feature.deeplink.handler.VFNovelVideoHandler;
import com.alrivik.feature.deeplink.handler.WallpaperHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Which handler takes which deep link. A link is a deep link when its query names a business
 * (qk_biz); the handler registered for its business and module (qk_module) takes it, else the one
 * registered for the whole business, if any.
 */
public class DeepLinkManager {
    private static final DeepLinkManager INSTANCE = new DeepLinkManager();

    private final Map<String, IDeepHandler> mHandlers = new HashMap<>();

    public static DeepLinkManager getInstance() {
        return INSTANCE;
    }

    private DeepLinkManager() {
        register("account_history", null, new AccountHistoryHandler());
        register("account", "accountlist", new AccountListHandler());
        register("ai_agent", "list_page", new AiAgentTaskHandler());
        register("ai_qwen", "home", new com.alrivik.feature.deeplink.handler.AiChatHandler());
        register(DeepLinkConst.Biz.AI_STUDIO, "editor", new com.talvovex.deeplink.AIStudioDeepLinkHandler());
        IDeepHandler pardon = new AuthenticationErrorPardonHandler();
        register("biometric", "authentication_error_pardon", pardon);
        register("biometric", "authentication_error_pardon_cur_process", pardon);
        register("browser", "website", new BrowserWebsiteHandler());
        register("browser", "app_widget", new com.alrivik.feature.appwidget.deeplink.AppWidgetAddHandler());
        register("cloud_sync", "cloud_sync_setting_page", new CloudSyncSettingPageHandler());
        register("comics", "open_reader", new ComicsReaderHandler());
        register("filemanager", "home_page", new FileManagerHandler());
        // the download page (the download widget's and the main menu's links)
        register(DeepLinkConst.Biz.DOWNLOAD, DeepLinkConst.Module.DOWNLOAD_COMBINE, new DownloadPageHandler());
        register("homepage", "search_page", new SearchPageHandler());
        register("learn", null, new QuarkLearnHandler());
        register("picture_editor", "editpage", new com.alrivik.feature.pictureeditor.PictureEditorDeepLinkHandler());
        register("reading", "open_pageurl", new QuarkReaderHandler());
        register("reading", "page_tab", new ReadingTabHandler());
        register("setting", "adblock", new SettingAdblockHandler());
        register("setting", "smart_block_img", new SettingBlockImgHandler());
        register("setting", "cache", new SettingCacheHandler());
        register("setting", "cloud_sync", new SettingCloudSyncHandler());
        register("setting", "font_page", new SettingFontPageHandler());
        register("setting", "func_intro", new SettingFuncIntroHandler());
        register("setting", "setting", new SettingHandler());
        register("setting", "official_wallpaper", new SettingOfficialWallpaperHandler());
        register("setting", "privacy", new SettingPrivacyHandler());
        register("setting", "quark_lab", new SettingQuarkLabHandler());
        register("setting", "user_center_guide", new SettingUserCenterGuideHandler());
        register("setting", "video_setting", new SettingVideoHandler());
        register("setting", "voice_assistant", new SettingVoiceAssistantHandler());
        register("setting", "wallpaper", new SettingWallpaperHandler());
        register("navi", "shortcuts", new ShortCutsHandler());
        register("navi", "web", new NaviWebHandler());
        register("novel", "short_story", new ShortStoryHandler());
        register("smart_block", "smart_block_page", new SmartBlockWindowHandler());
        register("tinyapp", "open", new TinyAppOpenDeeplinkHandler());
        register("usercenter", "main_page", new UserCenterHandler());
        register("video_flow", "mini_series", new VFMiniSeriesHandler());
        register("video_flow", "novel_video", new VFNovelVideoHandler());
        register("wallpaper", null, new WallpaperHandler());
    }

    /** module null: the handler takes every module of the business that no other handler names. */
    private void register(String biz, String module, IDeepHandler handler) {
        mHandlers.put(biz + "/" + (module == null ? "" : module), handler);
    }

    private IDeepHandler handlerOf(DeepLink deepLink) {
        IDeepHandler handler = mHandlers.get(deepLink.getBiz() + "/" + (deepLink.getModule() == null ? "" : deepLink.getModule()));
        return handler != null ? handler : mHandlers.get(deepLink.getBiz() + "/");
    }

    /** The link's deep link, or null when it is none (no qk_biz in its query). */
    public DeepLink parseDeepLink(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (!uri.isHierarchical() || TextUtils.isEmpty(uri.getQueryParameter("qk_biz"))) {
            return null;
        }
        return new DeepLink(url, uri);
    }

    /** A Flutter page's link (qk_tech flutter) that no handler names: it opens as its page (handleDeepLink). */
    private boolean opensAsFlutterPage(DeepLink deepLink) {
        return handlerOf(deepLink) == null
                && com.alrivik.feature.flutter.FlutterUtil.isFlutterUri(Uri.parse(deepLink.getUrl()));
    }

    /** Whether the link is taken: a handler names it, or it is a Flutter page's link (opensAsFlutterPage). */
    public boolean canHandleDeepLink(DeepLink deepLink) {
        return deepLink != null && (handlerOf(deepLink) != null || opensAsFlutterPage(deepLink));
    }

    /**
     * Hands the link to the handler that takes it (a Flutter page's link that none takes opens as its page);
     * false when it is no deep link, none takes it or the handler refused it.
     */
    public boolean handleDeepLink(String url) {
        return handleDeepLink(parseDeepLink(url));
    }

    public boolean handleDeepLink(DeepLink deepLink) {
        if (deepLink == null) {
            return false;
        }
        if (opensAsFlutterPage(deepLink)) {
            // a Flutter page's link (qk_tech flutter) that no handler names opens as
            // its page, as WallpaperHandler opens its own (the cloud drive's pages, the file browser ...)
            com.ucweb.common.util.msg.MsgDispatcher.getInstance().sendMessage(
                    com.ucweb.common.util.msg.MessageDef.MSG_OPEN_FLUTTER_APP, deepLink.getUrl());
            return true;
        }
        IDeepHandler handler = handlerOf(deepLink);
        return handler != null && handler.handle(deepLink);
    }

    /**
     * The deep link of a business's module, on the deep link address: the parameters as JSON in
     * qk_params, the headers as JSON in qk_headers, where it comes from (qk_source) and whether the
     * handler shows its tip.
     */
    public DeepLink makeDeepLink(String source, String biz, String module, java.util.Map<String, ?> params,
                                 boolean showTip, java.util.Map<String, String> headers) {
        Uri.Builder builder = Uri.parse("http://www.app-link.example/").buildUpon()
                .appendQueryParameter("qk_biz", biz)
                .appendQueryParameter("qk_module", module);
        if (params != null) {
            builder.appendQueryParameter("qk_params", org.json.JSONObject.wrap(params).toString());
        }
        if (headers != null) {
            builder.appendQueryParameter("qk_headers", new org.json.JSONObject(headers).toString());
        }
        if (!TextUtils.isEmpty(source)) {
            builder.appendQueryParameter("qk_source", source);
        }
        builder.appendQueryParameter("enable_toast", showTip ? "1" : "0");
        return parseDeepLink(builder.build().toString());
    }
}
