/*
 * Shows a full-width page-translation bar at the bottom of the web window, with an optional hint
 * bubble above it and a float panel that can replace it. The constructor builds all three views.
 * Clicks on the bar hide the bubble and are passed to the presenter given through setPresenter.
 * Scroll progress from onProgress, or a tap on the float panel, swaps the bar and the panel with
 * horizontal slides. mInExpandStatus and mDuringAnim are shared by these paths so that only one
 * swap runs at a time. The bubble's show count is stored in shared preferences and capped by a CMS
 * value.
 */
package com.alrivik.feature.pagetranslate.banner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririlin.browser.R;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.feature.pagetranslate.PageTranslateStat;
import com.alrivik.feature.pagetranslate.config.LanguageSelectCallback;
import com.alrivik.feature.webwindow.Contract;
import com.alrivik.feature.webwindow.view.IBottomFloatObject;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil;
import com.ucweb.common.util.thread.ThreadManager;

public class PageTranslateBanner extends FrameLayout implements PageTranslateBannerContract.View {
    /**
     * Bubble display time in milliseconds (5000), used when CMS gives no
     * "cms_auto_translate_tip_display_time" value.
     */
    private static final int BUBBLE_TIP_SHOW_TIME = 5 * 1000;
    /**
     * Preference key that counts how many times the bubble has been shown; it persists across
     * banner instances and is compared with the CMS limit in initBubbleView.
     */
    private static final String TRANSLATE_TIP_SHOW_COUNT = "translate_tip_show_count";
    private PageTranslateBannerContract.Presenter mPresenter;
    private RelativeLayout mContainer;
    private FrameLayout mBubbleContainer;
    private TextView mBubbleTextView;
    private NormalViewNewStyle mNormalView;
    private PageTranslateFloatPanel mFloatPanel;
    /**
     * 气泡提示展示时间
     */
    private int mBubbleTipDisplayTime = BUBBLE_TIP_SHOW_TIME;

    /**
     * True while the bar is in place and the float panel is hidden; it starts true because the bar
     * begins at translation 0.
     */
    private boolean mInExpandStatus = true;
    /**
     * Set when a swap starts so that onProgress ignores scrolling; it is cleared by popIn's end
     * listener or by the float panel's popIn callback.
     */
    private boolean mDuringAnim = false;

    private Contract.View mWebWidow;
    private String mEntry;
    private static final long POP_ANI_DURATION = 500;
    /**
     * Read once when the class loads; scroll deltas whose magnitude is at or below this many
     * pixels change nothing.
     */
    private static final int SCROLL_Y_THRESHOLD = ResHelper.getDimensionPixelSize(R.dimen.page_translate_banner_scroll_threshold);

    public PageTranslateBanner(Context context, Contract.View view, String entrance) {
        super(context);
        mWebWidow = view;
        mEntry = entrance;
        initView();
    }

    /**
     * The order sets drawing order: the bubble is added to mContainer after the bar, so it draws
     * over it, and the float panel is added after mContainer, so it sits on top of both.
     */
    private void initView() {
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContainer = new RelativeLayout(getContext());
        addView(mContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initNormalView();
        initBubbleView();
        initFloatView();
    }

    /**
     * Each handler hides the bubble before it delegates; the translate click maps to the
     * presenter's onClickMoreButton. setPresenter must be called before the first click.
     */
    private final NormalViewNewStyle.Callback mNormalViewCallback = new NormalViewNewStyle.Callback() {
        @Override
        public void onClickSrcButton() {
            hideBubbleFor(PageTranslateBanner.this);
            mPresenter.onClickSrcButton();
        }

        @Override
        public void onClickTgtButton() {
            hideBubbleFor(PageTranslateBanner.this);
            mPresenter.onClickTgtButton();
        }

        @Override
        public void onClickLanguageSelectLayout() {
            hideBubbleFor(PageTranslateBanner.this);
            mPresenter.onClickLanguageSelectLayout();
        }

        @Override
        public void onClickTranslate() {
            hideBubbleFor(PageTranslateBanner.this);
            mPresenter.onClickMoreButton();
        }

        @Override
        public void onClickCloseButton() {
            hideBubbleFor(PageTranslateBanner.this);
            mPresenter.onClickCloseButton();
        }
    };

    private void initNormalView() {
        mNormalView = new NormalViewNewStyle(getContext());
        // The bar stays invisible until showBannerWithAnim sets alpha back to 1.
        mNormalView.setAlpha(0);
        mNormalView.setCallback(mNormalViewCallback);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bar sits at the bottom of mContainer.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mContainer.addView(mNormalView, layoutParams);
    }

    /**
     * Builds the bubble only when the CMS switch is on (default true) and the stored count is
     * below the limit (default 5), e.g. count 5 with limit 5 returns here. Otherwise
     * mBubbleContainer stays null, which hideBubbleContainer and showBubbleView check for.
     */
    private void initBubbleView() {
        if (!CMSServiceUtil.getBooleanConfig("cms_auto_translate_switch", true)) {
            return;
        }
        int displayCount = CMSServiceUtil.getIntConfig("cms_auto_translate_tip_display_count", 5);
        if (SharedPreferencesUtil.getInt(TRANSLATE_TIP_SHOW_COUNT, 0) >= displayCount) {
            return;
        }
        mBubbleTipDisplayTime = CMSServiceUtil.getIntConfig("cms_auto_translate_tip_display_time", BUBBLE_TIP_SHOW_TIME);
        mBubbleContainer = new FrameLayout(getContext());
        // A 96×26 dp bubble, centred horizontally and placed 50 dp above the bottom so that it
        // floats over the bar.
        RelativeLayout.LayoutParams people_params = new RelativeLayout.LayoutParams(ResHelper.dpToPxI(96), ResHelper.dpToPxI(26));
        people_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        people_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        people_params.bottomMargin = ResHelper.dpToPxI(50);
        mBubbleContainer.setBackground(ResHelper.getDrawable(R.drawable.bg_translate_bar_bubble));
        mContainer.addView(mBubbleContainer, people_params);

        mBubbleTextView = new TextView(getContext());
        mBubbleTextView.setText(ResHelper.getString(R.string.text_web_auto_translate_click));
        // The size is given in pixels after converting 10 dp, so it follows screen density but not
        // the user's font scale.
        mBubbleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (ResHelper.dpToPxI(10)));
        mBubbleTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        mBubbleTextView.setTextColor(ResHelper.getColor(R.color.white));
        FrameLayout.LayoutParams tv_params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_params.topMargin = ResHelper.dpToPxI(4);
        mBubbleContainer.addView(mBubbleTextView, tv_params);

        // Starts hidden, because showBubbleView only acts on a bubble that is GONE.
        hideBubbleContainer();
    }

    private void initFloatView() {
        mFloatPanel = new PageTranslateFloatPanel(getContext());
        // The flags are set before the animation starts so that scrolling is ignored. The panel
        // slides out, then popIn brings the bar back and clears mDuringAnim.
        mFloatPanel.setOnClick(v -> {
            mDuringAnim = true;
            mInExpandStatus = true;
            mFloatPanel.popOut(this::popIn);
            PageTranslateStat.statFloatPanelClick(true);
        });
        addView(mFloatPanel);
    }

    private void hideBubbleContainer() {
        if (mBubbleContainer != null) {
            mBubbleContainer.setVisibility(View.GONE);
        }
    }

    /**
     * banner中用户点击事件进行统一处理，用户点击后，则对气泡进行隐藏
     *
     * @param pageTranslateBanner pageTranslateBanner
     */
    private static void hideBubbleFor(PageTranslateBanner pageTranslateBanner) {
        pageTranslateBanner.hideBubbleContainer();
    }

    @Override
    public void showBannerWithAnim(Runnable onAnimEnd) {
        // Starts the bar one measured height below its place and slides it up over 300 ms. Before
        // the first layout the measured height is 0, so no slide is visible.
        mNormalView.setTranslationY(mNormalView.getMeasuredHeight());
        mNormalView.setAlpha(1.f);
        mNormalView.animate().cancel();
        mNormalView.animate()
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (onAnimEnd != null) {
                            onAnimEnd.run();
                        }
                    }
                })
                .setDuration(300)
                .start();
    }

    @Override
    public void dismissBannerWithAnim(Runnable onAnimEnd) {
        // Mirrors showBannerWithAnim: the bar slides down by its own height, and alpha stays 1.
        mNormalView.animate().cancel();
        mNormalView.animate()
                .translationY(mNormalView.getMeasuredHeight())
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (onAnimEnd != null) {
                            onAnimEnd.run();
                        }
                    }
                })
                .setDuration(300)
                .start();
    }

    @Override
    public NormalViewNewStyle getNormalView() {
        return mNormalView;
    }

    /**
     * A negative dy past the threshold collapses the bar and a positive one expands it. For
     * example, with a threshold of 40 px, dy -50 collapses an expanded bar, while dy 30 does
     * nothing.
     */
    @Override
    public void onProgress(float dy) {
        if (mDuringAnim) {
            return;
        }
        if (dy < -SCROLL_Y_THRESHOLD) {
            if (!mInExpandStatus) {
                return; // 当前不是展开状态时，收起动作无效
            }
            // Collapse order: the bar slides out to the right, then the float panel pops in, and
            // its callback ends the swap.
            mDuringAnim = true;
            mInExpandStatus = false;
            mFloatPanel.cancelAnim();
            hideBubbleContainer(); // 滑动收起时隐藏气泡
            popOut(() -> mFloatPanel.popIn(() -> mDuringAnim = false));
        } else if (dy > SCROLL_Y_THRESHOLD) {
            if (mInExpandStatus) {
                return; // 当前已是展开状态时，展开动作无效
            }
            mDuringAnim = true;
            mInExpandStatus = true;
            mFloatPanel.cancelAnim();
            // Expand order: the float panel slides out, then popIn slides the bar back and clears
            // mDuringAnim.
            mFloatPanel.popOut(this::popIn);
        }
    }

    @Override
    public void setSrcLanguageText(String text) {
        mNormalView.setSrcLanguageText(text);
    }

    @Override
    public void setTgtLanguageText(String text) {
        mNormalView.setTgtLanguageText(text);
    }

    @Override
    public void setTranslateBtnText(String text) {
        mNormalView.setTranslateText(text);
    }

    /**
     * Acts only when a bubble exists and is hidden. Each showing raises the stored count, so the
     * CMS limit counts across uses. A delayed task hides the bubble after mBubbleTipDisplayTime
     * ms, even if a click has already hidden it.
     */
    @Override
    public void showBubbleView() {
        if (mBubbleContainer != null && mBubbleContainer.getVisibility() == View.GONE) {
            mBubbleContainer.setVisibility(View.VISIBLE);
            SharedPreferencesUtil.putInt(TRANSLATE_TIP_SHOW_COUNT, SharedPreferencesUtil.getInt(TRANSLATE_TIP_SHOW_COUNT, 0) + 1);
            ThreadManager.postDelayed(() -> {
                mBubbleContainer.setVisibility(View.GONE);
            }, mBubbleTipDisplayTime);
        }
    }

    @Override
    public void showExpandView(String srcCode, String tgtCode, LanguageSelectCallback callback) {
        // A new dialog is created for each call; the chosen languages come back through callback.
        LanguageSelectDialog languageSelectDialog = new LanguageSelectDialog(getContext(), srcCode, tgtCode, callback);
        languageSelectDialog.show();
    }

    @Override
    public void startTranslateLoadingAni() {
        mNormalView.startTranslateLoadingAni();
    }

    @Override
    public void stopButtonLoadingAni() {
        mNormalView.stopButtonLoadingAni();
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        // The presenter must implement PageTranslateBannerContract.Presenter, or this cast throws
        // ClassCastException.
        this.mPresenter = (PageTranslateBannerContract.Presenter) presenter;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isLockVerticalDrag() {
        return false;
    }

    @Override
    public void setCallback(IBottomFloatObject.Callback callback) {

    }

    /**
     * Places the bar one container width to the right and slides it to 0 over 500 ms. At the end
     * it clears mDuringAnim and records a banner-show stat with the page URL and entry, so every
     * expand also records one.
     */
    @Override
    public void popIn() {
        mNormalView.setTranslationX(getMeasuredWidth());
        mNormalView.animate().cancel();
        mNormalView.animate()
                .translationX(0)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mDuringAnim = false;
                        PageTranslateStat.statBannerShow(mWebWidow.getUrl(), mEntry);
                    }
                })
                .setDuration(POP_ANI_DURATION)
                .start();
    }

    /**
     * Slides the bar right by the container width and leaves it there until popIn; onAnimEnd may
     * be null.
     */
    @Override
    public void popOut(Runnable onAnimEnd) {
        mNormalView.animate()
                .translationX(getMeasuredWidth())
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(POP_ANI_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (onAnimEnd != null) {
                            onAnimEnd.run();
                        }
                    }
                })
                .start();
    }

    /**
     * Passes the theme change to the bar and the float panel.
     */
    @Override
    public void onThemeChanged() {
        mNormalView.onThemeChanged();
        mFloatPanel.onThemeChanged();
    }
}
