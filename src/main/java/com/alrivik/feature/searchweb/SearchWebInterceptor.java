/*
 * Decides whether a URL or load request belongs to the search result window and, when it does,
 * turns it into a Bundle or a prepared load parameter sent through MsgDispatcher to open or load
 * that window. Two switches gate the work: a CMS value that isSearchWebInterceptEnabled reads on
 * every call, and a shared-preference value that initPatterns reads once, together with five
 * regexes that CMS may override. The usual path runs interceptSearchLoad or routeSearchUrl, then
 * dispatchSearchLoad and openSearchWebWindow, then buildLoadBundle and buildLoadBundleFull, with
 * image search data added by putImageExtras. Most methods first offer the call to an
 * instrumentation hook and skip their own body when the hook takes it. The remaining methods save
 * and match search history, build search addresses and hold two static flags.
 */
package com.alrivik.feature.searchweb;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.alrivik.feature.compass.utils.CompassURLUtil;
import com.alrivik.feature.incognito.IncognitoModeModel;
import com.alrivik.feature.searchpage.SearchPageULog;
import com.alrivik.feature.searchpage.inputhistory.InputHistoryManager;
import com.alrivik.feature.searchweb.clickprefetch.ClickPrefetchManager;
import com.alrivik.feature.searchweb.model.SearchSwitchPageStyleCmsData;
import com.alrivik.feature.searchweb.model.SearchSwitchPageStyleCmsModel;
import com.alrivik.feature.searchweb.window.BaseSearchWebWindow;
import com.alrivik.feature.searchweb.window.sgi.ConfigManager;
import com.alrivik.feature.searchweb.window.sgi.SGIHelper;
import com.alrivik.feature.webwindow.IWebController;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.feature.webwindow.WebWindowHelper;
import com.alrivik.feature.webwindow.data.SearchExtra;
import com.alrivik.feature.webwindow.data.SearchImg;
import com.alrivik.feature.webwindow.webview.mti.MtiHelper;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.util.QuarkUrlUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;
import com.ucweb.common.util.string.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Responsible for intercepting search navigation requests and routing them to SearchWebWindow.
 *
 * <p>Feature toggle is controlled by cms_qwen_search_web_intercept_enable cms key.
 */
public class SearchWebInterceptor {
    /**
     * Instrumentation hook read at the top of most methods. When InstrumentAPI reports that it
     * supports a method's id string, that method forwards its arguments to the hook, returns the
     * hook's result cast to its own return type, and runs none of its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(943901127);
    }
    
    /**
     * Tag used for the info log written by saveInputHistory2.
     */
    private static final String TAG = "SearchWebInterceptor";
    private static final boolean DEBUG = false;
    
    // Default search URL regexes, overridable by CMS
    public static String DEF_URL_REGEX = "^https?:\\/\\/((.*?\\.)?(sm|quark)\\.cn|test-env\\.corp\\.example)\\/s(\\/[^?]+)?\\?";
    /**
     * These defaults apply only when the CMS key for a pattern is absent, and initPatterns reads
     * them once. Changing these public fields after that first call has no effect on the cached
     * patterns. The two vertical patterns require a path segment after the vertical path, while in
     * the plain ones that segment is optional.
     */
    public static String DEF_API_REGEX = "^https?:\\/\\/((.*?\\.)?(sm|quark)\\.cn|test-env\\.corp\\.example)\\/ai\\/s(\\/[^?]+)?\\?";
    public static String DEF_VERTICAL_URL_REGEX = "^https?:\\/\\/((.*?\\.)?(sm|quark)\\.cn|(test-env|pre-env)\\.corp\\.example)\\/vsearch(\\/[^?]+)\\?";
    public static String DEF_VERTICAL_API_REGEX = "^https?:\\/\\/((.*?\\.)?(sm|quark)\\.cn|(test-env|pre-env)\\.corp\\.example)\\/ai\\/vsearch(\\/[^?]+)\\?";
    /**
     * Group 1 captures the path after a "/s/" segment up to the query, and group 2 captures the
     * value of a pageid query parameter. extractPageId relies on this group numbering, so a CMS
     * override must keep it.
     */
    public static String DEF_URL_PAGE_ID_REGEX = "(?:\\/s\\/([^?]+)|[?&]pageid=([^&]+))";
    /**
     * "1" turns the window on. It is the fallback for the shared-preference key
     * enable_search_web_window in both initPatterns and isSearchWebWindowUrl.
     */
    public static String DEF_ENABLE_SEARCH_WEB_WINDOW = "1";
    
    // Cached Pattern objects
    private static Pattern webPagePattern;
    private static Pattern apiPattern;
    private static Pattern verticalWebPagePattern;
    private static Pattern verticalApiPattern;
    private static Pattern pageIdPattern;
    /**
     * Set once initPatterns has filled the patterns and searchWebWindowEnabled. Nothing here
     * resets it, so later changes to the preference or to the CMS regex values are not picked up.
     */
    private static boolean patternsInitialized = false;
    
    // Feature toggle
    private static boolean searchWebWindowEnabled = false;
    
    /**
     * Only stored and returned by the two accessors below; nothing in this class reads it when
     * routing.
     */
    private static boolean interceptFlag = false;

    /**
     * Set the intercept flag
     * 
     * @param flag new flag value
     */
    public static void setInterceptFlag(boolean flag) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{flag});
            return;
        }
        interceptFlag = flag;
    }

    /**
     * Get the intercept flag
     */
    public static boolean getInterceptFlag() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (boolean) surgeon.surgeon$dispatch("2", new Object[0]);
        }
        return interceptFlag;
    }

    /**
     * Intercept a search web page load and open it in SearchWebWindow.
     * 
     * @param param the URL loading parameters
     * @param mswitch window stack index, -1 if none
     * @param windowUrlSearchInfo biz args passed to the window
     * @return true if intercepted and handled
     */
    public static boolean interceptSearchLoad(UrlLoadParam param, int mswitch, Map<String, String> windowUrlSearchInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (boolean) surgeon.surgeon$dispatch("5", new Object[]{param, mswitch, windowUrlSearchInfo});
        }
        // The CMS switch is read on each call, so turning it off takes effect at once, unlike the
        // preference that initPatterns reads only once. param must be non-null, although a null or
        // empty url simply fails the match below.
        if (!isSearchWebInterceptEnabled()) {
            return false;
        }
        
        // Check if it's a search web page URL
        if (isSearchWebPageUrl(param.url)) {
            dispatchSearchLoad(param, mswitch, windowUrlSearchInfo);
            return true;
        }
        
        return false;
    }

    /**
     * Route a search URL either into the current window stack or into a new stack.
     *
     * @param searchParam the search parameters
     * @param controller the web controller used to create a new stack
     * @param manager the window manager
     * @param targetWindow the window the load targets
     * @return true if intercepted and handled
     */
    public static boolean routeSearchUrl(UrlLoadParam searchParam, IWebController controller, AbsWindowManager manager, WebWindow targetWindow) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (boolean) surgeon.surgeon$dispatch("4", new Object[]{searchParam, controller, manager, targetWindow});
        }
        if (!isSearchWebInterceptEnabled()) {
            return false;
        }
        if (!isSearchWebPageUrl(searchParam.url)) {
            return false;
        }

        // There are three cases. A new-window request whose target shows the home or empty page,
        // while the current window is a WebWindow, reuses the current stack. Any other new-window
        // request goes to the controller. A request that is not for a new window also loads into
        // the current stack. manager is dereferenced without a null check in every branch, and
        // controller in the second.
        if (searchParam.openInNewWindow) {
            if (targetWindow != null && (targetWindow.isInHomePage() || targetWindow.isNonePage())
                    && manager.getCurrentWindow() instanceof WebWindow) {
                // Target window shows the home page, open in the current stack
                dispatchSearchLoad(searchParam, manager.getCurrentWindowStackIndex(), null);
            } else {
                // Create new window
                boolean isNewStack = searchParam.newStack;
                // The booleans before isNewStack are fixed here; the whole searchParam is passed
                // along as well.
                controller.createWebWindowInNewStack(searchParam.url, true, false, true, isNewStack, searchParam.windowSource, searchParam);
            }
        } else {
            // Forward navigation
            dispatchSearchLoad(searchParam, manager.getCurrentWindowStackIndex(), null);
        }
        // Returns true in every branch that passed both checks, including the controller branch.
        return true;
    }

    /**
     * Open a search URL in SearchWebWindow.
     * 
     * @param url the URL to open
     * @param isForceModal true to prefetch the URL before opening
     * @return true if intercepted and handled
     */
    public static boolean openSearchPage(String url, boolean isForceModal) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (boolean) surgeon.surgeon$dispatch("3", new Object[]{url, isForceModal});
        }
        if (!isSearchWebInterceptEnabled()) {
            return false;
        }
        if (isSearchWebPageUrl(url)) {
            // For isForceModal, a minimal param carrying only the url and the search-webview
            // source is built just for the prefetch and tagged "swi". It is not used to open the
            // window.
            if (isForceModal) {
                UrlLoadParam param = new UrlLoadParam();
                param.url = url;
                param.loadFrom = UrlLoadParam.LOAD_FROM_SEARCH_WEBVIEW;
                ClickPrefetchManager.getInstance().tryPrefetch(url, param, "swi");
            }
            Map<String, String> bizArgs = new HashMap<>();
            bizArgs.put("W_ENTER_ANI", "0");
            bizArgs.put("W_EXIT_ANI", "0");
            bizArgs.put("W_ENTER_QUARK_LOADING", "0");
            // Animations and the full loading view are off. The progress bar is shown only when
            // ConfigManager.isSearchWebEnabled is false.
            bizArgs.put("W_ENTER_PROGRESS_LOADING", ConfigManager.isSearchWebEnabled() ? "0" : "1");
            // Passing -1 as the trigger index leaves windowStackIndex out of the bundle. The empty
            // string here ends up under the bundle's searchText key.
            openSearchWindow(url, -1, "", "", bizArgs, false, false, -1);
            return true;
        }
        return false;
    }

    /**
     * Load the given param into the current window if it is a search web window.
     */
    public static boolean loadIntoCurrentSearchWindow(UrlLoadParam param, AbsWindowManager windowManager) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            return (boolean) surgeon.surgeon$dispatch("25", new Object[]{param, windowManager});
        }
        // Only a BaseSearchWebWindow on top counts. Its URL becomes currentUrl, which decides in
        // loadSearchUrl whether the result-page loading styles, MTI fields and refer entry apply.
        // Any other window returns false and leaves param untouched.
        AbsWindow tw = WebWindowHelper.getCurrentWindow(windowManager);
        if (tw instanceof BaseSearchWebWindow) {
            String currentUrl = tw.getUrl();
            loadSearchUrl(currentUrl, param);
            return true;
        }
        return false;
    }

    /**
     * Wraps url in a fresh param with default fields and hands it to loadSearchUrl, together with
     * the page it is opened from.
     */
    public static void loadSearchPage(String currentUrl, String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26", new Object[]{currentUrl, url});
            return;
        }
        UrlLoadParam param = new UrlLoadParam();
        param.url = url;
        loadSearchUrl(currentUrl, param);
    }

    /**
     * Same as loadSearchPage, but also sets loadFrom to searchFrom.
     */
    public static void loadSearchPageFrom(String currentUrl, String url, int searchFrom){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            surgeon.surgeon$dispatch("27", new Object[]{currentUrl, url, searchFrom});
            return;
        }
        UrlLoadParam param = new UrlLoadParam();
        param.url = url;
        param.loadFrom = searchFrom;
        loadSearchUrl(currentUrl, param);
    }

    public static void loadSearchUrl(String currentUrl, UrlLoadParam urlLoadParam) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            surgeon.surgeon$dispatch("28", new Object[]{currentUrl, urlLoadParam});
            return;
        }
        // These defaults are for a load from a page that is not a search result page. They set
        // back button style 0, toolbar style 1, gestures off, closing by back allowed, no
        // animations and the progress bar on. The full loading view is on only when the search web
        // config is on.
        Map<String, String> bizArgs = new HashMap<>();
        bizArgs.put("BACK_BTN_STYLE", "0");
        bizArgs.put("TOOLBAR_STYLE", "1");
        bizArgs.put("qk_enable_gesture", "false");
        bizArgs.put("LK_CAN_CLOSE_WINDOW_BY_BACK", "1");
        bizArgs.put("W_ENTER_ANI", "0");
        bizArgs.put("W_EXIT_ANI", "0");
        bizArgs.put("W_ENTER_QUARK_LOADING", ConfigManager.isSearchWebEnabled() ? "1" : "0");
        bizArgs.put("W_ENTER_PROGRESS_LOADING", "1");
        // When the load starts from a result page, the loading choices change. The full loading
        // view goes off, and the progress bar is on only when the search web config is off. A CMS
        // entry found by a keyword of the target URL then replaces the animation and both loading
        // values. Example: from a result page with search web on and no matching entry, both
        // loading values end as "0".
        if (isSearchWebPageUrl(currentUrl)) {
            bizArgs.put("W_ENTER_QUARK_LOADING", "0");
            bizArgs.put("W_ENTER_PROGRESS_LOADING", ConfigManager.isSearchWebEnabled() ? "0" : "1");
            SearchSwitchPageStyleCmsData data = SearchSwitchPageStyleCmsModel.getInstance().findByUrlKeyWord(urlLoadParam.url);
            if (data != null) {
                bizArgs.put("W_ENTER_ANI", data.enterAni);
                bizArgs.put("W_EXIT_ANI", data.enterAni);
                bizArgs.put("W_ENTER_QUARK_LOADING", data.quarkLoading);
                bizArgs.put("W_ENTER_PROGRESS_LOADING", data.progressLoading);
            }
        }
        // MTI fields are added only when an id is found for the page being left. The clicked
        // target URL goes in as MTI_CLICKURL.
        if (!TextUtils.isEmpty(MtiHelper.getInstance().getMtiId(currentUrl))) {
            bizArgs.put("ENABLE_MTI", "1");
            bizArgs.put("MTI_CLICKURL", urlLoadParam.url);
            bizArgs.put("MTI_ID", MtiHelper.getInstance().getMtiId(currentUrl));
        }
        // Any bizArgs already on the param are replaced, not merged.
        urlLoadParam.openMode = 1;
        urlLoadParam.bizArgs = bizArgs;
        // The refer switch defaults to on. The helper is cleared first, so it holds a single pair
        // that maps the target URL to the page it came from. The step is skipped when either URL
        // is null.
        if (CMSServiceUtil.getBooleanConfig("cms_quark_search_refer_switch", true)) {
            if (currentUrl != null && urlLoadParam.url != null) {
                SearchReferHelper.getInstance().clear();
                SearchReferHelper.getInstance().putRefer(urlLoadParam.url, currentUrl);
                new StringBuilder().append("refer_helper_search_refer:").append(currentUrl);
                new StringBuilder().append("refer_helper_search_url:").append(urlLoadParam.url);
            }
        }
        MsgDispatcher.getInstance().sendMessageSync(MessageDef.LOAD_URL, urlLoadParam);
    }

    /**
     * True only for the five search load sources listed below; a null param gives false.
     */
    public static boolean isSearchLoad(UrlLoadParam param) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            return (boolean) surgeon.surgeon$dispatch("20", new Object[]{param});
        }
        if (param == null) {
            return false;
        }
        final int fromWhere = param.loadFrom;
        return fromWhere == UrlLoadParam.LOAD_FROM_SEARCH
                || fromWhere == UrlLoadParam.LOAD_FROM_VOICE_SEARCH
                || fromWhere == UrlLoadParam.LOAD_FROM_EVO_VOICE_SEARCH
                || fromWhere == UrlLoadParam.LOAD_FROM_VERTICAL_SEARCH
                || fromWhere == UrlLoadParam.LOAD_FROM_SUG_CARD;
    }

    /**
     * Same five-source test as isSearchLoad, applied to a bare source value; the two lists must be
     * kept in step.
     */
    public static boolean isSearchSource(int fromWhere) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return (boolean) surgeon.surgeon$dispatch("21", new Object[]{fromWhere});
        }
        return fromWhere == UrlLoadParam.LOAD_FROM_SEARCH
                || fromWhere == UrlLoadParam.LOAD_FROM_VOICE_SEARCH
                || fromWhere == UrlLoadParam.LOAD_FROM_EVO_VOICE_SEARCH
                || fromWhere == UrlLoadParam.LOAD_FROM_VERTICAL_SEARCH
                || fromWhere == UrlLoadParam.LOAD_FROM_SUG_CARD;
    }

    
    private static void dispatchSearchLoad(UrlLoadParam param, int mswitch, Map<String, String> windowUrlSearchInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{param, mswitch, windowUrlSearchInfo});
            return;
        }
        // Null or empty text becomes "", so this path never passes a null searchText on.
        String searchText = !TextUtils.isEmpty(param.searchText) ? param.searchText : "";
        // Only a recovered load falls back to the "q" query parameter; a fresh load with no text
        // opens with "". Example: restoring a page whose url carries q=weather with no text opens
        // with "weather".
        if (param.getRecoveryInfo() != null) {
            // Read search word from url if no search text is given
            String searchWord = QuarkUrlUtil.getParamValue(param.url, "q");
            openSearchWebWindow(param, TextUtils.isEmpty(searchText) ? searchWord : searchText, mswitch, windowUrlSearchInfo);
        } else {
            openSearchWebWindow(param, searchText, mswitch, windowUrlSearchInfo);
        }
    }

    /**
     * Open search web window with the given URL and search text.
     * Handles URL normalization and Bundle construction.
     *
     * @param param the URL parameters
     * @param searchText the search text
     * @param mswitch window stack index, -1 if none
     * @param windowUrlSearchInfo biz args passed to the window
     */
    public static void openSearchWebWindow(UrlLoadParam param, String searchText, int mswitch, Map<String, String> windowUrlSearchInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{param, searchText, mswitch, windowUrlSearchInfo});
            return;
        }
        // processUrl returns the url unchanged unless the hook takes it, and ConfigManager then
        // normalises it. The normalised form becomes baseUrl, and its compass form becomes url.
        String processedUrl = processUrl(param.url);
        String normalizedUrl = ConfigManager.normalizeUrl(processedUrl);
        Bundle bundle = buildLoadBundle(
                CompassURLUtil.buildCompassUrl(normalizedUrl),
                normalizedUrl,
                param.loadFrom,
                searchText,
                param.t0Js,
                windowUrlSearchInfo,
                param.isGrowth,
                param.newPageIfNeed,
                mswitch
        );
        // Recovery info goes in only when present, while the extras are put even when null.
        if (param.getRecoveryInfo() != null) {
            bundle.putSerializable("recoveryInfo", param.getRecoveryInfo());
        }
        bundle.putSerializable("url_load_param_extras", param.getExtras());
        bundle.putBoolean("isSearchHistorySaved", param.isSearchHistorySaved);
        putImageExtras(param, bundle);
        bundle.putString("web_view_id", param.webViewId);
        bundle.putBoolean("forceOpenNewWindow", param.forceOpenNewWindow);
        bundle.putInt("searchSource", param.searchSource);
        bundle.putInt("history_item_id", param.historyItemId);
        // This overwrites the is_history_new_page_if_need value that buildLoadBundleFull stored
        // from param.newPageIfNeed, so the bundle ends up holding param.isHistoryNewPageIfNeed.
        bundle.putBoolean("is_history_new_page_if_need", param.isHistoryNewPageIfNeed);
        bundle.putString("customize_page_id", param.customizePageId);
        bundle.putString("customize_page_biz_id", param.customizePageBizId);
        MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_OPEN_SEARCH_WEB_WINDOW, bundle);
    }
    
    /**
     * Always passes false for forceEnableWebLoading, so isForceEnableLoading is false in every
     * bundle built through this method.
     */
    private static Bundle buildLoadBundle(String url, String baseUrl, int loadFromWhere, String searchText,
                                          String t0Js, Map<String, String> bizArgs, boolean isGrowth, boolean isHistoryNewPageIfNeed, int mswitch) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Bundle) surgeon.surgeon$dispatch("12", new Object[]{url, baseUrl, loadFromWhere, searchText, t0Js, bizArgs, isGrowth, isHistoryNewPageIfNeed, mswitch});
        }
        return buildLoadBundleFull(url, baseUrl, loadFromWhere, searchText, t0Js, bizArgs, false, isGrowth, isHistoryNewPageIfNeed, mswitch);
    }

    
    private static Bundle buildLoadBundleFull(String url, String baseUrl, int loadFromWhere, String searchText,
                                               String t0Js, Map<String, String> bizArgs, boolean forceEnableWebLoading, boolean isGrowth, boolean isHistoryNewPageIfNeed, int mswitch) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Bundle) surgeon.surgeon$dispatch("13", new Object[]{url, baseUrl, loadFromWhere, searchText, t0Js, bizArgs, forceEnableWebLoading, isGrowth, isHistoryNewPageIfNeed, mswitch});
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("baseUrl", baseUrl);
        bundle.putString("searchText", searchText);
        bundle.putInt("loadFromWhere", loadFromWhere);
        bundle.putBoolean("isGrowth", isGrowth);
        // Time the bundle was built, in epoch milliseconds.
        bundle.putLong("followTimestamp", System.currentTimeMillis());
        bundle.putBoolean("is_history_new_page_if_need", isHistoryNewPageIfNeed);
        // t0Js is stored only when non-empty; otherwise the key is absent rather than empty.
        if (!TextUtils.isEmpty(t0Js)) {
            bundle.putString("t0Js", t0Js);
        }
        // -1 means no stack index, and the key is then left out rather than stored as -1.
        if (mswitch != -1) {
            bundle.putInt("windowStackIndex", mswitch);
        }
        bundle.putBoolean("isForceEnableLoading", forceEnableWebLoading);
        // A non-null bizArgs must be a HashMap, or the cast throws ClassCastException. The maps
        // built in this class meet that rule; maps that callers pass to interceptSearchLoad must
        // meet it too.
        if (bizArgs != null) {
            bundle.putSerializable("bizArgs", (HashMap<String, String>) bizArgs);
        }
        return bundle;
    }

    /**
     * Returns url unchanged unless the hook takes the call. Both window-opening methods call it
     * before normalising.
     */
    private static String processUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            return (String) surgeon.surgeon$dispatch("24", new Object[]{url});
        }
        return url;
    }

    /**
     * Like openSearchWebWindow, but built from loose values with no UrlLoadParam, so no recovery,
     * extras, image or history keys are added. searchHost is stored under the bundle's searchText
     * key.
     */
    public static void openSearchWindow(String processedUrl,int searchFrom, String searchHost, String t0Js, Map<String, String> bizArgs,boolean isGrowth, boolean isHistoryNewIfNeed,int triggerWindowIndex){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{processedUrl, searchFrom, searchHost, t0Js, bizArgs, isGrowth, isHistoryNewIfNeed, triggerWindowIndex});
            return;
        }
        String normalizedUrl = ConfigManager.normalizeUrl(processUrl(processedUrl));
        Bundle bundle = buildLoadBundle(
                CompassURLUtil.buildCompassUrl(normalizedUrl),
                normalizedUrl,
                searchFrom,
                searchHost,
                t0Js,
                bizArgs,
                isGrowth,
                isHistoryNewIfNeed,
                triggerWindowIndex
        );
        MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_OPEN_SEARCH_WEB_WINDOW, bundle);
    }
    
    private static void putImageExtras(UrlLoadParam param, Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{param, bundle});
            return;
        }
        // If param, its searchExtra or the searchImg is missing, the bundle gets no image keys at
        // all.
        if (param == null || bundle == null) {
            return;
        }
        SearchExtra searchExtra = param.searchExtra;
        if (searchExtra == null) {
            return;
        }
        SearchImg searchImg = searchExtra.getSearchImg();
        if (searchImg == null) {
            return;
        }
        
        // Image search related
        String batchId = searchImg.getMBatchId();
        if (!TextUtils.isEmpty(batchId)) {
            bundle.putString("batchId", batchId);
        }
        
        String imageBase64 = searchImg.getImageBase64();
        if (!TextUtils.isEmpty(imageBase64)) {
            bundle.putString("image_base64", imageBase64);
        }
        
        // Build item_list: thumbnail and resource_id pairs
        putImageItemList(bundle, searchImg);
        
        // delete_index for image removal operations
        List<String> deleteIndex = searchImg.getMDeleteIndex();
        // The delete index is added only for a non-empty list, joined by StringUtils with the
        // quote and comma arguments shown.
        if (deleteIndex != null && !deleteIndex.isEmpty()) {
            String deleteIndexStr = StringUtils.join(deleteIndex, "'", "'", ",");
            bundle.putString("deleteIndex", deleteIndexStr);
        }
    }
    
    private static void putImageItemList(Bundle bundle, SearchImg searchImg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{bundle, searchImg});
            return;
        }
        if (bundle == null || searchImg == null) {
            return;
        }

        List<String> thumbnails = searchImg.getMThumbnail();
        List<String> resourceIds = searchImg.getMResourceId();
        
        // A null list counts as size 0, so the loops below never touch it.
        int thumbnailSize = thumbnails != null ? thumbnails.size() : 0;
        int resourceIdSize = resourceIds != null ? resourceIds.size() : 0;
        
        // Number of complete thumbnail/resource_id pairs
        int maxSize = Math.min(thumbnailSize, resourceIdSize);
        
        StringBuilder itemListBuilder = new StringBuilder();
        
        // Process all pairs
        for (int i = 0; i < maxSize; i++) {
            // Pairs items by index. Example: thumbnails [t1, t2] and resource ids [r1] give
            // maxSize 1, and the leftover t2 gets an empty id, producing
            // {thumbnail:'t1',resource_id:'r1'},{thumbnail:'t2',resource_id:''}.
            appendImageItem(thumbnails.get(i), resourceIds.get(i), itemListBuilder);
        }

        // Handle remaining thumbnails without resource_id
        if (thumbnailSize > maxSize) {
            for (int i = maxSize; i < thumbnailSize; i++) {
                appendImageItem(thumbnails.get(i), "", itemListBuilder);
            }
        }
        
        // Handle remaining resource_ids without thumbnail
        if (resourceIdSize > maxSize) {
            for (int i = maxSize; i < resourceIdSize; i++) {
                appendImageItem("", resourceIds.get(i), itemListBuilder);
            }
        }
        
        // Remove trailing comma if present
        if (itemListBuilder.length() > 0) {
            // Each item ends with a comma, so dropping the last character removes only that comma.
            // With no items the builder is empty and nothing is removed.
            itemListBuilder.deleteCharAt(itemListBuilder.length() - 1);
        }
        
        // item_list is always put, as "" when both lists are empty or null.
        bundle.putString("item_list", itemListBuilder.toString());
    }
    
    private static void appendImageItem(String thumbnail, String resourceId, StringBuilder builder) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{thumbnail, resourceId, builder});
            return;
        }
        // Skip if both thumbnail and resourceId are empty
        if (TextUtils.isEmpty(thumbnail) && TextUtils.isEmpty(resourceId)) {
            return;
        }
        
        // Format: {thumbnail:'xxx',resource_id:'xxx'},
        String formattedItem = String.format(
                "{thumbnail:'%s',resource_id:'%s'},",
                TextUtils.isEmpty(thumbnail) ? "" : thumbnail,
                TextUtils.isEmpty(resourceId) ? "" : resourceId
        );
        builder.append(formattedItem);
    }

    public static int saveInputHistory2(String searchText, String url, boolean isSearchHistorySaved, String modality, UrlLoadParam urlLoadParam) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "31")) {
            return (int) surgeon.surgeon$dispatch("31", new Object[]{searchText, url, isSearchHistorySaved, modality, urlLoadParam});
        }
        // Logs every argument and the incognito state before any check runs.
        SearchPageULog.info(TAG, "saveInputHistory() called with: searchText = [" + searchText + "], url = [" + url + "], isSearchHistorySaved = [" + isSearchHistorySaved + "], modality = [" + modality + "], incognito = [" + IncognitoModeModel.getInstance().isIncognitoMode() + "]");
        // Nothing is stored when the caller says history is already saved, or in incognito mode;
        // both cases return -1.
        if (isSearchHistorySaved) {
            return -1;
        }
        if (IncognitoModeModel.getInstance().isIncognitoMode()) {
            return -1;
        }
        // Non-empty text is stored as given and returns the manager's result, with no check on the
        // URL.
        if (!TextUtils.isEmpty(searchText)) {
            return InputHistoryManager.getInstance().addHistory(searchText, url, modality, urlLoadParam);
        }
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        // From here on searchText is empty, so the words come from the "q" parameter of url.
        if (TextUtils.isEmpty(searchText)) {
            searchText = QuarkUrlUtil.getParamValue(url, "q");
        }
        if (!TextUtils.isEmpty(searchText)) {
            boolean urlValid = true;
            if (!isSearchWebPageUrl(url)) {
                return -1;
            }
            String fromId = URLUtil.getParamValue(url, "from");
            String word = searchText.trim();
            if (URLUtil.isUrl(searchText) && !word.equals("https://") && !searchText.equals("http://")) {
                urlValid = false;
            }
            if (StringUtils.isNotEmpty(fromId) && fromId.startsWith("kkframenew") && urlValid) {
                return InputHistoryManager.getInstance().addHistory(searchText, url, modality, urlLoadParam);
            }
        } else {
            return -1;
        }
        return -1;
    }


    // ===================== Search Web Window Routing =====================

    /**
     * Check if feature toggle is enabled
     */
    public static boolean isSearchWebInterceptEnabled() {
        // Defaults to "0", so interception stays off unless CMS sets exactly "1". The value is
        // read on every call.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "32")) {
            return (boolean) surgeon.surgeon$dispatch("32", new Object[0]);
        }
        String cmsEnableSearchWebIntercept = CMSService.getInstance().getParamConfig(
                "cms_qwen_search_web_intercept_enable",
                "0"
        );
        return "1".equals(cmsEnableSearchWebIntercept);
    }

    /**
     * Check if it's a search URL (webpage or API)
     * 
     * @param url the URL to check
     * @return true if it's a search web window page or API URL
     */
    public static boolean isSearchUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (boolean) surgeon.surgeon$dispatch("15", new Object[]{url});
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // initPatterns must run before the cached patterns are read; searchWebWindowEnabled is set
        // by that same first call.
        initPatterns();
        if (!searchWebWindowEnabled) {
            return false;
        }

        // SGI mode: API URLs are search URLs too
        if (SGIHelper.isSgiEnabled()) {
            // In SGI mode the plain web page pattern is not tried. A URL counts only if it matches
            // the API pattern or, failing that, the vertical API pattern or the vertical web rule
            // that SGIHelper selects.
            if (apiPattern.matcher(url).find()) {
                return true;
            }
            // Vertical search also needs to be recognized
            if (SGIHelper.useVerticalApi()) {
                return isVerticalApiUrl(url);
            }
            return isVerticalWebUrl(url);
        }
        // Outside SGI mode this is the same test as isSearchWebPageUrl.
        return isSearchWebPageUrl(url);
    }

    /**
     * Check if it's a search web page URL
     * 
     * @param url the URL to check
     * @return true if it's a search web window page URL
     */
    public static boolean isSearchWebPageUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (boolean) surgeon.surgeon$dispatch("14", new Object[]{url});
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        initPatterns();
        if (!searchWebWindowEnabled) {
            return false;
        }
        // Either the plain result page pattern matches, or the vertical page pattern matches with
        // a non-empty qtab parameter. find is used, and the default patterns are anchored with ^,
        // so they only match from the start of the URL.
        if (webPagePattern.matcher(url).find()) {
            return true;
        }
        return isVerticalWebUrl(url);
    }

    public static boolean isSearchWebWindowUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
            return (boolean) surgeon.surgeon$dispatch("30", new Object[]{url});
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Reads the preference and compiles the default page regex on every call, so it ignores
        // the CMS override and the cached pattern. Vertical URLs are not recognised here.
        boolean enable = "1".equals(ProcessSafeSPUtil.getString("enable_search_web_window", DEF_ENABLE_SEARCH_WEB_WINDOW));
        if (!enable) {
            return false;
        }
        Pattern webPagePattern = Pattern.compile(DEF_URL_REGEX);
        return webPagePattern.matcher(url).find();
    }

    /**
     * Check if search web window is enabled
     * 
     * @return true if search web window is enabled
     */
    public static boolean isSearchWebWindowEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            return (boolean) surgeon.surgeon$dispatch("22", new Object[0]);
        }
        // The value is fixed at the first initPatterns call.
        initPatterns();
        return searchWebWindowEnabled;
    }

    /**
     * Lazily read the feature switch and compile the URL patterns on first use.
     */
    private static void initPatterns() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[0]);
            return;
        }
        if (!patternsInitialized) {
            searchWebWindowEnabled = "1".equals(
                    ProcessSafeSPUtil.getString("enable_search_web_window", DEF_ENABLE_SEARCH_WEB_WINDOW)
            );
            // Each regex comes from its CMS key, with the matching default as fallback. A CMS
            // value that is not a valid regex makes Pattern.compile throw PatternSyntaxException.
            webPagePattern = Pattern.compile(CMSService.getInstance().getParamConfig("search_web_page_regex", DEF_URL_REGEX));
            apiPattern = Pattern.compile(CMSService.getInstance().getParamConfig("search_api_regex", DEF_API_REGEX));
            verticalWebPagePattern = Pattern.compile(CMSService.getInstance().getParamConfig("vertical_search_web_page_regex", DEF_VERTICAL_URL_REGEX));
            verticalApiPattern = Pattern.compile(CMSService.getInstance().getParamConfig("vertical_search_api_regex", DEF_VERTICAL_API_REGEX));
            pageIdPattern = Pattern.compile(CMSService.getInstance().getParamConfig("search_web_pageid_regex", DEF_URL_PAGE_ID_REGEX));
            // Set last, so if any compile above throws, the flag stays false and the next call
            // tries all five again.
            patternsInitialized = true;
        }
    }

    // ===================== PageId support =====================

    /**
     * Extract pageId information from search website URL
     * Supports two formats:
     * 1. https://www.sm.cn/xxx?pageid=xxx
     * 2. https://www.sm.cn/s/xxx?...
     * 
     * @param pageUrl full URL
     * @return pageId value, or empty string if not found
     */
    public static String extractPageId(String pageUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (String) surgeon.surgeon$dispatch("17", new Object[]{pageUrl});
        }
        // Non-search URLs return "" at once. These checks also run initPatterns for any non-empty
        // URL before pageIdPattern is used.
        if (TextUtils.isEmpty(pageUrl) || !(isSearchWebPageUrl(pageUrl) || isSearchUrl(pageUrl))) {
            return "";
        }
        String pageId = "";
        Matcher matcher = pageIdPattern.matcher(pageUrl);
        // Every match is scanned. A /s/ path value always wins and the last one found is kept,
        // while a pageid value is kept only when nothing has been set yet. Example:
        // "/s/abc?pageid=xyz" yields "abc", and "/s?q=a&pageid=xyz" yields "xyz".
        while (matcher.find()) {
            if (matcher.group(1) != null) {
                pageId = matcher.group(1);
            } else if (matcher.group(2) != null && TextUtils.isEmpty(pageId)) {
                pageId = matcher.group(2);
            }
        }
        return pageId;
    }

    /**
     * Check if URL contains valid pageId parameter
     * 
     * @param pageUrl complete URL
     * @return true if contains valid pageId
     */
    public static boolean hasPageId(String pageUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (boolean) surgeon.surgeon$dispatch("16", new Object[]{pageUrl});
        }
        // Repeats the search check that extractPageId also makes; true only for a non-empty
        // result.
        if (!(isSearchWebPageUrl(pageUrl) || isSearchUrl(pageUrl))) {
            return false;
        }
        String pageId = extractPageId(pageUrl);
        return !TextUtils.isEmpty(pageId);
    }

    public static boolean isVerticalWebUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return (boolean) surgeon.surgeon$dispatch("18", new Object[]{url});
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        initPatterns();
        if (!verticalWebPagePattern.matcher(url).find()) {
            return false;
        }
        // The vertical page pattern alone is not enough; a qtab parameter with a non-empty value
        // is also required.
        return !TextUtils.isEmpty(QuarkUrlUtil.getParamValue(url, "qtab"));
    }

    public static boolean isVerticalApiUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (boolean) surgeon.surgeon$dispatch("19", new Object[]{url});
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        initPatterns();
        // Unlike isVerticalWebUrl, there is no qtab requirement; the pattern alone decides.
        return verticalApiPattern.matcher(url).find();
    }

    /**
     * Writes into the one-slot array captured by the lambda in createSearchWebWindow. An array is
     * needed because a lambda can capture only effectively final locals.
     */
    private static void storeWindow(WebWindow[] out, WebWindow window) {
        out[0] = window;
    }

    /**
     * Create a new web window and push it to the window manager.
     */
    public static void createSearchWebWindow(AbsWindowManager windowManager) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
            surgeon.surgeon$dispatch("29", new Object[]{windowManager});
            return;
        }
        // The message payload is a two-element array with bizArgs first and the callback second.
        Object[] args = new Object[2];
        final WebWindow[] out = new WebWindow[1];
        ValueCallback<WebWindow> callback = (window) -> storeWindow(out, window);
        Map<String, String> bizArgs = new HashMap<>();
        args[0] = bizArgs;
        args[1] = callback;
        bizArgs.put("BACK_BTN_STYLE", "0");
        bizArgs.put("TOOLBAR_STYLE", "1");
        bizArgs.put("qk_enable_gesture", "false");
        bizArgs.put("LK_CAN_CLOSE_WINDOW_BY_BACK", "1");
        bizArgs.put("W_ENTER_ANI", "0");
        bizArgs.put("W_EXIT_ANI", "0");
        // The callback fills out[0] while the message is handled
        MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_CREATE_WEB_WINDOW, args);
        // If the callback has not run by the time the dispatch returns, out[0] is still null and
        // no window is pushed.
        WebWindow window = out[0];
        if (window != null) {
            windowManager.pushWindow(window, false);
        }
    }

    /**
     * Volatile, so a value set on one thread is seen by readers on other threads. Only the two
     * accessors below touch it, and they make no hook check.
     */
    private static volatile boolean searchPageReady = false;

    /** The search page has been made; the searches it starts come through here. */
    public static void setSearchPageReady(boolean ready) {
        searchPageReady = ready;
    }

    public static boolean isSearchPageReady() {
        return searchPageReady;
    }

    /** Search result pages are pre-rendered (the SGI predicted pre-render is on). */
    public static boolean isPreRenderEnabled() {
        // Reads the config on each call; nothing is cached here.
        return ConfigManager.isPredictPrerenderEnabled();
    }

    /**
     * The result page address of the words on the engine (the current one where none is named),
     * with the AI modality asked for, on the search domain in use. A voice search has the same
     * address.
     */
    public static String buildSearchUrl(String query, String engine, boolean isVoice, String modality, UrlLoadParam param) {
        com.alrivik.feature.searchpage.data.searchengine.SearchEngineManager engines =
                com.alrivik.feature.searchpage.data.searchengine.SearchEngineManager.INSTANCE;
        // An empty engine name means the current engine. The query, with null counted as "", is
        // percent-encoded with Uri.encode and appended to that engine's URL; for example, "a b"
        // appends "a%20b". isVoice and param are not read.
        String url = engines.getSearchUrl(TextUtils.isEmpty(engine) ? engines.getCurrentEngine() : engine)
                + android.net.Uri.encode(query == null ? "" : query);
        if (!TextUtils.isEmpty(modality)) {
            // modality is added as a URL parameter only when non-empty. The whole URL is then
            // normalised the same way the window-opening methods do it.
            url = URLUtil.addParam(url, "modality", modality, true);
        }
        return ConfigManager.normalizeUrl(url);
    }

    /**
     * The id of the search history entry the search comes from (its words, else its address), or -1.
     * The search type, host and filter narrow nothing more here.
     */
    public static int matchHistoryId(String query, String url, int searchType, String host, Object filter) {
        // With no words and no address there is nothing to match, so the method returns -1.
        if (TextUtils.isEmpty(query) && TextUtils.isEmpty(url)) {
            return -1;
        }
        // With words, an item matches on equal content and the URL is ignored; without words, it
        // matches on an equal URL. Only the first returned item's id is used, and an empty result
        // gives -1.
        java.util.List<com.alrivik.feature.searchpage.model.inputhistory.InputHistoryItem> items =
                com.alrivik.feature.searchpage.model.inputhistory.InputHistoryModel.getInstance().query(item ->
                        (!TextUtils.isEmpty(query) && TextUtils.equals(query, item.getContent()))
                                || (TextUtils.isEmpty(query) && TextUtils.equals(url, item.getUrl())), 1);
        return items.isEmpty() ? -1 : items.get(0).getId();
    }
}
