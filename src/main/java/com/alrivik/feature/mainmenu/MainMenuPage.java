/*
 * Full-screen overlay that dims what lies behind it and slides a MenuContainer up from the bottom.
 * show() asks the presenter for MenuData; when the callback returns, it fills the container,
 * cancels any running hide and plays the fade-in and slide-up together. hide() cancels a running
 * show, reports the reason to the presenter, and then either animates down or goes GONE at once.
 * mLoadingData and the running state of the two animator sets keep a show or hide from restarting
 * itself. setPresenter must come before show(), which calls the presenter without a null check.
 */
package com.alrivik.feature.mainmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.RelativeLayout;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.startup.StartupPerfStat;
import com.alrivik.ui.animation.interpolator.EaseOutCubicInterpolator;
import com.alrivik.ui.animation.interpolator.EaseOutQuintInterpolator;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ScreenTypeHelper;

public class MainMenuPage extends RelativeLayout implements MainMenuContract.View {
    /**
     * Duration in milliseconds shared by all four animators: the background fade in and out, and
     * the panel slide up and down.
     */
    private static final long SHOW_ANIMATION_DURATION = 300;

    private int mEnterFrom;
    private MainMenuContract.Presenter mPresenter;

    /**
     * Dimming layer; it is faded to alpha 1 on show and back to 0 on hide.
     */
    private View mBgView;
    private MenuContainer mMenuContainer;
    private AnimatorSet mHideAnimation;
    private AnimatorSet mShowAnimation;
    /**
     * Set through duringItemAnim; while true, onInterceptTouchEvent takes every touch so no child
     * receives it.
     */
    private boolean mNeedInterceptTouchEvent = false;
    private AbsWindowManager mWindowManager;

    public MainMenuPage(Context context, AbsWindowManager windowManager) {
        super(context);
        mWindowManager = windowManager;
        // initViews must run first because onThemeChanged dereferences the background and
        // container it creates.
        initViews();
        onThemeChanged();
    }

    private void initViews() {
        initBackground();

        mMenuContainer = new MenuContainer(getContext(), mWindowManager);
        // Added after the background so it draws on top; it is pinned to the bottom and keeps its
        // own height.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(mMenuContainer, lp);

        // Taps that no child consumes, such as on the dimmed area, close the menu with animation.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                hide(MainMenuStatDef.HIDE_FROM_CLICK_BLANK, true);
            }
        });
    }

    private void initBackground() {
        mBgView = new android.view.View(getContext());
        mBgView.setAlpha(0.0f);
        addView(mBgView);
    }

    public void onThemeChanged() {
        int backgroundColor = ResHelper.getColor("main_menu_bg_color");
        mBgView.setBackgroundColor(backgroundColor);
        mMenuContainer.onThemeChanged();
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        // Any presenter that is not a MainMenuContract.Presenter makes this cast throw
        // ClassCastException; the item listener is registered here because it forwards clicks to
        // mPresenter.
        mPresenter = (MainMenuContract.Presenter) presenter;
        mMenuContainer.setOnItemClickListener(new MenuContentPanel.OnMenuClickListener() {
            @Override
            public void onItemClicked(int viewId) {
                mPresenter.onMenuItemClick(viewId);
            }
        });
    }

    @Override
    public void show() {
        // A second show while data is pending or the panel is still rising is ignored; a show
        // during a hide goes ahead, and the hide is cancelled in the callback.
        if (isRunningShowAnimation() || isLoadingData()) {
            return;
        }
        setVisibility(android.view.View.VISIBLE);

        // Cleared only in the callback, so until the presenter answers, every later show() returns
        // early.
        mLoadingData = true;
        // A background left fully faded in is reset so the fade starts from 0, while a partial
        // alpha left by an interrupted hide is kept and the fade continues from it.
        if (mBgView.getAlpha() == 1.0f) {
            mBgView.setAlpha(0.0f);
        }
        handleMenuContainerStyle();
        mPresenter.getData(new ValueCallback<MenuData>() {
            @Override
            public void onReceiveValue(MenuData data) {
                mLoadingData = false;
                mMenuContainer.onShowMenu(data);
                // A panel at offset 0 is first pushed down by its content height so it can slide
                // up. With a height of 400 it animates from 400 to 0, or to -ResHelper.dpToPxI(60) when
                // b() returns true. A panel caught mid-hide slides from where it is.
                if (mMenuContainer.getTranslationY() == 0) {
                    mMenuContainer.setTranslationY(mMenuContainer.getContentHeight());
                }
                // Cancelling an AnimatorSet still calls onAnimationEnd, and the hide listener
                // there sets GONE, so visibility is restored on the next line.
                cancelHideAnimation();
                setVisibility(android.view.View.VISIBLE);
                doShowAnimation();

                StartupPerfStat.record("MainMenu", StartupPerfStat.Type.VIEW);
                mPresenter.onShow();
            }
        });
        // If getData answers synchronously this runs after the callback; either way, touch
        // interception is cleared for the new show.
        mNeedInterceptTouchEvent = false;
    }

    /**
     * Runs on every show and configuration change because b() may differ. When it returns true the
     * panel gets width ResHelper.dpToPxI(375) and is centred; otherwise it is full width.
     */
    public void handleMenuContainerStyle() {
        if (mMenuContainer == null) {
            return;
        }
        mMenuContainer.setMainPanelBg();
        boolean isPad = ScreenTypeHelper.isLargeScreen();
        // This cast holds because initViews added the container with RelativeLayout.LayoutParams.
        LayoutParams lp = (LayoutParams) mMenuContainer.getLayoutParams();
        if (isPad) {
            lp.width = ResHelper.dpToPxI(375.0f);
            lp.addRule(CENTER_HORIZONTAL);
        } else {
            lp.width = LayoutParams.MATCH_PARENT;
        }
        mMenuContainer.setLayoutParams(lp);
    }

    @Override
    public void hide(String hideFrom, boolean enableAnim) {
        // A repeated hide during a running hide is dropped before the presenter is told again.
        if (isRunningHideAnimation()) {
            return;
        }
        // A running show is stopped so the hide animators start from the current alpha and offset.
        cancelShowAnimation();
        if (mPresenter != null) {
            mPresenter.onHide(hideFrom);
        }
        // Without animation the page goes GONE at once; the background alpha and panel offset keep
        // their current values.
        if (enableAnim) {
            doHideAnimation();
        } else {
            setVisibility(android.view.View.GONE);
        }
    }

    @Override
    public void duringItemAnim(boolean run) {
        mNeedInterceptTouchEvent = run;
    }

    private boolean mLoadingData;

    private boolean isLoadingData() {
        return mLoadingData;
    }

    private boolean isRunningShowAnimation() {
        return mShowAnimation != null && mShowAnimation.isRunning();
    }

    private boolean isRunningHideAnimation() {
        return mHideAnimation != null && mHideAnimation.isRunning();
    }

    private void cancelHideAnimation() {
        if (isRunningHideAnimation()) {
            mHideAnimation.cancel();
        }
    }

    private void cancelShowAnimation() {
        if (isRunningShowAnimation()) {
            mShowAnimation.cancel();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true routes the whole gesture to this layout instead of the panel and its
        // items.
        if (mNeedInterceptTouchEvent) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Width and centring are recomputed for the new screen, and the panel jumps to its resting
        // offset without animation, whether or not it is showing.
        handleMenuContainerStyle();
        if (mMenuContainer != null) {
            mMenuContainer.setTranslationY(getBottomSpace());
        }
    }

    @Override
    public void switchToToolbox(MenuData data) {
        mMenuContainer.switchToToolbox(data);
    }

    @Override
    public void switchBackToMainMenu() {
        mMenuContainer.switchBackToMainMenu();
    }

    @Override
    public MenuContainer getMenuContainer() {
        return mMenuContainer;
    }

    private void doShowAnimation() {
        // The set and its animators are rebuilt on each show so they start from the
        // current alpha and offset.
        mShowAnimation = new AnimatorSet();
        Animator bgShowAnim = createFadeInBgAnimation();
        ObjectAnimator popUpContentViewAnim = createPopUpContentViewAnimation();
        mShowAnimation.playTogether(bgShowAnim, popUpContentViewAnim);
        mShowAnimation.start();
    }

    private ObjectAnimator createPopUpContentViewAnimation() {
        // Starts from the current offset, which is the content height on a fresh show or a
        // mid-hide position, and ends at getBottomSpace().
        ObjectAnimator animator = ObjectAnimator.ofFloat(mMenuContainer, "translationY", mMenuContainer.getTranslationY(), getBottomSpace());
        animator.setDuration(SHOW_ANIMATION_DURATION);
        animator.setInterpolator(new EaseOutQuintInterpolator());
        return animator;
    }

    private ObjectAnimator createPopDownContentViewAnimation() {
        // Ends at the content height, which puts the bottom-aligned panel just below the screen
        // edge; with a height of 400 on a large screen it runs from -ResHelper.dpToPxI(60) to 400.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mMenuContainer, "translationY", mMenuContainer.getTranslationY(), mMenuContainer.getContentHeight());
        animator.setInterpolator(new EaseOutCubicInterpolator());
        animator.setDuration(SHOW_ANIMATION_DURATION);
        return animator;
    }

    /**
     * Resting offset: 0, or -ResHelper.dpToPxI(60) when b() returns true; a negative value lifts the
     * panel above the bottom edge.
     */
    private float getBottomSpace() {
        return ScreenTypeHelper.isLargeScreen() ? -ResHelper.dpToPxI(60.0F) : 0.0f;
    }

    private Animator createFadeOutBgAnimation() {
        // Starting from the current alpha lets a hide that interrupts a show fade out from the
        // partial value.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mBgView, "alpha", mBgView.getAlpha(), 0.0f);
        alphaAnimator.setDuration(SHOW_ANIMATION_DURATION);
        return alphaAnimator;
    }

    private Animator createFadeInBgAnimation() {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mBgView, "alpha", mBgView.getAlpha(), 1.0f);
        alphaAnimator.setDuration(SHOW_ANIMATION_DURATION);
        return alphaAnimator;
    }

    private void doHideAnimation() {
        // The set and its listener are rebuilt for every hide so no earlier animators remain.
        mHideAnimation = new AnimatorSet();
        mHideAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }
        });
        Animator alphaOut = createFadeOutBgAnimation();
        ObjectAnimator popDownAnimator = createPopDownContentViewAnimation();
        mHideAnimation.playTogether(alphaOut, popDownAnimator);
        mHideAnimation.start();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back-key events are consumed on both down and up, so none reach the rest of the window;
        // only the release calls hide, once per press.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                hide(MainMenuStatDef.HIDE_FROM_BACK_KEY, true);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
