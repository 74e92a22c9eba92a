/*
 * Hosts one web page screen as a hand-measured view group: a content container at the top, an
 * address bar pinned to the bottom with a one-pixel shadow line above it, full-size overlay
 * layers, a container of bottom float objects, a shortcut menu, a back button and an
 * exit-landscape button. Vertical finger drags (from dispatchTouchEvent) and content scroll
 * changes (from onWebViewScrollYChanged) both compare a distance against one threshold to switch
 * the bar between normal and min states. Each switch animates mAddressBarOffsetY, which slides the
 * bar, shadow and float container together and reports a shrink progress. show and hide fade the
 * whole layer, guarded by mState. setContentView and setAddressBar must run before show.
 */
package com.alrivik.feature.searchweb.window;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Keep;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.bririlin.monitor.compose.ComposeProvider;
import com.bririlin.monitor.compose.ComposeProxy;
import com.bririlin.monitor.spm.SpmAutoEnhancer;
import com.bririlin.monitor.spm.SpmData;
import com.bririlin.monitor.spm.api.SpmEventListener;
import com.bririlin.monitor.spm.api.ViewActuallyVisibleCallBack;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.stat.ut.IUtStatPage;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.feature.shortcutmenu.view.ShortcutMenuMinView;
import com.alrivik.feature.webwindow.GestureManager;
import com.alrivik.feature.webwindow.addressbar.AddressBar;
import com.alrivik.feature.webwindow.addressbar.AddressBarShadowView;
import com.alrivik.feature.webwindow.view.IBottomFloatObject;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;
import com.alrivik.startup.trace.ActivePromotionTraceHelper;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.webprogressbar.ProgressBar;
import com.ucweb.common.util.ui.ViewUtil;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Names getBizURI() as the source of the business URI for the monitoring annotation and turns on
 * the SpmEventListener and ViewActuallyVisibleCallBack hooks that this class implements.
 */
@ComposeProxy(bizURI = "getBizURI()", page = "sgi_feed", spmName = "sgi_feed", spmRoot = "search", useSpmEventListener = true, type = ComposeProvider.PROVIDER, useViewActuallyVisibleCallback = true)
public class WebPageLayer extends ViewGroup implements ProgressBar.IProgressBarListener, IUtStatPage,
        ViewActuallyVisibleCallBack, SpmEventListener {
    /**
     * Hook checked at the top of most methods: when InstrumentAPI.support accepts the method's
     * string id, the call goes to surgeon$dispatch with this and the arguments, and the local body
     * is skipped. The constructor, dispatchTouchEvent, onLayout, onMeasure, onVisibilityChanged
     * and the lambdas have no such check.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Values of mState; show and hide return early when the layer is already in the requested
     * state.
     */
    private static final int HIDE = 0;
    /**
     * Values of mAddressBarState; each switch method returns early when the bar is already in its
     * target state.
     */
    public static final int MIN_STATE = 1;
    public static final int NORMAL_STATE = 0;
    private static final long SEARCH_BAR_SHRINK_ANIMATION_DURATION = 300L;
    private static final int SHOW = 1;
    private static final long SHOWING_ANIMATION_DURATION = 300L;
    /**
     * Set only by setAddressBar. show and an animated hide call into it without a null check, so
     * setAddressBar has to come before them.
     */
    private AddressBar mAddressBar;
    /**
     * Pixel height the bar keeps when shrunk. The full travel of the offset is bar height minus
     * this value, for example 150 - 60 = 90.
     */
    private int mAddressBarMinHeight;
    /**
     * Downward shift of the bar from its normal place, in pixels. It is 0 in normal state and bar
     * height minus min height once a shrink finishes. layoutAddressBar, layoutBottomFloatView and
     * onAddressBarOffsetYChanged all add it to the bar's unshifted top.
     */
    private int mAddressBarOffsetY;
    private View mBackBtn;
    /**
     * Set once a move passes the touch slop and is more than twice as vertical as horizontal. It
     * stays set until the gesture ends.
     */
    private boolean mBeginVerticalDrag;
    private FrameLayout mBottomFloatObjectContainer;
    private Callback mCallback;
    private BaseContentContainer mContentView;
    /**
     * Y anchor that drag distances are measured from; -1 means no anchor. onDragVertically moves
     * it to the current point after each switch, so every further switch needs a new
     * threshold-sized drag.
     */
    private int mDragStartPointY;
    private ImageView mExitLandscapeIcon;
    private FrameLayout mExitLandscapeView;
    private ValueAnimator mExpandAddressBarAnimator;
    private GestureManager mGestureManager;
    private ValueAnimator mHidingAnimator;
    /**
     * True only during a gesture that began above the bar and was not locked by a float object.
     * While it is true, scroll-driven switching in onWebViewScrollYChanged is skipped.
     */
    private boolean mIsTouching;
    /**
     * When true, the content takes the full height and setWebViewFillParent hides the bar and the
     * shadow.
     */
    private boolean mIsWebViewFillParent;
    /**
     * Created lazily by getLayerViews. Measure and layout read the field directly and skip the
     * work while it is still null.
     */
    private ArrayList<View> mLayerViews;
    /**
     * Height given to the shadow line in measureBarShadowView; setAddressBar sets it to 1 px.
     */
    private int mSearchBarShadowHeight;
    private ShortcutMenuMinView mShortcutMenuMinView;
    private ValueAnimator mShowingAnimator;
    private ValueAnimator mShrinkAddressBarAnimator;
    private int mTouchDownX;
    private int mTouchDownY;
    /**
     * Baseline scroll position for scroll-driven switching; -1 means the next scroll value becomes
     * the baseline. It is reset on each touch down and in resetOnWebViewGoBackOrGoForward, but not
     * after a switch. Repeated switches cost nothing, because each switch method returns early
     * when the bar is already in the target state.
     */
    private int mWebViewInitScrollY;
    /**
     * Remembers a showBackBtn call made before the button exists, so setContentView can show the
     * button once it creates it.
     */
    private boolean mShowBackBtn = false;
    /**
     * Created together with the bar in setAddressBar. Code that runs only when the bar is set,
     * such as setWebViewFillParent, uses it without a null check.
     */
    private AddressBarShadowView mBarShadowView = null;
    private int mState = HIDE;
    private int mAddressBarState = NORMAL_STATE;
    /**
     * 1 sizes the content above the full bar height; 0 sizes it above only the min bar height, so
     * it reaches behind the shrunk bar.
     */
    private int mWebViewState = 1;
    /**
     * -1 marks the value as not yet read; getScrollThresholdForChangeAddressBar loads it from a
     * dimension resource on first use.
     */
    private int mScrollThresholdForChangeAddressBar = -1;
    /**
     * Gates both the drag path and the scroll path to switching the bar.
     */
    private boolean mEnableScroll = true;
    /**
     * When true, every event that dispatchTouchEvent sees is also passed to mGestureManager after
     * the children.
     */
    private boolean mEnableSourceDelegateDispatchTouchEvent = true;
    /**
     * Off by default, so neither drags nor scrolls change the bar until
     * setEnableShrinkAddressBarByTouchEvent(true) is called.
     */
    private boolean mEnableShrinkAddressBarByTouchEvent = false;
    /**
     * Set on every attached float object; a click on any of them expands the bar back to normal
     * state.
     */
    private IBottomFloatObject.Callback mBottomFloatObjectCallback = new IBottomFloatObject.Callback() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void onClick() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                iSurgeon.surgeon$dispatch("1", new Object[]{this});
                return;
            }
            WebPageLayer.this.switchAddressBarToNormalState();
        }
    };
    /**
     * Returned by getBizURI; it stays empty until setCompleteUrl is called.
     */
    private String mCompleteUrl = "";
    /**
     * Returned by isViewActuallyVisible. Only onShow writes it, so it says whether onShow has run,
     * not whether the view is currently visible.
     */
    private boolean mIsShowing = false;
    /**
     * Exposure data waiting for the web view's extension object; it is cleared by the callback
     * that onProviderExpo registers.
     */
    private SpmData mPendingSpmData = null;
    /**
     * Minimum vertical travel, in pixels, before a move can start a vertical drag; read once from
     * ViewConfiguration.
     */
    private int mScaledTouchSlop;

    static {
        ReportUtil.addClassCallTime(1498453417);
        ReportUtil.addClassCallTime(1631366770);
        ReportUtil.addClassCallTime(970478255);
        ReportUtil.addClassCallTime(74332034);
        ReportUtil.addClassCallTime(903408480);
    }

    /**
     * Receives clicks from the back button and the exit-landscape icon. It is held in mCallback
     * and null-checked on each click, so clicks before setCallback are dropped.
     */
    interface Callback {
        void onClickBackBtn();

        void onClickExitLandscape();
    }

    /**
     * Registers the view with SpmAutoEnhancer and caches the touch slop. Children are added later
     * by the setters and attach methods.
     */
    public WebPageLayer(Context context) {
        super(context);
        SpmAutoEnhancer.enhance(this);
        this.mScaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Cancelling a running ValueAnimator fires its end listener, so this runs the expand
     * animator's onAnimationEnd synchronously.
     */
    private void cancelExpandAddressBarAnimation() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "52")) {
            iSurgeon.surgeon$dispatch("52", new Object[]{this});
            return;
        }
        ValueAnimator valueAnimator = this.mExpandAddressBarAnimator;
        if (valueAnimator != null && valueAnimator.isRunning()) {
            this.mExpandAddressBarAnimator.cancel();
        }
    }

    /**
     * Cancelling fires the hiding animator's end listener, which reads mState at that moment.
     */
    private void cancelHidingAnimation() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "44")) {
            iSurgeon.surgeon$dispatch("44", new Object[]{this});
            return;
        }
        ValueAnimator valueAnimator = this.mHidingAnimator;
        if (valueAnimator != null && valueAnimator.isRunning()) {
            this.mHidingAnimator.cancel();
        }
    }

    /**
     * show and hide call this after they update mState, so a half-finished fade in either
     * direction is stopped before the next one starts.
     */
    private void cancelShowingAndHidingAnimations() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "43")) {
            iSurgeon.surgeon$dispatch("43", new Object[]{this});
            return;
        }
        cancelHidingAnimation();
        cancelShowingAnimation();
    }

    private void cancelShowingAnimation() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "45")) {
            iSurgeon.surgeon$dispatch("45", new Object[]{this});
            return;
        }
        ValueAnimator valueAnimator = this.mShowingAnimator;
        if (valueAnimator != null && valueAnimator.isRunning()) {
            this.mShowingAnimator.cancel();
        }
    }

    /**
     * The shrink animator has no end listener, so cancelling it only freezes the offset where it
     * stood.
     */
    private void cancelShrinkAddressBarAnimation() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "53")) {
            iSurgeon.surgeon$dispatch("53", new Object[]{this});
            return;
        }
        ValueAnimator valueAnimator = this.mShrinkAddressBarAnimator;
        if (valueAnimator != null && valueAnimator.isRunning()) {
            this.mShrinkAddressBarAnimator.cancel();
        }
    }

    /**
     * Uses the height in the bar's layout params, not its measured height, so every offset and
     * content height is based on the requested size. It returns 0 when there is no bar or no
     * params, and the content then fills the view.
     */
    private int getAddressBarHeight() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "24")) {
            return ((Integer) iSurgeon.surgeon$dispatch("24", new Object[]{this})).intValue();
        }
        View view = this.mAddressBar;
        return view != null && view.getLayoutParams() != null ? this.mAddressBar.getLayoutParams().height : 0;
    }

    private int getAddressBarMinHeight() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            return ((Integer) iSurgeon.surgeon$dispatch("15", new Object[]{this})).intValue();
        }
        return this.mAddressBarMinHeight;
    }

    /**
     * Creates the list on first use; only addLayerView goes through here.
     */
    private ArrayList<View> getLayerViews() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            return (ArrayList) iSurgeon.surgeon$dispatch("14", new Object[]{this});
        }
        if (this.mLayerViews == null) {
            this.mLayerViews = new ArrayList<>();
        }
        return this.mLayerViews;
    }

    /**
     * For example, with a threshold of 30 px, a drag or scroll of 31 px switches the bar and one
     * of 30 px does not, because both callers compare with a strict greater-than.
     */
    private int getScrollThresholdForChangeAddressBar() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "62")) {
            return ((Integer) iSurgeon.surgeon$dispatch("62", new Object[]{this})).intValue();
        }
        if (this.mScrollThresholdForChangeAddressBar == -1) {
            this.mScrollThresholdForChangeAddressBar = ResHelper.getDimenInt(R.dimen.scroll_threshold_for_switch_search_bar);
        }
        return this.mScrollThresholdForChangeAddressBar;
    }

    private int getWebViewState() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "58")) {
            return ((Integer) iSurgeon.surgeon$dispatch("58", new Object[]{this})).intValue();
        }
        return this.mWebViewState;
    }

    /**
     * Builds the bottom-right exit-landscape button: a container that starts GONE, holding a 30 dp
     * icon. The icon's click is forwarded to mCallback. setContentView calls this, and
     * showExitLandscapeView and hideExitLandscapeView toggle the container afterwards.
     */
    private void initExitLandscapeView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        FrameLayout frameLayout = new FrameLayout(getContext());
        this.mExitLandscapeView = frameLayout;
        frameLayout.setVisibility(View.GONE);
        addView(this.mExitLandscapeView);
        ImageView imageView = new ImageView(getContext());
        this.mExitLandscapeIcon = imageView;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ResHelper.dpToPxI(30.0f), ResHelper.dpToPxI(30.0f));
        // The 30 dp icon sits 4 dp from
        // the right edge and is vertically centered.
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        layoutParams.rightMargin = ResHelper.dpToPxI(4.0f);
        this.mExitLandscapeView.addView(this.mExitLandscapeIcon, layoutParams);
        this.mExitLandscapeIcon.setOnClickListener(v -> {
            Callback callback = this.mCallback;
            if (callback != null) {
                callback.onClickExitLandscape();
            }
        });
    }

    /**
     * Returns true as soon as one child that implements IBottomFloatObject reports
     * isLockVerticalDrag. A touch down then leaves mIsTouching false, so the gesture neither drags
     * the bar nor pauses scroll switching.
     */
    private boolean isBottomFloatObjectLockVerticalDrag() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "32")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("32", new Object[]{this})).booleanValue();
        }
        if (this.mBottomFloatObjectContainer != null) {
            for (int i = 0; i < this.mBottomFloatObjectContainer.getChildCount(); i++) {
                View childAt = this.mBottomFloatObjectContainer.getChildAt(i);
                if (childAt instanceof IBottomFloatObject && ((IBottomFloatObject) childAt).isLockVerticalDrag()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Places the bar across the bottom at its params height, then moves it by the offset. The
     * offset step subtracts the bar's current top, so the result is an absolute position. Example:
     * view height 2000, bar 150, offset 90: layout puts the top at 1850, the shift is 2000 - 150 +
     * 90 - 1850 = 90, and the top ends at 1940, leaving 60 px visible.
     */
    private void layoutAddressBar() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "35")) {
            iSurgeon.surgeon$dispatch("35", new Object[]{this});
            return;
        }
        if (this.mAddressBar != null) {
            int width = getWidth();
            int top = getHeight() - getAddressBarHeight();
            int height = getHeight();
            this.mAddressBar.layout(0, top, width, height);
            int offset = getHeight() - getAddressBarHeight() + this.mAddressBarOffsetY - this.mAddressBar.getTop();
            this.mAddressBar.offsetTopAndBottom(offset);
        }
    }

    /**
     * Places the button 20 dp from the left and 15 dp from the top, at the 22 dp size that
     * measureBackBtn gave it.
     */
    private void layoutBackBtn() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "30")) {
            iSurgeon.surgeon$dispatch("30", new Object[]{this});
            return;
        }
        if (this.mBackBtn != null) {
            int top = ResHelper.convertDipToPixels(getContext(), 15.0f);
            int left = ResHelper.convertDipToPixels(getContext(), 20.0f);
            int right = this.mBackBtn.getMeasuredWidth() + left;
            int bottom = this.mBackBtn.getMeasuredHeight() + top;
            this.mBackBtn.layout(left, top, right, bottom);
        }
    }

    /**
     * Lays out only a visible shadow, as a strip ending at the bar's current top. onLayout runs
     * layoutAddressBar first, so that top already includes the offset and the line follows the
     * shrunk bar.
     */
    private void layoutBarShadowView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "36")) {
            iSurgeon.surgeon$dispatch("36", new Object[]{this});
            return;
        }
        View view = this.mBarShadowView;
        if (view != null && view.getVisibility() == View.VISIBLE) {
            int measuredWidth = this.mBarShadowView.getMeasuredWidth();
            int top = this.mAddressBar.getTop();
            int shadowTop = top - this.mBarShadowView.getMeasuredHeight();
            this.mBarShadowView.layout(0, shadowTop, measuredWidth, top);
        }
    }

    /**
     * The container's bottom sits at the unshifted bar top, and its height from
     * measureBottomFloatView reaches up to 0. It is then shifted by the same offset as the bar.
     * Example: height 2000, bar 150, offset 90 gives bottom 1850, moved to 1940.
     */
    private void layoutBottomFloatView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "29")) {
            iSurgeon.surgeon$dispatch("29", new Object[]{this});
            return;
        }
        if (this.mBottomFloatObjectContainer != null) {
            int width = getWidth();
            int bottom = getHeight() - getAddressBarHeight();
            int top = bottom - this.mBottomFloatObjectContainer.getMeasuredHeight();
            this.mBottomFloatObjectContainer.layout(0, top, width, bottom);
            this.mBottomFloatObjectContainer.offsetTopAndBottom(this.mAddressBarOffsetY);
        }
    }

    /**
     * The content is pinned to the top and never offset. Example with view height 2000, bar 150
     * and min 60: fill parent gives 2000, state 0 gives 1940 (ending at the shrunk bar's top), and
     * state 1 gives 1850.
     */
    private void layoutContentView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "34")) {
            iSurgeon.surgeon$dispatch("34", new Object[]{this});
            return;
        }
        if (this.mContentView != null) {
            int width = getWidth();
            int height;
            if (this.mIsWebViewFillParent) {
                height = getHeight();
            } else if (getWebViewState() == 0) {
                height = getHeight() - getAddressBarMinHeight();
            } else {
                height = getHeight() - getAddressBarHeight();
            }
            this.mContentView.layout(0, 0, width, height);
        }
    }

    /**
     * Pins the 48 x 57 dp button to the bottom-right corner, using measured sizes.
     */
    private void layoutExitLandscapeView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "38")) {
            iSurgeon.surgeon$dispatch("38", new Object[]{this});
            return;
        }
        if (this.mExitLandscapeView != null) {
            int measuredWidth = getMeasuredWidth();
            int left = measuredWidth - this.mExitLandscapeView.getMeasuredWidth();
            int measuredHeight = getMeasuredHeight();
            int top = measuredHeight - this.mExitLandscapeView.getMeasuredHeight();
            this.mExitLandscapeView.layout(left, top, measuredWidth, measuredHeight);
        }
    }

    /**
     * Each layer view covers the whole layer.
     */
    private void layoutLayerViews() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "31")) {
            iSurgeon.surgeon$dispatch("31", new Object[]{this});
            return;
        }
        ArrayList<View> arrayList = this.mLayerViews;
        if (arrayList != null) {
            for (View next : arrayList) {
                next.layout(0, 0, getWidth(), getHeight());
            }
        }
    }

    /**
     * Right-aligns the menu and centers it vertically. Example: height 2000 and menu 400 give top
     * 800 and bottom 1200.
     */
    private void layoutShortcutMenuView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "37")) {
            iSurgeon.surgeon$dispatch("37", new Object[]{this});
            return;
        }
        if (this.mShortcutMenuMinView != null) {
            int measuredWidth = getMeasuredWidth();
            int left = measuredWidth - this.mShortcutMenuMinView.getMeasuredWidth();
            int top = (getMeasuredHeight() - this.mShortcutMenuMinView.getMeasuredHeight()) / 2;
            int bottom = this.mShortcutMenuMinView.getMeasuredHeight() + top;
            this.mShortcutMenuMinView.layout(left, top, measuredWidth, bottom);
        }
    }

    private void manualLayoutWebView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "60")) {
            iSurgeon.surgeon$dispatch("60", new Object[]{this});
            return;
        }
        // Measures and lays out only the content, outside a normal layout pass, so its height
        // follows the new web view state at once.
        measureContentView(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY));
        layoutContentView();
    }

    /**
     * Forces the bar to its params height and passes the parent's width spec through unchanged.
     * The bar is then told this layer's measured height, which super.onMeasure in onMeasure has
     * already set.
     */
    private void measureAddressBar(int widthMeasureSpec) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "21")) {
            iSurgeon.surgeon$dispatch("21", new Object[]{this, Integer.valueOf(widthMeasureSpec)});
            return;
        }
        if (this.mAddressBar != null) {
            int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(getAddressBarHeight(), View.MeasureSpec.EXACTLY);
            this.mAddressBar.measure(widthMeasureSpec, makeMeasureSpec);
            this.mAddressBar.setParentHeight(getMeasuredHeight());
        }
    }

    /**
     * The back button is always a 22 dp square, whatever the parent spec.
     */
    private void measureBackBtn() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
            iSurgeon.surgeon$dispatch("17", new Object[]{this});
            return;
        }
        if (this.mBackBtn != null) {
            int size = ResHelper.convertDipToPixels(getContext(), 22.0f);
            int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
            int makeMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
            this.mBackBtn.measure(makeMeasureSpec, makeMeasureSpec2);
        }
    }

    /**
     * The shadow spans the full measured width at the fixed mSearchBarShadowHeight, which is 1 px
     * after setAddressBar.
     */
    private void measureBarShadowView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "22")) {
            iSurgeon.surgeon$dispatch("22", new Object[]{this});
            return;
        }
        if (this.mBarShadowView != null) {
            int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.EXACTLY);
            int makeMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(this.mSearchBarShadowHeight, View.MeasureSpec.EXACTLY);
            this.mBarShadowView.measure(makeMeasureSpec, makeMeasureSpec2);
        }
    }

    /**
     * Height is the measured height minus the bar's params height, so the container fills
     * everything above the unshifted bar.
     */
    private void measureBottomFloatView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
            iSurgeon.surgeon$dispatch("16", new Object[]{this});
            return;
        }
        if (this.mBottomFloatObjectContainer != null) {
            int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.EXACTLY);
            int makeMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getAddressBarHeight(), View.MeasureSpec.EXACTLY);
            this.mBottomFloatObjectContainer.measure(makeMeasureSpec, makeMeasureSpec2);
        }
    }

    /**
     * Uses the same three cases as layoutContentView, but from getMeasuredHeight, which normally
     * equals the laid-out height. The two methods must stay in step, or the content is laid out at
     * a height different from the one it was measured at.
     */
    private void measureContentView(int widthMeasureSpec) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "20")) {
            iSurgeon.surgeon$dispatch("20", new Object[]{this, Integer.valueOf(widthMeasureSpec)});
            return;
        }
        if (this.mContentView != null) {
            int measuredHeight;
            if (this.mIsWebViewFillParent) {
                measuredHeight = getMeasuredHeight();
            } else if (getWebViewState() == 0) {
                measuredHeight = getMeasuredHeight() - getAddressBarMinHeight();
            } else {
                measuredHeight = getMeasuredHeight() - getAddressBarHeight();
            }
            int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY);
            this.mContentView.measure(widthMeasureSpec, makeMeasureSpec);
        }
    }

    /**
     * Exact 48 x 57 dp, matching the corner layout in layoutExitLandscapeView.
     */
    private void measureExitLandscapeView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "23")) {
            iSurgeon.surgeon$dispatch("23", new Object[]{this});
            return;
        }
        if (this.mExitLandscapeView != null) {
            int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(ResHelper.dpToPxI(48.0f), View.MeasureSpec.EXACTLY);
            int makeMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(ResHelper.dpToPxI(57.0f), View.MeasureSpec.EXACTLY);
            this.mExitLandscapeView.measure(makeMeasureSpec, makeMeasureSpec2);
        }
    }

    /**
     * Layers receive the parent's specs unchanged, to match the full-size layout in
     * layoutLayerViews.
     */
    private void measureLayerViews(int widthMeasureSpec, int heightMeasureSpec) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "19")) {
            iSurgeon.surgeon$dispatch("19", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        ArrayList<View> arrayList = this.mLayerViews;
        if (arrayList != null) {
            for (View next : arrayList) {
                next.measure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    /**
     * The menu gets the parent's specs and chooses its own size within them.
     */
    private void measureShortMenuView(int widthMeasureSpec, int heightMeasureSpec) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "18")) {
            iSurgeon.surgeon$dispatch("18", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        ShortcutMenuMinView shortcutMenuMinView = this.mShortcutMenuMinView;
        if (shortcutMenuMinView != null) {
            shortcutMenuMinView.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Moves the bar, shadow and float container by one shared delta, taken from the bar's current
     * top, so they stay aligned. It also reports progress as offset over travel. Example: bar 150,
     * min 60, offset 45 gives progress 45 / 90 = 0.5. It does nothing before the first layout
     * (height 0); layoutAddressBar and layoutBottomFloatView apply the stored offset later.
     */
    private void onAddressBarOffsetYChanged(int newValue, int oldValue) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "28")) {
            iSurgeon.surgeon$dispatch("28", new Object[]{this, Integer.valueOf(newValue), Integer.valueOf(oldValue)});
            return;
        }
        if (newValue != oldValue && getHeight() > 0 && this.mAddressBar != null) {
            int top = getHeight() - getAddressBarHeight() + this.mAddressBarOffsetY - this.mAddressBar.getTop();
            float progress = (float) this.mAddressBarOffsetY / (getAddressBarHeight() - getAddressBarMinHeight());
            this.mAddressBar.offsetTopAndBottom(top);
            this.mAddressBar.setShrinkProgress(progress);
            View view = this.mBarShadowView;
            if (view != null) {
                view.offsetTopAndBottom(top);
            }
            // Each IBottomFloatObject child receives the same progress, so float objects can react
            // as the bar shrinks or expands.
            FrameLayout frameLayout = this.mBottomFloatObjectContainer;
            if (frameLayout != null) {
                frameLayout.offsetTopAndBottom(top);
                for (int i = 0; i < this.mBottomFloatObjectContainer.getChildCount(); i++) {
                    View childAt = this.mBottomFloatObjectContainer.getChildAt(i);
                    if (childAt instanceof IBottomFloatObject) {
                        ((IBottomFloatObject) childAt).onProgress(progress);
                    }
                }
            }
        }
    }

    /**
     * The old value is read before the store so onAddressBarOffsetYChanged can skip a no-change
     * update.
     */
    private void setAddressBarOffsetY(int offsetY) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "27")) {
            iSurgeon.surgeon$dispatch("27", new Object[]{this, Integer.valueOf(offsetY)});
            return;
        }
        int oldOffsetY = this.mAddressBarOffsetY;
        this.mAddressBarOffsetY = offsetY;
        onAddressBarOffsetYChanged(offsetY, oldOffsetY);
    }

    private void setAddressState(int state) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "49")) {
            iSurgeon.surgeon$dispatch("49", new Object[]{this, Integer.valueOf(state)});
            return;
        }
        this.mAddressBarState = state;
    }

    private void setWebViewState(int state) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "57")) {
            iSurgeon.surgeon$dispatch("57", new Object[]{this, Integer.valueOf(state)});
            return;
        }
        this.mWebViewState = state;
    }

    /**
     * Creates the animator and its listeners once and reuses them. Each start animates from the
     * current offset to 0 over the given duration, so an expand that interrupts a shrink continues
     * from wherever the bar is.
     */
    private void startExpandAddressBarAnimation(long duration) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "61")) {
            iSurgeon.surgeon$dispatch("61", new Object[]{this, Long.valueOf(duration)});
            return;
        }
        if (this.mExpandAddressBarAnimator == null) {
            ValueAnimator ofInt = ValueAnimator.ofInt(0, 1);
            this.mExpandAddressBarAnimator = ofInt;
            ofInt.setDuration(300L);
            // Every animation frame feeds the new integer offset through setAddressBarOffsetY,
            // which moves the views.
            this.mExpandAddressBarAnimator.addUpdateListener(animation ->
                    setAddressBarOffsetY((Integer) animation.getAnimatedValue()));
            this.mExpandAddressBarAnimator.addListener(new AnimatorListenerAdapter() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onAnimationEnd(Animator animation) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "1")) {
                        iSurgeon.surgeon$dispatch("1", new Object[]{this, animation});
                        return;
                    }
                    // cancel() also fires onAnimationEnd, so this check matters.
                    // switchAddressBarToMinState sets the state to MIN_STATE before cancelling this
                    // animator, so the content keeps its min-state height. Only an expand that
                    // ends with the bar still in normal state restores web view state 1 and
                    // relayouts the content.
                    if (WebPageLayer.this.getAddressBarState() == NORMAL_STATE) {
                        WebPageLayer.this.setWebViewState(1);
                        WebPageLayer.this.manualLayoutWebView();
                    }
                }
            });
        }
        this.mExpandAddressBarAnimator.setDuration(duration);
        this.mExpandAddressBarAnimator.setIntValues(this.mAddressBarOffsetY, 0);
        this.mExpandAddressBarAnimator.start();
    }

    /**
     * Fades the whole layer's alpha from 1 to 0 over 300 ms; the end listener sets GONE. The start
     * value is reset to 1 on every call, so a hide that interrupts a fade-in first jumps back to
     * full opacity.
     */
    private void startHidingAnimation() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "42")) {
            iSurgeon.surgeon$dispatch("42", new Object[]{this});
            return;
        }
        if (this.mHidingAnimator == null) {
            this.mHidingAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
            this.mHidingAnimator.addUpdateListener(animation -> setAlpha((Float) animation.getAnimatedValue()));
            this.mHidingAnimator.setDuration(300L);
            this.mHidingAnimator.addListener(new AnimatorListenerAdapter() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onAnimationEnd(Animator animation) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "1")) {
                        iSurgeon.surgeon$dispatch("1", new Object[]{this, animation});
                        return;
                    }
                    // Cancelling also calls onAnimationEnd. show() sets mState to SHOW before
                    // cancelling this animator, so an interrupted fade-out leaves the layer
                    // visible.
                    if (WebPageLayer.this.mState == HIDE) {
                        WebPageLayer.this.setVisibility(View.GONE);
                    }
                }
            });
        }
        this.mHidingAnimator.setFloatValues(1.0f, 0.0f);
        this.mHidingAnimator.start();
    }

    /**
     * Fades the layer's alpha from 0 to 1 over 300 ms. There is no end listener, and a finished
     * fade leaves alpha at 1.
     */
    private void startShowingAnimation() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "46")) {
            iSurgeon.surgeon$dispatch("46", new Object[]{this});
            return;
        }
        if (this.mShowingAnimator == null) {
            this.mShowingAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            this.mShowingAnimator.addUpdateListener(animation -> setAlpha((Float) animation.getAnimatedValue()));
            this.mShowingAnimator.setDuration(300L);
        }
        this.mShowingAnimator.start();
    }

    /**
     * Animates from the current offset to the full travel, bar height minus min height (for
     * example 150 - 60 = 90). Because it has no end listener, the content height set by
     * switchAddressBarToMinState stays as it is.
     */
    private void startShrinkAddressBarAnimation(long duration) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "54")) {
            iSurgeon.surgeon$dispatch("54", new Object[]{this, Long.valueOf(duration)});
            return;
        }
        if (this.mShrinkAddressBarAnimator == null) {
            this.mShrinkAddressBarAnimator = ValueAnimator.ofInt(0, 1);
            this.mShrinkAddressBarAnimator.setDuration(300L);
            this.mShrinkAddressBarAnimator.addUpdateListener(animation ->
                    setAddressBarOffsetY((Integer) animation.getAnimatedValue()));
        }
        int[] iArr = {this.mAddressBarOffsetY, getAddressBarHeight() - getAddressBarMinHeight()};
        this.mShrinkAddressBarAnimator.setDuration(duration);
        this.mShrinkAddressBarAnimator.setIntValues(iArr);
        this.mShrinkAddressBarAnimator.start();
    }

    /**
     * Registers the view for full-size measure and layout and adds it as a child after any
     * existing ones, so it draws above them.
     */
    public void addLayerView(View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            iSurgeon.surgeon$dispatch("13", new Object[]{this, view});
            return;
        }
        getLayerViews().add(view);
        addView(view);
    }

    /**
     * Always installs the click callback. The shared container is created on first use, and the
     * object's view is added only if it has no parent, so a view already held by another parent is
     * not moved here.
     */
    public void attachBottomFloatObject(IBottomFloatObject view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, view});
            return;
        }
        view.setCallback(this.mBottomFloatObjectCallback);
        if (this.mBottomFloatObjectContainer == null) {
            this.mBottomFloatObjectContainer = new FrameLayout(getContext());
            addView(this.mBottomFloatObjectContainer);
        }
        if (view.getView().getParent() == null) {
            this.mBottomFloatObjectContainer.addView(view.getView());
        }
    }

    /**
     * Reinserts the content at index 0 so it draws beneath every other child. It does nothing when
     * there is no content or it is already attached.
     */
    public void attachContentView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        BaseContentContainer baseContentContainer = this.mContentView;
        if (baseContentContainer != null && baseContentContainer.getParent() == null) {
            addView(this.mContentView, 0);
        }
    }

    /**
     * Creates and adds the menu on first call; later calls return the same instance.
     */
    public View createShortcutMenuView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "72")) {
            return (View) iSurgeon.surgeon$dispatch("72", new Object[]{this});
        }
        if (this.mShortcutMenuMinView == null) {
            this.mShortcutMenuMinView = new ShortcutMenuMinView(getContext());
            addView(this.mShortcutMenuMinView);
        }
        return this.mShortcutMenuMinView;
    }

    /**
     * Removes the object's view from the float container; it does nothing for a null object or
     * when no container exists yet.
     */
    public void detachBottomFloatObject(IBottomFloatObject view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, view});
            return;
        }
        if (view != null) {
            FrameLayout frameLayout = this.mBottomFloatObjectContainer;
            if (frameLayout != null) {
                frameLayout.removeView(view.getView());
            }
        }
    }

    /**
     * Removes the content from whatever parent holds it. attachContentView puts it back at index
     * 0.
     */
    public void detachContentView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        BaseContentContainer baseContentContainer = this.mContentView;
        if (baseContentContainer != null && baseContentContainer.getParent() != null) {
            ViewUtil.removeFromParent(this.mContentView);
        }
    }

    /**
     * Tracks vertical drags for every event before the children see it, and runs even when the
     * hook is set. Example with slop 24: moving dx 10 and dy -40 starts a drag, since 40 > 24 and
     * 40 > 2 x 10. The anchor is the y where the drag was recognized, not the down point.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // touches on the address bar or on a bottom float object that locks dragging are not tracked
            this.mIsTouching = !((getAddressBar() != null && ev.getY() > getAddressBar().getTop())
                    || isBottomFloatObjectLockVerticalDrag());
            this.mWebViewInitScrollY = -1;
            this.mDragStartPointY = -1;
            this.mTouchDownX = Math.round(ev.getX());
            this.mTouchDownY = Math.round(ev.getY());
            this.mBeginVerticalDrag = false;
        } else if (action == MotionEvent.ACTION_UP) {
            this.mDragStartPointY = -1;
            this.mBeginVerticalDrag = false;
            this.mIsTouching = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (this.mIsTouching) {
                float y = ev.getY();
                float x = ev.getX() - this.mTouchDownX;
                float f = y - this.mTouchDownY;
                if (!this.mBeginVerticalDrag && Math.abs(f) > this.mScaledTouchSlop && Math.abs(f) > Math.abs(x) * 2.0f) {
                    this.mDragStartPointY = Math.round(y);
                    this.mBeginVerticalDrag = true;
                }
                if (this.mBeginVerticalDrag) {
                    onDragVertically(Math.round(y));
                }
            }
        } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE) {
            this.mDragStartPointY = -1;
            this.mBeginVerticalDrag = false;
            this.mIsTouching = false;
        }
        // The children get the event first, then the gesture manager receives the same event
        // whatever the children returned. The children's result is what this method returns.
        boolean dispatchTouchEvent = super.dispatchTouchEvent(ev);
        if (this.mEnableSourceDelegateDispatchTouchEvent) {
            GestureManager gestureManager = this.mGestureManager;
            if (gestureManager != null) {
                gestureManager.onTouchEvent(ev);
            }
        }
        return dispatchTouchEvent;
    }

    /**
     * Does nothing if createShortcutMenuView has not run yet.
     */
    public void enableShortcutMenu(boolean enable) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "71")) {
            iSurgeon.surgeon$dispatch("71", new Object[]{this, Boolean.valueOf(enable)});
            return;
        }
        View view = this.mShortcutMenuMinView;
        if (view == null) {
            return;
        }
        if (enable) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the bar typed as View; it is null until setAddressBar.
     */
    public View getAddressBar() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            return (View) iSurgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return this.mAddressBar;
    }

    public int getAddressBarState() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "59")) {
            return ((Integer) iSurgeon.surgeon$dispatch("59", new Object[]{this})).intValue();
        }
        return this.mAddressBarState;
    }

    public AddressBarShadowView getBarShadowView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            return (AddressBarShadowView) iSurgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return this.mBarShadowView;
    }

    /**
     * Keep stops the method from being removed or renamed, because the class annotation refers to
     * it only by the string "getBizURI()".
     */
    @Keep
    public String getBizURI() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "77")) {
            return (String) iSurgeon.surgeon$dispatch("77", new Object[]{this});
        }
        return this.mCompleteUrl;
    }

    @Override
    public String getPageName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "69")) {
            return (String) iSurgeon.surgeon$dispatch("69", new Object[]{this});
        }
        return "Page_external_web";
    }

    @Override
    public String getSpm() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "68")) {
            return (String) iSurgeon.surgeon$dispatch("68", new Object[]{this});
        }
        return Spm.build("9132271");
    }

    /**
     * Returns the main content web view's URL, or "" when there is no content container or no main
     * web view.
     */
    public String getUrl() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return (String) iSurgeon.surgeon$dispatch("9", new Object[]{this});
        }
        BaseContentContainer baseContentContainer = this.mContentView;
        if (baseContentContainer != null && baseContentContainer.getMainContentWebView() != null) {
            return this.mContentView.getMainContentWebView().getUrl();
        }
        return "";
    }

    /**
     * A non-animated hide sets GONE at once. That fires onVisibilityChanged and so onProgressEnd.
     */
    public void hide(boolean animated) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "40")) {
            iSurgeon.surgeon$dispatch("40", new Object[]{this, Boolean.valueOf(animated)});
            return;
        }
        if (this.mState == HIDE) {
            return;
        }
        // mState is set before the cancel and before the fade starts, so the fade's end callback
        // sees HIDE and hides the layer. Repeat calls return early above.
        this.mState = HIDE;
        cancelShowingAndHidingAnimations();
        if (animated) {
            // Runs only on the animated path, where the layer stays on screen for the fade.
            this.mAddressBar.lockTitleAndUrl();
            startHidingAnimation();
        } else {
            setVisibility(View.GONE);
        }
    }

    public void hideExitLandscapeView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "75")) {
            iSurgeon.surgeon$dispatch("75", new Object[]{this});
            return;
        }
        FrameLayout frameLayout = this.mExitLandscapeView;
        if (frameLayout != null) {
            frameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reports mIsShowing, not the view's real visibility or alpha.
     */
    @Override
    public boolean isViewActuallyVisible() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "80")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("80", new Object[]{this})).booleanValue();
        }
        return this.mIsShowing;
    }

    /**
     * Negative dy (finger moving up) shrinks and positive dy expands; expanding is refused while
     * the layer is hidden. Example with threshold 30 and anchor 800: moving to 760 gives -40,
     * switches to min and moves the anchor to 760; moving on to 791 gives +31 and switches back.
     * The anchor moves even when the bar was already in that state.
     */
    public void onDragVertically(int pointY) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "48")) {
            iSurgeon.surgeon$dispatch("48", new Object[]{this, Integer.valueOf(pointY)});
            return;
        }
        int dragStartPointY = this.mDragStartPointY;
        if (dragStartPointY != -1 && this.mEnableScroll && this.mEnableShrinkAddressBarByTouchEvent) {
            int dy = pointY - dragStartPointY;
            if (dy < -getScrollThresholdForChangeAddressBar()) {
                switchAddressBarToMinState();
                this.mDragStartPointY = pointY;
            } else if (dy > getScrollThresholdForChangeAddressBar() && this.mState != HIDE) {
                switchAddressBarToNormalState();
                this.mDragStartPointY = pointY;
            }
        }
    }

    /**
     * Passes the change to the bar, if one is set.
     */
    public void onIncognitoModeChanged(boolean isIncognito) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "64")) {
            iSurgeon.surgeon$dispatch("64", new Object[]{this, Boolean.valueOf(isIncognito)});
            return;
        }
        AddressBar addressBar = this.mAddressBar;
        if (addressBar != null) {
            addressBar.onIncognitoModeChanged(isIncognito);
        }
    }

    /**
     * The bar must be laid out before the shadow, which reads the bar's shifted top. The other
     * parts are independent of each other.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAddressBar();
        layoutContentView();
        layoutLayerViews();
        layoutBarShadowView();
        layoutShortcutMenuView();
        layoutBackBtn();
        layoutExitLandscapeView();
        layoutBottomFloatView();
    }

    /**
     * super.onMeasure runs first because every helper reads getMeasuredWidth or getMeasuredHeight.
     * The layer itself takes its size from the parent's specs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureContentView(widthMeasureSpec);
        measureAddressBar(widthMeasureSpec);
        measureLayerViews(widthMeasureSpec, heightMeasureSpec);
        measureBarShadowView();
        measureShortMenuView(widthMeasureSpec, heightMeasureSpec);
        measureBackBtn();
        measureExitLandscapeView();
        measureBottomFloatView();
    }

    /**
     * Reports the exposure at once when the main web view's extension object exists, and drops it
     * when there is no content, main web view or web view.
     */
    @Override
    public void onProviderExpo(@NotNull SpmData spmData) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "81")) {
            iSurgeon.surgeon$dispatch("81", new Object[]{this, spmData});
            return;
        }
        BaseContentContainer baseContentContainer = this.mContentView;
        if (baseContentContainer != null && baseContentContainer.getMainContentWebView() != null
                && this.mContentView.getMainContentWebView().getWebView() != null) {
            final WebViewWrapper webView = this.mContentView.getMainContentWebView().getWebView();
            if (webView.getUCExtentsion() != null) {
                ActivePromotionTraceHelper.traceProviderExpo(webView.getUCExtentsion(), spmData);
            } else {
                // report once the UC extension becomes available
                this.mPendingSpmData = spmData;
                webView.setUCExtensionCallback(() -> {
                    ActivePromotionTraceHelper.traceProviderExpo(webView.getUCExtentsion(), this.mPendingSpmData);
                    this.mPendingSpmData = null;
                });
            }
        }
    }

    /**
     * Only writer of mIsShowing; it sets the flag and never clears it.
     */
    public void onShow() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "79")) {
            iSurgeon.surgeon$dispatch("79", new Object[]{this});
            return;
        }
        this.mIsShowing = true;
    }

    /**
     * Reapplies theme colors and drawables to each part that exists, including every
     * IBottomFloatObject child. setContentView calls it so that the parts it creates start with
     * the current theme.
     */
    public void onThemeChanged() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "67")) {
            iSurgeon.surgeon$dispatch("67", new Object[]{this});
            return;
        }
        View view = this.mBarShadowView;
        if (view != null) {
            view.setBackgroundColor(ResHelper.getColor("default_cutting_line"));
        }
        ShortcutMenuMinView shortcutMenuMinView = this.mShortcutMenuMinView;
        if (shortcutMenuMinView != null) {
            shortcutMenuMinView.onThemeChanged();
        }
        View view2 = this.mBackBtn;
        if (view2 != null) {
            view2.setBackgroundDrawable(ResHelper.getDrawable("webpage_back.svg"));
        }
        FrameLayout frameLayout = this.mExitLandscapeView;
        if (frameLayout != null) {
            frameLayout.setBackgroundDrawable(ResHelper.getDrawable("exit_landscape_bg.png"));
        }
        ImageView imageView = this.mExitLandscapeIcon;
        if (imageView != null) {
            imageView.setImageDrawable(ResHelper.getDrawable("exit_landscape_icon.svg"));
        }
        if (this.mBottomFloatObjectContainer != null) {
            for (int i = 0; i < this.mBottomFloatObjectContainer.getChildCount(); i++) {
                View childAt = this.mBottomFloatObjectContainer.getChildAt(i);
                if (childAt instanceof IBottomFloatObject) {
                    ((IBottomFloatObject) childAt).onThemeChanged();
                }
            }
        }
    }

    /**
     * Any change to a state other than VISIBLE, of this view or an ancestor, ends progress
     * handling.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != View.VISIBLE) {
            onProgressEnd();
        }
    }

    /**
     * Passes the change to the bar, if one is set.
     */
    public void onVoiceAutoChanged(boolean isOnVoice) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "65")) {
            iSurgeon.surgeon$dispatch("65", new Object[]{this, Boolean.valueOf(isOnVoice)});
            return;
        }
        AddressBar addressBar = this.mAddressBar;
        if (addressBar != null) {
            addressBar.onVoiceAutoChanged(isOnVoice);
        }
    }

    /**
     * Handles scrolling that happens without a tracked finger, such as after lift-off or during a
     * touch that began on the bar. The first scroll after a reset only records the baseline.
     * Example with threshold 30 and baseline 500: scrolling to 540 gives dy -40 and shrinks the
     * bar; scrolling back to 460 gives +40 and expands it, unless the layer is hidden.
     */
    public void onWebViewScrollYChanged(int newScrollY) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "47")) {
            iSurgeon.surgeon$dispatch("47", new Object[]{this, Integer.valueOf(newScrollY)});
            return;
        }
        if (!this.mIsTouching && this.mEnableScroll && this.mEnableShrinkAddressBarByTouchEvent) {
            int initScrollY = this.mWebViewInitScrollY;
            if (initScrollY == -1) {
                this.mWebViewInitScrollY = newScrollY;
                return;
            }
            int dy = initScrollY - newScrollY;
            if (dy < -getScrollThresholdForChangeAddressBar()) {
                switchAddressBarToMinState();
            } else if (dy > getScrollThresholdForChangeAddressBar() && this.mState != HIDE) {
                switchAddressBarToNormalState();
            }
        }
    }

    /**
     * Clears both the drag anchor and the scroll baseline, so the next scroll after a back or
     * forward navigation sets a fresh baseline instead of comparing against the old page's
     * position.
     */
    public void resetOnWebViewGoBackOrGoForward() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "33")) {
            iSurgeon.surgeon$dispatch("33", new Object[]{this});
            return;
        }
        this.mDragStartPointY = -1;
        this.mWebViewInitScrollY = -1;
        onProgressEnd();
    }

    /**
     * Adds the bar and registers this layer as its progress listener. It then creates the
     * one-pixel shadow line. The shadow starts GONE, and setWebViewFillParent then sets both
     * views' visibility from the current fill flag, so the shadow becomes VISIBLE unless
     * fill-parent is on.
     */
    public void setAddressBar(AddressBar addressBar, int minHeightPx) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this, addressBar, Integer.valueOf(minHeightPx)});
            return;
        }
        this.mAddressBar = addressBar;
        addressBar.setProgressListener(this);
        addView(this.mAddressBar);
        this.mAddressBarMinHeight = minHeightPx;
        AddressBarShadowView addressBarShadowView = new AddressBarShadowView(getContext());
        this.mBarShadowView = addressBarShadowView;
        addressBarShadowView.setVisibility(View.GONE);
        this.mBarShadowView.setBackgroundColor(ResHelper.getColor("default_cutting_line"));
        addView(this.mBarShadowView);
        this.mSearchBarShadowHeight = 1;
        setWebViewFillParent(this.mIsWebViewFillParent);
    }

    /**
     * Clicks on the back button and the exit-landscape icon are dropped while this is null.
     */
    public void setCallback(Callback callback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "76")) {
            iSurgeon.surgeon$dispatch("76", new Object[]{this, callback});
            return;
        }
        this.mCallback = callback;
    }

    /**
     * Stored for getBizURI. Nothing here checks or normalizes the value.
     */
    public void setCompleteUrl(String completeUrl) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "78")) {
            iSurgeon.surgeon$dispatch("78", new Object[]{this, completeUrl});
            return;
        }
        this.mCompleteUrl = completeUrl;
    }

    /**
     * Adds the content at index 0 so it draws beneath everything else. It creates the back button
     * (GONE until showBackBtn) and the exit-landscape button, then applies the theme to all of
     * them.
     */
    public void setContentView(BaseContentContainer contentView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, contentView});
            return;
        }
        this.mContentView = contentView;
        addView(contentView, 0);
        this.mBackBtn = new View(getContext());
        this.mBackBtn.setVisibility(View.GONE);
        addView(this.mBackBtn);
        if (this.mShowBackBtn) {
            showBackBtn();
        }
        initExitLandscapeView();
        onThemeChanged();
    }

    /**
     * Turning this off stops both drag-driven and scroll-driven switching, even when shrinking by
     * touch is enabled.
     */
    public void setEnableScroll(boolean enable) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "25")) {
            iSurgeon.surgeon$dispatch("25", new Object[]{this, Boolean.valueOf(enable)});
            return;
        }
        this.mEnableScroll = enable;
    }

    /**
     * Enables switching the bar from drags and scrolls; the mEnableScroll gate still applies on
     * top of this.
     */
    public void setEnableShrinkAddressBarByTouchEvent(boolean enable) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "70")) {
            iSurgeon.surgeon$dispatch("70", new Object[]{this, Boolean.valueOf(enable)});
            return;
        }
        this.mEnableShrinkAddressBarByTouchEvent = enable;
    }

    /**
     * When false, the gesture manager stops receiving events from dispatchTouchEvent; the children
     * are unaffected.
     */
    public void setEnableSourceDelegateDispatchTouchEvent(boolean enableSourceDelegateDispatchTouchEvent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "26")) {
            iSurgeon.surgeon$dispatch("26", new Object[]{this, Boolean.valueOf(enableSourceDelegateDispatchTouchEvent)});
            return;
        }
        this.mEnableSourceDelegateDispatchTouchEvent = enableSourceDelegateDispatchTouchEvent;
    }

    /**
     * May be null; dispatchTouchEvent checks for null before forwarding each event.
     */
    public void setGestureManager(GestureManager gestureManager) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, gestureManager});
            return;
        }
        this.mGestureManager = gestureManager;
    }

    /**
     * Asks the content to lay out again at the new height and shows or hides the bar and shadow
     * together. The shadow is used without a check, which relies on setAddressBar creating it
     * together with the bar.
     */
    public void setWebViewFillParent(boolean isFillParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "41")) {
            iSurgeon.surgeon$dispatch("41", new Object[]{this, Boolean.valueOf(isFillParent)});
            return;
        }
        this.mIsWebViewFillParent = isFillParent;
        BaseContentContainer baseContentContainer = this.mContentView;
        if (baseContentContainer != null) {
            baseContentContainer.requestLayout();
        }
        AddressBar addressBar = this.mAddressBar;
        if (addressBar != null) {
            if (isFillParent) {
                addressBar.setVisibility(View.GONE);
                this.mBarShadowView.setVisibility(View.GONE);
            } else {
                addressBar.setVisibility(View.VISIBLE);
                this.mBarShadowView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Makes the layer visible at once and restores the bar and shadow to full opacity with no
     * translation; an animated show also fades the whole layer in from 0. The bar and shadow are
     * used without a null check, so setAddressBar must have run.
     */
    public void show(boolean animated) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "39")) {
            iSurgeon.surgeon$dispatch("39", new Object[]{this, Boolean.valueOf(animated)});
            return;
        }
        if (this.mState == SHOW) {
            return;
        }
        this.mState = SHOW;
        cancelShowingAndHidingAnimations();
        setVisibility(View.VISIBLE);
        getAddressBar().setAlpha(1.0f);
        getBarShadowView().setAlpha(1.0f);
        getAddressBar().setTranslationY(0.0f);
        getBarShadowView().setTranslationY(0.0f);
        if (animated) {
            startShowingAnimation();
        }
    }

    /**
     * The flag is stored first so a call made before setContentView still takes effect once the
     * button exists. The click listener forwards to mCallback, checked at click time.
     */
    public void showBackBtn() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "73")) {
            iSurgeon.surgeon$dispatch("73", new Object[]{this});
            return;
        }
        this.mShowBackBtn = true;
        View view = this.mBackBtn;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            this.mBackBtn.setOnClickListener(v -> {
                Callback callback = this.mCallback;
                if (callback != null) {
                    callback.onClickBackBtn();
                }
            });
        }
    }

    public void showExitLandscapeView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "74")) {
            iSurgeon.surgeon$dispatch("74", new Object[]{this});
            return;
        }
        FrameLayout frameLayout = this.mExitLandscapeView;
        if (frameLayout != null) {
            frameLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the event straight to the children through ViewGroup dispatch. It bypasses drag
     * tracking and the gesture manager, which dispatchTouchEvent would otherwise apply.
     */
    public void superDispatchTouchEvent(MotionEvent event) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "63")) {
            iSurgeon.surgeon$dispatch("63", new Object[]{this, event});
            return;
        }
        super.dispatchTouchEvent(event);
    }

    /**
     * Animated shrink lasting 300 ms.
     */
    public void switchAddressBarToMinState() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "55")) {
            iSurgeon.surgeon$dispatch("55", new Object[]{this});
            return;
        }
        switchAddressBarToMinState(true);
    }

    /**
     * Animated expand lasting 300 ms.
     */
    public void switchAddressBarToNormalState() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "50")) {
            iSurgeon.surgeon$dispatch("50", new Object[]{this});
            return;
        }
        switchAddressBarToNormalState(true);
    }

    public void switchAddressBarToMinState(boolean animate) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "56")) {
            iSurgeon.surgeon$dispatch("56", new Object[]{this, Boolean.valueOf(animate)});
            return;
        }
        if (getAddressBarState() == MIN_STATE) {
            return;
        }
        // The order here is required. The state must be MIN_STATE before
        // cancelExpandAddressBarAnimation, because cancelling fires the expand end callback, which
        // would otherwise put the content back to state 1. The content is grown first, so the strip
        // the bar uncovers while sliding down is already filled.
        setAddressState(MIN_STATE);
        setWebViewState(0);
        manualLayoutWebView();
        cancelExpandAddressBarAnimation();
        // Passing 0 when animate is false still runs the shrink animator, just with no duration.
        startShrinkAddressBarAnimation(animate ? 300L : 0L);
    }

    /**
     * The content stays at its taller min-state height while the bar slides up over it. The
     * expand's end listener shortens it only if the bar is still in normal state when the
     * animation ends.
     */
    public void switchAddressBarToNormalState(boolean animate) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "51")) {
            iSurgeon.surgeon$dispatch("51", new Object[]{this, Boolean.valueOf(animate)});
            return;
        }
        if (getAddressBarState() == NORMAL_STATE) {
            return;
        }
        setAddressState(NORMAL_STATE);
        // The shrink animator has no end listener, so cancelling it leaves the offset partway. The
        // expand then starts from that value.
        cancelShrinkAddressBarAnimation();
        startExpandAddressBarAnimation(animate ? 300L : 0L);
    }

    /**
     * Overload taking a plain View; it does nothing for null or when no float container exists.
     */
    public void detachBottomFloatObject(View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, view});
            return;
        }
        if (view != null) {
            FrameLayout frameLayout = this.mBottomFloatObjectContainer;
            if (frameLayout != null) {
                frameLayout.removeView(view);
            }
        }
    }

    /**
     * Apart from the hook dispatch, this has no body, so calls from onVisibilityChanged and
     * resetOnWebViewGoBackOrGoForward do nothing without the hook.
     */
    @Override
    public void onProgressEnd() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "66")) {
            iSurgeon.surgeon$dispatch("66", new Object[]{this});
        }
    }

    /**
     * Like onProgressEnd, this only offers the click to the hook and otherwise does nothing.
     */
    @Override
    public void onClick(@NotNull SpmData spmItem) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "83")) {
            iSurgeon.surgeon$dispatch("83", new Object[]{this, spmItem});
        }
    }

    /**
     * Consumer exposures are only offered to the hook; unlike onProviderExpo, nothing is reported
     * locally.
     */
    @Override
    public void onConsumerExpo(@NotNull SpmData spmItem) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "82")) {
            iSurgeon.surgeon$dispatch("82", new Object[]{this, spmItem});
        }
    }
}
