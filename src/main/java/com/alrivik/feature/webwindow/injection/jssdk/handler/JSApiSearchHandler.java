/*
 * Handles search-related JS bridge calls from web pages by branching on the method name in
 * execute. search.input builds a SearchActionParam from the page's JSON. On the UI thread it then
 * adds values from the current window and enters the search page. search.query either runs a
 * search or loads a URL, and records a stats event. The immersive, AI-write and image-template
 * methods hand their JSON to the current window, a post-back helper, or the template model and
 * panel. Every call returns an empty string.
 */
package com.alrivik.feature.webwindow.injection.jssdk.handler;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.uc.base.jssdk.IJsSDKCallback;
import com.uc.base.jssdk.JSApiResult;
import com.uc.base.jssdk.handler.IJsSdkHandler;
import com.uc.picturemode.base.ThreadUtils;
import com.uc.sdk.cms.CMSService;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.feature.mellazo2.dialog.ShowBackData;
import com.alrivik.feature.mellazo2.dialog.window.MellaZoPanelBackUpdateManger;
import com.alrivik.feature.bizcustom.BizCustomUrlHelper;
import com.alrivik.feature.incognito.IncognitoModeModel;
import com.alrivik.feature.searchpage.mellazo.MellaZoModuleModel;
import com.alrivik.feature.searchpage.aitool.QkEvoAiToolHelper;
import com.alrivik.feature.searchpage.aitool.QkEvoSearchAiConfig;
import com.alrivik.feature.searchpage.aiwrite.AiWriteConfigPostBackHelper;
import com.alrivik.feature.searchpage.cms.MellaZoTemplateData;
import com.alrivik.feature.searchpage.main.SearchPageController;
import com.alrivik.feature.searchpage.main.SearchUtil;
import com.alrivik.feature.searchweb.window.BaseSearchWebWindow;
import com.alrivik.feature.searchweb.window.sgi.SGIHelper;
import com.alrivik.feature.searchweb.window.sgi.SGIWebWindow;
import com.alrivik.feature.searchweb.window.sigfeed.SgiFeedInfoManager;
import com.alrivik.feature.searchweb.window.sigfeed.vo.SgiFeedInfo;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.feature.webwindow.injection.jssdk.JSApiAuth;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.statusbar.StatusBarParam;
import com.alrivik.util.URLUtilWrapper;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 搜索相关 JS API 的入口
 */
public class JSApiSearchHandler implements IJsSdkHandler {

    /**
     * Method names matched exactly in execute; any other name falls through every branch and
     * returns an empty string.
     */
    public static final String JS_API_SEARCH_INPUT = "search.input";

    public static final String JS_API_SEARCH_QUERY = "search.query";

    public static final String JS_API_SEARCH_SET_IMMERSIVE = "search.setImmersive";

    public static final String JS_API_SEARCH_SET_AI_WRITE_CONFIG = "search.setAiWriteConfig";

    public static final String JS_API_SEARCH_GENERATION_TEMPLATE = "search.applyImageGenerationTemplate";

    /**
     * Read as a key from the search-info map in enterSearchPageWithInfo, then written back under
     * the same name as a URL parameter.
     */
    public static final String ORIGIN_LOAD_URL = "OriginLoadUrl";

    /**
     * These names are used both as keys read from the ai_write or ai_tool JSON objects and as the
     * URL parameter names the values are copied to.
     */
    public static final String CATEGORY_KEY = "category";
    public static final String LAST_INPUT_TEXT_KEY = "last_input_text";
    public static final String TEXT_COUNT_KEY = "text_count";
    /**
     * This parameter carries QkEvoSearchAiConfig.AI_WRITE's key when ai_write is given, otherwise
     * the tool_id from ai_tool, which defaults to "0".
     */
    public static final String AI_TOOL_ID = "tool_id";
    public static final String DEFAULT_SHOW_KEY = "default_show";
    public static final String AI_TOOL_CACHE = "cache";
    public static final String AI_TOOL_EXT_PARAMS = "ext_info";

    /**
     * Returns false for every method name; search.input hands its window lookup and page entry to
     * ThreadUtils.runOnUiThread itself.
     */
    @Override
    public boolean shouldInvokeInMainThread(String method) {
        return false;
    }

    /**
     * Only search.input and search.query check params for null themselves; the other branches pass
     * params on unchanged to their helpers.
     */
    @Override
    public String execute(String method, JSONObject params, int webViewId, String pageUrl, IJsSDKCallback callback) {
        if (JS_API_SEARCH_INPUT.equals(method)) {
            SearchPageController.SearchActionParam param = new SearchPageController.SearchActionParam();
            // Stays empty when params is null or has no page_id, and an empty value later lets
            // fillSgiWindowParams take page_id and biz_id from an SGI window.
            String pageId = "";
            // Written before the null check, so even a call without params carries the web view
            // id.
            param.putUrlParam("web_view_id", String.valueOf(webViewId));
            if (params != null) {
                String defaultText = params.optString("placeholder", "");
                String target = params.optString("target", "_self");
                // With decode true, URLDecoder turns percent-escapes and '+' back into characters,
                // e.g. "a%20b+c" becomes "a b c".
                boolean decode = params.optBoolean("decode", false);
                if (decode) {
                    defaultText = URLDecoder.decode(defaultText);
                }
                // On AI tool pages the placeholder goes through SearchUtil.formatPlaceholder
                // before it becomes the query.
                if (QkEvoAiToolHelper.isAiToolPage(pageUrl)) {
                    defaultText = SearchUtil.formatPlaceholder(defaultText);
                }
                param.setQuery(defaultText);
                String targetBlank = "_blank";
                // Only an exact "_blank" target sets source type 1 and the toolbar and back-button
                // extras; the "_self" default and any other value leave them unset.
                if (TextUtils.equals(target, targetBlank)) {
                    param.setSourceType(1).putExtraParam("TOOLBAR_STYLE", "1").putExtraParam("BACK_BTN_STYLE", "0");
                }
                String recommendFrom = params.optString("recommend_from", "default");
                String searchQi = params.optString("search_qi", "");
                String searchFrom = params.optString("search_from", "");
                // When the flag is on and the page sent no search_from, a fixed fallback value is
                // used instead of an empty one.
                if (SearchUtil.isKkFrameNewSiteEnabled() && TextUtils.isEmpty(searchFrom)) {
                    searchFrom = "kkframenew_resultsearch";
                }
                param.putUrlParam("recommend_from", recommendFrom).putUrlParam("search_qi", searchQi).putUrlParam("call_biz", "jsapi_input").putUrlParam("search_from", searchFrom);
                // ai_write takes precedence, so ai_tool is not read when both are present. E.g.
                // {"ai_write":{"category":"poem"}} yields tool_id = AI_WRITE's key, default_show
                // "0", category "poem", and empty text_count and last_input_text.
                JSONObject aiWriteJsonObject = params.optJSONObject("ai_write");
                if (aiWriteJsonObject != null) {
                    param.putUrlParam(AI_TOOL_ID, QkEvoSearchAiConfig.AI_WRITE.getKey()).putUrlParam(DEFAULT_SHOW_KEY, aiWriteJsonObject.optString(DEFAULT_SHOW_KEY, "0")).putUrlParam(CATEGORY_KEY, aiWriteJsonObject.optString(CATEGORY_KEY, "")).putUrlParam(TEXT_COUNT_KEY, aiWriteJsonObject.optString(TEXT_COUNT_KEY, "")).putUrlParam(LAST_INPUT_TEXT_KEY, aiWriteJsonObject.optString(LAST_INPUT_TEXT_KEY, ""));
                } else {
                    JSONObject aiToolJsonObject = params.optJSONObject("ai_tool");
                    if (aiToolJsonObject != null) {
                        param.putUrlParam(AI_TOOL_ID, aiToolJsonObject.optString("tool_id", "0")).putUrlParam(DEFAULT_SHOW_KEY, aiToolJsonObject.optString(DEFAULT_SHOW_KEY, "0")).putUrlParam(AI_TOOL_EXT_PARAMS, aiToolJsonObject.optString("ext_info", "")).putUrlParam(LAST_INPUT_TEXT_KEY, aiToolJsonObject.optString(LAST_INPUT_TEXT_KEY, ""));
                    }
                }
                pageId = params.optString("page_id", "");
                String bizId = params.optString("biz_id", "");
                param.putUrlParam("page_id", pageId);
                param.putUrlParam("biz_id", bizId);
                // These flags default to the string "0" and are forwarded as given, without
                // checking the value.
                String isVoiceMode = params.optString("is_voice_mode", "0");
                String isSelectFileState = params.optString("is_select_file_state", "0");
                String pageStyle = params.optString("page_style", "0");
                param.putUrlParam("is_voice_mode", isVoiceMode);
                param.putUrlParam("is_select_file_state", isSelectFileState);
                param.putUrlParam("page_style", pageStyle);
                param.putUrlParam("scene", params.optString("scene", ""));
            }
            // Written after the null check, so every search.input call carries entry=jsapi.
            param.putUrlParam("entry", "jsapi");

            // A new local is needed because pageId is reassigned above, and a lambda can only
            // capture effectively final variables.
            String finalPageId = pageId;
            // The stats event below is recorded once the task has been handed over, with pageUrl
            // as the caller.
            ThreadUtils.runOnUiThread(() -> searchAndEnterPage(webViewId, finalPageId, param));
            StatAgent.onEvent("jsapi", "search_input", "caller", pageUrl);
        } else if (JS_API_SEARCH_QUERY.equals(method)) {
            // Without params there is no query, so nothing is loaded and no stats event is sent.
            if (params == null) {
                return "";
            }
            String query = params.optString("query", "");
            String engine = params.optString("engine", "default");
            boolean decode = params.optBoolean("decode", false);
            String source = params.optString("source", "");
            if (decode) {
                query = URLDecoder.decode(query);
            }
            // Single-element holder for the stats label: "search", "load", or null when the query
            // is classified as neither.
            String[] evType = {null};
            CMSService cmsService = CMSService.getInstance();
            // CMS-configured business parameter string with a built-in fallback. It is parsed into
            // bizParams for searches and appended as uc_biz_str for URL loads.
            String bizParam = cmsService.getParamConfig("cms_jsapi_search_query_bizparam", "OPT%3Aqk_enable_gesture%40false%7COPT%3ABACK_BTN_STYLE%400%7COPT%3AW_ENTER_ANI%400%7COPT%3ATOOLBAR_STYLE%401");
            URLUtil.InputType inputType = URLUtilWrapper.getInputType(query);

            // Keeps the raw query for searches and becomes the URL with uc_biz_str appended for
            // loads. Stats record the raw value as content and this value as query.
            String search = query;
            if (inputType == URLUtil.InputType.NOT_URL) {
                evType[0] = "search";
                UrlLoadParam urlLoadParam = new UrlLoadParam();
                urlLoadParam.loadFrom = UrlLoadParam.LOAD_FROM_SEARCH;
                urlLoadParam.url = query;
                urlLoadParam.openMode = 0;
                urlLoadParam.bizParams = BizCustomUrlHelper.parseBizParams(bizParam);
                urlLoadParam.returnNode = 1;
                // Only engine "ai" changes the engine, to "ai_cn"; "default" and any other value
                // leave searchEngine unset.
                if ("ai".equals(engine)) {
                    urlLoadParam.searchEngine = "ai_cn";
                }
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SEARCH_PAGE_CLICK_SEARCH, urlLoadParam);
            } else if (inputType == URLUtil.InputType.URL) {
                evType[0] = "load";
                search = URLUtil.addParamToUrl(query, "uc_biz_str", bizParam, false);
                MsgDispatcher.getInstance().sendMessageWithArgs(MessageDef.MSG_SEARCH_PAGE_LOAD_URL, 0, UrlLoadParam.LOAD_FROM_INPUT_URL, search);
            }
            // Exceptions while building or sending the stats event are dropped, so a reporting
            // failure does not change the outcome of the call.
            try {
                HashMap<String, String> extraParams = new HashMap<>();
                extraParams.put("ev_lb", evType[0]);
                // url and hostname are added only for loads, and both come from the original
                // query, not from the URL with uc_biz_str. An empty query gives an empty hostname.
                if ("load".equals(evType[0])) {
                    extraParams.put("url", query);
                    String hostname = StringUtils.isEmpty(query) ? "" : URLUtil.getHostFromUrl(query);
                    extraParams.put("hostname", hostname);
                }
                extraParams.put("is_incognito", IncognitoModeModel.getInstance().isIncognito() + "");
                extraParams.put("source", source);
                extraParams.put("content", query);
                extraParams.put("query", search);
                StatAgent.customEvent(19999, UtControlEvent.build("", "common_quick_search", Spm.of("0", "0", "0"), "search"), extraParams);
            } catch (Exception e) {
            }
        } else if (JS_API_SEARCH_SET_IMMERSIVE.equals(method)) {
            setImmersiveStatusBar(params, pageUrl);
        } else if (JS_API_SEARCH_SET_AI_WRITE_CONFIG.equals(method)) {
            AiWriteConfigPostBackHelper.getInstance().dispatchPostBack(webViewId, params);
        } else if (JS_API_SEARCH_GENERATION_TEMPLATE.equals(method)) {
            handleImageGenerationTemplate(params);
        }
        return "";
    }

    /**
     * Copies seven strings from params into MellaZoTemplateData, with missing keys becoming "",
     * and does nothing for null params. Note that the JSON key imageUrl fills data.image.
     */
    private void handleImageGenerationTemplate(JSONObject params) {
        if (params != null) {
            MellaZoTemplateData data = new MellaZoTemplateData();
            data.templateId = params.optString("templateId", "");
            data.featureId = params.optString("featureId", "");
            data.sizeId = params.optString("sizeId", "");
            data.clarityId = params.optString("clarityId", "");
            data.polishId = params.optString("polishId", "");
            data.prompt = params.optString("prompt", "");
            data.image = params.optString("imageUrl", "");
            MellaZoModuleModel.INSTANCE.dispatchTemplateData(data);
            // The same data object goes to the module model first. The panel receives it through a
            // task posted 100 ms later, which runs after this method has returned.
            ThreadManager.postDelayed(()->pushTemplateToPanel(data), 100);
        }
    }

    private static void pushTemplateToPanel(MellaZoTemplateData data) {
        MellaZoPanelBackUpdateManger.INSTANCE.dispatchBackData(new ShowBackData.ShowBackTemplateList(data));
    }

    /**
     * The window lookup is sent with sendMessageSync before enterSearchPage sends param, so the
     * window callback can add modality, page_id and biz_id before the page is entered.
     */
    private void searchAndEnterPage(int webViewId, String pageId, SearchPageController.SearchActionParam param) {
        applySearchToWindow(webViewId, pageId, param);
        enterSearchPage(param);
    }

    private void applySearchToWindow(int webViewId, String pageId, SearchPageController.SearchActionParam param) {
        if (param == null) {
            return;
        }
        ValueCallback<AbsWindow> windowCallback = curWindow ->
                fillSgiWindowParams(webViewId, param, pageId, curWindow);
        MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_CURRENT_WINDOW, windowCallback);
    }

    // 当前窗口为 SGI 窗口时，补充 modality 以及页面信息
    private static void fillSgiWindowParams(int webViewId, SearchPageController.SearchActionParam param, String pageId, AbsWindow curWindow) {
        // Other windows leave param untouched. For an SGIWebWindow, modality comes from the feed
        // window registered for webViewId when there is one, otherwise from this window.
        if (!(curWindow instanceof SGIWebWindow)) {
            return;
        }
        boolean needModality = !putModalityFromFeed(webViewId, param);

        if (needModality) {
            param.putUrlParam("modality", ((SGIWebWindow) curWindow).getModality());
        }
        // A page_id from the JS params wins. Only when it is empty are page_id and biz_id taken
        // from the window, overwriting the values written in execute, including any biz_id the
        // page sent.
        String oldPageId = pageId;
        if (TextUtils.isEmpty(oldPageId)) {
            oldPageId = ((SGIWebWindow) curWindow).getCustomizePageId();
            String bizId = ((SGIWebWindow) curWindow).getCustomizePageBizId();
            param.putUrlParam("page_id", oldPageId);
            param.putUrlParam("biz_id", bizId);
        }
    }

    /**
     * Returns true only when the feed has a window for webViewId. Otherwise the caller writes the
     * current window's modality.
     */
    private static boolean putModalityFromFeed(int webViewId, SearchPageController.SearchActionParam param) {
        // Both a feed entry for webViewId and its window must exist; if either is missing, param
        // is left unchanged.
        SgiFeedInfo feedInfo = SgiFeedInfoManager.getInstance().getInfo(webViewId);
        if (feedInfo == null) {
            return false;
        }
        SGIWebWindow feedWebWindow = feedInfo.getWindow();
        if (feedWebWindow == null) {
            return false;
        }
        param.putUrlParam("modality", feedWebWindow.getModality());
        return true;
    }

    private void enterSearchPage(final SearchPageController.SearchActionParam param) {
        // With SGI enabled, entry waits for the search-info callback so that qtab and the origin
        // URL can be added. Otherwise param is sent as it is.
        if (SGIHelper.isSgiEnabled()) {
            ValueCallback<Map> infoCallback = map -> enterSearchPageWithInfo(param, map);
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SGI_GET_SEARCH_NFO, new Object[]{infoCallback});
        } else {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_ENTER_SEARCH_PAGE_FROM_WEB, param);
        }
    }

    /**
     * 从 web 进入结果页，加上 qtab 以及 originLoadUrl 的值
     *
     * @param map   包含 qtab 以及原始的加载url
     */
    private static void enterSearchPageWithInfo(SearchPageController.SearchActionParam param, Map map) {

        // Both values are cast to String. Empty or missing values are skipped, so param only gains
        // entries that carry data.
        String qtab = (String) map.get("qtab");
        if (!TextUtils.isEmpty(qtab)) {
            param.putUrlParam("qtab", qtab);
        }
        String originUrl = (String) map.get(ORIGIN_LOAD_URL);
        if (!TextUtils.isEmpty(originUrl)) {
            param.putUrlParam(ORIGIN_LOAD_URL, originUrl);
        }
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_ENTER_SEARCH_PAGE_FROM_WEB, param);
    }

    private static void applyStatusBarStyle(boolean enable, int style, String bgColor, AbsWindow win) {
        // Only BaseSearchWebWindow instances are restyled; any other current window is ignored.
        if (!(win instanceof BaseSearchWebWindow)) {
            return;
        }
        StatusBarParam params = new StatusBarParam(win.getContext());
        params.setImmersiveEnable(enable);
        params.setStyle(style);
        params.setBgColor(bgColor);
        win.changeStatusBarTheme(params);
        // In night mode, the window's night-mode flag is turned off after the status bar theme is
        // applied.
        if (ResHelper.isNightMode()) {
            ((BaseSearchWebWindow) win).setNightModeEnable(false);
        }
    }

    private JSApiResult setImmersiveStatusBar(JSONObject params, String pageUri) {
        if (params == null) {
            return new JSApiResult(JSApiResult.JsResultStatus.OK, "");
        }
        // Defaults when keys are absent: enable true, style 2, and an empty background colour,
        // since optString without a fallback returns "".
        boolean enable = params.optBoolean("enable", true);
        String bgColor = params.optString("statusBarBgColor");
        int style = params.optInt("statusBarStyle", 2);
        ValueCallback<AbsWindow> valueCallback = win ->
                applyStatusBarStyle(enable, style, bgColor, win);

        // The window arrives through the callback. The OK result below does not depend on whether
        // the window is a BaseSearchWebWindow.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_GET_CURRENT_WINDOW, valueCallback);
        return new JSApiResult(JSApiResult.JsResultStatus.OK, "");
    }

    @Override
    public boolean checkAuth(String methodName, String domain, String httpsDomain) {
        // Every method name is checked through JSApiAuth with the page's domain and https domain.
        return JSApiAuth.getInstance().checkAuth(methodName, domain, httpsDomain);
    }
}
