/*
 * Decides whether the SGI search web page and its AI, vertical, prerender and review modes are on,
 * and rewrites search URLs onto the right domain and request path. Most methods first pass their
 * own string id to InstrumentAPI.support with the shared $surgeonFlag reference; when that returns
 * true, the method's own logic is skipped and surgeon$dispatch's result is returned. Otherwise
 * SgiExpManager's experiment values win whenever SgiExpManager.isSgiEnabled() is true, and
 * ProcessSafeSPUtil keys or CMS parameters serve as the fallback. URL methods join DomainManager's
 * domain and request paths: normalizeUrl runs replaceDomain and then appendExpParamB, while
 * rewriteSearchUrl chooses between the vsearch and the plain path rewrite. isSearchWebEnabled,
 * isAiSearchSwitchOn and isVerticalSearchEnabled keep their first answer in static fields, and
 * nothing in this class clears them.
 */
package com.alrivik.feature.searchweb.window.sgi;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.alrivik.config.SoftInfo;
import com.alrivik.feature.searchweb.SearchWebInterceptor;
import com.alrivik.feature.searchweb.window.sgi.domain.DomainManager;
import com.alrivik.feature.searchweb.window.sgi.exp.SgiDevConfig;
import com.alrivik.feature.searchweb.window.sgi.exp.SgiExpManager;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

/**
 * SGI 模块统一配置管理器
 */
public class ConfigManager {

    static {
        // Runs once, when the class is initialized, before any of the static methods below can
        // execute.
        ReportUtil.addClassCallTime(1597245278);
    }

    /**
     * The "req_type" parameter is added only when all three checks pass. In every other case,
     * including the home scene with a URL that SearchWebInterceptor.isSearchUrl rejects, baseUrl comes back
     * unchanged.
     */
    public static String appendReqType(boolean isHomeScene, String baseUrl, boolean isNeedHeader) {
        // The reference is read into a local once, so the support check and the dispatch use the
        // same object even if the field changes meanwhile; every method that reads $surgeonFlag
        // repeats this step with its own id.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            return (String) surgeon.surgeon$dispatch("27", new Object[]{isHomeScene, baseUrl, isNeedHeader});
        }
        if(SGIHelper.isSgiEnabled() && isHomeScene && SearchWebInterceptor.isSearchUrl(baseUrl)) {
            // The value comes from SGIHelper.getReqType with true as its first argument and the
            // caller's isNeedHeader; URLUtil.addParam does the actual insertion into the query.
            return URLUtil.addParam(baseUrl, "req_type", SGIHelper.getReqType(true, isNeedHeader),true);
        }
        return baseUrl;
    }

    /**
     * 添加 URL AB 分流参数 A
     */
    public static String appendExpParamA(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (String) surgeon.surgeon$dispatch("12", new Object[]{url});
        }
        // A null or empty URL is returned as is, so no experiment suffix is ever produced on its
        // own.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (isSearchWebEnabled() && SgiExpManager.isSgiEnabled()) {
            // The suffix from getMainDocumentParams is concatenated verbatim; no "?" or "&" is
            // added here, so the suffix itself decides how it joins the existing query.
            return url + SgiExpManager.getMainDocumentParams();
        }
        return url;
    }

    /**
     * 添加 URL AB 分流参数 B
     */
    public static String appendExpParamB(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{url});
        }
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (isSearchWebEnabled() && SgiExpManager.isSgiEnabled()) {
            // Same guards as appendExpParamA but with getAddUrlParams; this is the variant
            // normalizeUrl applies after domain replacement.
            return url + SgiExpManager.getAddUrlParams();
        }
        return url;
    }

    /**
     * 获取 BaseUrl
     */
    public static String getBaseUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (String) surgeon.surgeon$dispatch("17", new Object[0]);
        }
        // Starts from main domain plus getRealReqPath; an experiment host replaces only the domain
        // part and keeps the same request path.
        String host = getDefaultBaseUrl();
        // 分流
        if (SgiExpManager.isSgiEnabled() && !TextUtils.isEmpty(SgiExpManager.getMainDocumentHost())) {
            host = SgiExpManager.getMainDocumentHost() + DomainManager.getInstance().getRealReqPath();
        }
        if (!host.startsWith("http://") && !host.startsWith("https://")) {
            return "https://" + host;
        }
        return host;
    }

    /**
     * Returns the raw concatenation with no scheme added; callers that need a full URL go through
     * getBaseUrl.
     */
    public static String getDefaultBaseUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return (String) surgeon.surgeon$dispatch("18", new Object[0]);
        }
        return DomainManager.getInstance().getMainDomain() + DomainManager.getInstance().getRealReqPath();
    }

    /**
     * 获取 Search 域名 BaseUrl
     */
    public static String getSearchBaseUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (String) surgeon.surgeon$dispatch("15", new Object[0]);
        }
        // Mirrors getBaseUrl but pairs the domain with getMainReqPath instead of getRealReqPath;
        // rebuildSearchUrl takes its prefix from this value.
        String host = getDefaultSearchBaseUrl();
        // 分流
        if (SgiExpManager.isSgiEnabled() && !TextUtils.isEmpty(SgiExpManager.getMainDocumentHost())) {
            host = SgiExpManager.getMainDocumentHost() + DomainManager.getInstance().getMainReqPath();
        }
        if (!host.startsWith("http://") && !host.startsWith("https://")) {
            return "https://" + host;
        }
        return host;
    }

    /**
     * 获取默认 sgi url
     */
    public static String getDefaultSearchBaseUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (String) surgeon.surgeon$dispatch("16", new Object[0]);
        }
        return DomainManager.getInstance().getMainDomain() + DomainManager.getInstance().getMainReqPath();
    }

    /**
     * SGI全貌解析器URL改造开关
     */
    public static boolean isSgiWebWindowParsEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            return (Boolean) surgeon.surgeon$dispatch("28", new Object[0]);
        }
        // The AI switch selects which remote key applies, and the defaults differ: with AI on, a
        // missing key means disabled; with AI off, a missing key means enabled.
        if (isAiSearchSwitchOn()) {
            return ProcessSafeSPUtil.getBoolean("cms_sgi_container_pars_config_v2", false);
        }
        return ProcessSafeSPUtil.getBoolean("cms_sgi_web_window_pars_enable", true);
    }

    /**
     * 检查 URL 是否为 SGI 域名
     */
    public static boolean isSgiDomain(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (Boolean) surgeon.surgeon$dispatch("14", new Object[]{url});
        }
        // Null or empty input answers false without asking DomainManager.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return DomainManager.getInstance().isSearchDomain(url);
    }

    /**
     * 过滤关键词开关
     */
    public static boolean isFilterKeywordEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[0]);
        }
        //智能搜索AI结果页默认不过滤关键词，其它SGI域名过滤
        return (isSearchWebEnabled()
                && !SGIHelper.useVerticalApi()
                && ProcessSafeSPUtil.getBoolean("cms_filter_sgi_search_keyword_enable", true));
    }

    /**
     * 预测预渲染and预取
     */
    public static boolean isPredictPrerenderPrefetch() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            return (Boolean) surgeon.surgeon$dispatch("24", new Object[0]);
        }
        // Only type "1" counts here, while isPredictPrerenderEnabled accepts both "1" and "2"; so
        // "1" turns on prerender and prefetch, "2" turns on prerender alone.
        String data = ProcessSafeSPUtil.getString("cms_sgi_predict_prerender_type", "0");
        return "1".equals(data);
    }

    /**
     * Answers whether review mode applies, taking the experiment value first and CMS parameters
     * second.
     */
    public static boolean isOnReview() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            return (Boolean) surgeon.surgeon$dispatch("26", new Object[0]);
        }
        // When SgiExpManager.isSgiEnabled() is true, its answer wins and neither CMS key is consulted.
        if (SgiExpManager.isSgiEnabled()) {
            return SgiExpManager.isOnReviewSwitch();
        } else {
            // 走兜底逻辑
            if (ProcessSafeSPUtil.getBoolean("cms_ai_search_on_review", false)) {
                return "1".equals(CMSService.getInstance().getParamConfig("cms_android_on_review", "1"));
            } else {
                if ("35823".equals(SoftInfo.getBid())) {
                    return "1".equals(CMSService.getInstance().getParamConfig("cms_android_on_review", "1"));
                }
                return "1".equals(CMSService.getInstance().getParamConfig("cms_android_on_review", "0"));
            }
        }
    }

    /**
     * 预测预渲染
     */
    public static boolean isPredictPrerenderEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            return (Boolean) surgeon.surgeon$dispatch("23", new Object[0]);
        }
        // "1" and "2" enable prediction; "0", an absent key (which reads as "0") and any other
        // string disable it.
        String data = ProcessSafeSPUtil.getString("cms_sgi_predict_prerender_type", "0");
        if ("0".equals(data)) {
            return false;
        } else if ("1".equals(data)) {
            return true;
        } else if ("2".equals(data)) {
            return true;
        }
        return false;
    }

    /**
     * 由实验配置指定是否切换搜索web
     */
    public static boolean isExpSearchDisabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            return (Boolean) surgeon.surgeon$dispatch("25", new Object[0]);
        }
        // True only when SgiExpManager.isSgiEnabled() holds and j() is false; outside that case search is
        // never reported as disabled.
        if (SgiExpManager.isSgiEnabled()) {
            boolean on = SgiExpManager.isEnvSwitch();
            if (!on) {
                return true;
            }
        }
        return false;
    }

    /**
     * SGI实验特点流量是否打开
     */
    public static boolean isExpFeatureOn() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return (Boolean) surgeon.surgeon$dispatch("21", new Object[0]);
        }
        // Outside the experiment this is always false; inside it the value is
        // SgiExpManager.isSearchPredict, read fresh on each call.
        if (SgiExpManager.isSgiEnabled()) {
            return SgiExpManager.isSearchPredict();
        }
        return false;
    }

    /**
     * 本次实验配置生效开关
     */
    public static boolean isExpEnabledFlag() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            return (Boolean) surgeon.surgeon$dispatch("22", new Object[0]);
        }
        // Uses the same SgiExpManager.isV2Enabled value that isAiSearchSwitchOn caches under the
        // experiment, but here it is read again on every call.
        if (SgiExpManager.isSgiEnabled()) {
            return SgiExpManager.isV2Enabled();
        }
        return false;
    }

    /**
     * Shared by all methods as the target of InstrumentAPI.support and surgeon$dispatch; each
     * method copies it to a local before use.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * SGI DEBUG 开关
     */
    public static void setDevEnabled(boolean isOpen) {
        ISurgeon surgeon = $surgeonFlag;
        // The check is inverted compared with the methods above, but the effect is the same: local
        // logic runs only when the id is not supported.
        if (!InstrumentAPI.support(surgeon, "20")) {
            SgiDevConfig.getInstance().setPrimarySwitch(isOpen);
            return;
        }
        // The flag is boxed before dispatch, and nothing is returned in this path.
        surgeon.surgeon$dispatch("20", new Object[]{new Boolean(isOpen)});
    }


    /**
     * SGI 总开关
     */
    private static final String SEARCH_WEB_ON = "1";
    private static final String SEARCH_WEB_OFF = "0";

    /**
     * Null means not yet computed; after the first call the stored answer is reused, so later
     * changes to the experiment or the preference are not seen by this method.
     */
    private static Boolean searchWebEnabledCache = null;

    public static boolean isSearchWebEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1")) {
            if (searchWebEnabledCache == null) {
                // Under the experiment the answer is SgiExpManager.isEnvSwitch, the same value
                // whose negation isExpSearchDisabled reports.
                if (SgiExpManager.isSgiEnabled()) {
                    searchWebEnabledCache = SgiExpManager.isEnvSwitch();
                } else {
                    // The default is "1", so a missing key enables search web; "1" and "2" both
                    // enable it, and any other string such as "0" disables it.
                    String searchWebState = ProcessSafeSPUtil.getString("cms_sgi_search_web_enable", SEARCH_WEB_ON);
                    if (SEARCH_WEB_ON.equals(searchWebState)) {
                        searchWebEnabledCache = true;
                    } else if ("2".equals(searchWebState)) {
                        searchWebEnabledCache = true;
                    } else {
                        searchWebEnabledCache = false;
                    }
                }
            }
            return searchWebEnabledCache;
        }
        return (boolean) surgeon.surgeon$dispatch("1", new Object[0]);
    }


    /**
     * Same null-means-unset caching as searchWebEnabledCache, independent of it.
     */
    private static Boolean aiSearchSwitchCache = null;

    /**
     * SGI 开关
     */
    public static boolean isAiSearchSwitchOn() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2")) {
            if (aiSearchSwitchCache != null) {
                return aiSearchSwitchCache;
            }
            if (SgiExpManager.isSgiEnabled()) {
                aiSearchSwitchCache = SgiExpManager.isV2Enabled();
                return aiSearchSwitchCache;
            } else {
                // Requires exactly "1": a value of "2" enables search web in isSearchWebEnabled
                // but makes this switch false and caches that false.
                if (!SEARCH_WEB_ON.equals(ProcessSafeSPUtil.getString("cms_sgi_search_web_enable", SEARCH_WEB_ON))) {
                    aiSearchSwitchCache = false;
                    return false;
                }
                // With search web on, a missing cms_sgi_ai_search_switch also reads as "1", so the
                // AI switch defaults to on.
                aiSearchSwitchCache = "1".equals(ProcessSafeSPUtil.getString("cms_sgi_ai_search_switch", SEARCH_WEB_ON));
                return aiSearchSwitchCache;
            }
        }
        return (boolean) surgeon.surgeon$dispatch("2", new Object[0]);
    }

    private static Boolean verticalSearchCache = null;

    /**
     * SCI AI智能搜索垂类开关
     */
    public static boolean isVerticalSearchEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "3")) {
            if (verticalSearchCache != null) {
                return verticalSearchCache;
            }
            if (SgiExpManager.isSgiEnabled()) {
                verticalSearchCache = SgiExpManager.isVsearchV2Enabled();
                return verticalSearchCache;
            }
            // Outside the experiment a missing preference counts as enabled.
            verticalSearchCache = ProcessSafeSPUtil.getBoolean("cms_ai_search_vertical_v2_switch", true);
            return verticalSearchCache;
        }
        return (boolean) surgeon.surgeon$dispatch("3", new Object[0]);
    }

    /**
     * SGI 实验主开关
     */
    public static boolean isExpSwitchEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (Boolean) surgeon.surgeon$dispatch("19", new Object[0]);
        }
        // False whenever the experiment is inactive; otherwise the answer is
        // SgiExpManager.isSgiEnabled itself.
        if (SgiExpManager.isSgiEnabled()) {
            return SgiExpManager.isSgiEnabled();
        }
        return false;
    }


    //----------------------------------------URL 拼接规则-----------------------------------------
    /**
     * 适配 URL
     */
    public static String normalizeUrl(String url) {
        // Domain replacement runs before parameter B is appended, so the suffix always lands on
        // the already rewritten URL.
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "5")) {
            // 域名替换
            url = replaceDomain(url);
            // 添加 AB 分流参数 B
            url = appendExpParamB(url);
            return url;
        }
        return (String) surgeon.surgeon$dispatch("5", new Object[]{url});
    }

    /**
     * URL 域名替换
     */
    private static String replaceDomain(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "6")) {
            // Null or empty URLs skip every rule and are returned unchanged.
            if (!TextUtils.isEmpty(url)) {
                // The remote switch defaults to true; turning it off leaves every URL untouched,
                // whatever the experiment says.
                boolean replaceSwitch = ProcessSafeSPUtil.getBoolean("cms_sgi_domain_replace_switch", true);
                if (!replaceSwitch) {
                    return url;
                }
                if (SgiExpManager.isSgiEnabled()) {
                    String newSearchDomain = SgiExpManager.getMainDocumentHost();
                    if (!TextUtils.isEmpty(newSearchDomain)) {
                        // DomainManager.replaceDomain with the experiment domain is used only for URLs that
                        // SearchWebInterceptor.isSearchWebPageUrl accepts; all other URLs fall through to transformDomain.
                        if (SearchWebInterceptor.isSearchWebPageUrl(url)) {
                            return DomainManager.getInstance().replaceDomain(url, newSearchDomain);
                        }
                    }
                    // Under the experiment, transformDomain is the fallback when no host is
                    // configured or the URL is not a search web page.
                    return DomainManager.getInstance().transformDomain(url);
                } else {
                    // Without the experiment, the URL is transformed when search web is enabled
                    // or, failing that, when the AI switch is on; if both are off it stays
                    // unchanged.
                    if (isSearchWebEnabled()) {
                        return DomainManager.getInstance().transformDomain(url);
                    } else {
                        if (isAiSearchSwitchOn()) {
                            url = DomainManager.getInstance().transformDomain(url);
                        }
                    }
                }
            }
            return url;
        }
        return (String) surgeon.surgeon$dispatch("6", new Object[]{url});
    }

    /**
     * 重建搜索 URL
     */
    public static String rebuildSearchUrl(String url, String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "11")) {
            // Null or empty input is returned unchanged before any branch is taken.
            if (TextUtils.isEmpty(url)) {
                return url;
            }
            if (SgiExpManager.isSgiEnabled()) {
                if (TextUtils.isEmpty(SgiExpManager.getMainDocumentHost())) {
                    return DomainManager.getInstance().transformDomain(url);
                }
                String baseUrl = getSearchBaseUrl();
                int start = baseUrl.indexOf("/s");
                int end = url.indexOf(key);
                // If either marker is missing, the URL is kept as given rather than partly
                // rebuilt.
                if (start == -1 || end == -1) {
                    return url;
                }
                String prefix = baseUrl.substring(0, start);
                return prefix + url.substring(end);
            } else {
                // Without the experiment, only an enabled search web causes a domain transform.
                if (isSearchWebEnabled()) {
                    return DomainManager.getInstance().transformDomain(url);
                }
                return url;
            }
        }
        return (String) surgeon.surgeon$dispatch("11", new Object[]{url, key});
    }

    /**
     * 智能搜索结果页增加ai路径段，注意负一屏域名不增加AI
     */
    public static String insertAiPath(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "10")) {
            // URLs that already contain DomainManager.getInstance().getRealReqPath() are left as they are.
            if (url.contains(DomainManager.getInstance().getRealReqPath())) {
                return url;
            }
            return url.replaceAll("(^|/)(s)(/|\\?|$)", "$1ai/s$3");
        }
        return (String) surgeon.surgeon$dispatch("10", new Object[]{url});
    }

    /**
     * URL 路径重写
     */
    public static String rewriteSearchUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "7")) {
            if (TextUtils.isEmpty(url)) {
                return url;
            }
            if (isAiSearchSwitchOn()) {
                // The AI switch must be on for any rewrite; SGIHelper.isVerticalSearchUrl then decides between the
                // vsearch and the plain search rewrite.
                if (SGIHelper.isVerticalSearchUrl(url)) {
                    url = rewriteVSearchDomain(url);
                } else {
                    url = rewriteDomain(url);
                }
            }
            return url;
        }
        return (String) surgeon.surgeon$dispatch("7", new Object[]{url});
    }

    /**
     * 重写 URL 域名
     * 将 search 域名替换为负一搜索
     */
    private static String rewriteDomain(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "9")) {
            // The URL's path from URLUtil.getPath is compared with the real request path; a path
            // that equals it or starts with it has already been rewritten and is returned as is.
            // For example, a real path "/p" keeps "/p/x" unchanged.
            String defaultRealHost = DomainManager.getInstance().getRealReqPath();
            if (TextUtils.isEmpty(defaultRealHost)) {
                return url;
            }
            String begin_host = URLUtil.getPath(url);
            if (TextUtils.isEmpty(begin_host)) {
                return url;
            }
            if (defaultRealHost.equals(begin_host)) {
                return url;
            }
            if (begin_host.startsWith(defaultRealHost)) {
                // 基于正式域名拓展的开通域名，不参与替换
                return url;
            }
            // replaceFirst treats DomainManager.getInstance().getMainReqPath() as a regular expression, so characters
            // such as '.' inside it match any character. Only the first match is replaced.
            url = url.replaceFirst(DomainManager.getInstance().getMainReqPath(), defaultRealHost);
            DomainManager domainManager = DomainManager.getInstance();
            // After the path swap, the domain is chosen as in replaceDomain's experiment branch:
            // without the experiment or without a host it uses transformDomain, otherwise
            // replaceDomain with the experiment host.
            if (!SgiExpManager.isSgiEnabled()) {
                return domainManager.transformDomain(url);
            }
            String newSearchDomain = SgiExpManager.getMainDocumentHost();
            if (TextUtils.isEmpty(newSearchDomain)) {
                return domainManager.transformDomain(url);
            }
            return domainManager.replaceDomain(url, newSearchDomain);
        }
        return (String) surgeon.surgeon$dispatch("9", new Object[]{url});
    }

    /**
     * /vsearch域名改写
     */
    private static String rewriteVSearchDomain(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "8")) {
            // When SGIHelper.useVerticalApi() is false, the URL is returned with no change at all.
            if (SGIHelper.useVerticalApi()) {
                // Vertical counterpart of rewriteDomain: it compares against
                // getVerticalRealReqPath and replaces the literal "/vsearch" instead of the main
                // request path.
                String vsearchRealHost = DomainManager.getInstance().getVerticalRealReqPath();
                if (TextUtils.isEmpty(vsearchRealHost)) {
                    return url;
                }
                String begin_host = URLUtil.getPath(url);
                if (TextUtils.isEmpty(begin_host)) {
                    return url;
                }
                if (vsearchRealHost.equals(begin_host)) {
                    return url;
                }
                if (begin_host.startsWith(vsearchRealHost)) {
                    // 基于正式域名拓展的开通域名，不参与替换
                    return url;
                }
                // The first "/vsearch" anywhere in the string is replaced, not only one in the
                // path, and the replacement text comes from DomainManager.
                url = url.replaceFirst("/vsearch", vsearchRealHost);
                DomainManager domainManager = DomainManager.getInstance();
                if (!SgiExpManager.isSgiEnabled()) {
                    return domainManager.transformDomain(url);
                }
                String newVSearchDomain = SgiExpManager.getMainDocumentHost();
                if (TextUtils.isEmpty(newVSearchDomain)) {
                    // 走兜底逻辑
                    return domainManager.transformDomain(url);
                }
                return domainManager.replaceDomain(url, newVSearchDomain);
            }
            return url;
        }
        return (String) surgeon.surgeon$dispatch("8", new Object[]{url});
    }

    /** The search page's predicted pre-renders are off: SGI is on without its predicted pre-render. */
    public static boolean isTurboDisabled() {
        // These trailing methods do not consult $surgeonFlag, so their results come only from the
        // checks they make. Turbo counts as disabled only when search web is on and the prerender
        // type is neither "1" nor "2".
        return isSearchWebEnabled() && !isPredictPrerenderEnabled();
    }

    /** The search page's predicted prefetch is off: SGI is on without its predicted prefetch. */
    public static boolean isPrefetchDisabled() {
        // With type "2", isTurboDisabled is false but this is true, because prefetch needs type
        // "1".
        return isSearchWebEnabled() && !isPredictPrerenderPrefetch();
    }

    /** The PAA suggestions ("people also ask") for the page under the search page. */
    public static boolean isPaaEnabled() {
        // A missing preference reads as true.
        return ProcessSafeSPUtil.getBoolean("cms_sgi_paa_enable", true);
    }

    /** The page a window pre-rendered for a search shows until the search comes. */
    public static String getPlaceholderUrl() {
        // A fixed literal, returned with no switch or dispatch check.
        return "ext:lp:home";
    }

    /** Whether a search window starts loading without its progress bar (remote switch, off by default). */
    public static boolean isProgressBarHiddenByDefault() {
        return ProcessSafeSPUtil.getBoolean("cms_search_web_progress_bar_hidden", false);
    }
}
