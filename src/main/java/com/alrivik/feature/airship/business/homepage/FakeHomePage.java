package com.alrivik.feature.airship.business.homepage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.homepage.IHomePage;
import com.alrivik.feature.homepage.LogoViewWrapper;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.MirrorView;

/**
 * UI容器层
 */
public class FakeHomePage extends ViewGroup {

    /**
     * Read at the start of every method; while it is null or reports no support for a method's id,
     * that method runs its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Length of the logo reveal animation in milliseconds, as passed to ValueAnimator.setDuration.
     */
    public static final int LOGO_REVEALING_ANIMATION_DURATION = 300;
    /**
     * Added to every source view's top and bottom, because the sources' coordinates do not include
     * the status bar while this container's do.
     */
    private final int mStatusBarHeight;

    /**
     * logo MirrorView
     */
    private MirrorView mMirrorLogo = null;
    /**
     * navigationView MirrorView.
     */
    private MirrorView mMirrorNavigationView = null;
    /**
     * toolbar MirrorView.
     */
    private MirrorView mMirrorToolBar = null;
    /**
     * searchBar MirrorView.
     */
    private MirrorView mMirrorInputView = null;
    /**
     * integrateView MirrorView.
     */
    private MirrorView mMirrorIntegrateCard = null;
    /**
     * 首页数据层，IHomePage base页面
     */
    private IHomePage mHomepage;
    /**
     * toolbar
     */
    private View mToolBar;
    /**
     * logo上移像素
     */
    private float mLogoMoveInterval = 0f;
    /**
     * logo下边距 默认为40dp
     */
    private int mInsetBottom = ResHelper.dpToPxI(40);
    /**
     * logo动画器
     */
    private ValueAnimator mTransAnimator = null;
    /**
     * logo动画状态标记
     */
    private boolean mIsAnimatorShow = false;

    /**
     * logo 底部 Y
     */
    private int mLogoBottomY;
    /**
     * Measured height of the logo source, taken in measureHomepageMirrorViews; displayLogoAnimator
     * skips the animation when the logo plus its bottom inset cannot fit in the display space.
     */
    private int mLogoHeight;
    /**
     * logo Y
     */
    private int mLogoY;
    /**
     * logo 可展示空间（含状态栏高度）
     */
    private int mLogoDisplayWithSpace;

    /**
     * logo 剩余空间
     */
    private int mRemainingSpace;
    /**
     * 使能列表scroll 状态，logo 动画开始时置为true
     */
    private boolean mIsEnabledScrollChanged = false;
    /**
     * navigationView Y
     */
    private int mNavigationY;
    /**
     * searchBar Y
     */
    private int mInputViewY;
    /**
     * integrateCard Y
     */
    private int mIntegrateY;

    /**
     * Set by handleLogo so that the next layout pass, once the new logo mirror has real positions,
     * reapplies the last remaining space; cleared after that one use.
     */
    private boolean mIsHandleLogo = false;

    static {
        // Runs once when the class loads, reporting this class to the code-tracking utility.
        ReportUtil.addClassCallTime(1202893943);
    }

    /**
     * mRemainingSpace keeps the raw space passed in, while mLogoDisplayWithSpace adds the status
     * bar so that it can be compared with logo bottoms, which also include it.
     */
    public FakeHomePage(Context context, int logoDisplayWithSpace, int statusBarHeight) {
        super(context);
        mStatusBarHeight = statusBarHeight;
        this.mRemainingSpace = logoDisplayWithSpace;
        this.mLogoDisplayWithSpace = logoDisplayWithSpace + statusBarHeight;
    }

    private void displayLogoAnimator() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        // How far the logo's bottom plus its inset reaches past the display space. Example: bottom
        // 500, display space 400 (340 plus a 60 status bar), inset 40 gives a lift of 140.
        final float logoAnimatorTranslation = mLogoBottomY - mLogoDisplayWithSpace + mInsetBottom;
        // No animation when the logo already fits (lift zero or less) or when the space is smaller
        // than the logo plus its inset; mLogoMoveInterval then stays 0, so scroll updates also do
        // nothing.
        if (logoAnimatorTranslation <= 0 || mLogoDisplayWithSpace < mLogoHeight + mInsetBottom) {
            return;
        }
        mLogoMoveInterval = logoAnimatorTranslation;
        // From here on, setVerticalScrollChanged moves the items; before this it only records the
        // remaining space.
        mIsEnabledScrollChanged = true;
        if (mTransAnimator != null) {
            mTransAnimator.cancel();
        }
        // Runs from 1 down to 0, so dy grows from 0 to the full lift. With a lift of 140, progress
        // 0.5 gives dy 70 and every item sits 70 px above its laid-out Y.
        mTransAnimator = ValueAnimator.ofFloat(1.0f, 0);
        mTransAnimator.addUpdateListener(animation -> {
            float progress = (float) animation.getAnimatedValue();
            float dy = (1 - progress) * logoAnimatorTranslation;
            // The toolbar mirror is not passed here, so it stays put while the other four rise
            // together.
            setItemsY(mLogoY - dy, mInputViewY - dy, mNavigationY - dy, mIntegrateY - dy);
        });
        mTransAnimator.setDuration(LOGO_REVEALING_ANIMATION_DURATION).start();
    }

    private void layoutHomepageMirrorViews() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this});
            return;
        }
        if (mMirrorLogo != null && mMirrorLogo.getVisibility() == View.VISIBLE) {
            View view = mMirrorLogo.getSourceView();
            // Logo bounds are stored because displayLogoAnimator and setVerticalScrollChanged work
            // out the lift from them.
            mLogoBottomY = view.getBottom() + mStatusBarHeight;
            mLogoY = view.getTop() + mStatusBarHeight;
            mMirrorLogo.layout(view.getLeft(), mLogoY, view.getRight(), mLogoBottomY);
            // Reapplying the stored remaining space here, after the new bounds are known, puts a
            // logo replaced by handleLogo back at the current scroll offset instead of its
            // unshifted spot.
            if (mIsHandleLogo) {
                setVerticalScrollChanged(mRemainingSpace);
                mIsHandleLogo = false;
            }
        }
        // Only visible mirrors are laid out, so a hidden mirror keeps its previous Y fields.
        if (mMirrorNavigationView != null && mMirrorNavigationView.getVisibility() == VISIBLE) {
            View view = mMirrorNavigationView.getSourceView();
            int bottom = view.getBottom() + mStatusBarHeight;
            mNavigationY = view.getTop() + mStatusBarHeight;
            mMirrorNavigationView.layout(view.getLeft(), mNavigationY, view.getRight(), bottom);
        }
        if (mMirrorIntegrateCard != null && mMirrorIntegrateCard.getVisibility() == View.VISIBLE) {
            View view = mMirrorIntegrateCard.getSourceView();
            int bottom = view.getBottom() + mStatusBarHeight;
            mIntegrateY = view.getTop() + mStatusBarHeight;
            mMirrorIntegrateCard.layout(view.getLeft(), mIntegrateY, view.getRight(), bottom);
        }
        if (mMirrorToolBar != null && mMirrorToolBar.getVisibility() == View.VISIBLE) {
            View view = mMirrorToolBar.getSourceView();
            int bottom = view.getBottom() + mStatusBarHeight;
            // The toolbar's top is not stored, as the toolbar mirror is never moved with
            // setItemsY.
            int top = view.getTop() + mStatusBarHeight;
            mMirrorToolBar.layout(view.getLeft(), top, view.getRight(), bottom);
        }
        if (mMirrorInputView != null && mMirrorInputView.getVisibility() == View.VISIBLE) {
            View view = mMirrorInputView.getSourceView();
            int bottom = view.getBottom() + mStatusBarHeight;
            mInputViewY = view.getTop() + mStatusBarHeight;
            mMirrorInputView.layout(view.getLeft(), mInputViewY, view.getRight(), bottom);
        }
    }

    private void measureHomepageMirrorViews() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this});
            return;
        }
        if (mMirrorLogo != null) {
            // Stored for the fit check in displayLogoAnimator. The EXACTLY specs below force each
            // mirror to the size its source was measured at, so sources must be measured before
            // this runs.
            mLogoHeight = mMirrorLogo.getSourceView().getMeasuredHeight();
            int widthMeasureSpec = MeasureSpec.makeMeasureSpec(mMirrorLogo.getSourceView().getMeasuredWidth(), MeasureSpec.EXACTLY);
            int heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMirrorLogo.getSourceView().getMeasuredHeight(), MeasureSpec.EXACTLY);
            mMirrorLogo.measure(widthMeasureSpec, heightMeasureSpec);
        }
        if (mMirrorNavigationView != null) {
            int widthMeasureSpec = MeasureSpec.makeMeasureSpec(mMirrorNavigationView.getSourceView().getMeasuredWidth(), MeasureSpec.EXACTLY);
            int heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMirrorNavigationView.getSourceView().getMeasuredHeight(), MeasureSpec.EXACTLY);
            mMirrorNavigationView.measure(widthMeasureSpec, heightMeasureSpec);
        }
        if (mMirrorToolBar != null) {
            int widthMeasureSpec = MeasureSpec.makeMeasureSpec(mMirrorToolBar.getSourceView().getMeasuredWidth(), MeasureSpec.EXACTLY);
            int heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMirrorToolBar.getSourceView().getMeasuredHeight(), MeasureSpec.EXACTLY);
            mMirrorToolBar.measure(widthMeasureSpec, heightMeasureSpec);
        }
        if (mMirrorInputView != null) {
            int widthMeasureSpec = MeasureSpec.makeMeasureSpec(mMirrorInputView.getSourceView().getMeasuredWidth(), MeasureSpec.EXACTLY);
            int heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMirrorInputView.getSourceView().getMeasuredHeight(), MeasureSpec.EXACTLY);
            mMirrorInputView.measure(widthMeasureSpec, heightMeasureSpec);
        }
        if (mMirrorIntegrateCard != null) {
            int widthMeasureSpec = MeasureSpec.makeMeasureSpec(mMirrorIntegrateCard.getSourceView().getMeasuredWidth(), MeasureSpec.EXACTLY);
            int heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMirrorIntegrateCard.getSourceView().getMeasuredHeight(), MeasureSpec.EXACTLY);
            mMirrorIntegrateCard.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * The reset methods below only detach the source; the mirror stays a child of this view and is
     * reused when sources are set again.
     */
    private void resetMirrorInput() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        if (mMirrorInputView != null) {
            mMirrorInputView.setSourceView(null);
        }
    }

    private void resetMirrorIntegrateCard() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        if (mMirrorIntegrateCard != null) {
            mMirrorIntegrateCard.setSourceView(null);
        }
    }

    private void resetMirrorLogo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        if (mMirrorLogo != null) {
            mMirrorLogo.setSourceView(null);
        }
    }

    private void resetMirrorNavigation() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        if (mMirrorNavigationView != null) {
            mMirrorNavigationView.setSourceView(null);
        }
    }

    private void resetMirrorToolBar() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        if (mMirrorToolBar != null) {
            mMirrorToolBar.setSourceView(null);
        }
    }

    private void resetMirrorViewSources() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Clears all five mirrors, the toolbar included; onThemeChanged rebinds them straight
        // after.
        resetMirrorLogo();
        resetMirrorNavigation();
        resetMirrorInput();
        resetMirrorIntegrateCard();
        resetMirrorToolBar();
    }

    /**
     * Absolute Y values: the animation and scroll code pass each stored layout Y minus the same
     * lift, so the four items move as one block.
     */
    private void setItemsY(float logoY, float inputNaviY, float navigationViewY, float integrateY) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, logoY, inputNaviY, navigationViewY, integrateY});
            return;
        }
        if (mMirrorLogo != null) {
            mMirrorLogo.setY(logoY);
        }
        if (mMirrorInputView != null) {
            mMirrorInputView.setY(inputNaviY);
        }
        if (mMirrorNavigationView != null) {
            mMirrorNavigationView.setY(navigationViewY);
        }
        if (mMirrorIntegrateCard != null) {
            mMirrorIntegrateCard.setY(integrateY);
        }
    }

    /**
     * searchBar
     */
    private void setMirrorInputViewSources() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        if (mMirrorInputView == null) {
            // Created on first use only. Inserting at index 0 makes it draw beneath any mirror
            // added earlier.
            mMirrorInputView = new MirrorView(getContext());
            addView(mMirrorInputView, 0);
        }
        if (mHomepage != null) {
            mMirrorInputView.setSourceView(mHomepage.getSearchBar());
        }
        // Copies the source's current alpha so the mirror looks the same as its source.
        mMirrorInputView.setAlpha(mMirrorInputView.getSourceView().getAlpha());
    }

    /**
     * integrateCard
     */
    private void setMirrorIntegrateCardSources() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        if (mMirrorIntegrateCard == null) {
            mMirrorIntegrateCard = new MirrorView(getContext());
            addView(mMirrorIntegrateCard, 0);
        }
        if (mHomepage != null) {
            mMirrorIntegrateCard.setSourceView(mHomepage.getIntegrate());
        }
        mMirrorIntegrateCard.setAlpha(mMirrorIntegrateCard.getSourceView().getAlpha());
    }

    /**
     * logo
     */
    private void setMirrorLogoViewSources() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        if (mMirrorLogo == null) {
            mMirrorLogo = new MirrorView(getContext());
            addView(mMirrorLogo, 0);
        }
        // Unlike the other setters, a missing logo returns before alpha is copied, and the logo's
        // own bottom inset replaces the 40 dp default used by the lift math.
        if (this.mHomepage != null) {
            LogoViewWrapper sourceView = ((LogoViewWrapper) mHomepage.getLogo());
            if (sourceView == null) {
                return;
            }
            mInsetBottom = sourceView.getInsetBottom();
            mMirrorLogo.setSourceView(sourceView);
            mMirrorLogo.setAlpha(mMirrorLogo.getSourceView().getAlpha());
        }
    }

    /**
     * navigation
     */
    private void setMirrorNavigationViewSources() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        if (mMirrorNavigationView == null) {
            mMirrorNavigationView = new MirrorView(getContext());
            addView(mMirrorNavigationView, 0);
        }
        if (this.mHomepage != null) {
            mMirrorNavigationView.setSourceView(mHomepage.getNavigationView());
        }
        mMirrorNavigationView.setAlpha(mMirrorNavigationView.getSourceView().getAlpha());
    }

    private void setMirrorViewSources() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // Each mirror is inserted at index 0, so on first creation the logo, added first, ends up
        // drawn above the navigation, search bar and integrate card.
        setMirrorLogoViewSources();
        setMirrorNavigationViewSources();
        setMirrorInputViewSources();
        setMirrorIntegrateCardSources();
    }

    public void handleLogo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this});
            return;
        }
        // A fresh mirror is built each time and replaces the old one. When there is no homepage or
        // no logo, it is dropped and nothing changes.
        MirrorView mirrorView = new MirrorView(getContext());
        if (this.mHomepage != null) {
            LogoViewWrapper sourceView = ((LogoViewWrapper) mHomepage.getLogo());
            if (sourceView == null) {
                return;
            }
            mInsetBottom = sourceView.getInsetBottom();
            mirrorView.setSourceView(sourceView);
            mirrorView.setAlpha(mirrorView.getSourceView().getAlpha());

            if (mMirrorLogo != null) {
                removeView(mMirrorLogo);
            }
            mMirrorLogo = mirrorView;
            // addView requests a new layout; in that pass the mIsHandleLogo flag reapplies the
            // scroll offset to the new logo.
            addView(mirrorView, 0);
            mIsHandleLogo = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutHomepageMirrorViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sizes only this container; the mirrors are measured by hand from their
        // sources' measured sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureHomepageMirrorViews();
    }

    public void onPagePopAnimationEvent(int logoRemainingSpace, float factor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, logoRemainingSpace, factor});
            return;
        }
        // Only the remaining space is used; factor does not affect the positions here.
        setVerticalScrollChanged(logoRemainingSpace);
    }

    /**
     * 视图回到前台后，展示动画
     */
    void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        // The flag is set only here and never cleared, so the reveal animation is tried at most
        // once per instance, even if it returned early.
        if (!mIsAnimatorShow) {
            mIsAnimatorShow = true;
            displayLogoAnimator();
        }
    }

    public void onThemeChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this});
            return;
        }
        resetMirrorViewSources();
        if (mHomepage != null) {
            setMirrorViewSources();
        }
        // mToolBar is set only in setHomeToolBar, which also creates mMirrorToolBar, so the mirror
        // exists whenever this branch runs.
        if (mToolBar != null) {
            mMirrorToolBar.setSourceView(mToolBar);
            mMirrorToolBar.setAlpha(mMirrorToolBar.getSourceView().getAlpha());
        }
    }

    public void setHomePage(IHomePage homePage) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, homePage});
            return;
        }
        mHomepage = homePage;
        // Measures and lays out right away, so the stored Y values and logo height are filled
        // without waiting for the next layout pass.
        setMirrorViewSources();
        measureHomepageMirrorViews();
        layoutHomepageMirrorViews();
    }

    public void setHomeToolBar(View homeToolBar) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, homeToolBar});
            return;
        }
        this.mToolBar = homeToolBar;
        if (mMirrorToolBar == null) {
            mMirrorToolBar = new MirrorView(getContext());
            addView(mMirrorToolBar, 0);
        }
        mMirrorToolBar.setSourceView(homeToolBar);
        // The toolbar mirror is never moved by the animation or by scrolling; it only follows its
        // source during layout.
        mMirrorToolBar.setAlpha(mMirrorToolBar.getSourceView().getAlpha());
    }

    /**
     * 设置logo navigation searchBar integrateCard 位置
     *
     * @param remainingSpace logo position
     */
    public void setVerticalScrollChanged(int remainingSpace) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, remainingSpace});
            return;
        }
        // Stored before the checks below, so the latest value is kept even while motion is off,
        // for handleLogo's relayout to reuse.
        this.mRemainingSpace = Math.abs(remainingSpace);
        if (!mIsEnabledScrollChanged) {
            return;
        }
        if (mLogoMoveInterval <= 0) {
            return;
        }
        // Logo bottom in this container's coordinates. Example: status bar 60, logo bottom 500,
        // lift 140, inset 40, so the full-lift limit is 400 and the no-lift limit is 540.
        int currentLogoBottom = Math.abs(remainingSpace) + mStatusBarHeight;
        //计算当前logo平移距离
        //当Logo高度动画未结束时,item距离Y需要减去动画过程平移距离
        //当logo高度动画结束,或者滚动列表时，系统会调动当前方法，此时应该通过计算当前高度来改变整体距离bottom的距离
        float moveLogoTransition = mLogoBottomY - mLogoMoveInterval + mInsetBottom;
        // Remaining space 500 gives 560, at or above 540, so all items go back to their laid-out
        // Y.
        if (currentLogoBottom >= mLogoBottomY + mInsetBottom) {
            //最大值
            setItemsY(mLogoY, mInputViewY, mNavigationY, mIntegrateY);
        } else if (moveLogoTransition >= currentLogoBottom) {
            // Remaining space 300 gives 360, at or below 400, so the items keep the full lift of
            // 140, the same end point as the animation.
            setItemsY(mLogoY - mLogoMoveInterval, mInputViewY - mLogoMoveInterval, mNavigationY - mLogoMoveInterval, mIntegrateY - mLogoMoveInterval);
        } else {
            //取值范围
            float dy = mLogoBottomY - currentLogoBottom + mInsetBottom;
            // Remaining space 400 gives 460, so dy is 500 - 460 + 40 = 80. dy runs from 0 at 540
            // to 140 at 400, meeting both branches above without a jump.
            setItemsY(mLogoY - dy, mInputViewY - dy, mNavigationY - dy, mIntegrateY - dy);
        }
    }


}
