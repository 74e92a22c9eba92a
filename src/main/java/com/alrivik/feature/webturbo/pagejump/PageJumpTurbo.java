/*
 * Follows one search so it can guess which result link the user will tap, pre-render up to two
 * guessed pages, and show a ready page when the tap matches. onSearch stores the query. If the
 * query already equals the q parameter of a T2 url, prediction starts 200 ms later; if not, a flag
 * waits for onReceiveT2 to deliver a matching url. startPredict hands the session id, query and
 * hid to PageJumpPredictor, and onResult then pre-renders through the Callback. shouldInterceptUrl
 * acts on the first click only: it commits a matching pre-render, logs the outcome, cancels the
 * other pages and sets hasClicked. setCallback must run before results or clicks arrive, because
 * those paths call the callback directly.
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

public class PageJumpTurbo implements IPageJumpTurbo, IPageJumpPredictor.IResultCallback {
    /**
     * Instrumentation hook. Each method asks InstrumentAPI whether it supports that method's id.
     * If it does, the call goes to the hook with this and the arguments, and the local body is
     * skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "PageTurbo";
    /**
     * Read once in the static block and used only to guard debug string building.
     */
    private static final boolean devRelease;
    private static final boolean enableDebug = false;

    /**
     * Created lazily by getSessionId and then reused for every predict call and every stat event
     * of this instance.
     */
    private String sessionId;
    /**
     * The hid parameter of the latest search-result T2 url seen before prediction. It is sent to
     * the predictor and to stats.
     */
    private String hitId;

    /**
     * The latest non-empty query from onSearch. It is compared with the q of T2 urls, of the
     * current page and of the page a click comes from.
     */
    private String searchQuery;
    /**
     * The q of the latest search-result T2 url seen before prediction, or null until one arrives.
     */
    private String predictedQuery;
    private IPageJumpTurbo.Callback callback;

    /**
     * Set in startPredict and never cleared by this class. Once true, onReceiveT2 only records
     * matches and never schedules another prediction.
     */
    private boolean hasPredicted;
    /**
     * Set when onSearch finds no matching T2 url yet. Cleared when a matching one arrives, so that
     * only one prediction is scheduled.
     */
    private boolean pendingPredictOnReceiveT2;
    /**
     * The pre-rendered url that was committed on click, or null if the commit failed.
     * cancelStalePreRenders does not cancel it.
     */
    private String hitPreRenderUrl;
    /**
     * Every url taken from a prediction result, up to the cap, whether or not its pre-render
     * succeeded. A non-empty list enables interception, and after a click each entry except the
     * hit is cancelled.
     */
    private ArrayList<String> predictedUrls = new ArrayList<>();

    /**
     * The subset of predicted urls whose preRender returned true. Only these can be committed on
     * click.
     */
    private ArrayList<String> preRenderedUrls = new ArrayList<>();
    /**
     * Pre-rendered urls that later came back through onReceiveT2. A url is appended on each match,
     * so duplicates are possible.
     */
    private ArrayList<String> receivedT2Urls = new ArrayList<>();
    /**
     * Set by the first shouldInterceptUrl. After that, onResult drops results and interception
     * returns false.
     */
    private boolean hasClicked;

    static {
        ReportUtil.addClassCallTime(1155784637);
        ReportUtil.addClassCallTime(788511978);
        ReportUtil.addClassCallTime(506636808);
        devRelease = ReleaseConfig.isDevRelease();
    }

    @Override
    public void onSearch(String query, boolean input) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, query, input});
            return;
        }
        if (TextUtils.isEmpty(query)) {
            return;
        }

        // The query is stored even when no prediction starts, so a later onReceiveT2 can compare
        // against it.
        searchQuery = query;

        //查询与T2 url中的q一致时直接预测
        if (query.equals(predictedQuery)) {
            if (devRelease) {
                new StringBuilder().append("onSearch predict on hit PreRender, mSearchQuery=").append(searchQuery);
            }
            // The delayed task reads searchQuery and hitId when it runs, not when it is posted.
            ThreadManager.postDelayed(this::predictOnSearchHit, 200);
        } else {
            //等到收到T2 url的时候再进行后台预测
            if (devRelease) {
                new StringBuilder().append("onSearch pending predict, mSearchQuery=").append(searchQuery);
            }
            pendingPredictOnReceiveT2 = true;
        }
    }

    @Override
    public void onReceiveT2(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, url});
            return;
        }
        if (devRelease) {
            new StringBuilder().append("onReceiveT2 mHasPredict=").append(hasPredicted).append(",mPendingPredictOnReceiveT2=")
                    .append(pendingPredictOnReceiveT2).append(" isAiSearch=").append(isSearchResultUrl(url)).append(", url=").append(url);
        }

        // After prediction, this branch notes which pre-rendered urls the T2 stream delivers,
        // matched with URLUtil.isSameUrl rather than exact equality.
        if (hasPredicted) {//如果已经进行了预测
            if (preRenderedUrls.size() > 0) {
                //看一下 onReceiveT2 回来的url 是否在已经预渲染的列表
                for (String preRenderedUrl : preRenderedUrls) {
                    if (URLUtil.isSameUrl(preRenderedUrl, url)) {
                        receivedT2Urls.add(preRenderedUrl);
                        if (devRelease) {
                            new StringBuilder().append("receive T2, ReceiveT2Urls add:").append(preRenderedUrl);
                        }
                    }
                }
            }
        } else if (!hasPredicted) {
            // Before prediction, every search-result url overwrites predictedQuery and hitId, even
            // one that does not trigger prediction.
            if (isSearchResultUrl(url)) {
                predictedQuery = QuarkUrlUtil.getParamFromUrl(url, "q");
                hitId = QuarkUrlUtil.getParamFromUrl(url, "hid");
                if (pendingPredictOnReceiveT2) {
                    // Example: onSearch("cats") set the pending flag; a T2 url with q=cats now
                    // clears it and schedules prediction. A T2 url with q=dogs leaves the flag
                    // set.
                    if (searchQuery != null && searchQuery.equals(predictedQuery)) {
                        //这种情况是onSearch的时候T2 url还没传下来
                        if (devRelease) {
                            new StringBuilder().append("predict on receive T2, mSearchQuery=").append(searchQuery);
                        }
                        pendingPredictOnReceiveT2 = false;
                        ThreadManager.postDelayed(this::predictOnReceiveT2, 200);
                    }
                }
            }
        }
    }

    @Override
    public void onResult(PageJumpPredictResult result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, result});
            return;
        }
        if (devRelease) {
            new StringBuilder().append("onResult: mHasClicked=").append(hasClicked).append(",isSameSearchResultPage=")
                    .append(isSameSearchResultPage());
        }

        // Results are dropped after a click, because cancelStalePreRenders has already run and
        // pages started now would never be cancelled.
        if (result == null) return;
        if (hasClicked) return;

        // predict回来的时候已经切换了页面，也放弃预渲染
        if (!isSameSearchResultPage()) {
            return;
        }

        if (devRelease) {
            new StringBuilder().append("predict size:").append(result.preRenders.size());
        }

        // The loop stops at getMaxPreRenderCount. Example: five predictions means indexes 0 and 1
        // are handled and the rest are ignored.
        for (int i = 0; i < result.preRenders.size(); i++) {
            if (i >= getMaxPreRenderCount()) break;

            PageJumpPredictResult.PreRender pr = result.preRenders.get(i);
            // 忽略掉预渲染不成功的情况，这些url当做预测失败就好
            boolean preRenderSuccess = false;
            // An exception from preRender counts as a failed pre-render.
            try {
                preRenderSuccess = callback.preRender(pr.url);
            } catch (Exception ignore) {
            }
            if (devRelease) {
                new StringBuilder().append("onResult preRender success:+").append(preRenderSuccess).append(" url:")
                        .append(pr.url);
            }

            if (preRenderSuccess) {
                preRenderedUrls.add(pr.url);
            }

            // The url is recorded even when its pre-render failed, so it still counts as predicted
            // and is cancelled after the click.
            predictedUrls.add(pr.url);
        }
    }

    @Override
    public void setCallback(Callback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, callback});
            return;
        }
        this.callback = callback;
    }

    @Override
    public boolean shouldInterceptUrl(String pageUrl, String jumpUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[]{this, pageUrl, jumpUrl});
        }
        if (hasClicked) {
            return false;
        }

        //只有预测了，并且停留在搜索结果页面才拦截url
        boolean handled = false;
        // Interception needs a prediction plus a click from a search-result page whose q equals
        // the current query. jumpUrl is matched by exact string equality here, unlike the
        // isSameUrl match in onReceiveT2.
        if (predictedUrls.size() > 0 && isSearchResultUrl(pageUrl)) {
            String qParam = QuarkUrlUtil.getParamFromUrl(pageUrl, "q");
            if (qParam != null && qParam.equals(searchQuery) && preRenderedUrls.size() > 0) {
                for (String preRenderedUrl : preRenderedUrls) {
                    if (preRenderedUrl != null && preRenderedUrl.equals(jumpUrl)) {
                        hitPreRenderUrl = preRenderedUrl;
                        // On success the progress bar is hidden 100 ms later. On failure
                        // hitPreRenderUrl goes back to null, so the url is cancelled with the
                        // others.
                        handled = commitPreRenderUrl(hitPreRenderUrl);
                        if (handled) {
                            ThreadManager.postDelayed(this::autoHideProgress, 100);
                        } else {
                            hitPreRenderUrl = null;
                        }
                        break;
                    }
                }
            }

            if (handled) {
                statResult(hitPreRenderUrl, true, false);
            } else {
                statResult(jumpUrl, false, false);
            }
        } else if (predictedUrls.size() == 0) {
            //在发送点击结果日志的时候，如果发现没有预测数据，在日志中进行标记
            statResult(jumpUrl, false, true);
        }

        if (devRelease) {
            new StringBuilder().append("intercept pageUrl:").append(pageUrl);
            new StringBuilder().append("intercept jumpUrl:").append(jumpUrl);
            new StringBuilder().append("intercept mHitPreRenderUrl:").append(hitPreRenderUrl);
            new StringBuilder().append("intercept handle:").append(handled);
        }

        //点击了，之前的预测和预渲染就可以取消
        cancelStalePreRenders();

        // The flag is set last, so this click's own handling has already finished.
        hasClicked = true;
        return handled;
    }

    private String getSessionId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        if (sessionId == null) {
            sessionId = generateSessionId();
        }
        return sessionId;
    }

    private String generateSessionId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // If getUuid throws, the literal "null" is returned. If encoding throws, the unencoded
        // uuid_millis string is kept.
        String val = "null";
        try {
            val = UUIDProvider.getUuid() + "_" + System.currentTimeMillis();
            val = URLEncoder.encode(val, "UTF-8");
        } catch (Exception e) {
            // 编码失败时保留未编码的值
        }
        return val;
    }

    private boolean isSearchResultUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this, url});
        }
        // Needs a non-empty url that the search engine manager accepts and that contains the
        // substring "q="; the parameter itself is not parsed.
        return !TextUtils.isEmpty(url) && SearchEngineManagerKt.isSearchEngineUrl(url) && url.contains("q=");
    }

    private boolean isReceivedT2Url(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Boolean) surgeon.surgeon$dispatch("10", new Object[]{this, url});
        }
        // Exact equality is enough, because entries here were copied from preRenderedUrls and
        // jumpUrl on a hit is also taken from that list. A null url gives false.
        if (url != null) {
            for (String receivedT2Url : receivedT2Urls) {
                if (receivedT2Url != null && receivedT2Url.equals(url)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isSameSearchResultPage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (Boolean) surgeon.surgeon$dispatch("16", new Object[]{this});
        }
        // True only when a web page is showing with no overlay and its q equals searchQuery. If
        // any piece is missing the result is false.
        if (callback.isCurrentWebPageOnShow()) {
            String currentUrl = callback.getCurrentWebPageUrl();
            if (currentUrl != null) {
                String qParam = QuarkUrlUtil.getParamFromUrl(currentUrl, "q");
                if (qParam != null) {
                    return qParam.equals(searchQuery);
                }
            }
        }

        return false;
    }

    /**
     * Behaves the same as predictOnReceiveT2; the two exist only as separate delayed-task targets.
     */
    private void predictOnSearchHit() {
        startPredict(searchQuery, hitId);
    }

    private void predictOnReceiveT2() {
        startPredict(searchQuery, hitId);
    }

    private void startPredict(String searchQuery, String hitId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, searchQuery, hitId});
            return;
        }
        // The flag is set before the request, so T2 urls that arrive while the result is pending
        // are handled as post-prediction.
        hasPredicted = true;
        PageJumpPredictor pageJumpPredictor = new PageJumpPredictor();
        // A new predictor is made for each call, and its result comes back to this instance
        // through onResult.
        pageJumpPredictor.predict(getSessionId(), searchQuery, hitId, this);
    }

    private void cancelPreRenderUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, url});
            return;
        }
        callback.cancelPreRender(url);

        if (devRelease) {
            new StringBuilder().append("cancelPreRender:").append(url);
        }
    }

    private void cancelStalePreRenders() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        //对于本次点击之后会交付给浏览器处理的url，这部分上次预测出的url可以安全取消了
        if (predictedUrls.size() > 0) {
            for (int i = 0; i < predictedUrls.size(); i++) {
                String unneeded = predictedUrls.get(i);
                if (unneeded != null && !unneeded.equals(hitPreRenderUrl)) {
                    cancelPreRenderUrl(unneeded);
                }
            }

            predictedUrls.clear();
            preRenderedUrls.clear();
        }
    }

    private void statResult(String jumpUrl, boolean hitPreRender, boolean noPredict) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, jumpUrl, hitPreRender, noPredict});
            return;
        }
        PageJumpPredictNotifier pageJumpPredictNotifier = new PageJumpPredictNotifier();

        int predictResult = 0;//0其他，1命中，-1没有预测
        // hitPreRender takes priority when both flags are passed.
        if (hitPreRender) {
            predictResult = 1;
        } else if (noPredict) {
            predictResult = -1;
        }

        boolean receivedT2 = false;
        if (hitPreRender) {
            receivedT2 = isReceivedT2Url(jumpUrl);
        }

        // A new notifier is built for each event. getSessionId may create the session id here if
        // no prediction ran.
        pageJumpPredictNotifier.setHid(hitId).setClickUrl(jumpUrl).setPredictId(getSessionId())
                .setReceiveT2OnClick(receivedT2).setQuery(searchQuery).setPredictResult(predictResult).notify$();

        if (devRelease) {
            new StringBuilder().append("stat result=").append(predictResult).append(" q=").append(searchQuery).append(" hid=").append(hitId)
                    .append(" clickUrl=").append(jumpUrl).append(" hasReceiveT2OnClick:").append(receivedT2);
        }
    }


    private void autoHideProgress() {
        callback.autoHideProgressBar();
    }

    private boolean commitPreRenderUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Boolean) surgeon.surgeon$dispatch("13", new Object[]{this, url});
        }
        boolean result = false;
        try {
            result = callback.commitPreRender(url);
        } catch (Exception e) {
            // An exception counts as a failed commit, so the caller falls back to normal
            // navigation.
            Should.fail();
        }
        return result;
    }

    /**
     * Caps pre-renders per prediction at 2 unless the hook supplies another value.
     */
    private int getMaxPreRenderCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (Integer) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return 2;
    }
}
