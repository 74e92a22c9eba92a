/*
 * Runs speculative pre-rendering for a search page. Typed text, or history data when the page
 * opens, is sent to the predictor after a short delay. onResult hands back a prediction, and
 * doPreRender asks the callback to pre-render its first entry. When the user searches or opens a
 * URL, commitHitPreRender tries to show a matching pre-render; otherwise cancelPreRenders drops
 * all of them. The fields hold one page session's state: searchId, query, the pre-rendered URL
 * list and resultState. onLeaveSearchPage or onPageFinish then reports that state through doStat.
 * setCallback must come first, because doPreRender, commitHitPreRender and enterPredictTask all do
 * nothing while callback is null.
 */
package com.alrivik.feature.webturbo.search;

import android.net.Uri;
import android.text.TextUtils;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.UUIDProvider;
import com.alrivik.business.us.cd.CDParamsService;
import com.alrivik.config.ReleaseConfig;
import com.alrivik.feature.bizcustom.BizCustomUrlHelper;
import com.alrivik.feature.searchpage.data.searchengine.SearchEngineManagerKt;
import com.alrivik.feature.searchpage.params.SearchExParamsManager;
import com.alrivik.feature.webturbo.SearchPageExceptionExitStat;
import com.alrivik.feature.webwindow.util.PrefetchHelper;
import com.alrivik.feature.webwindow.util.PrefetchULog;
import com.alrivik.services.cms.CMSServiceUtil;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SearchTurbo implements ISearchTurbo, ISearchPredictor.IResultCallback {
    private static final String MODULE_NAME = "searchturbo";
    protected static final String TAG = "searchturbo";
    protected static final boolean DEBUG = ReleaseConfig.isDevRelease();
    protected static final boolean ENABLE_TOAST = false;

    /**
     * Where the final action came from; set by onStartSearch and onOpenUrl and sent with the stat.
     */
    private String source = "search";
    /**
     * The query actually acted on; onOpenUrl copies inputText into it, and handlePageFinish and
     * doPreRender compare against it.
     */
    private String query = "";
    private String inputText;
    private String initText;
    private String openedUrl;
    private String hid;
    private String searchId;
    /**
     * Every URL that doPreRender sends to the callback, failed ones included; cancelPreRenders
     * cancels and clears it, and getPreRenderList returns this same list object.
     */
    private ArrayList<String> preRenderUrls = new ArrayList<>();

    /**
     * False until the first onTextChanged after entering; enterPredictTask uses it to skip the
     * history prediction once the user has typed.
     */
    private boolean textChanged;

    //-1 未开始搜索
    //0 未命中
    //1 命中预渲染
    //2 搜索词与预测结果一致
    protected int resultState = -1;
    /**
     * Set by doStat so that only its first call sends the stat.
     */
    protected boolean statReported;
    protected String preRenderQuery;
    protected String preRenderUrl;
    /**
     * Once true, doPreRender starts no new pre-renders and cancelPreRenders returns at once;
     * nothing in this class sets it back to false.
     */
    protected boolean preRenderCancelled;
    /**
     * Result of the last pre-render attempt; it gates both the duplicate skip in doPreRender and
     * the commit in commitHitPreRender.
     */
    protected boolean lastPreRenderSuccess;
    protected boolean lastCommitSuccess;
    protected String bucket;
    protected String sgsBucket;
    protected long predictTimeMs;
    /**
     * Starts at -1 and is sent as the round of each prediction before being incremented. For
     * example, the first typed prediction goes out as round "-1", roundId becomes 0, and
     * getRequestCount returns 1.
     */
    private int roundId = -1;
    /**
     * 0 means the last commit succeeded; any other value is sent to statPreRenderFailed.
     */
    protected int commitErrorCode;
    protected long preRenderStartTime;

    private final ISearchPredictor predictor;

    public SearchTurbo(ISearchPredictor predictor) {
        this.predictor = predictor;
    }

    /**
     * A single instance is reused: onTextChanged overwrites inputText, removes any pending run and
     * schedules it again, so only the latest text within the delay gets predicted.
     */
    public class PredicationRunnable implements Runnable {
        public String inputText;

        private PredicationRunnable() {
        }

        @Override
        public void run() {
            predictor.predict(getSearchId(), String.valueOf(roundId), inputText, null, SearchTurbo.this);
            // Incremented after predict, so the request uses the round number from before this
            // call.
            roundId ++;
            SearchPageExceptionExitStat.markPageLoading();
        }
    }

    /**
     * Predicts from history data 300 ms after entering the page. It is skipped if the user has
     * typed, pre-renders were cancelled, or no callback or history is present. It does not advance
     * roundId, and errors from predict are ignored.
     */
    private final Runnable enterPredictTask = new Runnable() {
        @Override
        public void run() {
            if (!textChanged && !preRenderCancelled && callback != null) {
                JSONObject historyData = callback.getHistoryData();
                if (historyData != null) {
                    try {
                        predictor.predict(getSearchId(), String.valueOf(roundId), null, historyData.toString(), SearchTurbo.this);
                    } catch (Exception e) {
                    }
                }
            }

        }
    };


    private final PredicationRunnable predicationTask = new PredicationRunnable();
    //延迟统计
    private final Runnable statTask = new Runnable() {
        @Override
        public void run() {
            doStat();
        }
    };

    /**
     * Remote parameter in milliseconds, default 0, used to delay the stat in onLeaveSearchPage.
     */
    private long getNotifyDelay() {
        return CDParamsService.getInstance().getLongParam("search_turbo_notify_delay", 0L);
    }

    private String getSearchId() {
        return searchId;
    }

    /**
     * Builds UUID + "_" + current millis, URL-encoded; if that fails, the literal text "null" is
     * returned.
     */
    private String generateSearchId() {
        String encodedSearchId = "null";
        try {
            String searchId = UUIDProvider.getUuid() + "_" + System.currentTimeMillis();
            encodedSearchId = URLEncoder.encode(searchId, "UTF-8");
        } catch (Exception e) {
        }
        return encodedSearchId;
    }

    private void handlePageFinish(String searchQuery) {
        // A null q never matches. On a match, the delayed statTask is removed so the stat is sent
        // now, while the page has just finished loading.
        if (searchQuery != null && searchQuery.equals(query)) {
            //finish query与搜索词相同才做统计
            ThreadManager.removeRunnable(statTask);
            doStat();
        }
    }


    /**
     * 排除一些不要预加载的url
     */
    private boolean isBizCustomUrl(String url) {
        if (BizCustomUrlHelper.isBizCustomUrl(url)) {
            return true;
        }
        return false;
    }

    private void doStat() {
        if (!statReported) {
            statReported = true;
            new SearchPredictNotifier()
                    .setHid(hid)
                    .setQuery(query)
                    .setResult(resultState)
                    .setCommitErrorCode(commitErrorCode)
                    .setSearchId(searchId)
                    .setBucket(bucket)
                    .setSgsBucket(sgsBucket)
                    .setRoundId(String.valueOf(roundId))
                    .setSource(source)
                    .setUrl(openedUrl)
                    .setPreRenderQuery(preRenderQuery)
                    .setPreRenderUrl(preRenderUrl)
                    .setEnableUrlPrerender(isUrlPreloadEnabled())
                    .start();
        }
    }

    /**
     * Pre-renders one prediction and records it as the current candidate. A null callback or an
     * empty query or url makes it return without changing any state.
     */
    private void doPreRender(String query, String url, String hid, long predictTimeMs) {
        if (callback == null || TextUtils.isEmpty(query) || TextUtils.isEmpty(url)) {
            return;
        }

        if (preRenderCancelled) {
            // Once the search has started, a late prediction equal to the searched query still
            // counts: resultState becomes 2 unless it was already 1.
            if (this.query != null && query.equals(this.query)) {
                //搜索已经开始的情况下，缓存的结果是有用的
                if (resultState != 1) {
                    resultState = 2;
                }
            }
            return;
        }

        try {
            boolean succ = true;
            // After a successful pre-render, a new prediction with the same URL or the same query
            // is skipped. Only lastPreRenderSuccess (still true) and preRenderQuery are updated,
            // and hid and preRenderStartTime keep their earlier values.
            if (lastPreRenderSuccess && (url.equals(preRenderUrl) || query.equals(preRenderQuery))) {
                //重复预渲染的情况，url或查询词相同，跳过
            } else {
                if (!url.startsWith("http")) {
                    // If formatting produces an empty string, preRender is not called and the
                    // attempt counts as failed.
                    url = URLUtil.formatUrl(url);
                }
                if (!TextUtils.isEmpty(url)) {
                    succ = callback.preRender(query, url, hid);
                } else {
                    succ = false;
                }
                HashMap<String, String> arg = new HashMap<>();
                arg.put("url", url);
                arg.put("query", query);
                arg.put("success", String.valueOf(succ));
                arg.put("ev_ct", "search_perf");
                arg.put("bucket", TextUtils.isEmpty(bucket) ? "" : bucket);
                arg.put("sgs_bucket", TextUtils.isEmpty(sgsBucket) ? "" : sgsBucket);
                arg.put("predict_hid", TextUtils.isEmpty(hid) ? "" : hid);
                StatAgent.onEvent(null, 19999, "searchturbo_prerender", null, null, null, arg);
                // The URL is recorded even when preRender returned false, so a later cancel still
                // covers it.
                preRenderUrl = url;
                preRenderUrls.add(preRenderUrl);
                this.hid = hid;
                this.predictTimeMs = predictTimeMs;
                preRenderStartTime = System.currentTimeMillis();
            }
            lastPreRenderSuccess = succ;
            preRenderQuery = query;
        } catch (Exception e) {
            HashMap<String, String> arg = new HashMap<>();
            arg.put("url", url);
            arg.put("query", query);
            arg.put("error", e.getMessage());
            arg.put("ev_ct", "search_perf");
            arg.put("bucket", TextUtils.isEmpty(bucket) ? "" : bucket);
            arg.put("sgs_bucket", TextUtils.isEmpty(sgsBucket) ? "" : sgsBucket);
            arg.put("predict_hid", TextUtils.isEmpty(hid) ? "" : hid);
            StatAgent.onEvent(null, 19999, "searchturbo_prerender_error", null, null, null, arg);
        }
    }

    /**
     * Calls after the first return at once, because of preRenderCancelled. Every cancel passes the
     * most recent preRenderQuery, whichever query produced each URL.
     */
    private void cancelPreRenders() {
        if (preRenderCancelled) {
            return;
        }
        if (preRenderQuery != null && preRenderUrl != null && callback != null) {
            // If the current URL was committed it is kept; every other recorded URL is cancelled.
            if (lastCommitSuccess) {
                //已commit的预渲染不再cancel
                for (String url : preRenderUrls) {
                    if (!url.equals(preRenderUrl)) {
                        callback.cancelPreRender(preRenderQuery, url);
                    }
                }

            } else {
                for (String url : preRenderUrls) {
                    callback.cancelPreRender(preRenderQuery, url);
                }
            }
        }
        // The list is cleared and the flag set even when callback or preRenderQuery is null.
        preRenderUrls.clear();
        preRenderCancelled = true;
    }

    @Override
    public void onEnterSearchPage(String initText, boolean triggerRequest) {
        this.initText = initText;
        textChanged = false;
        searchId = generateSearchId();
        HashMap<String, String> arg = new HashMap<>();
        arg.put("initText", initText);
        arg.put("searchId", searchId);
        arg.put("ev_ct", "search_perf");
        StatAgent.onEvent(null, 19999, "entersearchpage", null, null, null, arg);
        SearchPageExceptionExitStat.startTracking();
        if (triggerRequest) {
            if (CMSServiceUtil.getBooleanConfig("cms_search_turbo_req_async_enable", true)) {
                ThreadManager.executeDelayed(enterPredictTask, 300L);
            } else {
                ThreadManager.postDelayed(enterPredictTask, 300L);
            }
        }
    }

    @Override
    public void onLeaveSearchPage() {
        //取消所有的预热
        SearchPageExceptionExitStat.stopTracking();
        // Cancelling first means a late onResult can no longer start a pre-render once the page is
        // left.
        cancelPreRenders();
        boolean reqAsync = CMSServiceUtil.getBooleanConfig("cms_search_turbo_req_async_enable", true);
        //搜索没有开始，直接上报
        if (resultState == -1) {
            if (reqAsync) {
                ThreadManager.execute(new Runnable() {
                    @Override
                    public void run() {
                        doStat();
                    }
                });
            } else {
                doStat();
            }
        } else {
            //搜索正在开始，延时一下可能有pageFinish，上报更准确。
            //搜索完成的也延时一下
            if (reqAsync) {
                // Delayed so that a matching onPageFinish can remove statTask and report sooner;
                // otherwise it fires after getNotifyDelay.
                ThreadManager.executeDelayed(statTask, getNotifyDelay());
            } else {
                ThreadManager.postDelayed(statTask, getNotifyDelay());
            }
        }

    }

    @Override
    public void onTextChanged(String text) {
        //文字与初始文字相同时不发起请求，避免进入即多发起一次请求
        if (!textChanged && TextUtils.equals(text, initText)) {
            textChanged = true;
            return;
        }

        textChanged = true;

        // Repeating the same non-empty text sends no second prediction.
        if (!TextUtils.isEmpty(this.inputText) && this.inputText.equals(text)) {
            return;
        }
        // Stored before the empty check, so clearing the box also clears inputText, which
        // onOpenUrl later copies into query.
        this.inputText = text;
        if (TextUtils.isEmpty(text)) {
            return;
        } else {
            boolean noDelay = PrefetchHelper.isNoDelayQuery(text);
            // Queries that PrefetchHelper treats as no-delay predict at once; others wait 100 ms,
            // which lets fast typing replace the pending run.
            long delay = noDelay ? 0 : 100;
            ThreadManager.removeRunnable(predicationTask);
            predicationTask.inputText = text;
            if (CMSServiceUtil.getBooleanConfig("cms_search_turbo_req_async_enable", true)) {
                ThreadManager.executeDelayed(predicationTask, delay);
            } else {
                ThreadManager.postDelayed(predicationTask, delay);
            }
        }
    }

    @Override
    public boolean onStartSearch(String query, int from, boolean fromSugCard) {
        if (TextUtils.isEmpty(query)) {
            return false;
        }
        this.query = query;
        SearchExParamsManager.getInstance().setPreQuery(query);
        if (from == 1) {
            source = "sug";
        } else if (from == 2) {
            source = "history_query";
        } else {
            source = "search";
        }

        if (fromSugCard && commitHitPreRender(query, null)) {
            return true;
        } else {
            resultState = 0;
            if(from == 2) {
                // A history search is reset to -1, so onLeaveSearchPage reports it at once, as if
                // no search had begun.
                resultState = -1;
            } else {
                resultState = 0;
            }

            cancelPreRenders();
        }
        return false;
    }

    @Override
    public boolean onOpenUrl(String url, int type) {
        query = inputText;
        if (type == 4) {
            source = "sug_card";
        } else if (type == 2) {
            source = "history_query";
        } else {
            source = "url";
        }
        openedUrl = url;

        if (isUrlPreloadEnabled() && (type == 3 || type == 4)) {
            if (isBizCustomUrl(url)) {
                return false;
            }
            if (commitHitPreRender(null, url)) {
                return true;
            }
        }
        resultState = 0;
        cancelPreRenders();
        return false;
    }

    /**
     * Matches either by query, when it equals preRenderQuery and preRenderUrl is a search URL with
     * q=, or by URL, when it is the same as or equivalent to preRenderUrl. Either argument may be
     * null.
     */
    protected boolean commitHitPreRender(String query, String url) {
        if (callback == null) {
            return false;
        }
        //用query或用url commit，判断是否ok
        if ((query != null && query.equals(preRenderQuery) && isSearchUrlWithQuery(preRenderUrl))
                || URLUtil.isSameUrl(url, preRenderUrl) || URLUtil.isEquivalentUrl(url, preRenderUrl)) {
            boolean commitSuccess = false;
            String exceptionMsg = null;
            try {
                // Set on any match, even when lastPreRenderSuccess is false. In that case nothing
                // is committed, the result is false and lastCommitSuccess keeps its old value.
                resultState = 1;
                if (lastPreRenderSuccess) {
                    commitErrorCode = callback.commitPreRenderWithErrorCode(query, preRenderUrl, getHid());
                    commitSuccess = commitErrorCode == 0;
                    if (commitSuccess) {
                        //延迟通知页面开始加载url
                        final String committedUrl = preRenderUrl;
                        // The show notification is posted 300 ms after a successful commit,
                        // carrying the URL captured at commit time.
                        ThreadManager.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                NotificationCenter.getInstance().post(NotificationDef.N_ON_PRERENDER_PAGE_SHOW, committedUrl);
                            }
                        }, 300L);
                    } else {
                        statPreRenderFailed(commitErrorCode, query, preRenderUrl);
                    }
                    lastCommitSuccess = commitSuccess;
                }
            } catch (Exception e) {
                exceptionMsg = e.getMessage();
            }
            // The commit stat is sent for every match, whether the commit succeeded, failed or
            // threw.
            HashMap<String, String> arg = new HashMap<>();
            arg.put("url", url);
            arg.put("query", query);
            arg.put("exception", exceptionMsg);
            arg.put("success", String.valueOf(commitSuccess));
            arg.put("bucket", TextUtils.isEmpty(bucket) ? "" : bucket);
            arg.put("sgs_bucket", TextUtils.isEmpty(sgsBucket) ? "" : sgsBucket);
            arg.put("predict_hid", TextUtils.isEmpty(getHid()) ? "" : getHid());
            arg.put("ev_ct", "search_perf");
            StatAgent.onEvent(null, 19999, "searchturbo_commit_prerender", null, null, null, arg);
            return commitSuccess;
        }
        return false;
    }

    protected void statPreRenderFailed(int code, String query, String url) {
        HashMap<String, String> arg = new HashMap<>();
        arg.put("ev_ct", "search_perf");
        arg.put("code", String.valueOf(code));
        arg.put("query", query);
        arg.put("url", url);
        arg.put("bucket", TextUtils.isEmpty(bucket) ? "" : bucket);
        arg.put("sgs_bucket", TextUtils.isEmpty(sgsBucket) ? "" : sgsBucket);
        arg.put("predict_hid", TextUtils.isEmpty(getHid()) ? "" : getHid());
        StatAgent.onEvent(null, 19999, "prerenderfail", null, null, null, arg);
    }

    @Override
    public void onResult(SearchPredictResult result) {
        if (result == null) {
            return;
        }
        bucket = result.bucket;
        sgsBucket = result.sgsBucket;

        if (result.preRenderList.size() > 0) {
            SearchPredictResult.PreRender preRender = result.preRenderList.get(0);
            if (preRender != null && !TextUtils.isEmpty(preRender.query)) {
                doPreRender(preRender.query, preRender.url, preRender.hid, result.consumeTime);

                PrefetchULog.log("预渲染的结果,命中预渲染，query = " + preRender.query);
            }
        }
    }

    @Override
    public void onPageFinish(String url) {
        if (!TextUtils.isEmpty(url) && SearchEngineManagerKt.isSearchEngineUrl(url)) {
            try {
                // getQueryParameter decodes q, so it is compared in decoded form. Parse errors are
                // ignored.
                Uri uri = Uri.parse(url);
                String q = uri.getQueryParameter("q");
                handlePageFinish(q);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Needs a search-engine URL that contains "q=" anywhere in its text, so a parameter ending in
     * q, such as "aq=", also passes.
     */
    protected boolean isSearchUrlWithQuery(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return SearchEngineManagerKt.isSearchEngineUrl(url) && url.contains("q=");
    }

    protected Callback callback;

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public String getHid() {
        return hid;
    }

    @Override
    public String getBucket() {
        return bucket;
    }

    @Override
    public String getSgsBucket() {
        return sgsBucket;
    }

    @Override
    public boolean hasPreRender() {
        // Stays true after a failed or cancelled pre-render, since preRenderUrl is never cleared.
        return !TextUtils.isEmpty(preRenderUrl);
    }

    @Override
    public List<String> getPreRenderList() {
        return preRenderUrls;
    }

    @Override
    public int getRequestCount() {
        // roundId starts at -1, so this counts typed predictions sent; the history prediction on
        // entry is not counted.
        return roundId + 1;
    }


    public boolean isUrlPreloadEnabled() {
        // Read on each call; 1, the default, enables URL preload, and any other value disables it.
        boolean needPrerender = CDParamsService.getInstance().getIntParam("enable_search_turbo_url_preload", 1) == 1;
        return needPrerender;
    }
}
