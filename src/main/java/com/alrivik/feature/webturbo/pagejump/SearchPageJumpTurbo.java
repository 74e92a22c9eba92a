/*
 * Predicts result pages for a search, asks the host to pre-render them, and on the first click
 * commits a matching pre-render and reports the outcome. onSearch stores the query; if it equals
 * the q parameter already read from a search-engine T2 URL, prediction runs after 200 ms,
 * otherwise pendingPredict makes a later matching onReceiveT2 schedule it. predict2 sends the
 * lazily created request id, query and hid to a PageJumpPredictor, whose onResult asks the
 * callback to pre-render up to getMaxPreRenderCount URLs. Once a prediction has run, onReceiveT2
 * only records T2 URLs that match pre-rendered ones, and statResult uses them. shouldInterceptUrl
 * handles the first click, then cancels the pending pre-renders and sets hasClicked, which blocks
 * later results and stats.
 */
package com.alrivik.feature.webturbo.pagejump;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.stat.UUIDProvider;
import com.alrivik.config.ReleaseConfig;
import com.alrivik.feature.searchpage.data.searchengine.SearchEngineManagerKt;
import com.alrivik.util.QuarkUrlUtil;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.net.URLEncoder;
import java.util.ArrayList;

public class SearchPageJumpTurbo implements IPageJumpTurbo, IPageJumpPredictor.IResultCallback {
    /**
     * Each method first asks InstrumentAPI.support whether this holder handles the method's id
     * string; if it does, the call goes to surgeon$dispatch with this and the arguments, and the
     * local body is skipped (value methods return the dispatched result, cast).
     */
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "PageTurbo";
    private static final boolean DEBUG = false;

    /**
     * Read once from ReleaseConfig when the class loads; it only gates building the debug message
     * strings.
     */
    private static final boolean devRelease;

    static {
        ReportUtil.addClassCallTime(1627410567);
        ReportUtil.addClassCallTime(788511978);
        ReportUtil.addClassCallTime(506636808);
        devRelease = ReleaseConfig.isDevRelease();
    }

    /**
     * Null until getRequestId first runs, then one id is reused for every prediction and stat sent
     * by this instance.
     */
    private String requestId;
    private String searchQuery;
    /**
     * Read from the hid parameter of an AI-search T2 URL before prediction; null until one
     * arrives; passed to the predictor and the stat notifier.
     */
    private String hid;
    /**
     * Set by predict2 and never cleared here; after that, onReceiveT2 stops reading q and hid and
     * only matches pre-rendered URLs.
     */
    private boolean hasPredict;

    // 是否等待预测
    private boolean pendingPredict;
    // T2页面上q参数
    private String t2Query;

    // 标记是否进行了点击
    private boolean hasClicked;

    private Callback callback;

    /**
     * predictUrls gets every handled predicted URL, whether or not its pre-render started, so all
     * of them can be cancelled later; preRenderedUrls gets only those the callback accepted.
     * cancelPendingPreRenders clears both.
     */
    private ArrayList<String> predictUrls = new ArrayList<>();
    private ArrayList<String> preRenderedUrls = new ArrayList<>();
    // 收到T2的预渲染Url
    private ArrayList<String> receiveT2Urls = new ArrayList<>();

    // 命中的预渲染Url
    private String hitPreRenderUrl;

    @Override
    public void setCallback(IPageJumpTurbo.Callback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, callback});
            return;
        }
        this.callback = callback;
    }

    @Override
    public void onSearch(String query, boolean fromInput) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, query, fromInput});
            return;
        }
        if (TextUtils.isEmpty(query)) {
            return;
        }
        searchQuery = query;
        if (query.equals(t2Query)) {
            if (devRelease) {
                new StringBuilder().append("onSearch predict on hit PreRender, mSearchQuery=").append(searchQuery);
            }
            // The delayed task reads searchQuery and hid when it runs, so another onSearch within
            // the 200 ms changes which query is predicted.
            ThreadManager.postDelayed(this::predictOnSearchHit, 200L);
        } else {
            if (devRelease) {
                new StringBuilder().append("onSearch pending predict, mSearchQuery=").append(searchQuery);
            }
            pendingPredict = true;
        }
    }

    private void predictOnSearchHit() {
        predict2(searchQuery, hid);
    }

    @Override
    public void onReceiveT2(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, url});
            return;
        }
        if (devRelease) {
            new StringBuilder().append("onReceiveT2 mHasPredict=").append(hasPredict)
                    .append(",mPendingPredictOnReceiveT2=").append(pendingPredict)
                    .append(" isAiSearch=").append(isAiSearchUrl(url)).append(", url=").append(url);
        }
        // After prediction, a T2 URL only adds matching pre-rendered URLs, and only those already
        // in preRenderedUrls; a T2 that arrives before onResult fills the list records nothing.
        if (hasPredict) {
            if (preRenderedUrls.size() > 0) {
                for (String preRenderUrl : preRenderedUrls) {
                    // Every pre-rendered URL that URLUtil.isSameUrl accepts is added, so one T2 can add
                    // several, and a repeated T2 adds the same URL again; containsReceiveT2Url
                    // only tests presence.
                    if (URLUtil.isSameUrl(preRenderUrl, url)) {
                        receiveT2Urls.add(preRenderUrl);
                        if (devRelease) {
                            new StringBuilder().append("receive T2, ReceiveT2Urls add:").append(preRenderUrl);
                        }
                    }
                }
            }
            return;
        }

        if (!hasPredict && isAiSearchUrl(url)) {
            // Each qualifying T2 overwrites t2Query and hid even when no search is pending, so a
            // later onSearch can compare against the newest one.
            t2Query = QuarkUrlUtil.getParamFromUrl(url, "q");
            hid = QuarkUrlUtil.getParamFromUrl(url, "hid");

            if (pendingPredict && searchQuery != null && searchQuery.equals(t2Query)) {
                if (devRelease) {
                    new StringBuilder().append("predict on receive T2, mSearchQuery=").append(searchQuery);
                }
                // The flag is cleared before scheduling, so a repeated T2 with the same q does not
                // schedule a second prediction.
                pendingPredict = false;
                // 延迟200ms后预测
                ThreadManager.postDelayed(this::predictOnReceiveT2, 200L);
            }

        }
    }

    private void predictOnReceiveT2() {
        predict2(searchQuery, hid);
    }

    private void predict2(String query, String hid) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, query, hid});
            return;
        }
        // Set before the predictor call, so any T2 URL from here on is handled by the matching
        // branch of onReceiveT2.
        hasPredict = true;
        // Each prediction uses a new PageJumpPredictor; this instance receives the answer through
        // onResult.
        new PageJumpPredictor().predict(getRequestId(), query, hid, SearchPageJumpTurbo.this);
    }

    @Override
    public void onResult(PageJumpPredictResult result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, result});
            return;
        }
        if (devRelease) {
            new StringBuilder().append("onResult: mHasClicked=").append(hasClicked);
        }
        // A null result, or one arriving after the first click, is dropped, so nothing is
        // pre-rendered once the user has already jumped.
        if (result == null || hasClicked) {
            return;
        }
        if (devRelease) {
            new StringBuilder().append("predict size:").append(result.preRenders.size());
        }

        for (int i = 0; i < result.preRenders.size(); i++) {
            // With the default limit of 2 and five preRenders, only indices 0 and 1 are sent to
            // the callback.
            if (i >= getMaxPreRenderCount()) break;
            PageJumpPredictResult.PreRender preRender = result.preRenders.get(i);
            boolean isSuccess = false;
            try {
                // A missing callback or one that throws counts as a failed pre-render; the URL
                // still goes into predictUrls below.
                isSuccess = callback != null && callback.preRender(preRender.url);
            } catch (Exception ignored) {
            }
            if (devRelease) {
                new StringBuilder().append("onResult preRender success:+").append(isSuccess)
                        .append(" url:").append(preRender.url);
            }
            if (isSuccess) {
                preRenderedUrls.add(preRender.url);
            }
            predictUrls.add(preRender.url);
        }
    }

    private int getMaxPreRenderCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (Integer) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return 2;
    }

    @Override
    public boolean shouldInterceptUrl(String pageUrl, String jumpUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[]{this, pageUrl, jumpUrl});
        }
        boolean isHandle = false;

        if (!hasClicked) {
            // Stats: a successful commit reports a hit, predictions without a committed match
            // report a miss, and no predictions report -1. If predictions exist but pageUrl is not
            // an AI-search URL, no stat is sent.
            if (predictUrls.size() > 0 && isAiSearchUrl(pageUrl)) {
                String qParam = QuarkUrlUtil.getParamFromUrl(pageUrl, "q");
                if (qParam != null && qParam.equals(searchQuery) && preRenderedUrls.size() > 0) {
                    for (String preRenderUrl : preRenderedUrls) {
                        if (preRenderUrl != null && preRenderUrl.equals(jumpUrl)) {
                            hitPreRenderUrl = preRenderUrl;
                            isHandle = true;
                            break;
                        }
                    }
                }
                boolean commitResult = false;
                if (isHandle) {
                    commitResult = commitPreRender2(hitPreRenderUrl);
                }

                if (commitResult) {
                    // 命中预渲染
                    statResult(hitPreRenderUrl, true, false);
                } else {
                    // 未命中预渲染
                    statResult(jumpUrl, false, false);
                }

            } else if (predictUrls.size() == 0) {
                // 无预测结果
                statResult(jumpUrl, false, true);
            }

            if (devRelease) {
                new StringBuilder().append("intercept pageUrl:").append(pageUrl);
                new StringBuilder().append("intercept jumpUrl:").append(jumpUrl);
                new StringBuilder().append("intercept mHitPreRenderUrl:").append(hitPreRenderUrl);
                new StringBuilder().append("intercept handle:").append(isHandle);
            }
        }
        // This runs on every call, including calls after the first click. It cancels each
        // predicted URL except hitPreRenderUrl and empties both lists, which keeps the committed
        // page alive.
        cancelPendingPreRenders();
        hasClicked = true;

        return isHandle;
    }

    /**
     * 统计预搜最终结果
     *
     * @param isHit 预搜是否命中，true=命中，剩余皆为false
     * @param isOut 无预测结果时为true
     */
    private void statResult(String clickUrl, boolean isHit, boolean isOut) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, clickUrl, isHit, isOut});
            return;
        }
        // Maps to 1 for a hit, -1 for no prediction, and 0 otherwise; isHit wins if both flags are
        // true.
        int result = 0;
        if (isHit) {
            result = 1;
        } else if (isOut) {
            result = -1;
        }

        //只有命中了，才统计receiveT2InClick，没有命中，无需统计
        boolean hasReceiveT2OnClick = isHit && containsReceiveT2Url(clickUrl);

        // The report carries the same request id that was sent to the predictor, so the outcome
        // can be joined to the prediction.
        new PageJumpPredictNotifier().setHid(hid).setClickUrl(clickUrl).setPredictId(getRequestId())
                .setReceiveT2OnClick(hasReceiveT2OnClick).setQuery(searchQuery)
                .setPredictResult(result).notify$();
        if (devRelease) {
            new StringBuilder().append("stat result=").append(result).append(" q=").append(searchQuery)
                    .append(" hid=").append(hid).append(" clickUrl=").append(clickUrl)
                    .append(" hasReceiveT2OnClick:").append(hasReceiveT2OnClick);
        }
    }

    private boolean commitPreRender2(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Boolean) surgeon.surgeon$dispatch("13", new Object[]{this, url});
        }
        // Returns false when there is no callback; an exception also returns false after reporting
        // it through Should.fail.
        boolean ret = false;
        try {
            if (callback != null) {
                ret = callback.commitPreRender(url);
            }
        } catch (Exception e) {
            Should.fail();
        }
        return ret;
    }

    /**
     * Cancellation runs only when a callback is set.
     */
    private void cancelPreRender2(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, url});
            return;
        }
        if (callback != null) {
            callback.cancelPreRender(url);
        }
        if (devRelease) {
            new StringBuilder().append("cancelPreRender:").append(url);
        }
    }

    private void cancelPendingPreRenders() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        if (predictUrls.size() > 0) {
            for (int i = 0; i < predictUrls.size(); i++) {
                String preRenderUrl = predictUrls.get(i);
                // When nothing was hit, hitPreRenderUrl is null, so every non-null predicted URL
                // is cancelled.
                if (preRenderUrl != null && !preRenderUrl.equals(hitPreRenderUrl)) {
                    cancelPreRender2(preRenderUrl);
                }
            }
            predictUrls.clear();
            preRenderedUrls.clear();
        }
    }

    /**
     * Value is the UUIDProvider.getUuid() result, "_" and the current millis, URL-encoded; for example
     * "a+b_5" becomes "a%2Bb_5". If anything throws, the id is the literal "null", which
     * getRequestId keeps since it only checks for a null reference.
     */
    private String generateRequestId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        String requestId = "null";
        try {
            requestId = UUIDProvider.getUuid() + "_" + System.currentTimeMillis();
            requestId = URLEncoder.encode(requestId, "UTF-8");
        } catch (Exception ignored) {
        }
        return requestId;
    }

    private String getRequestId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // Lazy creation gives one id per instance, however many predictions or stats use it.
        if (requestId == null) {
            requestId = generateRequestId();
        }
        return requestId;
    }

    private boolean containsReceiveT2Url(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Boolean) surgeon.surgeon$dispatch("10", new Object[]{this, url});
        }
        // Uses exact string equality against the URLs that onReceiveT2 stored; a null url is never
        // found.
        if (url != null) {
            for (String receiveUrl : receiveT2Urls) {
                if (receiveUrl != null && receiveUrl.equals(url)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isAiSearchUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this, url});
        }
        // Requires a non-empty URL that SearchEngineManagerKt recognises as a search engine URL
        // and that contains the substring "q=" anywhere.
        return !TextUtils.isEmpty(url) && SearchEngineManagerKt.isSearchEngineUrl(url) && url.contains("q=");
    }
}
