/*
 * Builds the mini-game screen as full-size children stacked in a fixed order: base, ad and panel
 * layers, the loading widget, the top-right menu, then the hidden more-menu and about panels, with
 * a splash view attached last on top. A presenter set through setPresenter receives menu actions,
 * reloads and player-activity notices. MiniGameManager is told of each menu click with the current
 * game id and entry. Page callbacks drive the loading widget from start through progress to
 * finish. Window insets move the top menu clear of a display cutout, once per orientation.
 * setupView puts a webview-tagged presenter's view at the bottom of the base layer and feeds its
 * progress to the loading widget.
 */
package com.uc.minigame.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.ad.splash.MiniGameSplashAdContentView;
import com.uc.minigame.arch.AbstractPresenter;
import com.uc.minigame.arch.IPresenter;
import com.uc.minigame.arch.IView;
import com.uc.minigame.base.service.IGameShareService;
import com.uc.minigame.base.service.MiniGameInnerAPI;
import com.uc.minigame.entry.MiniGameManager;
import com.uc.minigame.export.MiniGameSDK;
import com.uc.minigame.game.gameloading.MiniGameLoadingWidget;
import com.uc.minigame.game.gameloading.ProgressManager;
import com.uc.minigame.model.MiniGameInfo;
import com.uc.minigame.util.DisplayUtil;
import com.uc.minigame.util.MiniGameCDUtil;
import com.uc.minigame.util.MiniGameLog;
import com.uc.minigame.util.ResUtils;
import com.uc.util.base.thread.ThreadManager;

import java.util.List;

import org.json.JSONObject;

public class MiniGameWindow extends FrameLayout implements IView, Contract.MvpView, MoreMenuPanelView.OnMoreMenuClickListener {

    /**
     * These three empty layers are exposed through getBaseLayer, getAdLayer and getPanelLayer;
     * being added first, they sit beneath the loading widget, the menu and the panels.
     */
    private FrameLayout mBaseLayer, mAdLayer, mPanelLayer;
    private AboutPanelView mAboutPanelView;
    private Context mContext;
    private MiniGameLoadingWidget mLoadingView;
    /**
     * isGamePageShown is cleared on page start and set when loading finishes; hasAdjustCutoutPhone
     * keeps adjustCutoutDisplay from running again until onOrientationChanged clears it.
     */
    private boolean isGamePageShown = false, hasAdjustCutoutPhone = false;
    /**
     * Must be set through setPresenter before touches or menu clicks arrive, since
     * dispatchTouchEvent and the menu callbacks call it directly.
     */
    private Contract.MvpPresenter mPresenter;
    private MoreMenuPanelView mMoreMenuPanelView;
    /**
     * Set only by attachSplashView; stays null when no splash view of that type was attached, and
     * every use checks for that.
     */
    private MiniGameSplashAdContentView mSplashAdContentView;
    private MiniGameTopMenuView mTopMenuView;

    static {
        ReportUtil.addClassCallTime(1220842744);
        ReportUtil.addClassCallTime(326696410);
        ReportUtil.addClassCallTime(282215290);
        ReportUtil.addClassCallTime(981790910);
    }

    public MiniGameWindow(@NonNull Context context) {
        super(context);
        mContext = context;
        initLayout();
    }

    /**
     * Cutouts are read only on API 28 (P) and later with non-null insets; any exception from the
     * adjustment is logged and swallowed so inset handling carries on.
     */
    private void adaptCutoutPhone(WindowInsets insets) {
        MiniGameLog.d("adaptCutoutPhone");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && insets != null) {
            DisplayCutout displayCutout = insets.getDisplayCutout();
            if (displayCutout != null) {
                try {
                    adjustCutoutDisplay(displayCutout);
                } catch (Exception e) {
                    MiniGameLog.e("adaptCutoutPhone", e);
                }
            }
        } else {
            MiniGameLog.d("adaptCutoutPhone skip.");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    private void adjustCutoutDisplay(DisplayCutout displayCutout) {
        // The flag is set as soon as bounding rects exist, so later inset passes do nothing until
        // an orientation change clears it.
        if (!hasAdjustCutoutPhone) {
            List<Rect> rects = displayCutout.getBoundingRects();
            if (rects != null && rects.size() > 0) {
                hasAdjustCutoutPhone = true;
                // Posted to the menu's queue so its on-screen rect is read after the current pass,
                // once the menu has a position to compare against the cutout.
                mTopMenuView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each rect rewrites the same topMargin until one overlaps the menu; the
                        // first overlapping rect decides the result.
                        for (Rect rect : rects) {
                            if (rect == null) {
                                continue;
                            }
                            MiniGameLog.d("adjustCutoutDisplay cutout rect=" + rect);
                            Rect targetRect = new Rect();
                            mTopMenuView.getGlobalVisibleRect(targetRect);
                            MiniGameLog.d("mTopMenuView targetRect=" + targetRect);
                            boolean isOverlap = DisplayUtil.isOverlapRect(rect, targetRect);
                            MiniGameLog.d("mTopMenuView isOverlap=" + isOverlap);
                            if (isOverlap) {
                                // Example: a safe inset top of 80 px plus 11 dp at 3x density (33
                                // px) gives a top margin of 113 px, pushing the menu below the
                                // cutout.
                                int safeInsetTop = displayCutout.getSafeInsetTop();
                                MiniGameLog.d("adapterTopCutoutHeight safeInsetTop=" + safeInsetTop);
                                FrameLayout.LayoutParams layoutParams = (LayoutParams) mTopMenuView.getLayoutParams();
                                layoutParams.topMargin = safeInsetTop + ResUtils.dpToPxI(11.0F);
                                mTopMenuView.setLayoutParams(layoutParams);
                                break;
                            } else {
                                FrameLayout.LayoutParams layoutParams = (LayoutParams) mTopMenuView.getLayoutParams();
                                // With no overlap the margin goes back to the 11 dp default from
                                // initLayout, undoing a shift made for a previous orientation.
                                layoutParams.topMargin = ResUtils.dpToPxI(11.0F);
                                mTopMenuView.setLayoutParams(layoutParams);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns an empty string when there is no presenter or game info yet, so the MiniGameManager
     * reporting calls still get a value.
     */
    private String getEntry() {
        if (mPresenter == null) {
            return "";
        }
        MiniGameInfo miniGameInfo = mPresenter.getMiniGameInfo();
        if (miniGameInfo == null) {
            return "";
        }
        return miniGameInfo.entry;
    }

    /**
     * Same fallback as getEntry, applied to the game id.
     */
    private String getGameId() {
        if (mPresenter == null) {
            return "";
        }
        MiniGameInfo miniGameInfo = mPresenter.getMiniGameInfo();
        if (miniGameInfo == null) {
            return "";
        }
        return miniGameInfo.gameId;
    }

    private void hideAboutPanel() {
        if (mAboutPanelView != null) {
            mAboutPanelView.hide();
        }
    }

    private void hideMoreMenuPanel() {
        if (mMoreMenuPanelView != null) {
            mMoreMenuPanelView.hide();
        }
    }

    /**
     * Child order sets drawing order: each addView stacks above the one before, so the menu and
     * panels cover the game content.
     */
    private void initLayout() {
        // base view layer
        mBaseLayer = new FrameLayout(getContext());
        addView(mBaseLayer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // ad layer
        mAdLayer = new FrameLayout(getContext());
        addView(mAdLayer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // panel layer
        mPanelLayer = new FrameLayout(getContext());
        addView(mPanelLayer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // add loading view
        mLoadingView = new MiniGameLoadingWidget(getContext());
        addView(mLoadingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // add top menu panel
        mTopMenuView = new MiniGameTopMenuView(getContext());
        // The menu is a fixed 86 by 30 dp box pinned top-right with 11 dp margins;
        // adjustCutoutDisplay may later raise its top margin.
        LayoutParams params = new LayoutParams(ResUtils.dpToPxI(86), ResUtils.dpToPxI(30));
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        params.topMargin = params.rightMargin = ResUtils.dpToPxI(11.0F);
        addView(mTopMenuView, params);
        mTopMenuView.setOnMenuClickListener(new MiniGameTopMenuView.OnMenuClickListener() {
            @Override
            public void onClickClose() {
                mPresenter.onMenuCloseClick();
                MiniGameManager.getInstance().onGameMenuCloseClick(getGameId(), getEntry());
            }

            @Override
            public void onClickMore(String url) {
                // An empty url opens the local more-menu panel; otherwise the url goes to the
                // presenter as action 103. The click is reported in both cases.
                if (TextUtils.isEmpty(url)) {
                    showMoreMenuPanel();
                } else {
                    // 打开 url
                    mPresenter.onAction(103, url);
                }
                MiniGameManager.getInstance().onGameMenuMoreClick(getGameId(), getEntry());
            }

            @Override
            public void onLongClickClose() {
                // A long press on close shows a toast with the version, the entry and the
                // fromLocal flag (labelled isCache); nothing happens while game info is null.
                MiniGameInfo miniGameInfo = mPresenter.getMiniGameInfo();
                if (miniGameInfo != null) {
                    String version = miniGameInfo.version;
                    String entry = miniGameInfo.entry;
                    boolean isCache = miniGameInfo.fromLocal;
                    MiniGameSDK.getInstance().getMiniGameService().showCommonToast("version:" + version + "  entry:" + entry + "  isCache:" + isCache, 1);
                }
            }
        });

        // add more menu panel

        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Both panels share panelParams, start GONE and fill the window when shown; this class
        // receives the more-menu clicks through OnMoreMenuClickListener.
        mMoreMenuPanelView = new MoreMenuPanelView(getContext());
        mMoreMenuPanelView.setVisibility(View.GONE);
        mMoreMenuPanelView.setOnMoreMenuClickListener(this);
        addView(mMoreMenuPanelView, panelParams);

        // add about panel
        mAboutPanelView = new AboutPanelView(getContext());
        mAboutPanelView.setVisibility(View.GONE);
        // The about panel's confirm button only hides the panel.
        mAboutPanelView.setOnConfirmLickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAboutPanel();
            }
        });
        addView(mAboutPanelView, panelParams);
    }

    /**
     * Tells any splash view that the game has loaded, marks the page shown and finishes the
     * loading widget.
     */
    private void notifyLoadFinish() {
        if (mSplashAdContentView != null) {
            mSplashAdContentView.setGameLoadFinished(true);
        }
        isGamePageShown = true;
        mLoadingView.finish();
    }

    private void reloadGame() {
        MiniGameLog.i("reloadGame");
        if (mPresenter != null) {
            mPresenter.reload();
        }
    }

    /**
     * The panel is refreshed with the presenter's current game info each time, right before it is
     * shown.
     */
    private void showAboutPanel() {
        if (mAboutPanelView != null) {
            mAboutPanelView.setGameInfo(mPresenter.getMiniGameInfo());
            mAboutPanelView.show();
        }
    }

    private void showMoreMenuPanel() {
        if (mMoreMenuPanelView != null) {
            mMoreMenuPanelView.show();
        }
    }

    /**
     * Only a MiniGameSplashAdContentView is accepted and anything else is ignored. It is added
     * hidden, above every other child, and its visibility later decides whether onPageFinished
     * waits.
     */
    public void attachSplashView(View splashView) {
        if (splashView != null && (splashView instanceof MiniGameSplashAdContentView)) {
            mSplashAdContentView = (MiniGameSplashAdContentView) splashView;
            mSplashAdContentView.setVisibility(View.GONE);
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView(mSplashAdContentView, params);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch-down outside the top menu counts as player activity for the presenter; the
        // event is then dispatched normally either way.
        if (isValidActiveAction(ev)) {
            mPresenter.handleActiveAction();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public FrameLayout getAdLayer() {
        return mAdLayer;
    }

    @Override
    public FrameLayout getBaseLayer() {
        return mBaseLayer;
    }

    @Override
    public FrameLayout getPanelLayer() {
        return mPanelLayer;
    }

    @Override
    public boolean goBack() {
        // Back hides a visible more-menu at once, without the slide animation, and reports the
        // press as handled; otherwise it returns false so the caller deals with back. Only the
        // more-menu is checked.
        if (mMoreMenuPanelView != null && mMoreMenuPanelView.getVisibility() == View.VISIBLE) {
            mMoreMenuPanelView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * True only for ACTION_DOWN at raw screen coordinates outside mTopMenuView, so taps on the
     * menu itself never count as activity.
     */
    public boolean isValidActiveAction(MotionEvent motionEvent) {
        if (motionEvent == null || motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        int rawX = (int) motionEvent.getRawX(), rawY = (int) motionEvent.getRawY();
        if (!DisplayUtil.isTouchPointInView(mTopMenuView, rawX, rawY)) {
            return true;
        }
        return false;
    }

    /**
     * Insets are returned unchanged; this override only feeds the cutout adjustment.
     */
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        MiniGameLog.d("onApplyWindowInsets");
        adaptCutoutPhone(insets);
        return insets;
    }

    /**
     * Each more-menu handler first slides the panel away, then acts, and reports the click with
     * the game id and entry.
     */
    @Override
    public void onClickAbout() {
        hideMoreMenuPanel();
        showAboutPanel();
        MiniGameManager.getInstance().onGameMenuAboutClick(getGameId(), getEntry());
    }

    @Override
    public void onClickCancel() {
        hideMoreMenuPanel();
        MiniGameManager.getInstance().onGameMenuCancelClick(getGameId(), getEntry());
    }

    @Override
    public void onClickReload() {
        hideMoreMenuPanel();
        reloadGame();
        MiniGameManager.getInstance().onGameMenuRefreshClick(getGameId(), getEntry());
    }

    @Override
    public void onClickShare() {
        hideMoreMenuPanel();
        MiniGameManager.getInstance().onGameMenuShareClick(getGameId(), getEntry());
        // mContext is cast to Activity here, so the window must be built with an Activity context
        // for sharing to work.
        MiniGameInnerAPI.get(IGameShareService.class).doShare((Activity) mContext, mPresenter.getMiniGameInfo());
    }

    @Override
    public void onOrientationChanged(int orientation) {
        MiniGameLog.d("onOrientationChanged orientation=" + orientation);
        mLoadingView.onOrientationChanged(orientation);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            MiniGameLog.i("onOrientationChanged reset adaptCutoutPhone");
            // Clearing the flag lets the next inset pass work out the menu margin again for the
            // new orientation; below P there is nothing to reset because cutouts are never read.
            hasAdjustCutoutPhone = false;
        }
    }

    @Override
    public void onPageFinished() {
        // The delay comes from a remote parameter, 1000 ms by default. It applies only when a
        // splash view is attached and still hidden; with a delay of 0 or less, no splash, or a
        // visible splash, loading finishes at once. Example: the default with a hidden splash
        // finishes one second later through ThreadManager id 2.
        int delayTime = MiniGameCDUtil.getUcParamValueInt("game_load_finish_notify_delay_time", 1000);
        if (delayTime > 0 && mSplashAdContentView != null && mSplashAdContentView.getVisibility() == View.GONE) {
            ThreadManager.postDelayed(2, new Runnable() {
                @Override
                public void run() {
                    notifyLoadFinish();
                }
            }, delayTime);
        } else {
            notifyLoadFinish();
        }
    }

    @Override
    public void onPageStart() {
        isGamePageShown = false;
        // Progress is set back to zero so the loading widget starts fresh for each page.
        mLoadingView.setProgress(0);
    }

    @Override
    public void onProgressChanged(int progress) {
        mLoadingView.setVisibility(View.VISIBLE);
        // Progress arrives as a percentage and is scaled to a fraction, so 45 becomes 0.45; the
        // widget is made visible on every update.
        mLoadingView.setProgress((float) progress / 100.0f);
    }

    @Override
    public void onSetOptionMenu(JSONObject configJO) {
        // The menu update is posted through ThreadManager id 2 instead of running on the calling
        // thread.
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                mTopMenuView.updateMoreItem(configJO);
            }
        });
    }

    @Override
    public void onThemeChanged() {

    }

    @Override
    public void reset() {
        // Only the loading widget is reset; the flags and panels keep their current state.
        mLoadingView.reset();
    }

    @Override
    public void setPresenter(AbstractPresenter presenter) {
        // The cast requires a Contract.MvpPresenter; any other presenter type throws
        // ClassCastException here.
        mPresenter = (Contract.MvpPresenter) presenter;
    }

    @Override
    public void setupView(IPresenter... presenters) {
        // Only presenters tagged "webview" are used. Their view goes in at index 0 of the base
        // layer, beneath anything already there, and if they implement ProgressManager.IProgressor
        // they also feed the loading widget's progress. Empty and other tags are ignored.
        if (presenters != null && presenters.length > 0) {
            for (IPresenter presenter : presenters) {
                String tag = presenter.getTag();
                if (!TextUtils.isEmpty(tag)) {
                    switch (tag) {
                        case "webview": { // add webview and setup progress manager
                            View view = presenter.getView();
                            if (view != null) {
                                mBaseLayer.addView(view, 0, new FrameLayout.LayoutParams(
                                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                            }
                            if (presenter instanceof ProgressManager.IProgressor) {
                                // add progress receiver
                                mLoadingView.getProgressManager().addProgressor((ProgressManager.IProgressor) presenter);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void updateData(MiniGameInfo data) {
        mLoadingView.setGameInfo(data);
        mAboutPanelView.setGameInfo(data);
        if (mSplashAdContentView != null) {
            mSplashAdContentView.setGameInfo(data);
        }
    }

    @Override
    public View asView() {
        return this;
    }
}
