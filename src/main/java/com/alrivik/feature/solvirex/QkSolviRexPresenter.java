/*
 * Presenter for a vertically paged video feed that connects a container (pager, adapter, window)
 * to an article model and carries JSON playback commands to the card on screen. Most commands
 * carry a umsId and act only when it equals the current article's playInfo.umsId. Model requests
 * return through callbacks that tell the adapter which range was inserted and, for episodes, move
 * the pager to the wanted episode. The fields autoPlay, netToastShowing and navBarHidden are
 * shared across methods and decide whether playback resumes on visibility, whether the offline
 * toast may show again, and whether the navigation bar is shown or hidden next.
 */
package com.alrivik.feature.solvirex;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririlin.browser.R;
import com.alrivik.feature.navigationbar.NavigationBarUtil;
import com.alrivik.feature.solvirex.bean.QkVideoPlayArticle;
import com.alrivik.feature.solvirex.bean.novel.NovelVideoArticle;
import com.alrivik.feature.solvirex.bean.series.MiniSeriesArticle;
import com.alrivik.feature.solvirex.jsapi.QKVFEventHelper;
import com.alrivik.feature.solvirex.model.ArticlesRequestCallback;
import com.alrivik.feature.solvirex.model.ISolviRexModel;
import com.alrivik.feature.solvirex.model.novel.NovelVideoModel;
import com.alrivik.feature.solvirex.model.series.MiniSeriesEpisodeModel;
import com.alrivik.feature.solvirex.model.series.MiniSeriesFeedModel;
import com.alrivik.feature.solvirex.stat.MiniSeriesKeyPoint;
import com.alrivik.feature.solvirex.view.QkSolviRexSingleCard;
import com.alrivik.feature.solvirex.view.player.QkVFPlayerConfig;
import com.alrivik.feature.solvirex.view.player.QkVideoPlayerConfigKt;
import com.alrivik.feature.solvirex.vp.QkSolviRexPagerAdapter;
import com.alrivik.feature.solvirex.vp.QkSolviRexVerticalViewPager;
import com.alrivik.main.OrientationHelper;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.LayoutHelper;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.network.NetworkUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class QkSolviRexPresenter implements QkSolviRexContract.Presenter {

    private static final String logTag = "QkSolviRexP";

    /**
     * Default page offset, in dp; the constructor converts it to pixels.
     */
    private static final int defaultOffsetDp = 70;

    /**
     * Supplies the pager, its adapter and the window; most methods read these fresh on each call
     * rather than caching them.
     */
    private final QkSolviRexContainer container;

    private final AbsWindowManager windowManager;

    /**
     * Owns the local play list. Its runtime class picks the mode (episode, feed, novel or other)
     * used by getModelType and isEpisodeMode.
     */
    private final ISolviRexModel model;

    private int pageOffset;

    public QkSolviRexPresenter(@NonNull QkSolviRexContainer container,AbsWindowManager windowManager, @NonNull ISolviRexModel model) {
        this.container = container;
        this.windowManager = windowManager;
        this.model = model;
        // Converted for the current screen density. setPageOffset later stores its argument as
        // given, with no dp conversion.
        pageOffset = ResHelper.convertDpToPixel(defaultOffsetDp);
    }

    @Override
    public void initFirstArticles() {
        // Paired with the "net_first_resp" mark in the success callback, so the two events bracket
        // the first request.
        MiniSeriesKeyPoint.INSTANCE.markEvent("net_first_req");
        model.initFirstArticles(new ArticlesRequestCallback() {
            @Override
            public void onRequestSucceed(int insertedStart, int inserted, @NonNull List<QkVideoPlayArticle> removed) {
                MiniSeriesKeyPoint.INSTANCE.markEvent("net_first_resp");
                cancelLoading();
                QkSolviRexPagerAdapter adapter = container.getAdapter();
                // The adapter is notified only when the callback's removed list is non-empty. With
                // an empty removed list, nothing is notified here even if inserted is above zero.
                if (adapter != null && removed.size() > 0) {
                    // In episode mode, the pager jumps to the anchor episode before the insertion
                    // is announced. For example, an anchor episode 5 sitting at local index 4
                    // gives setCurrentItem(4).
                    if (model instanceof MiniSeriesEpisodeModel) {
                        MiniSeriesArticle miniSeriesArticle = ((MiniSeriesEpisodeModel) model).getAnchorArticle();
                        if (miniSeriesArticle != null) {
                            int targetIndex = findLocalIndexByEpisode(miniSeriesArticle.getEpisodeInfo().getEpisodeNo());
                            if (targetIndex >= 0) {
                                container.getFlowVerticalViewPager().setCurrentItem(targetIndex);
                            }
                        }
                    }
                    adapter.notifyArticlesInserted(insertedStart, inserted);
                }
            }

            @Override
            public void onInvalidData() {
                // Only the novel model reacts to invalid data, by ending the loading state and
                // showing the empty view; other models leave the window as it is.
                if (model instanceof NovelVideoModel) {
                    cancelLoading();
                    showNoDataView();
                }
            }
        });
    }

    /**
     * Does nothing unless the container's window is a QkSolviRexWindow. The two helpers below
     * follow the same rule.
     */
    private void showNoDataView() {
        AbsWindow window = container.getContainerWindow();
        if (window instanceof QkSolviRexWindow) {
            ((QkSolviRexWindow) window).showNoDataView();
        }
    }

    private void hideNoDataView() {
        AbsWindow window = container.getContainerWindow();
        if (window instanceof QkSolviRexWindow) {
            ((QkSolviRexWindow) window).hideNoDataView();
        }
    }

    private void cancelLoading() {
        AbsWindow window = container.getContainerWindow();
        if (window instanceof QkSolviRexWindow) {
            ((QkSolviRexWindow) window).cancelLoading();
        }
    }

    /**
     * Reads the article at the pager's current item. Returns null when the adapter, its list or
     * the pager is missing, or when the index is past the end; for example, with a list of size 3
     * and current item 3, the result is null.
     */
    private QkVideoPlayArticle getCurrentArticle() {
        if (container.getAdapter() != null
                && container.getAdapter().getArticleList() != null
                && container.getFlowVerticalViewPager() != null
                && container.getAdapter().getArticleList().size() > container.getFlowVerticalViewPager().getCurrentItem()) {
            return (QkVideoPlayArticle) container.getAdapter().getArticleList().get(container.getFlowVerticalViewPager().getCurrentItem());
        }
        return null;
    }

    @Override
    public void requestArticlesWhenInsufficient(int position) {
        // The lambda forwards the model's result to onMoreArticlesLoaded, which ends loading and
        // notifies the adapter.
        model.loadMoreArticlesIfNeeded(position, (insertedStart, inserted, removed) ->
                onMoreArticlesLoaded(insertedStart, inserted, removed));
    }

    @NonNull
    public QkVFPlayerConfig getPlayerConfig(@Nullable QkVideoPlayArticle playingArticle) {
        return QkVideoPlayerConfigKt.createPlayerConfig(model, playingArticle);
    }

    public void exchangeArticleUrl(@NonNull QkVideoPlayArticle article, ValueCallback<String> cb) {
        model.exchangeVideoUrl(article, cb);
    }

    /**
     * Passes both callbacks to the model unchanged; the model decides when each one fires.
     */
    public void exchangeUrlIfExpired(int index, ValueCallback<Boolean> callback, ValueCallback<Boolean> playEnabled) {
        model.exchangeVideoUrlIfExpire(index, callback, playEnabled);
    }

    @Override
    public void play(JSONObject jsonObject) {
        // A command whose umsId differs from the current article's is ignored. This keeps a
        // command meant for an earlier video from acting on the one now on screen.
        if (jsonObject != null && getCurrentArticle() != null) {
            String umsId = jsonObject.optString("umsId");
            if (getCurrentArticle().playInfo != null && android.text.TextUtils.equals(umsId, getCurrentArticle().playInfo.umsId)) {
                if (getCurrentCard() != null) {
                    play();
                }
            }
        }
    }

    @Override
    public void play() {
        QkVideoPlayArticle article = getCurrentArticle();
        QkSolviRexSingleCard card = getCurrentCard();
        if (article != null && article.playInfo != null && card != null) {
            card.play();
            // Records that playback is wanted, so onVisibilityChanged resumes it when the window
            // is shown again.
            autoPlay = true;
        }
    }

    @Override
    public void pause(JSONObject jsonObject) {
        QkVideoPlayArticle article = getCurrentArticle();
        if (jsonObject != null && article != null) {
            String umsId = jsonObject.optString("umsId");
            if (article.playInfo != null && android.text.TextUtils.equals(umsId, article.playInfo.umsId)) {
                if (getCurrentCard() != null) {
                    // A matching JSON pause clears autoPlay so that regaining visibility does not
                    // resume playback. It also records a pause stat with manual set to "1".
                    autoPlay = false;
                    getCurrentCard().pause();
                    Map<String, String> map = new HashMap<>();
                    map.put("manual", "1");
                    MiniSeriesKeyPoint.INSTANCE.recordWithArgs("vid_pause", map);
                }
            }
        }
    }

    @Override
    public void pause() {
        if (getCurrentCard() != null) {
            getCurrentCard().pause();
        }
    }

    @Override
    public void pauseAll() {
        // Pauses every card the pager currently holds as a child, not only the visible one.
        ViewGroup vp = container.getFlowVerticalViewPager();
        int childCount = vp.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = vp.getChildAt(i);
            if (view instanceof QkSolviRexSingleCard) {
                ((QkSolviRexSingleCard) view).pause();
            }
        }
    }

    @Override
    public void seek(JSONObject jsonObject) {
        QkVideoPlayArticle article = getCurrentArticle();
        if (jsonObject != null && article != null) {
            String umsId = jsonObject.optString("umsId");
            // The position is in seconds and the card takes milliseconds: 12.5 becomes 12500. A
            // missing position gives 0.
            double dest = jsonObject.optDouble("position", 0);
            if (article.playInfo != null && android.text.TextUtils.equals(umsId, article.playInfo.umsId)) {
                if (getCurrentCard() != null) {
                    getCurrentCard().seek((int) (dest * 1000));
                }
            }
        }
    }

    @Override
    public void setPlayRate(JSONObject jsonObject) {
        QkVideoPlayArticle article = getCurrentArticle();
        if (jsonObject != null && article != null) {
            String umsId = jsonObject.optString("umsId");
            // Defaults to a rate of 1 when the key is absent, then narrows to float for the card.
            double dest = jsonObject.optDouble("playRate", 1);
            if (article.playInfo != null && android.text.TextUtils.equals(umsId, article.playInfo.umsId)) {
                if (getCurrentCard() != null) {
                    getCurrentCard().setPlayRate((float) dest);
                }
            }
        }
    }

    @Override
    public void changeLoopStatus(JSONObject jsonObject) {
        QkVideoPlayArticle article = getCurrentArticle();
        if (jsonObject != null && article != null) {
            String umsId = jsonObject.optString("umsId");
            // Looping turns on only for status "1"; any other value, including the default "0",
            // turns it off.
            String status = jsonObject.optString("status", "0");
            if (article.playInfo != null && android.text.TextUtils.equals(umsId, article.playInfo.umsId)) {
                if (getCurrentCard() != null) {
                    getCurrentCard().changeLoopStatus(android.text.TextUtils.equals(status, "1"));
                }
            }
        }
    }

    @Override
    public void changeScrollStatus(JSONObject jsonObject) {
        // Ignored in landscape, so paging stays disabled there. A status of "0" disables paging;
        // any other value, including the default "1", enables it.
        if (jsonObject != null && container.getFlowVerticalViewPager() != null && !OrientationHelper.isLandscape()) {
            String status = jsonObject.optString("status", "1");
            container.getFlowVerticalViewPager().setPagingEnabled(!android.text.TextUtils.equals("0", status));
        }
    }

    @Override
    public void changeWindowStyle(JSONObject jsonObject) {
        QkVideoPlayArticle article = getCurrentArticle();
        if (jsonObject != null && article != null) {
            String umsId = jsonObject.optString("umsId");
            int windowMod = jsonObject.optInt("windowStyle", 0);
            if (article.playInfo != null && android.text.TextUtils.equals(umsId, article.playInfo.umsId)) {
                if (getCurrentCard() != null) {
                    // windowStyle 0 returns to portrait and any other value enters landscape. In
                    // both cases the navigation bar is toggled afterwards.
                    if (windowMod == 0) {
                        exitLandscape();
                    } else {
                        enterLandscape();
                    }
                    toggleNavigationBar();
                }
            }
        }
    }

    public void enterLandscape() {
        // Acts only when the screen is not already landscape, so repeated calls do not disable
        // paging again or send the style event twice.
        if (!OrientationHelper.isLandscape()) {
            OrientationHelper.setLandscape((Activity) ContextManager.getActivityContext());
            if (container.getFlowVerticalViewPager() != null) {
                container.getFlowVerticalViewPager().setPagingEnabled(false);
            }
            // Sends style 1 for landscape; exitLandscape sends 0 for portrait.
            QKVFEventHelper.notifyWindowStyleChanged(1);
            getCurrentCard().onChangeWindowStyle(true);
        }
    }

    public void exitLandscape() {
        // Mirrors enterLandscape: it acts only when the activity is not in portrait, then
        // re-enables paging and tells the card it has left landscape.
        if (!OrientationHelper.isPortrait((Activity) ContextManager.getActivityContext())) {
            OrientationHelper.setPortrait((Activity) ContextManager.getActivityContext());
            if (container.getFlowVerticalViewPager() != null) {
                container.getFlowVerticalViewPager().setPagingEnabled(true);
            }
            QKVFEventHelper.notifyWindowStyleChanged(0);
            QkSolviRexSingleCard card = getCurrentCard();
            if (card != null) {
                card.onChangeWindowStyle(false);
            }
        }
    }

    @Override
    public void playNextVideo() {
        if (container.getFlowVerticalViewPager() != null) {
            // Advances one page with a smooth scroll only when a later item exists. With 5 items
            // and current item 4, nothing happens.
            if (container.getAdapter() != null && (container.getFlowVerticalViewPager().getCurrentItem() < container.getAdapter().getItemCount() - 1)) {
                container.getFlowVerticalViewPager().setCurrentItem(container.getFlowVerticalViewPager().getCurrentItem() + 1, true);
            }
        }
    }

    @Override
    public void enablePinch(boolean enable) {
        if (getCurrentCard() != null) {
            getCurrentCard().enablePinch(enable);
        }
    }

    @Override
    public void openQkSolviRexWindow(@Nullable JSONObject params) {
        int seek = params != null ? params.optInt("seek", 0) : 0;
        // Chooses one of three ways to open. With the CMS flag on (the default), the window is
        // pushed with the flag false, placed one screen width to the right, and slid in after 150
        // ms. With the flag off and seek above 0, the window is pushed with the flag true after a
        // 32 ms delay. Otherwise it is pushed with the flag true at once.
        boolean enablePushAnim = CMSServiceUtil.getBooleanParam("qk_vf_push_anim_diy_enable", true);
        if (enablePushAnim) {
            windowManager.pushWindow(container.getContainerWindow(), false);
            container.getContainerWindow().setTranslationX(LayoutHelper.getScreenWidth());
            ThreadManager.postDelayed(this::animateWindowIn, 150);
        } else if (seek > 0) {
            ThreadManager.postDelayed(this::showWindowImmediately, 32);
        } else {
            windowManager.pushWindow(container.getContainerWindow(), true);
        }

        // The detail-page exposure stat is sent only for model type 0, meaning the model is none
        // of the episode, feed or novel models.
        if (getModelType() == 0) {
            QkVFStatHelper.sendDetailPageExposureStat(model.getContainerInfo());
        }
    }

    private void animateWindowIn() {
        ViewPropertyAnimator propertyAnimator = container.getContainerWindow().animate();
        // Cancelling first keeps an earlier animation from fighting this one. The window then
        // moves from screen width to 0 over 300 ms, slowing as it ends.
        propertyAnimator.cancel();
        propertyAnimator.translationX(0);
        propertyAnimator.setDuration(300);
        propertyAnimator.setInterpolator(new DecelerateInterpolator());
        propertyAnimator.start();
    }

    private void showWindowImmediately() {
        windowManager.pushWindow(container.getContainerWindow(), true);
    }


    @Override
    public void closeQkSolviRexWindow() {
        // When not in portrait, back first returns to portrait and toggles the navigation bar
        // instead of closing. A second call then closes the window.
        if (!OrientationHelper.isPortrait((Activity) ContextManager.getActivityContext())) {
            exitLandscape();
            toggleNavigationBar();
            return;
        }

        // Pops only when the top window is this feed's window. The close message is dispatched
        // before the pop.
        if (windowManager.getCurrentWindow() instanceof QkSolviRexWindow) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_CLOSE_QK_VIDEO_FLOW_CONTAINER, this);
            windowManager.popWindow(true);
        }
    }

    @Override
    public void enterLittleModel(JSONObject jsonObject) {
        QkVideoPlayArticle article = getCurrentArticle();
        if (jsonObject != null && article != null) {
            String umsId = jsonObject.optString("umsId");
            // Percentages default to full width and height with no margins. The card receives them
            // as width, height, left, top, which differs from the order they are read in.
            int widthPercent = jsonObject.optInt("widthR", 100);
            int heightPercent = jsonObject.optInt("heightR", 100);
            int topMarginPercent = jsonObject.optInt("topMarginR", 0);
            int leftMarginPercent = jsonObject.optInt("startMarginR", 0);
            if (article.playInfo != null && android.text.TextUtils.equals(umsId, article.playInfo.umsId)) {
                if (getCurrentCard() != null) {
                    getCurrentCard().enterLittleModel(widthPercent, heightPercent, leftMarginPercent, topMarginPercent);
                }
            }
        }
    }

    @Override
    public void exitLittleModel() {
        if (getCurrentCard() != null) {
            getCurrentCard().exitLittleModel(true);
        }
    }

    @Override
    public void showToastIfNetNotConnect() {
        // Shows the offline toast at most once per 3500 ms, because netToastShowing blocks it
        // until clearNetToast runs. autoPlay is set so playback resumes later.
        if (!NetworkUtil.isNetworkConnected() && !netToastShowing) {
            netToastShowing = true;
            autoPlay = true;
            ToastManager.getInstance().showToast(ResHelper.getString(R.string.text_qk_vf_no_net_play), (byte) 1);
            ThreadManager.postDelayed(this::clearNetToast, 3500);
        }
    }

    private void onMoreArticlesLoaded(int insertedStart, int inserted, List<QkVideoPlayArticle> removed) {
        cancelLoading();
        // Only a positive inserted count reaches the adapter; the removed list is not used.
        if (container.getAdapter() != null && inserted > 0) {
            container.getAdapter().notifyArticlesInserted(insertedStart, inserted);
        }
    }

    public void seekToEpisode(int episodeNo) {
        // Meaningful only in episode mode; this guard also makes the cast to
        // MiniSeriesEpisodeModel further down valid.
        if (!isEpisodeMode()) {
            return;
        }
        container.resetLastArticle();
        QkSolviRexVerticalViewPager verticalViewPager = container.getFlowVerticalViewPager();
        List<QkVideoPlayArticle> readyArticles = model.getLocalPlayList();
        int targetIndex = -1;
        // Searches the local list for the first article with the episode number. If it is found,
        // the pager jumps there with no request; otherwise the model is asked to load it.
        for (int i = 0; i < readyArticles.size(); i++) {
            QkVideoPlayArticle item = readyArticles.get(i);
            if (item instanceof MiniSeriesArticle && ((MiniSeriesArticle) item).getEpisodeInfo().getEpisodeNo() == episodeNo) {
                targetIndex = i;
                break;
            }
        }
        if (targetIndex >= 0) {
            verticalViewPager.setCurrentItem(targetIndex);
            return;
        }
        ((MiniSeriesEpisodeModel) model).loadEpisodeIfMissing(episodeNo, (insertedStart, inserted, removed) ->
                onEpisodeArticlesLoaded(episodeNo, verticalViewPager, insertedStart, inserted, removed));
    }

    private void onEpisodeArticlesLoaded(int episodeNo, QkSolviRexVerticalViewPager verticalViewPager, int insertedStart, int inserted, List<QkVideoPlayArticle> removed) {
        QkSolviRexPagerAdapter adapter = container.getAdapter();
        if (adapter != null) {
            // The insertion is announced before searching, so the adapter's count already covers
            // the new pages when setCurrentItem runs. If the episode is still not found, the pager
            // stays where it is.
            adapter.notifyArticlesInserted(insertedStart, inserted);
            final int localIndex = findLocalIndexByEpisode(episodeNo);
            if (localIndex >= 0) {
                verticalViewPager.setCurrentItem(localIndex);
            }
        }
    }

    /**
     * Linear search over the model's local list for the first article with this episode number.
     * Returns -1 when no article matches, including when the list is empty.
     */
    private int findLocalIndexByEpisode(int episodeNo) {
        List<QkVideoPlayArticle> readyArticles = model.getLocalPlayList();
        for (int i = 0; i < readyArticles.size(); i++) {
            QkVideoPlayArticle item = readyArticles.get(i);
            if (item instanceof MiniSeriesArticle && ((MiniSeriesArticle) item).getEpisodeInfo().getEpisodeNo() == episodeNo) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean isContainerShowing() {
        return container.isShowing();
    }

    @Override
    public boolean isPlaying() {
        // Defaults to false when no card is on screen.
        if (getCurrentCard() != null) {
            return getCurrentCard().isPlaying();
        }
        return false;
    }

    @Override
    public List<QkVideoPlayArticle> getLocalPlayArticles() {
        return model.getLocalPlayList();
    }

    @Override
    public float getPlayRate() {
        // Defaults to normal speed, 1.0, when no card is on screen.
        if (getCurrentCard() != null) {
            return getCurrentCard().getPlayRate();
        }
        return 1.0f;
    }

    @Override
    public ISolviRexModel getSolviRexModel() {
        return model;
    }

    @Override
    public void onVisibilityChanged(boolean showing) {
        // Tells every child card whether the window is shown and notifies the current card's web
        // view container. It then resumes only when shown and autoPlay is set; when hidden, it
        // pauses every card and records the pause with manual set to "0".
        ViewGroup vp = container.getFlowVerticalViewPager();
        int childCount = vp.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = vp.getChildAt(i);
            if (view instanceof QkSolviRexSingleCard) {
                ((QkSolviRexSingleCard) view).setShowing(showing);
            }
        }
        QkSolviRexSingleCard card = getCurrentCard();
        if (card != null && card.getWebViewContainer() != null) {
            card.getWebViewContainer().notifyOnScreen();
        }
        if (showing && autoPlay) {
            play();
        } else if (!showing) {
            pauseAll();
            Map<String, String> map = new HashMap<>();
            map.put("manual", "0");
            MiniSeriesKeyPoint.INSTANCE.recordWithArgs("vid_pause", map);
        }
    }

    public QkSolviRexSingleCard getCurrentCard() {
        // The current card is the pager's current view when that view is a QkSolviRexSingleCard,
        // otherwise null. Each call reads the pager again.
        if (container.getFlowVerticalViewPager() != null && container.getFlowVerticalViewPager().getCurrentView() instanceof QkSolviRexSingleCard) {
            return (QkSolviRexSingleCard) container.getFlowVerticalViewPager().getCurrentView();
        }
        return null;
    }

    /**
     * Set by play() and by the offline toast, and cleared only by a matching JSON pause.
     */
    private boolean autoPlay = true;

    /**
     * Guards the offline toast; cleared by clearNetToast 3500 ms after it is shown.
     */
    private boolean netToastShowing = false;

    public boolean isEpisodeMode() {
        return model instanceof MiniSeriesEpisodeModel;
    }

    public int getModelType() {
        // The episode model is checked first and returns 2, feed returns 1, novel returns 3, and
        // any other model returns 0.
        if (model instanceof MiniSeriesEpisodeModel) {
            return 2;
        } else if (model instanceof MiniSeriesFeedModel) {
            return 1;
        } else if (model instanceof NovelVideoModel) {
            return 3;
        } else {
            return 0;
        }
    }

    public com.alibaba.fastjson.JSONObject getNextArticleInfo() {
        try {
            // Needs an item after the current one. For example, with 4 articles and current item
            // 3, an empty object is returned.
            if (container.getAdapter() != null
                    && container.getAdapter().getArticleList() != null
                    && container.getFlowVerticalViewPager() != null
                    && container.getAdapter().getArticleList().size() > container.getFlowVerticalViewPager().getCurrentItem() + 1) {
                QkVideoPlayArticle article = (QkVideoPlayArticle) container.getAdapter().getArticleList().get(container.getFlowVerticalViewPager().getCurrentItem() + 1);
                com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
                // "index" holds the current item, not the next one. With current item 2, the
                // result carries item 3's content under index 2.
                result.put("index", container.getFlowVerticalViewPager().getCurrentItem());
                result.put("content", article.content);
                return result;
            }
        } catch (Exception ignored) {
        }
        // Also returned when any exception was caught above.
        return new com.alibaba.fastjson.JSONObject();
    }

    private void clearNetToast() {
        netToastShowing = false;
    }

    public void setPageOffset(int offset) {
        pageOffset = offset;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    /**
     * Flipped by every toggleNavigationBar call on a novel article, even when no activity window
     * was available to change.
     */
    private boolean navBarHidden = false;

    // Only novel videos toggle the system navigation bar; it is shown again only in portrait.
    public void toggleNavigationBar() {
        QkVideoPlayArticle article = getCurrentArticle();
        if (article instanceof NovelVideoArticle) {
            Activity topActivity = (Activity) ContextManager.getActivityContext();
            // Shows the bar only in portrait when it was hidden; otherwise it hides it. For
            // example, hidden and in portrait shows the bar, and the flag then becomes false.
            if (!OrientationHelper.isLandscape() && navBarHidden && topActivity != null && topActivity.getWindow() != null) {
                NavigationBarUtil.showNavigationBar();
            } else if (topActivity != null && topActivity.getWindow() != null) {
                NavigationBarUtil.hideNavigationBar();
            }
            navBarHidden = !navBarHidden;
        }
    }
}
