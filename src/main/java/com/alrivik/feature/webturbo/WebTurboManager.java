/*
 * A lazily created singleton that owns the search-prediction turbo, the page-jump turbo and an
 * externally set secondary search turbo, and routes page events to them. Each turbo is real only
 * when support checks, remote int params, the AI preload setting and ConfigManager switches allow
 * it; otherwise a fake is built. Callbacks capture the Environment at the moment a turbo is built,
 * so setEnvironment must run before initSearchTurbo, initPageJumpTurbo or warmUp. Most methods
 * first ask InstrumentAPI whether a surgeon handles their key and, if so, forward the call instead
 * of running the body.
 */
package com.alrivik.feature.webturbo;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.us.cd.CDParamsService;
import com.alrivik.feature.searchpage.main.SearchUtil;
import com.alrivik.feature.searchpage.model.inputhistory.InputHistoryItem;
import com.alrivik.feature.searchweb.SearchWebInterceptor;
import com.alrivik.feature.searchweb.window.sgi.ConfigManager;
import com.alrivik.feature.webturbo.pagejump.FakePageJumpTurbo;
import com.alrivik.feature.webturbo.pagejump.IPageJumpTurbo;
import com.alrivik.feature.webturbo.pagejump.PageJumpTurbo;
import com.alrivik.feature.webturbo.pagejump.PageJumpTurboCallback;
import com.alrivik.feature.webturbo.pagejump.SGIPageJumpTurbo;
import com.alrivik.feature.webturbo.pagejump.SearchPageJumpTurbo;
import com.alrivik.feature.webturbo.search.FakeSearchTurbo;
import com.alrivik.feature.webturbo.search.ISearchTurbo;
import com.alrivik.feature.webturbo.search.SearchSearchPredictor;
import com.alrivik.feature.webturbo.search.SearchTurbo;
import com.alrivik.feature.webturbo.search.SearchTurboCallback;
import com.alrivik.feature.webturbo.search.SearchWebTurbo;
import com.alrivik.feature.webturbo.search.SearchWebTurboCallback;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.ui.base.environment.Environment;
import com.ucweb.common.util.network.NetworkUtil;

import java.net.URLDecoder;
import java.util.List;

public class WebTurboManager {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Callbacks capture this value when turbos are built, so a later setEnvironment does not reach
     * turbos that already exist.
     */
    private Environment environment;
    /**
     * Built by initPageJumpTurbo, either directly or through warmUp, and null until then; every
     * forwarding method checks for null first.
     */
    private IPageJumpTurbo pageJumpTurbo;
    /**
     * Created lazily by getSearchTurbo or replaced by initSearchTurbo; isUrlPreRendered reads this
     * field directly and never creates a turbo.
     */
    private ISearchTurbo searchTurbo;
    /**
     * Set only from outside and possibly null; it receives page-finish and leave-page notices.
     */
    private ISearchTurbo secondarySearchTurbo;

    static {
        ReportUtil.addClassCallTime(864317818);
    }

    /**
     * The holder class is initialized on the first getInstance call, so the single instance is
     * built lazily, and the JVM's class-initialization lock keeps that thread-safe.
     */
    private static final class InstanceHolder {
        static {
            ReportUtil.addClassCallTime(616467615);
        }

        private static final WebTurboManager INSTANCE = new WebTurboManager();

        static WebTurboManager getInstance() {
            return INSTANCE;
        }
    }

    public static WebTurboManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (WebTurboManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return WebTurboManager.InstanceHolder.getInstance();
    }

    /**
     * 初始化预热功能。
     */
    public void initSearchTurbo(HistoryDataProvider historyDataProvider) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, historyDataProvider});
            return;
        }
        // Replaces any turbo made earlier by getSearchTurbo. The callback captures
        // this.environment now, so setEnvironment has to run first. isSearchWebWindowEnabled() is checked again here to
        // match the check in createSearchTurbo that picks the turbo type.
        this.searchTurbo = createSearchTurbo();
        if (SearchWebInterceptor.isSearchWebWindowEnabled()) {
            this.searchTurbo.setCallback(new SearchWebTurboCallback(this.environment, historyDataProvider));
        } else {
            this.searchTurbo.setCallback(new SearchTurboCallback(this.environment, historyDataProvider));
        }
    }

    /**
     * 初始化页面跳转加速
     */
    public void initPageJumpTurbo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        // Each call replaces the previous page-jump turbo with a new one whose callback uses the
        // current environment.
        pageJumpTurbo = createPageJumpTurbo();
    }

    /**
     * 获得预热功能
     */
    public ISearchTurbo getSearchTurbo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ISearchTurbo) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // A turbo created here gets no callback; only initSearchTurbo attaches one.
        if (this.searchTurbo == null) {
            this.searchTurbo = createSearchTurbo();
        }
        return this.searchTurbo;
    }

    private ISearchTurbo createSearchTurbo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (ISearchTurbo) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // All three conditions must hold, otherwise a FakeSearchTurbo is returned. When they hold,
        // the web-window switch chooses between the two real kinds, which share one new predictor.
        if (SearchUtil.isSearchTurboSupported() && isSearchTurboEnabled() && isAiPreloadEnabled()) {
            SearchSearchPredictor predictor = new SearchSearchPredictor();
            return SearchWebInterceptor.isSearchWebWindowEnabled() ? new SearchWebTurbo(predictor) : new SearchTurbo(predictor);
        } else {
            return new FakeSearchTurbo();
        }
    }

    private ISearchTurbo getSecondarySearchTurbo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (ISearchTurbo) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return secondarySearchTurbo;
    }

    public void setEnvironment(Environment environment) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, environment});
            return;
        }
        this.environment = environment;
    }

    private IPageJumpTurbo getPageJumpTurbo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (IPageJumpTurbo) surgeon.surgeon$dispatch("14", new Object[]{this});
        }
        return pageJumpTurbo;
    }

    public void setSecondarySearchTurbo(ISearchTurbo secondarySearchTurbo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, secondarySearchTurbo});
            return;
        }
        this.secondarySearchTurbo = secondarySearchTurbo;
    }

    private boolean isAiPreloadEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        // Default 1 means on, 0 means off, and 2 defers to NetworkUtil.isWifi(). Any other value counts as
        // off.
        int value = SettingModel.getInstance().getInt("settting_ai_preload", 1);
        switch (value) {
            case 0:
                return false;
            case 1:
                return true;
            case 2:
                return NetworkUtil.isWifi();
        }
        return false;
    }

    public IPageJumpTurbo createPageJumpTurbo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (IPageJumpTurbo) surgeon.surgeon$dispatch("16", new Object[]{this});
        }
        // This requires !SearchWebInterceptor.isSearchWebWindowEnabled() while createSearchPageJumpTurbo requires r(), so
        // for one r() value at most one of the two returns a real turbo. The callback captures
        // environment at this moment.
        if (SearchUtil.isSearchTurboSupported() && isPageJumpTurboEnabled() && !SearchWebInterceptor.isSearchWebWindowEnabled() && isAiPreloadEnabled() && !ConfigManager.isOnReview()) {
            IPageJumpTurbo turbo = new PageJumpTurbo();
            turbo.setCallback(new PageJumpTurboCallback(environment));
            return turbo;
        }
        return new FakePageJumpTurbo();
    }

    public IPageJumpTurbo createSgiPageJumpTurbo(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return (IPageJumpTurbo) surgeon.surgeon$dispatch("18", new Object[]{this});
        }
        // Builds a new instance on every call without conditions; this manager neither keeps it
        // nor sends it events.
        return new SGIPageJumpTurbo();
    }

    public IPageJumpTurbo createSearchPageJumpTurbo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (IPageJumpTurbo) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        // Uses the same conditions as createPageJumpTurbo except that the web-window switch must
        // be on; the result gets no callback and is not stored.
        if (SearchUtil.isSearchTurboSupported() && isPageJumpTurboEnabled() && SearchWebInterceptor.isSearchWebWindowEnabled() && isAiPreloadEnabled() && !ConfigManager.isOnReview()) {
            return new SearchPageJumpTurbo();
        }
        return new FakePageJumpTurbo();
    }

    public boolean isUrlPreRendered(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            return (Boolean) surgeon.surgeon$dispatch("20", new Object[]{this, url});
        }
        if (searchTurbo != null) {
            List<String> preRenderList = searchTurbo.getPreRenderList();
            if (preRenderList != null && !TextUtils.isEmpty(url)) {
                // A malformed escape in any entry throws and ends the scan with false, even if a
                // later entry would have matched.
                try {
                    for (String s : preRenderList) {
                        String decode = URLDecoder.decode(s, "UTF-8");
                        if (decode != null && decode.contains(url)) {
                            return true;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        return false;
    }

    public boolean isPageJumpTurboEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (Boolean) surgeon.surgeon$dispatch("19", new Object[]{this});
        }
        // Only the remote value 1 enables this; 1 is also the fallback argument passed to
        // getIntParam.
        return CDParamsService.getInstance().getIntParam("page_jump_turbo", 1) == 1;
    }

    public boolean isSearchTurboEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        // Needs both the remote switch and ConfigManager.isSearchWebEnabled().
        return CDParamsService.getInstance().getIntParam("search_turbo", 1) == 1 && ConfigManager.isPredictPrerenderEnabled();
    }

    /**
     * 页面加载完成回调
     */
    public void notifyPageFinish(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, url});
            return;
        }
        // Only the secondary turbo is told about finished pages; the primary search turbo is not
        // notified here.
        if (getSecondarySearchTurbo() != null) {
            getSecondarySearchTurbo().onPageFinish(url);
        }
    }


    /**
     * 收到 t2 回调
     */
    public void notifyT2Received(Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, bundle});
            return;
        }
        if (bundle == null) {
            return;
        }
        // The url may be null if the bundle lacks it, and it is passed on unchecked.
        String url = bundle.getString("url");
        if (getPageJumpTurbo() != null) {
            getPageJumpTurbo().onReceiveT2(url);
        }
    }

    /**
     * 执行检索
     */
    public void notifySearch(String url, boolean isAPI) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, url, isAPI});
            return;
        }
        if (getPageJumpTurbo() != null) {
            getPageJumpTurbo().onSearch(url, isAPI);
        }
    }

    public boolean shouldInterceptUrl2(String url, String maskUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Boolean) surgeon.surgeon$dispatch("13", new Object[]{this, url, maskUrl});
        }
        // Without a page-jump turbo, no url is intercepted.
        if (getPageJumpTurbo() != null) {
            return getPageJumpTurbo().shouldInterceptUrl(url, maskUrl);
        }
        return false;
    }

    /** The search page's input history for the search turbo's predictions: a turbo with it is made. */
    public void setHistoryDataProvider(HistoryDataProvider historyDataProvider) {
        // Each call builds a fresh search turbo through initSearchTurbo and drops the previous
        // one.
        initSearchTurbo(historyDataProvider);
    }

    /** The same as getSearchTurbo. */
    public ISearchTurbo getTurbo() {
        return getSearchTurbo();
    }

    /** Makes the turbos ready as the search page opens (the search turbo and the page-jump turbo). */
    public void warmUp() {
        // The search turbo is created only if it is missing, so one set up by initSearchTurbo is
        // kept with its callback; the page-jump turbo is likewise built here only once.
        getSearchTurbo();
        if (pageJumpTurbo == null) {
            initPageJumpTurbo();
        }
    }

    /** The search page was left from the given turbo: the secondary turbo, where another, leaves too. */
    public void dispatchLeave(ISearchTurbo turbo) {
        ISearchTurbo secondary = getSecondarySearchTurbo();
        // The turbos are compared by identity, so when the given turbo is the secondary itself, it
        // is skipped.
        if (secondary != null && secondary != turbo) {
            secondary.onLeaveSearchPage();
        }
    }

    /** The search page closed after a search: the page-jump turbo predicts on its result page. */
    public void onSearchPageExit(String lastSearchQuery, boolean handledByTurbo) {
        // The query is sent as a search whose isAPI flag is the inverse of handledByTurbo, so a
        // query the turbo handled goes out with false.
        if (!TextUtils.isEmpty(lastSearchQuery) && getPageJumpTurbo() != null) {
            getPageJumpTurbo().onSearch(lastSearchQuery, !handledByTurbo);
        }
    }

    /**
     * Supplies input history items; initSearchTurbo passes this provider into the search turbo's
     * callback.
     */
    public interface HistoryDataProvider {
        List<InputHistoryItem> getData();
    }
}
