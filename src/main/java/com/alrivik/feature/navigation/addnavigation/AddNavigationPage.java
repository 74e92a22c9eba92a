/*
 * Shows the add-navigation screen as a transparent full-screen window that slides up over a dimmed
 * backdrop. A wrapper holds the backdrop and a vertical container with a tab title bar above an
 * AddNavigationContentView, while a separate content background sits behind them on the window.
 * One shared ValueAnimator drives execAnim with a ratio from 0 (hidden) to 1 (shown): the backdrop
 * fades while the container and the content background slide by the window's measured height.
 * Showing waits for the first onLayout, because the offsets need that height.
 */
package com.alrivik.feature.navigation.addnavigation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bririlin.browser.R;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.ui.animation.IAnimatorCallback;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.statusbar.StatusBarParam;
import com.alrivik.ui.widget.tablayout.ProTabLayout;
import com.alrivik.ui.widget.titlebar.TabTitleBar;
import com.alrivik.ui.widget.titlebar.actionbar.RightTopActionBar;
import com.alrivik.ui.widget.viewpager.ProViewPager;
import com.ucweb.common.util.os.SystemUIUtil;

public class AddNavigationPage extends AbsWindow implements AddNavigationContract.View, RightTopActionBar.OnActionListener {

    private FrameLayout mWrapper;//总容器

    private ProTabLayout mTabLayout;
    private RightTopActionBar mActionBar;
    private AddNavigationContentView mContentView;
    private LinearLayout mContainer;//action bar和content的容器

    private AddNavigationContract.Presenter mPresenter;

    private View mWholeBgView, mContentBgView;

    private long mAnimTime = 300;
    private Interpolator mOvershootInterpolator = new OvershootInterpolator(0.7f);
    private Interpolator mDecelerateInterpolator = new DecelerateInterpolator();

    /**
     * Only one show or hide animation runs at a time; each new one cancels this one first.
     */
    private ValueAnimator mAnimator;

    //第一次onLayout之后才开始显示动画
    private boolean mFirstLayout = false;

    public AddNavigationPage(Context context) {
        super(context);
        initWindow();
        initViews();
        onThemeChanged();
    }

    private void initWindow() {
        setStatusBarShow(false);
        setEnableSwipeGesture(false);
        setTransparent(true);
        initWindowAnimtaion();
    }

    private void initWindowAnimtaion() {
        // 不要用默认的动画效果
        // 使用空动画
        AlphaAnimation animIn = new AlphaAnimation(1, 1);
        animIn.setDuration(mAnimTime);
        // Push and pop animations are both set to 0; the visible entrance and exit come from
        // onShow and onHide instead.
        setPushAnimation(0);
        setPopAnimation(0);
    }

    private void initViews() {
        //window view
        mWrapper = new FrameLayout(getContext());
        addLayer(mWrapper);
        mWholeBgView = new View(getContext());
        mWrapper.addView(mWholeBgView);

        mWholeBgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 只拦截点击，不做处理
            }
        });

        mContentBgView = new View(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.topMargin = 0;
        //沉浸式状态栏时给状态栏留出空间
        if (StatusBarParam.isStatusBarImmersive()) {
            lp.topMargin += SystemUIUtil.getStatusBarHeight();
        }
        // Added to the window itself rather than to the wrapper, and moved down by the status bar
        // height when the bar is immersive.
        addView(mContentBgView, lp);

        mContainer = new LinearLayout(getContext());
        mContainer.setOrientation(LinearLayout.VERTICAL);
        if (StatusBarParam.isStatusBarImmersive()) {
            // Uses the same offset as the content background's top margin, so the title bar starts
            // right below the status bar.
            mContainer.setPadding(0, SystemUIUtil.getStatusBarHeight(), 0, 0);
        }

        mWrapper.addView(mContainer);

        TabTitleBar titleBar = new TabTitleBar(getContext());
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ResHelper.getDimenInt(R.dimen.add_navigation_header_height));

        // The title bar takes a fixed header height; the tab layout and action bar come from it,
        // and action bar clicks come back through this class.
        mContainer.addView(titleBar, lp3);
        mTabLayout = titleBar.getTabLayout();
        mActionBar = titleBar.getActionBar();
        mActionBar.setOnActionListener(this);

        mContentView = new AddNavigationContentView(getContext());
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        mContainer.addView(mContentView, lp2);
    }

    /**
     * Both slides use the full measured height times (1 - ratio): with a height of 2000px, ratio
     * 0.5 leaves the content 1000px down and ratio 1 puts it in place.
     */
    private void execAnim(float ratio) {
        mWholeBgView.setAlpha(ratio);
        mContentBgView.setTranslationY((1-ratio) * getMeasuredHeight());
        mContainer.setTranslationY((1-ratio) * getMeasuredHeight());
    }

    /**
     * Each tab is pushed right in proportion to its index, so the tabs enter staggered. The
     * decelerate curve maps ratio 0.5 to 0.75, so tab 2 is offset 100 * 0.25 * 2 = 50px while the
     * whole layout is offset 25px.
     */
    private void execTabAnim(float ratio) {
        mTabLayout.setAlpha(ratio);
        ViewGroup strip = mTabLayout.getTabStrip();
        float interpolated = mDecelerateInterpolator.getInterpolation(ratio);
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).setTranslationX(100 * (1 - interpolated) * i);
        }
        mTabLayout.setTranslationX(50 * (1 - ratio));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both down and up back events are consumed, but the presenter is called only on
        // ACTION_UP, so one press gives one handleKeyBack. setPresenter must have run first,
        // because the presenter is not null-checked.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                mPresenter.handleKeyBack();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public ProViewPager getViewPager() {
        return mContentView.getViewPager();
    }

    @Override
    public ProTabLayout getTabLayout() {
        return mTabLayout;
    }

    @Override
    public void updateAddNaviBtnState(Boolean accept) {
        mActionBar.updateAddNaviBtnState(accept);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The flag is set before onShow is called, because onShow returns early while it is still
        // false.
        if (!mFirstLayout) {
            mFirstLayout = true;
            onShow();
        }
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        // Throws ClassCastException for a presenter that does not implement the add-navigation
        // contract. The same presenter goes to the content view for its close strip.
        mPresenter = (AddNavigationContract.Presenter) presenter;
        mContentView.setPresenter(mPresenter);
    }

    @Override
    public void onClickAddToNaviBtn() {
        mPresenter.onClickAddToNavi();
    }

    @Override
    public void onClickCloseBtn() {
        mPresenter.onClickClose();
    }

    @Override
    public void onThemeChanged() {
        mWholeBgView.setBackgroundColor(0xa5000000);

        mTabLayout.setSelectedTabIndicatorColor(ResHelper.getColor("default_maintext_gray"));
        mTabLayout.setTabTextColors(ResHelper.getColor("default_commentstext_gray"), ResHelper.getColor("default_maintext_gray"));

        mContentView.onThemeChanged();

        mContentBgView.setBackgroundColor(ResHelper.getColor("default_background_white"));

        int radius = ResHelper.getDimenInt(R.dimen.mainmenu_bg_radius);
    }

    @Override
    public void onHide(final IAnimatorCallback callback) {
        // Starting from the running animator's value keeps the reversal smooth: if a show is
        // cancelled at 0.4, the hide runs from 0.4 to 0, still over the full 300ms.
        float start;
        if (mAnimator != null) {
            start = (float) mAnimator.getAnimatedValue();
            mAnimator.cancel();
        } else {
            start = 1.0f;
        }
        mAnimator = ValueAnimator.ofFloat(start, 0.0f);
        mAnimator.setDuration(mAnimTime);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (float) animation.getAnimatedValue();
                execAnim(ratio);
            }
        });

        // ValueAnimator also calls onAnimationEnd after a cancel, so the callback runs even when a
        // later onShow or onHide cancels this hide.
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (callback != null) {
                    callback.onAnimationEnd(animation);
                }
            }

        });

        // The callback is invoked when the animator finishes.
        mAnimator.start();
    }

    @Override
    public void onShow() {
        // Before the first layout the measured height is still 0, so this waits; onLayout calls it
        // again.
        if (!mFirstLayout) {
            return;
        }

        if (mAnimator != null) {
            mAnimator.cancel();
        }

        // Jumps to the fully hidden position before animating, so a show always starts from the
        // bottom wherever an earlier hide stopped.
        mContentBgView.setTranslationY(getMeasuredHeight());
        mContainer.setTranslationY(getMeasuredHeight());

        // 此时前进应当为0
        mAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        mAnimator.setDuration(mAnimTime);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (float) animation.getAnimatedValue();
                execAnim(ratio);
            }
        });
        mAnimator.start();
    }
}
