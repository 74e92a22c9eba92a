/*
 * Shows a vertically paged list of video cards and connects the presenter's article list to card
 * binding, playback, history and statistics. setPresenter builds the adapter from the presenter's
 * local articles and installs the page listener. onBindView binds each card, refreshing a missing
 * or soon-expiring URL through exchangeUrl, and attaches a player listener tied to a page index.
 * That listener and onPageSelected forward player and paging events to QKVFEventHelper, save
 * progress through addHistory and send stop or exposure stats. setShowing, network changes and
 * detach drive playing, URL reloads and final stat flushes; detach then drops the presenter,
 * adapter and pager references, so later callbacks find them null.
 */
package com.alrivik.feature.solvirex;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bririlin.browser.R;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.feature.solvirex.bean.QkVideoPlayArticle;
import com.alrivik.feature.solvirex.bean.novel.NovelVideoArticle;
import com.alrivik.feature.solvirex.bean.series.MiniSeriesArticle;
import com.alrivik.feature.solvirex.db.MiniSeriesDbItem;
import com.alrivik.feature.solvirex.db.MiniSeriesRepo;
import com.alrivik.feature.solvirex.helper.QkVFPreloadManager;
import com.alrivik.feature.solvirex.jsapi.QKVFEventHelper;
import com.alrivik.feature.solvirex.model.ISolviRexModel;
import com.alrivik.feature.solvirex.model.series.AbsMiniSeriesModel;
import com.alrivik.feature.solvirex.model.series.MiniSeriesEpisodeModel;
import com.alrivik.feature.solvirex.sp.NovelVideoSpKt;
import com.alrivik.feature.solvirex.stat.MiniSeriesKeyPoint;
import com.alrivik.feature.solvirex.stat.MiniSeriesRecStatApi;
import com.alrivik.feature.solvirex.stat.MiniSeriesRecStatHelper;
import com.alrivik.feature.solvirex.stat.MiniSeriesStatHelper;
import com.alrivik.feature.solvirex.stat.novel.NovelVideoStatHelper;
import com.alrivik.feature.solvirex.view.QkSolviRexSingleCard;
import com.alrivik.feature.solvirex.view.interact.QkVFWebViewContainer;
import com.alrivik.feature.solvirex.view.player.IQkVFVideoPlayer;
import com.alrivik.feature.solvirex.view.player.QkVFVideoPlayer;
import com.alrivik.feature.solvirex.vp.QkSolviRexPagerAdapterEx;
import com.alrivik.feature.solvirex.vp.QkSolviRexVerticalViewPager;
import com.alrivik.feature.solvirex.vp.QkSolviRexViewPager;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.network.NetworkUtil;
import com.ucweb.common.util.networkstate.NetworkStateModel;
import com.ucweb.common.util.thread.ThreadManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Behaviour branches on mPresenter.getModelType(). Type 0 is what isSearchSolviRex tests. Type 1
 * skips short history entries, does not auto-advance and gets feed stats. Type 2 gets episode
 * stats, key-point marks and the episode-number check.
 */
public class QkSolviRexContainer extends FrameLayout implements QkSolviRexContract.View, NetworkStateModel.NetworkStateChangedListener {
    private static final String TAG = "QkSolviRexContainer";

    /**
     * Threshold compared with article.currentSeek in addHistory. In model type 1 a mini-series
     * article whose seek is 15,000 or less is not written to history: a seek of 12,000 is skipped
     * and 20,000 is saved.
     */
    private static final long LIMIT_DURATION_ADD_FEED_HISTORY = 15 * 1000;

    /**
     * Created in initView and set to null by detach, so code that can run after detach must expect
     * null.
     */
    private QkSolviRexVerticalViewPager mFlowVerticalViewPager;
    /**
     * Set by setPresenter and cleared by detach, which is why most callbacks check it for null
     * before use.
     */
    private QkSolviRexPresenter mPresenter;
    private final AbsWindow mWindow;
    /**
     * Built in setPresenter over mPresenter.getLocalPlayArticles(). The player listener's
     * getCurrentArticle and the page handling read items through it.
     */
    private QkSolviRexPagerAdapterEx<QkSolviRexSingleCard, QkVideoPlayArticle> mAdapter;
    private boolean mIsShowing = false;
    /**
     * Becomes true on the first visibility change, so the first-show stats in setShowing run at
     * most once.
     */
    private boolean mIsFirstShowing = false;
    /**
     * True until the first bind of page 0, or until a URL exchange completes for the current page.
     * While true, onBindView uses the play-on-bind path for page 0.
     */
    private boolean mIsFirstBind = true;
    /**
     * SystemClock uptime in milliseconds, taken on the first setShowing change. 0 means it is not
     * set yet, and cards are only given the time when it is above 0.
     */
    private long mWindowCreateTime;
    /**
     * Index of the last selected page. exchangeUrl treats the page at this index as current, and
     * onPageSelected compares against it to find slide direction and adjacency.
     */
    private int mLastPosition = 0;

    /**
     * Article of the last selected page. Its history is saved when another page is selected or on
     * detach, and it is compared with the new page in the exposure and episode checks.
     */
    private QkVideoPlayArticle mLastArticle = null;
    /**
     * Every card created by onCreateView, held weakly so the list does not keep cards alive.
     * getPlayer, onNetStateChanged and detach walk it and skip cleared references.
     */
    private final List<WeakReference<QkSolviRexSingleCard>> mVideoCardWeakRefs = new ArrayList<>();
    /**
     * Articles whose play stat was already sent in onStart. onPageSelected empties it when the new
     * page's article differs from mCurPlayArticle, so replays of the same article report only
     * once.
     */
    private final Set<QkVideoPlayArticle> mVideoPlaySet = new HashSet<>();
    /**
     * Article whose player last called onStart. Page changes, hiding and detach use it for stop
     * stats and history.
     */
    private QkVideoPlayArticle mCurPlayArticle = null;
    /**
     * Last article passed to statVideoStop, so two stop calls for the same article in a row
     * produce one report.
     */
    private QkVideoPlayArticle mLastStatStopArticle = null;
    private boolean mStartPrePlay;
    private final MiniSeriesRecStatApi mMiniSeriesRecStatApi = MiniSeriesRecStatHelper.INSTANCE.createApi();

    /**
     * Static, so it is shared by all containers in the process: once any of them shows the
     * mobile-network toast, none shows it again.
     */
    private static boolean mHadToastNotWifiPlay = false;

    /**
     * Connectivity seen at the previous onNetStateChanged, first read in the constructor. It lets
     * a reconnect from offline trigger a play URL reload.
     */
    private boolean mLastNetConnectStatus;

    /**
     * Set when a second finger goes down in search mode. While true, onInterceptTouchEvent takes
     * every event from the pager, until onTouchEvent sees an up, pointer-up or cancel.
     */
    private boolean mShouldIntercept = false;

    /**
     * initView runs first so the pager exists before anything else uses it. The network listener
     * registered here is removed only in detach.
     */
    public QkSolviRexContainer(Context context, AbsWindow window) {
        super(context);
        this.mWindow = window;
        initView();
        this.mLastNetConnectStatus = NetworkUtil.isNetworkConnected();
        NetworkStateModel.getInstance().addListener(this);
    }

    /**
     * A null article or any other article type passes neither instanceof test, so nothing is
     * saved. Novel videos store currentSeek under the umsId. Mini-series articles become a DB item
     * stamped with the current wall-clock time.
     */
    private void addHistory(QkVideoPlayArticle article) {
        if (article instanceof NovelVideoArticle && mPresenter != null) {
            NovelVideoSpKt.saveProgress(article.playInfo.umsId, article.currentSeek);
        }
        if (article instanceof MiniSeriesArticle && mPresenter != null) {
            // A short watch in model type 1 is not recorded; see LIMIT_DURATION_ADD_FEED_HISTORY.
            if (mPresenter.getModelType() == 1 && article.currentSeek <= LIMIT_DURATION_ADD_FEED_HISTORY) {
                return;
            }
            MiniSeriesDbItem item = MiniSeriesDbItem.Companion.fromArticle((MiniSeriesArticle) article, System.currentTimeMillis());
            // fromArticle can return null, and then nothing is added.
            if (item != null) {
                MiniSeriesRepo.INSTANCE.addToHistory(item);
            }
        }
    }

    /**
     * Anonymous adapter whose callbacks read the container's fields. It reads mPresenter's list at
     * construction, so mPresenter must be set before this is called.
     */
    private QkSolviRexPagerAdapterEx<QkSolviRexSingleCard, QkVideoPlayArticle> createAdapter() {
        return new QkSolviRexPagerAdapterEx<QkSolviRexSingleCard, QkVideoPlayArticle>(getContext(), mPresenter.getLocalPlayArticles()) {
            @Override
            public QkSolviRexSingleCard onCreateView(int position) {
                QkVFULog.log(TAG, "onCreateView, position:" + position, false);
                QkVideoPlayArticle qkVideoPlayArticle = null;
                // The position can be past the end of the list. The article then stays null and
                // getPlayerConfig receives null.
                if (position < mPresenter.getLocalPlayArticles().size()) {
                    qkVideoPlayArticle = mPresenter.getLocalPlayArticles().get(position);
                }
                // The second argument is true when there is no network at creation time.
                // onNetStateChanged later toggles the card's no-net layer.
                QkSolviRexSingleCard videoCard = new QkSolviRexSingleCard(getContext(), !NetworkUtil.isNetworkConnected(), mPresenter.getPlayerConfig(qkVideoPlayArticle));
                // Registered so that detach, network changes and getPlayer can reach this card
                // later.
                mVideoCardWeakRefs.add(new WeakReference<>(videoCard));
                return videoCard;
            }

            @Override
            public void onBindView(int position, QkSolviRexSingleCard videoCard) {
                if (videoCard == null) {
                    return;
                }
                QkVFULog.log(TAG, "onBindView:" + position, false);
                // Falls back to an empty string when the presenter, its model or the model's init
                // data is null.
                String postJsonData = mPresenter != null && mPresenter.getSolviRexModel() != null && mPresenter.getSolviRexModel().getCommonInitData() != null ? mPresenter.getSolviRexModel().getCommonInitData() : "";
                QkVideoPlayArticle article = getDataList().get(position);
                QkVideoPlayArticle.PlayInfoBean playInfoBean = article.playInfo;
                // The URL is refreshed before binding when it is empty, or when expireDate is set
                // and less than a minute remains. For example, with expireDate = now + 45,000 the
                // difference 45,000 is below 60,000, so the URL is exchanged. An expireDate of 0
                // or less counts as no expiry.
                if (TextUtils.isEmpty(playInfoBean.url) || (playInfoBean.expireDate > 0 && playInfoBean.expireDate - System.currentTimeMillis() < 60 * 1000L)) {
                    // Without a umsId no exchange is attempted. Binding then continues below with
                    // the current URL, even if it is empty or about to expire.
                    if (!TextUtils.isEmpty(playInfoBean.umsId)) {
                        // Binds with an empty URL so the card holds its article, then exchangeUrl
                        // fills in the URL asynchronously and finishes the play or preload setup
                        // for this position.
                        videoCard.onBind("", article.playUrl, postJsonData, article, position, (mPresenter != null && mPresenter.getSolviRexModel() != null) ? mPresenter.getSolviRexModel().getContainerInfo() : null);
                        exchangeUrl(videoCard, playInfoBean, position);
                        return;
                    }
                }
                // The first bind of page 0 is the page shown first, so it takes the play path
                // instead of the preload-only path.
                if (mIsFirstBind && position == 0) {
                    // The article's URL is passed only when the card has no video URL yet;
                    // otherwise an empty URL is passed.
                    if (TextUtils.isEmpty(videoCard.getVideoUrl())) {
                        videoCard.onBind(playInfoBean.url, article.playUrl, postJsonData, article, position, (mPresenter != null && mPresenter.getSolviRexModel() != null) ? mPresenter.getSolviRexModel().getContainerInfo() : null);
                    } else {
                        videoCard.onBind("", article.playUrl, postJsonData, article, position, (mPresenter != null && mPresenter.getSolviRexModel() != null) ? mPresenter.getSolviRexModel().getContainerInfo() : null);
                    }
                    QkVFWebViewContainer qkVFWebViewContainer = videoCard.getWebViewContainer();
                    if (qkVFWebViewContainer != null && mIsShowing) {
                        qkVFWebViewContainer.setOnScreen(true);
                    }
                    QkVFULog.log(TAG, "onBindView, seekPlay", false);
                    mIsFirstBind = false;
                    // The cover is shown once per article: clearing shouldShowCover makes later
                    // binds of the same article skip it. It also needs the model's first-video
                    // setting, the config switch and a non-empty image.
                    if (mPresenter != null && mPresenter.getSolviRexModel().shouldShowCoverOnFirstVideo() && article.shouldShowCover
                            && isVideoCoverEnable() && !TextUtils.isEmpty(playInfoBean.videoImage)) {
                        article.shouldShowCover = false;
                        long start = System.currentTimeMillis();
                        videoCard.showVideoCover(playInfoBean.videoImage);
                        QkVFULog.log(TAG, "onBindView, first bind, preload，cover:" + position + "time:" + (System.currentTimeMillis() - start), false);
                    }
                    // 从上次播放进度继续播放
                    int playSeek = article.currentSeek;
                    // Resumes from saved progress; a seek of 0 or less starts from the beginning.
                    if (playSeek > 0) {
                        videoCard.seek(playSeek);
                    }
                    if (mWindowCreateTime > 0) {
                        videoCard.setCreateQkVfWindowTime(mWindowCreateTime);
                    }
                    // Earlier listeners are removed first so events are not delivered twice. This
                    // listener is fixed to index 0.
                    videoCard.clearPlayerListener();
                    videoCard.addPlayerListener(getSimpleIQkVFPlayerListener(videoCard, 0));
                    // Plays only while the container is visible. Otherwise the player is warmed
                    // when preload is enabled or a promotion is active, using a config value that
                    // defaults to 10 seconds.
                    if (!videoCard.isPlaying() && mIsShowing) {
                        QkVFULog.logInfo(TAG, "onBindView play first item");
                        videoCard.play();
                    } else if (QkVFPreloadManager.getInstance().isPreloadEnabled() || QkVFPreloadManager.getInstance().isActivePromotion()) {
                        int preloadSeconds = CMSServiceUtil.getIntConfig("cms_qk_vf_video_prepared_seconds", 10);
                        videoCard.preload(preloadSeconds);
                    }
                    // Search mode sends a card-show stat. Mini-series pages send an exposure stat
                    // only while showing, with the player found by its article.
                    if (isSearchSolviRex()) {
                        QkVFStatHelper.sendVideoCardShowStat(mPresenter.getSolviRexModel().getContainerInfo(), article, position);
                    } else if (article instanceof MiniSeriesArticle && mPresenter != null && mIsShowing) {
                        statMiniSeriesExposure(getPlayer(article));
                    }
                } else {
                    // Pages other than the first visible one are bound for preloading and are not
                    // played here.
                    videoCard.onBind(playInfoBean.url, article.playUrl, postJsonData, article, position, (mPresenter != null && mPresenter.getSolviRexModel() != null) ? mPresenter.getSolviRexModel().getContainerInfo() : null);
                    QkVFULog.log(TAG, "onBindView, preload，seek:" + position, false);
                    // 从上次播放进度继续播放
                    int playSeek = article.currentSeek;
                    if (playSeek > 0) {
                        videoCard.seek(playSeek);
                    }
                    // Preload here needs preload enabled and no active promotion, with a default
                    // of 3 seconds. The first page instead preloads when either condition holds.
                    if (QkVFPreloadManager.getInstance().isPreloadEnabled() && !QkVFPreloadManager.getInstance().isActivePromotion()) {
                        int preloadSeconds = CMSServiceUtil.getIntConfig("cms_qk_vf_video_prepared_seconds", 3);
                        videoCard.preload(preloadSeconds);
                    }
                    // Same one-time cover rule as the first page, without the model's first-video
                    // check.
                    if (article.shouldShowCover && isVideoCoverEnable()
                            && !TextUtils.isEmpty(playInfoBean.videoImage)) {
                        article.shouldShowCover = false;
                        long start = System.currentTimeMillis();
                        videoCard.showVideoCover(playInfoBean.videoImage);
                        QkVFULog.log(TAG, "onBindView, preload，cover:" + position + "time:" + (System.currentTimeMillis() - start), false);
                    }
                }
            }

            // Lets the card release its resources, and schedules the recommendation duration
            // report when a mini-series article leaves the pager.
            @Override
            protected void onRemoveView(int position, QkSolviRexSingleCard videoCard) {
                QkVFULog.log(TAG, "onRemoveView, position:" + position, false);
                if (videoCard != null) {
                    videoCard.onRemoveView();
                    QkVideoPlayArticle article = videoCard.getArticle();
                    if (article instanceof MiniSeriesArticle) {
                        mMiniSeriesRecStatApi.scheduleRemoveDuration((MiniSeriesArticle) article);
                    }
                }
            }

            // Returns the index of the card's article in the presenter's current list, found with
            // indexOf, or -1 when it is no longer there. Any other object, or a card with a null
            // article, gets the superclass answer.
            @Override
            public int getItemPosition(Object object) {
                if (object instanceof QkSolviRexSingleCard) {
                    QkVideoPlayArticle article = ((QkSolviRexSingleCard)object).getArticle();
                    List<QkVideoPlayArticle> dataList = mPresenter.getLocalPlayArticles();
                    if (dataList != null && article != null) {
                        return dataList.indexOf(article);
                    }
                }
                return super.getItemPosition(object);
            }

        };
    }

    /**
     * Runs from both onDetachedFromWindow and onWindowStateChange. A second run finds the
     * presenter, adapter and pager null and skips those steps. Stats and history are flushed
     * first, while mCurPlayArticle, mLastArticle and the presenter are still set, and only then
     * are the references cleared.
     */
    private void detach() {
        QkVFULog.logInfo(TAG, "detach() called: " + hashCode());
        MiniSeriesKeyPoint.INSTANCE.markEvent("cont_det");
        statNovelVideoExtClk(mCurPlayArticle);
        // Preload promotion state is reset and the preload manager released before the cards are
        // destroyed.
        QkVFPreloadManager.getInstance().resetPromotion();
        QkVFPreloadManager.getInstance().release();
        addHistory(mLastArticle);
        statVideoStop(mCurPlayArticle);
        // Sends the pop-window event with the current page's article and the card position divided
        // by 1000. This happens only when the current index is inside the list and the current
        // view is a card.
        if (mAdapter != null && mFlowVerticalViewPager != null && mFlowVerticalViewPager.getCurrentItem() < mAdapter.getCount() && mFlowVerticalViewPager.getCurrentView() instanceof QkSolviRexSingleCard) {
            QkVideoPlayArticle article = mAdapter.getDataList().get(mFlowVerticalViewPager.getCurrentItem());
            if (article != null) {
                QkVideoPlayArticle.PlayInfoBean playInfoBean = article.playInfo;
                if (playInfoBean != null) {
                    QKVFEventHelper.notifyPopWindow(playInfoBean.umsId, article.playUrl, playInfoBean.url,
                            ((QkSolviRexSingleCard)mFlowVerticalViewPager.getCurrentView()).getCurrentPosition() / 1000);
                }
            }
        }
        // Destroys every card that is still reachable; cleared references are skipped.
        if (!mVideoCardWeakRefs.isEmpty()) {
            for (WeakReference<QkSolviRexSingleCard> weakRef: mVideoCardWeakRefs) {
                if (weakRef == null || weakRef.get() == null) {
                    continue;
                }
                weakRef.get().onDestroy();
                QkVFULog.log(TAG, "state_on_detach onDestroy", false);
            }
        }
        // Stops network callbacks, which would otherwise keep reaching these cards through
        // onNetStateChanged.
        NetworkStateModel.getInstance().removeListener(this);
        if (mPresenter != null) {
            // The article for the close-page stat is null when the list is empty or the pager or
            // adapter is gone. The position falls back to 0 when the pager is null.
            final QkVideoPlayArticle curVideo = mFlowVerticalViewPager != null
                    && mAdapter != null && mAdapter.getDataList() != null
                    && !mAdapter.getDataList().isEmpty()
                    ? mAdapter.getDataList().get(mFlowVerticalViewPager.getCurrentItem()) : null;
            int pos = mFlowVerticalViewPager != null ? mFlowVerticalViewPager.getCurrentItem() : 0;
            if (isSearchSolviRex()) {
                QkVFStatHelper.sendClosePageStat(mPresenter.getSolviRexModel().getContainerInfo(), curVideo, pos);
            }
        }
        // After these are cleared, later listener callbacks see null and skip most of their work.
        // Pending recommendation reports are then scheduled to be cleared.
        mAdapter = null;
        mFlowVerticalViewPager = null;
        mPresenter = null;
        mIsShowing = false;
        mLastArticle = null;
        mCurPlayArticle = null;
        mLastStatStopArticle = null;
        mMiniSeriesRecStatApi.scheduleClearPending();
    }

    /**
     * Asks the presenter for a fresh URL for the article at this position, and posts the result to
     * the UI thread before touching views. position and videoCard are captured, so the result goes
     * to that card even if the user has scrolled since.
     */
    private void exchangeUrl(QkSolviRexSingleCard videoCard, QkVideoPlayArticle.PlayInfoBean bean, int position) {
        if (mAdapter == null) {
            return;
        }
        List<QkVideoPlayArticle> data = mAdapter.getDataList();
        QkVideoPlayArticle article = data.get(position);
        if (article == null) {
            return;
        }
        mPresenter.exchangeArticleUrl(article, url ->
                ThreadManager.runOnUiThread(() -> {
                    if (!TextUtils.isEmpty(url)) {
                        // The new URL is valid for a config duration that defaults to 30 * 60 *
                        // 1000 = 1,800,000 ms from now. onBindView's one-minute check reads this
                        // expiry.
                        bean.url = url;
                        bean.expireDate = System.currentTimeMillis() + CMSServiceUtil.getIntConfig("cms_qk_vf_video_effective_duration", 30 * 60 * 1000);
                        videoCard.onBindForPlayer(bean.url);
                        // When the refreshed page is the current one (mLastPosition), it gets the
                        // same play setup as the first page in onBindView. Here the seek is
                        // applied just before play, and only when playback starts.
                        if (position == mLastPosition) {
                            QkVFULog.log(TAG, "onBindView, seekPlay exchange", false);
                            // A completed exchange for the current page also ends the first-bind
                            // state, so a later bind of page 0 takes the preload path.
                            mIsFirstBind = false;
                            if (mWindowCreateTime > 0) {
                                videoCard.setCreateQkVfWindowTime(mWindowCreateTime);
                            }
                            videoCard.clearPlayerListener();
                            videoCard.addPlayerListener(getSimpleIQkVFPlayerListener(videoCard, position));
                            if (!videoCard.isPlaying() && mIsShowing) {
                                if (article.currentSeek > 0) {
                                    videoCard.seek(article.currentSeek);
                                }
                                QkVFULog.logInfo(TAG, "exchangeUrl play cur item: " + position);
                                videoCard.play();
                            }
                            if (isSearchSolviRex()) {
                                QkVFStatHelper.sendVideoCardShowStat(mPresenter.getSolviRexModel().getContainerInfo(), article, position);
                            } else if (article instanceof MiniSeriesArticle && mPresenter != null && mIsShowing) {
                                statMiniSeriesExposure(videoCard.getQkVFPlayer());
                            }
                        } else {
                            QkVFULog.log(TAG, "onBindView, preload，seek exchange:" + position, false);
                            // 从上次播放进度继续播放
                            int playSeek = article.currentSeek;
                            if (playSeek > 0) {
                                videoCard.seek(playSeek);
                            }
                            // Pages that are not current preload only when preload is enabled,
                            // with a default of 3 seconds.
                            if (QkVFPreloadManager.getInstance().isPreloadEnabled()) {
                                int preloadSeconds = CMSServiceUtil.getIntConfig("cms_qk_vf_video_prepared_seconds", 3);
                                videoCard.preload(preloadSeconds);
                            }
                        }
                    } else if (bean != null) {
                        // An empty URL from the exchange is reported as a play error with code
                        // 500, and the card is not rebound.
                        Map<String, String> params = new HashMap<>();
                        params.put("ums_id", bean.umsId);
                        params.put("video_title", bean.videoTitle);
                        params.put("err_msg", "cdn url empty");
                        params.put("err_code", "500");
                        MiniSeriesStatHelper.INSTANCE.statSolviRexPlayError(params);
                    }
                }));
    }

    /**
     * Linear search of live cards for one bound to this exact article object, compared with ==
     * rather than equals. Returns that card's player, or null when no card matches or it has no
     * player.
     */
    private QkVFVideoPlayer getPlayer(QkVideoPlayArticle article) {
        if (article == null) {
            return null;
        }
        for (WeakReference<QkSolviRexSingleCard> weakRef: mVideoCardWeakRefs) {
            QkSolviRexSingleCard videoCard = weakRef.get();
            if (videoCard != null && videoCard.getArticle() == article) {
                if (videoCard.getQkVFPlayer() != null) {
                    return videoCard.getQkVFPlayer();
                }
            }
        }
        return null;
    }

    /**
     * Each listener is tied to a page index, not to an article. getCurrentArticle reads mAdapter
     * at that index on every event, so after a list change the events go to whatever article is
     * now there. After detach it returns null.
     */
    private IQkVFVideoPlayer.SimpleIQkVFPlayerListener getSimpleIQkVFPlayerListener(QkSolviRexSingleCard videoCard, final int position) {
        return new IQkVFVideoPlayer.SimpleIQkVFPlayerListener() {

            private QkVideoPlayArticle getCurrentArticle() {
                return mAdapter != null ? mAdapter.getItem(position) : null;
            }

            // For an article opened from history, the resume toast shows only when there is saved
            // progress. fromHistory is then cleared so the toast shows once.
            @Override
            public void onFirstFrame() {
                QkVideoPlayArticle article = getCurrentArticle();
                if (article != null && article.fromHistory) {
                    if (article.currentSeek > 0) {
                        ToastManager.getInstance().showToast("已从上次进度继续播放", (byte) 1);
                    }
                    article.fromHistory = false;
                }
                // With an active promotion, the first frame of page 0 triggers a load-more check
                // from index 0. Promotion is reset on every first frame.
                if (QkVFPreloadManager.getInstance().isActivePromotion() && position == 0 && mPresenter != null) {
                    mPresenter.requestArticlesWhenInsufficient(0);
                }
                QkVFPreloadManager.getInstance().resetPromotion();
            }

            @Override
            public void onSeekFinished() {
                QkVideoPlayArticle article = getCurrentArticle();
                // 添加历史记录
                addHistory(article);
            }

            // Stores progress on the article so a later bind or exchange resumes from it. The
            // progress event is sent only when this listener's page is the pager's current item
            // and the current view is a card.
            @Override
            public void onProgress(int playSeek, long totalDuration) {
                QkVideoPlayArticle article = getCurrentArticle();
                if (article == null) {
                    return;
                }
                article.currentSeek = playSeek;
                if (article.playInfo != null && mFlowVerticalViewPager != null && mFlowVerticalViewPager.getCurrentView() instanceof QkSolviRexSingleCard) {
                    if (mFlowVerticalViewPager.getCurrentItem() == position) {
                        QkVideoPlayArticle.PlayInfoBean playInfoBean = article.playInfo;
                        QKVFEventHelper.notifyProgressChanged(playInfoBean.umsId, article.playUrl, playInfoBean.url, playSeek, totalDuration, ((QkSolviRexSingleCard) mFlowVerticalViewPager.getCurrentView()).getCardId());
                    }
                }
            }

            // Saves history first. The pause event is sent only for the current page and carries
            // the negation of the presenter's auto-play flag.
            @Override
            public void onPause() {
                QkVideoPlayArticle article = mAdapter != null ? mAdapter.getItem(position) : null;
                // 添加历史记录
                addHistory(article);
                if (article != null && article.playInfo != null && mFlowVerticalViewPager != null && mFlowVerticalViewPager.getCurrentItem() == position) {
                    if (mPresenter != null) {
                        QkVideoPlayArticle.PlayInfoBean playInfoBean = article.playInfo;
                        QKVFEventHelper.notifyPlayerPause(playInfoBean.umsId, article.playUrl, playInfoBean.url, !mPresenter.isAutoPlay());
                    }
                }
                QkVFVideoPlayer player = videoCard.getQkVFPlayer();
                if (mPresenter != null && player != null) {
                    NovelVideoStatHelper.INSTANCE.onVideoPause(player);
                }
            }

            @Override
            public void onStart() {
                QkVideoPlayArticle article = getCurrentArticle();
                // 添加历史记录
                addHistory(article);
                // Marks this article as the playing one for later stop stats and history.
                mCurPlayArticle = article;
                if (article != null) {
                    QkVideoPlayArticle.PlayInfoBean playInfoBean = article.playInfo;
                    if (playInfoBean != null) {
                        QKVFEventHelper.notifyPlayerStart(playInfoBean.umsId, article.playUrl, playInfoBean.url);
                    }
                }
                // Shown once per process, 300 ms after the first start on a mobile network.
                if (!mHadToastNotWifiPlay && NetworkUtil.isMobileNetwork()) {
                    mHadToastNotWifiPlay = true;
                    ThreadManager.postDelayed(() -> ToastManager.getInstance().showToast(ResHelper.getString(R.string.text_qk_vf_not_wifi_play), (byte) 1), 300);
                }
                if (NetworkUtil.isMobileNetwork()) {
                    QkVFPreloadManager.getInstance().onMobileNetworkPlay();
                }
                QkVFVideoPlayer player = videoCard.getQkVFPlayer();
                // The play stat is sent once per article while showing, guarded by mVideoPlaySet.
                if (mIsShowing && player != null && mPresenter != null && !mVideoPlaySet.contains(article)) {
                    MiniSeriesStatHelper.INSTANCE.statVideoPlay(player, mPresenter.getModelType());
                    NovelVideoStatHelper.INSTANCE.onVideoPlay(player);
                    mVideoPlaySet.add(article);
                }
            }

            // statVideoStop skips the article when it was the last one reported, so this does not
            // repeat a stop already sent from onPageSelected or setShowing.
            @Override
            public void onStop() {
                super.onStop();
                statVideoStop(getCurrentArticle());
            }

            // A loop restart is reported to the novel video stats as a completion.
            @Override
            public void onLoopStart() {
                QkVFULog.logInfo(TAG, "onLoopStart");
                QkVFVideoPlayer player = videoCard.getQkVFPlayer();
                if (mPresenter != null && player != null) {
                    NovelVideoStatHelper.INSTANCE.onVideoComplete(player);
                }
            }

            @Override
            public void onComplete() {
                QkVFULog.log(TAG, "onComplete, position:" + position, false);
                QkVideoPlayArticle article = getCurrentArticle();
                // History is saved before currentSeek is reset to 0. The stored entry keeps the
                // final progress, while the next bind starts from the beginning.
                if (article != null) {
                    addHistory(article);
                    article.currentSeek = 0; // 播放结束
                    QkVideoPlayArticle.PlayInfoBean playInfoBean = article.playInfo;
                    if (playInfoBean != null) {
                        QKVFEventHelper.notifyPlayerEnd(playInfoBean.umsId, article.playUrl, playInfoBean.url);
                    }
                    // 切换下一个视频
                    if (position + 1 < mAdapter.getCount() && mPresenter != null && mPresenter.getModelType() != 1) {
                        // Moves to the next page with animation when one exists. Model type 1
                        // never auto-advances.
                        mFlowVerticalViewPager.setCurrentItem(position + 1, true);
                    }
                }
                QkVFVideoPlayer player = videoCard.getQkVFPlayer();
                if (mPresenter != null && player != null) {
                    MiniSeriesStatHelper.INSTANCE.statVideoComplete(player, mPresenter.getModelType());
                    NovelVideoStatHelper.INSTANCE.onVideoComplete(player);
                }
            }

            // Buffering is sent to QKVFEventHelper as status "1", and its end in onBufferEnd as
            // "0". The presenter's showToastIfNetNotConnect is then called.
            @Override
            public void onBufferStart() {
                QkVideoPlayArticle article = getCurrentArticle();
                if (article != null) {
                    QkVideoPlayArticle.PlayInfoBean playInfoBean = article.playInfo;
                    if (playInfoBean != null) {
                        QKVFEventHelper.notifyLoadingStatusChanged(playInfoBean.umsId, article.playUrl, playInfoBean.url, "1");
                    }
                }
                // 播放加载白屏
                if (mPresenter != null) {
                    mPresenter.showToastIfNetNotConnect();
                }
            }

            @Override
            public void onBufferEnd() {
                QkVideoPlayArticle article = getCurrentArticle();
                if (article != null) {
                    QkVideoPlayArticle.PlayInfoBean playInfoBean = article.playInfo;
                    if (playInfoBean != null) {
                        QKVFEventHelper.notifyLoadingStatusChanged(playInfoBean.umsId, article.playUrl, playInfoBean.url, "0");
                    }
                }
            }

            @Override
            public void onEnterLittleModel() {
                QkVideoPlayArticle article = getCurrentArticle();
                if (article != null) {
                    QkVideoPlayArticle.PlayInfoBean playInfoBean = article.playInfo;
                    if (playInfoBean != null) {
                        QKVFEventHelper.notifyEnterLittleModel(playInfoBean.umsId, article.playUrl, playInfoBean.url);
                    }
                }
            }

            @Override
            public void onExitLittleModel() {
                QkVideoPlayArticle article = getCurrentArticle();
                if (article != null) {
                    QkVideoPlayArticle.PlayInfoBean playInfoBean = article.playInfo;
                    if (playInfoBean != null) {
                        QKVFEventHelper.notifyExitLittleModel(playInfoBean.umsId, article.playUrl, playInfoBean.url);
                    }
                }
            }

            // The URL is refreshed only through exchangeUrlIfExpired. The first callback reports
            // that a refresh started. The second switches the card at this page to the new URL on
            // success, and always reports the outcome as "1" or "0". originUrl keeps the URL from
            // before the refresh.
            @Override
            public void onSuggestSwitchUrl() {
                QkVFULog.logInfo(TAG, "onSuggestSwitchUrl");
                QkVideoPlayArticle article = getCurrentArticle();
                String url = "";
                if (article != null) {
                    url = (article.playInfo != null) ? article.playInfo.url : "";
                    if (mPresenter != null) {
                        String originUrl = url;
                        mPresenter.exchangeUrlIfExpired(position, success -> {
                            if (success && article.playInfo != null) {
                                ThreadManager.runOnUiThread(() -> {
                                    QKVFEventHelper.notifyStartRefreshMediaUrl(article.playInfo.umsId, article.playUrl, article.playInfo.url);
                                });
                            }
                        }, success -> {
                            if (success) {
                                if (mFlowVerticalViewPager.getTabViewAt(position) instanceof QkSolviRexSingleCard) {
                                    ((QkSolviRexSingleCard)mFlowVerticalViewPager.getTabViewAt(position))
                                            .switchSameSourceVideoUrl(article.playInfo.url);
                                }
                            }
                            ThreadManager.runOnUiThread(() -> {
                                QKVFEventHelper.notifyMediaUrlRefreshFinished(article.playInfo.umsId, article.playUrl, originUrl, article.playInfo.url,
                                        success ? "1" : "0");
                            });
                        });
                    }
                }
            }

            // Tries the same URL refresh as onSuggestSwitchUrl. It then reports the error to
            // QKVFEventHelper and as a play error with code 501, using httpCode as the message or
            // "unknown" when it is null. Mini-series errors are also recorded as a key point with
            // the series id.
            @Override
            public void onError(Integer what, String msg, String httpCode) {
                QkVFULog.log(TAG, "onError, var1:" + what + "var2:" + (msg != null ? msg : ""), true);
                QkVideoPlayArticle article = getCurrentArticle();
                if (article != null) {
                    // Read before the refresh so the finish event carries both the old and the new
                    // URL.
                    String url = (article.playInfo != null) ? article.playInfo.url : "";
                    if (mPresenter != null) {
                        mPresenter.exchangeUrlIfExpired(position, success -> {
                            if (success && article.playInfo != null) {
                                ThreadManager.runOnUiThread(() -> {
                                    QKVFEventHelper.notifyStartRefreshMediaUrl(article.playInfo.umsId, article.playUrl, article.playInfo.url);
                                });
                            }
                        }, success -> {
                            if (success) {
                                if (mFlowVerticalViewPager.getTabViewAt(position) instanceof QkSolviRexSingleCard) {
                                    ((QkSolviRexSingleCard)mFlowVerticalViewPager.getTabViewAt(position))
                                            .switchSameSourceVideoUrl(article.playInfo.url);
                                }
                            }
                            ThreadManager.runOnUiThread(() -> {
                                QKVFEventHelper.notifyMediaUrlRefreshFinished(article.playInfo.umsId, article.playUrl, url, article.playInfo.url,
                                        success ? "1" : "0");
                            });
                        });
                    }
                    if (article.playInfo != null) {
                        QkVideoPlayArticle.PlayInfoBean playInfoBean = article.playInfo;
                        QKVFEventHelper.notifyPlayerError(playInfoBean.umsId, article.playUrl, playInfoBean.url, what, httpCode);

                        Map<String, String> params = new HashMap<>();
                        params.put("ums_id", article.playInfo.umsId);
                        params.put("video_title", article.playInfo.videoTitle);
                        params.put("err_msg", httpCode == null ? "unknown" : httpCode);
                        params.put("err_code", "501");
                        MiniSeriesStatHelper.INSTANCE.statSolviRexPlayError(params);
                    }
                    if (article instanceof MiniSeriesArticle) {
                        Map<String, String> params = new HashMap<>();
                        params.put("code", String.valueOf(what));
                        params.put("extra", msg);
                        params.put("se_id", ((MiniSeriesArticle) article).getEpisodeInfo().getSeriesId());
                        MiniSeriesKeyPoint.INSTANCE.recordWithArgs("vid_error", params);
                    }
                }
            }
        };
    }

    private void initView() {
        mFlowVerticalViewPager = new QkSolviRexVerticalViewPager(getContext());
        // A limit of 1 keeps the current page and one page on each side.
        mFlowVerticalViewPager.setOffscreenPageLimit(1);
        mFlowVerticalViewPager.setScrollPageOffset(1.0f / 6);
        mFlowVerticalViewPager.setGutterSize(0);
        addView(mFlowVerticalViewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private boolean isNovelVideo() {
        return mPresenter != null && mPresenter.getModelType() == 3;
    }

    /**
     * Model type 0 enables the search-only stats, the gesture forwarding and the two-finger
     * interception.
     */
    private boolean isSearchSolviRex() {
        return mPresenter != null && mPresenter.getModelType() == 0;
    }

    /**
     * Covers are on by default in every mode except search, and the config key can override that.
     */
    private boolean isVideoCoverEnable() {
        return CMSServiceUtil.getBooleanConfig("cms_qk_vf_video_cover_enable", !isSearchSolviRex());
    }

    /**
     * Works from the player's article, so a player without a mini-series article is ignored.
     * Besides the general exposure stat, model type 1 reports a feed item and model type 2 an
     * episode item with the model's source type. mPresenter must be non-null here.
     */
    private void statMiniSeriesExposure(QkVFVideoPlayer player) {
        if (player == null || !(player.getArticle() instanceof MiniSeriesArticle)) {
            return;
        }
        MiniSeriesArticle article = (MiniSeriesArticle) player.getArticle();
        MiniSeriesStatHelper.INSTANCE.statVideoExposure(player, mPresenter.getModelType());
        if (mPresenter.getModelType() == 1) {
            mMiniSeriesRecStatApi.reportFeed(article);
        } else if (mPresenter.getModelType() == 2) {
            // Assumes the type 2 model is a MiniSeriesEpisodeModel; any other class makes this
            // cast throw ClassCastException.
            AbsMiniSeriesModel miniSeriesModel = (MiniSeriesEpisodeModel) mPresenter.getSolviRexModel();
            mMiniSeriesRecStatApi.reportEpisode(miniSeriesModel.getSourceType(), article);
        }
    }

    /**
     * Sends the novel exit click for the playing article when its player can still be found.
     */
    private void statNovelVideoExtClk(QkVideoPlayArticle article) {
        if (!(article instanceof NovelVideoArticle) || mPresenter == null) {
            return;
        }
        QkVFVideoPlayer player = getPlayer(article);
        if (player != null) {
            NovelVideoStatHelper.INSTANCE.onExitClick(player);
        }
    }

    /**
     * Reports a stop only once per article in a row. After a stop for A, another stop for A is
     * skipped until a different article, or null, is passed, because mLastStatStopArticle is
     * updated on every call. The player's play duration is reset after the stat, and mini-series
     * stops also add an episode or feed recommendation event.
     */
    private void statVideoStop(QkVideoPlayArticle article) {
        if (article instanceof MiniSeriesArticle && mPresenter != null && article != mLastStatStopArticle) {
            QkVFVideoPlayer player = getPlayer(article);
            if (player != null) {
                MiniSeriesStatHelper.INSTANCE.statVideoStop(player, mPresenter.getModelType());
                player.resetPlayDuration();
                player.triggerApolloManualStat();
                ISolviRexModel solviRexModel = mPresenter.getSolviRexModel();
                if (solviRexModel instanceof MiniSeriesEpisodeModel) {
                    mMiniSeriesRecStatApi.addEpisodeEvent(((MiniSeriesEpisodeModel) solviRexModel).getSourceType(), (MiniSeriesArticle) article);
                } else {
                    mMiniSeriesRecStatApi.addFeedEvent((MiniSeriesArticle) article);
                }
            }
        } else if (article instanceof NovelVideoArticle && mPresenter != null && article != mLastStatStopArticle) {
            QkVFVideoPlayer player = getPlayer(article);
            if (player != null) {
                NovelVideoStatHelper.INSTANCE.onVideoStop(player);
                player.resetPlayDuration();
                player.triggerApolloManualStat();
            }
        }
        mLastStatStopArticle = article;
    }

    /**
     * Only model type 2 marks container show or hide, based on mIsShowing at call time, so callers
     * update the flag first.
     */
    private void traceContainerShow() {
        if (mPresenter == null || mPresenter.getModelType() != 2) {
            return;
        }
        if (mIsShowing) {
            MiniSeriesKeyPoint.INSTANCE.markEvent("cont_show");
        } else {
            MiniSeriesKeyPoint.INSTANCE.markEvent("cont_hide");
        }
    }

    /**
     * Runs before children see the event. In search mode every event is forwarded to the current
     * card's gesture handler, and any finger lift or cancel sends a touch-end event. The event is
     * then dispatched normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mPresenter != null) {
            if (isSearchSolviRex() && mPresenter.getCurrentCard() != null) {
                mPresenter.getCurrentCard().onGestureOperator(ev);
            }
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            QKVFEventHelper.notifyTouchEnd();
        }
        return super.dispatchTouchEvent(ev);
    }

    public QkSolviRexPagerAdapterEx<QkSolviRexSingleCard, QkVideoPlayArticle> getAdapter() {
        return mAdapter;
    }

    public QkSolviRexVerticalViewPager getFlowVerticalViewPager() {
        return mFlowVerticalViewPager;
    }

    public QkSolviRexPresenter getPresenter() {
        return mPresenter;
    }

    public AbsWindow getContainerWindow() {
        return mWindow;
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    /**
     * Either this or onWindowStateChange can trigger detach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detach();
    }

    /**
     * Once a second finger lands in search mode, this returns true, so the pager receives a cancel
     * and stops scrolling during the multi-finger gesture. The flag stays set until onTouchEvent
     * resets it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        int pointerCount = ev.getPointerCount();
        if (action == MotionEvent.ACTION_POINTER_DOWN && pointerCount >= 2 && isSearchSolviRex()) {
            mShouldIntercept = true;
        }
        if (mShouldIntercept) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Shows or hides the no-network layer on every live card. On connect it shows the one-time
     * non-wifi toast if something is playing, runs a load-more check from the current page, and
     * plays and reloads a stopped current card while showing. Otherwise the current card reloads
     * its URL only when the previous state was disconnected.
     */
    @Override
    public void onNetStateChanged(boolean isConnected, boolean isWifiNetwork) {
        QkVFULog.logInfo(TAG, "onNetStateChanged() called with: isConnected = [" + isConnected + "], isWifiNetwork = [" + isWifiNetwork + "], isShowing = [" + mIsShowing + "]");
        if (!mVideoCardWeakRefs.isEmpty()) {
            for (WeakReference<QkSolviRexSingleCard> w : mVideoCardWeakRefs) {
                if (w != null && w.get() != null) {
                    w.get().changeNoNetLayerVisibility(isConnected ? GONE : VISIBLE);
                }
            }
        }
        if (isConnected) {
            if (!mHadToastNotWifiPlay && !isWifiNetwork) {
                if (mPresenter != null && mPresenter.isPlaying()) {
                    mHadToastNotWifiPlay = true;
                    ToastManager.getInstance().showToast(ResHelper.getString(R.string.text_qk_vf_not_wifi_play), (byte) 1);
                }
            }
            if (mPresenter != null && mFlowVerticalViewPager != null) {
                mPresenter.requestArticlesWhenInsufficient(mFlowVerticalViewPager.getCurrentItem());
            }
            if (mPresenter != null && mPresenter.getCurrentCard() != null && !mPresenter.getCurrentCard().isPlaying() && mIsShowing) {
                mPresenter.getCurrentCard().play();
                mPresenter.getCurrentCard().reloadPlayUrl();
            } else {
                // 处于播放状态，从没网到有网，需要切换播放url
                if (mPresenter != null && mPresenter.getCurrentCard() != null && !mLastNetConnectStatus) {
                    mPresenter.getCurrentCard().reloadPlayUrl();
                }
            }
        }
        // Recorded last, so the next call can tell a reconnect apart from a switch between wifi
        // and mobile.
        mLastNetConnectStatus = isConnected;
    }

    /**
     * Ends the two-finger interception when any finger lifts or the gesture is cancelled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mShouldIntercept = false;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Only the detach state is handled; other window states are ignored.
     */
    public void onWindowStateChange(byte state) {
        // Window detached
        if (state == AbsWindow.STATE_DETACH) {
            detach();
            QkVFULog.logInfo(TAG, "state_on_detach");
        }
    }

    /**
     * Sets mLastPosition back to 0. exchangeUrl then treats page 0 as current, and the next
     * onPageSelected compares against index 0.
     */
    public void resetLastArticle() {
        mLastPosition = 0;
    }

    /**
     * mPresenter must be set before createAdapter, because the adapter reads the presenter's list.
     * Refresh-all is set before the adapter is attached to the pager, and the presenter is told
     * the current visibility right away.
     */
    @Override
    public void setPresenter(MvpPresenter presenter) {
        mPresenter = (QkSolviRexPresenter) presenter;
        traceContainerShow();
        mAdapter = createAdapter();
        mAdapter.setRefreshAll(true);
        mFlowVerticalViewPager.setAdapter(mAdapter);
        mPresenter.onVisibilityChanged(mIsShowing);
        // 播放视频
        mFlowVerticalViewPager.addOnPageChangeListener(new QkSolviRexViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State codes are 1 for dragging, 2 for settling and 0 for idle, and each is
                // forwarded to QKVFEventHelper.
                switch (state) {
                    case 1: // dragging
                        QKVFEventHelper.notifyPageScrollStateChanged(state);
                        QkVFULog.log(TAG, "scroll_state_dragging", false);
                        if (!mStartPrePlay) {
                            mStartPrePlay = true;
                        }
                        break;
                    case 2: // settling
                        QKVFEventHelper.notifyPageScrollStateChanged(state);
                        break;
                    case 0: // idle
                        QKVFEventHelper.notifyPageScrollStateChanged(state);
                        QkVFULog.log(TAG, "scroll_state_idle", false);
                        mStartPrePlay = false;
                        if (mAdapter == null) {
                            break;
                        }
                        // Coming to rest on the last page calls the presenter's
                        // showToastIfNetNotConnect.
                        if (mFlowVerticalViewPager != null && mFlowVerticalViewPager.getCurrentItem() == mAdapter.getCount() - 1) {
                            if (mPresenter != null) {
                                mPresenter.showToastIfNetNotConnect();
                            }
                        }
                    default:
                        break;
                }
            }

            // The previous page's history and stop stat are handled before pauseAll and before the
            // new card plays. mLastPosition and mLastArticle are updated only at the end, so every
            // step in between compares against the page being left.
            @Override
            public void onPageSelected(int current) {
                final QkVideoPlayArticle curVideo = mAdapter != null ? mAdapter.getItem(current) : null;
                if (curVideo == null) {
                    return;
                }
                addHistory(mLastArticle);
                if (mCurPlayArticle != null && !mCurPlayArticle.equals(curVideo)) {
                    statVideoStop(mCurPlayArticle);
                }
                if (mPresenter != null) {
                    mPresenter.pauseAll();
                }
                QkVFULog.log(TAG, "onPageSelected, last:" + mLastPosition + " current:" + current + " currentSeek:" + curVideo.currentSeek,true);
                // 播放当前视频
                QkSolviRexSingleCard videoCard = (QkSolviRexSingleCard) mFlowVerticalViewPager.getCurrentView();
                if (videoCard != null) {
                    videoCard.clearPlayerListener();
                    videoCard.addPlayerListener(getSimpleIQkVFPlayerListener(videoCard, current));
                    videoCard.play();
                    QkVFWebViewContainer qkVFWebViewContainer = videoCard.getWebViewContainer();
                    if (qkVFWebViewContainer != null) {
                        qkVFWebViewContainer.notifyOnScreen();
                    }
                }
                if (mPresenter != null) {
                    // The scroll-finish event pairs the new and previous pages' data only when
                    // both indexes are inside the list.
                    if (current >= 0 && mLastPosition >= 0) {
                        if (current < mAdapter.getCount() && mLastPosition < mAdapter.getCount()) {
                            QkVideoPlayArticle lastVideo = mAdapter.getDataList().get(mLastPosition);
                            if (lastVideo != null && curVideo.playInfo != null && lastVideo.playInfo != null) {
                                QKVFEventHelper.notifyScrollFinish(curVideo.playInfo.umsId, curVideo.playUrl, curVideo.playInfo.url,
                                        lastVideo.playInfo.umsId, lastVideo.playUrl, lastVideo.playInfo.url, current, mLastPosition);
                            }
                        }
                    }
                    // Lets the presenter load more articles based on the new index.
                    mPresenter.requestArticlesWhenInsufficient(current);
                }
                QkVideoPlayArticle.PlayInfoBean playInfoBean = curVideo.playInfo;
                QKVFEventHelper.notifyPageSelected(playInfoBean.umsId, curVideo.playUrl, playInfoBean.url, current);

                // Direction for the search stats: mLastPosition above current is a down slide to
                // an earlier video, below it is an up slide to the next one. For example, going
                // from 3 to 4 sends the up-slide stat and then the card-show stat.
                if (isSearchSolviRex()) {
                    if (mLastPosition > current && mPresenter != null) {
                        QkVFStatHelper.sendLastVideoDownSlideStat(mPresenter.getSolviRexModel().getContainerInfo(), curVideo, current);
                    } else if (mLastPosition < current && mPresenter != null) {
                        QkVFStatHelper.sendNextVideoUpSlideStat(mPresenter.getSolviRexModel().getContainerInfo(), curVideo, current);
                    }
                    if (mPresenter != null) {
                        QkVFStatHelper.sendVideoCardShowStat(mPresenter.getSolviRexModel().getContainerInfo(), curVideo, current);
                    }
                } else if (curVideo instanceof MiniSeriesArticle && mPresenter != null && mIsShowing && !curVideo.equals(mLastArticle)) {
                    // The mini-series exposure is sent only while showing and only when the page
                    // moved to a different article than mLastArticle.
                    if (videoCard != null) {
                        statMiniSeriesExposure(videoCard.getQkVFPlayer());
                        MiniSeriesKeyPoint.INSTANCE.markEvent("cont_scroll");
                        QkVFPreloadManager.getInstance().resetPromotion();
                    }
                }

                // In model type 2, adjacent pages are checked for consecutive episodes. Moving
                // from position 4 to 5 with episodes 5 and 7 gives a gap of 2, which logs an error
                // and shows a toast. A jump of more than one page is not checked.
                if (curVideo instanceof MiniSeriesArticle &&
                        mLastArticle instanceof MiniSeriesArticle &&
                        mPresenter != null &&
                        mPresenter.getModelType() == 2) {
                    // 相邻页之间的剧集号应当连续
                    if (Math.abs(current - mLastPosition) == 1) {
                        int curEpisodeNo = ((MiniSeriesArticle) curVideo).getEpisodeInfo().getEpisodeNo();
                        int lastEpisodeNo = ((MiniSeriesArticle) mLastArticle).getEpisodeInfo().getEpisodeNo();
                        if (Math.abs(curEpisodeNo - lastEpisodeNo) > 1) {
                            Log.e(TAG, "onPageSelected episode is wrong last pos: " + mLastPosition + ", cur pos: "
                                    + current + ", last episode: " + lastEpisodeNo + ", cur episode: " + curEpisodeNo);
                            ToastManager.getInstance().showToast("网络开小差了，请稍后重试~", (byte) 0);
                        }
                    }
                }

                mLastPosition = current;
                mLastArticle = curVideo;
                // When the playing article differs from the new page, the play-stat set is
                // emptied, so the next onStart sends a play stat again.
                if (mCurPlayArticle != null && !mCurPlayArticle.equals(curVideo)) {
                    mVideoPlaySet.clear();
                }
            }
        });
    }

    /**
     * Repeated calls with the same value are ignored. The first change, show or hide, sets
     * mIsFirstShowing and mWindowCreateTime, so the first-show exposure and feed page-view stats
     * run only if that first change is a show. On hide, history and the stop stat are flushed for
     * the playing article.
     */
    @Override
    public void setShowing(boolean showing) {
        if (mIsShowing == showing) {
            return;
        }
        if (showing && !mIsFirstShowing && mPresenter != null) {
            QkSolviRexSingleCard videoCard = mPresenter.getCurrentCard();
            // Uses mAdapter.getItem(0), so setPresenter must already have built the adapter. The
            // exposure applies when the first list item is a mini-series article.
            if (videoCard != null && mAdapter.getItem(0) instanceof MiniSeriesArticle) {
                statMiniSeriesExposure(videoCard.getQkVFPlayer());
            }
        }
        if (showing && !mIsFirstShowing && mPresenter != null && mPresenter.getModelType() == 1) {
            MiniSeriesStatHelper.INSTANCE.statFeedPageView();
        }
        mIsFirstShowing = true;
        if (mWindowCreateTime == 0) {
            mWindowCreateTime = SystemClock.uptimeMillis();
            if (mPresenter != null && mPresenter.getCurrentCard() != null) {
                mPresenter.getCurrentCard().setCreateQkVfWindowTime(mWindowCreateTime);
            }
        }
        QkVFULog.logInfo(TAG, "setShowing: " + showing + ", this: " + hashCode());
        QKVFEventHelper.notifyContainerPageShow(showing);
        // The flag is updated before traceContainerShow, which reads it.
        mIsShowing = showing;
        traceContainerShow();
        if (mPresenter != null) {
            mPresenter.onVisibilityChanged(showing);
        }
        if (!showing) {
            addHistory(mCurPlayArticle);
            statVideoStop(mCurPlayArticle);
        }
    }
}
