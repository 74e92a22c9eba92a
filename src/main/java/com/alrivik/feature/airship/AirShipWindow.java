/*
 * Hosts a pushed web page as a window that slides up from the bottom of the screen. The
 * constructor builds a content container and an extension layer, and wires in a fixed-state object
 * that owns the swipe progress, offsets and swipe helper; it may also attach a floating button.
 * When the window is attached, an animator scrolls it up to the push margin; when it starts to
 * pop, the exit animation is re-ranged from the current scroll. onWindowStateChange turns
 * window-state bytes into androidx Lifecycle events, presenter calls and statistics, and detach
 * runs the teardown and posts the exit callback. Video full screen saves the scroll offset and
 * disables swiping, and leaving it restores both.
 */
package com.alrivik.feature.airship;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.business.stat.ut.IUtStatPage;
import com.alrivik.feature.airship.container.AirShipContainer;
import com.alrivik.feature.airship.container.IAirShipContainer;
import com.alrivik.feature.airship.util.AirShipUtils;
import com.alrivik.feature.airship.util.AirShipWindowHelper;
import com.alrivik.feature.airship.widget.window.WindowContract;
import com.alrivik.feature.video.web.IVideoContainer;
import com.alrivik.feature.video.web.VideoContainerTouchListener;
import com.alrivik.feature.webwindow.model.WebContainerAdapterWhitelistCmsModel;
import com.alrivik.ui.animation.interpolator.EaseInQuintInterpolator;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.UILifeCycle;
import com.ucweb.common.util.ScreenTypeHelper;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.HashMap;
import java.util.Map;

public class AirShipWindow extends Contract.AirShipWindowView implements UILifeCycle, LifecycleOwner {
    public static final String TAG = "AirShipWindow";
    /**
     * Full length of the exit animation in ms; setPopWindowAnimation scales it down by how far the
     * window has already been scrolled away.
     */
    public static final int POP_WINDOW_ANIMATION_DURATION = 500;

    private AirShipContainer mAirShipContainer;
    private RelativeLayout mExtLayer;
    private AirShipUfoPresenter mUfoManipulator;
    private AirShipWindowConfig mAirShipConfig;
    /**
     * Guards onPageStart so the presenter's onPageStarted runs at most once, even if
     * STATE_PUSH_START arrives again.
     */
    private boolean mIsShowed = false;

    private AirShipStat mAirShipStat; // 推窗统计类
    /**
     * Sent with the close report in onPageFinish. It is set to "click_close" by the floating
     * button, to "phone_back" by the back key, or by setStatExitType, and stays empty otherwise.
     */
    private String mStatExitType = "";// 上报埋点推窗退出入口参数

    /**
     * Creation time; onPageFinish reports the milliseconds elapsed since then as the stay
     * duration.
     */
    private long mStartTime = 0L;
    private boolean mDestroyed;
    private IAirShipWindowCallBack mAirShipWindowCallBack;
    private Contract.Presenter mAirShipPresenter;
    /**
     * Absolute scroll offset saved on entering video full screen. Leaving full screen restores it
     * negated and then resets it to 0.
     */
    private int mWindowScrollYCache = 0;
    private boolean isFullScreen = false;
    /**
     * True only when the config URL is in the whitelist. Only then is content narrowed on large
     * screens, and onConfigurationChanged returns early otherwise.
     */
    private boolean mAdapterModel;
    private boolean mIsLargeScreen;
    /**
     * Backs getLifecycle. onWindowStateChange drives it through onCreate, onStart, onResume,
     * onPause, onStop and onDestroy.
     */
    private LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);
    /**
     * Reused on every dispatchDraw so drawing does not allocate a new rect each frame.
     */
    private Rect mWinRect = new Rect();
    @Nullable
    private ValueCallback<Object> mExitVideoContainerFullScreenCallback;
    private VideoContainerTouchListener mVideoContainerTouchListener;

    private AirShipWindowULog mAirShipWindowULog = new AirShipWindowULog();
    /**
     * Each window-state byte is appended as a number with no separator, and the whole string goes
     * into every log parameter map.
     */
    private StringBuilder mWindowStateChangedHistory = new StringBuilder();

    private AirShipWindowFixedState mAirShipWindowFixedState;

    /**
     * When the fixed state reports CLOSE_FOR_WINDOW and the container holds a content window, the
     * presenter moves that window into the window stack.
     */
    AirShipWindowFixedState.IWindowFixedListener windowFixedListener = type -> {
        if (type == FixedType.CLOSE_FOR_WINDOW && AirShipWindowHelper.hasContentWindow(mAirShipContainer)) {
            mAirShipPresenter.switchWindowToWindowStackFromContainer();
        }
    };

    /**
     * Shared by the push-in TranslateAnimation, startPushAnimator and gotoTopAnimator.
     */
    private int mPushWindowAnimationDuration = AirShipUtils.getDefaultHeightLimit();
    /**
     * Mirrors the flag passed to setEnableSwipeGesture; it is false only while video is in full
     * screen.
     */
    private boolean mWindowEnableSwipeGesture = true;

    private ValueAnimation mPopAnimation; // 页面退出动画

    /**
     * Adapter mode is worked out before onInitialize because initLayer's layout params read
     * mAdapterModel and mIsLargeScreen. mIsLargeScreen is sampled only in adapter mode and
     * otherwise stays false.
     */
    public AirShipWindow(Context context, AirShipWindowConfig config) {
        super(context);
        mAirShipConfig = config;
        mAirShipWindowCallBack = new DefaultAirShipWindowCallBack();
        mVideoContainerTouchListener = new VideoContainerTouchListener();
        mStartTime = System.currentTimeMillis();
        // 是否是适配模式
        if (mAirShipConfig != null) {
            // A null config leaves adapter mode false, so the content keeps its full width.
            mAdapterModel = WebContainerAdapterWhitelistCmsModel.getInstance().isInWhitelist(mAirShipConfig.getUrl());
        }
        if (mAdapterModel) {
            mIsLargeScreen = ScreenTypeHelper.isLargeScreen();
        }
        setClipChildren();
        onInitialize();
        initWindowInfo();
    }

    private RelativeLayout createDefaultLayer() {
        return new RelativeLayout(getContext());
    }

    private FrameLayout.LayoutParams getContentLPForLayerContainer() {
        // In adapter mode on a large screen the width is 375dp (750/2), centred by the gravity
        // below; otherwise it fills the parent.
        int w = (mAdapterModel && mIsLargeScreen) ? ResHelper.dpToPx(750f / 2) : FrameLayout.LayoutParams.MATCH_PARENT;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT);
        // When the fixed state is open or closed-down, the bottom margin equals the slide offset
        // and lifts the content's bottom edge; otherwise it is 0.
        lp.bottomMargin = (mAirShipWindowFixedState.isFixedOpen() || mAirShipWindowFixedState.isFixedCloseDown()) ? mAirShipWindowFixedState.getSlideOffset() : 0;
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        return lp;
    }

    /**
     * Snapshot of scroll, size and swipe state, attached to the rate-limited logs from the touch,
     * scroll and size callbacks.
     */
    private Map<String, String> getULogParams() {
        Map<String, String> params = new HashMap<>();
        params.put("isAnimating", String.valueOf(isAnimating()));
        params.put("isEnableSwipeGesture", String.valueOf(isEnableSwipeGesture()));
        params.put("measuredHeight", String.valueOf(getMeasuredHeight()));
        params.put("measuredWidth", String.valueOf(getMeasuredWidth()));
        params.put("scrollX", String.valueOf(getScrollX()));
        params.put("scrollY", String.valueOf(getScrollY()));
        params.put("swipeFactor", String.valueOf(mAirShipWindowFixedState.getProgressValue()));
        params.put("windowStateChange", mWindowStateChangedHistory.toString());
        return params;
    }

    /**
     * Runs when the push animator ends, so the presenter hears that the entry animation has
     * finished only after the window has reached its resting scroll.
     */
    private void handlePageOnAttachedToWindow() {
        onPageStartedEnd();
        // 由于页面进入动画，开悬浮球始终需要比页面显示慢一拍
        if (mUfoManipulator != null) {
            // scrollY is negative while the window sits pushed down, so its absolute value is the
            // visible top offset the floating button lines up with.
            mUfoManipulator.updateVerticalPosition(Math.abs(getScrollY()));
        }
    }

    /**
     * Needs mAirShipWindowFixedState to exist already, because getContentLPForLayerContainer reads
     * its fixed state and slide offset; onInitialize creates it first.
     */
    private void initLayer() {
        mAirShipContainer = new AirShipContainer(getContext(), this, mAirShipConfig);
        mAirShipContainer.setVisibility(View.VISIBLE);
        addLayer(mAirShipContainer, getContentLPForLayerContainer());
        mAirShipContainer.bringToFront();

        mExtLayer = onCreateExtLayer();
        addLayer(mExtLayer, getContentLPForLayerContainer());
    }

    private void initUfo() {
        // The floating button exists only when the feature is enabled and the config is closable;
        // a null config would fail here.
        if (AirShipUfoPresenter.isAirShipEnabled() && mAirShipConfig.isClosable()) {
            mUfoManipulator = new AirShipUfoPresenter(getContext(), new IUfoPresenter() {
                @Override
                public void onWindowExitEvent(boolean userCLick) {
                    // Tags the exit as a click before forwarding it, so the close report in
                    // onPageFinish carries this value.
                    mStatExitType = "click_close";
                    if (mCallBacks != null) {
                        mCallBacks.onWindowExitEvent(userCLick);
                    }
                }

                @Override
                public void requestLoadUrl(String url) {
                }
            });
            showUfo(getExtLayer());
        }
    }

    /**
     * Window type 1 with a TranslateAnimation whose start and end Y are both one self-height. The
     * offset therefore stays constant over the push duration, and the visible slide comes from
     * startPushAnimator's scrolling.
     */
    private void initWindowInfo() {
        mWindowInfo.setWindowType(1);
        TranslateAnimation pushIn = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 1
        );
        pushIn.setDuration(mPushWindowAnimationDuration);
        pushIn.setInterpolator(new DecelerateInterpolator());
        mWindowInfo.setPushAnimation(pushIn);
        // 退出动画
        mPopAnimation = new ValueAnimation(0, getMeasuredHeight(), POP_WINDOW_ANIMATION_DURATION, (scrollY, fraction) -> {
            mAirShipWindowFixedState.setProgress(Math.min(mAirShipWindowFixedState.getProgressValue(), 1 - fraction));
            // The animated value arrives boxed; it is unboxed to float and then truncated to int
            // pixels.
            setScrollY((int) (float) scrollY);
            if (mAirShipWindowCallBack != null) {
                mAirShipWindowCallBack.onWindowPopAnimationEvent(scrollY, fraction);
            }
        });
        mPopAnimation.setDuration(POP_WINDOW_ANIMATION_DURATION);
        mPopAnimation.setInterpolator(new EaseInQuintInterpolator());
        mWindowInfo.setPopAnimation(mPopAnimation);
    }

    private RelativeLayout onCreateExtLayer() {
        return createDefaultLayer();
    }

    /**
     * 初始化
     */
    private void onInitialize() {
        // 统计类初始化
        mAirShipStat = new AirShipStat(mAirShipConfig);
        // Created before initLayer because the layer layout params read it; setContainer waits
        // until the container exists.
        mAirShipWindowFixedState = new AirShipWindowFixedState(this, mAirShipConfig);

        initLayer();
        mAirShipWindowFixedState.setContainer(mAirShipContainer);
        mAirShipWindowFixedState.setFixedListener(windowFixedListener);
        // The window uses the swipe helper owned by the fixed state, so swipe progress,
        // dispatchDraw and the offsets all share one state.
        setSwipeHelper(mAirShipWindowFixedState.getSwipeHelper());

        setTransparent(true);
        setSingleTop(false);
        setEnableBlurBackground(false);
        setStatusBarShow(false);
        // Runs last because the button attaches to the extension layer that initLayer creates.
        initUfo();
    }

    /**
     * 页面销毁，调用该回调方法，进行统计处理
     */
    private void onPageFinish() {
        // 推窗统计
        mAirShipStat.reportPushClose(mAirShipConfig, String.valueOf((System.currentTimeMillis() - mStartTime)),
                mStatExitType);
        // 移除悬浮球
        if (mUfoManipulator != null) {
            mUfoManipulator.removeButton();
        }
        mUfoManipulator = null;
        mAirShipPresenter = null;
        // 异步发送退出事件
        ThreadManager.postDelayed(2, () -> {
            if (mAirShipWindowCallBack != null) {
                mAirShipWindowCallBack.onWindowExitEvent();
                mAirShipWindowCallBack = null;
            }
        }, 100);
    }

    /**
     * The presenter start runs once. The display report is posted 500 ms later each time this
     * runs.
     */
    private void onPageStart() {
        if (mAirShipPresenter != null && !mIsShowed) {
            mIsShowed = true;
            mAirShipPresenter.onPageStarted(mAirShipConfig);
        }

        // 曝光推窗展现
        ThreadManager.postDelayed(1, () -> mAirShipStat.reportPushWindowDisplay(mAirShipConfig), 500);
    }

    /**
     * 页面进场动画结束后回调
     */
    private void onPageStartedEnd() {
        if (mAirShipPresenter != null) {
            mAirShipPresenter.onPageStartedAnimationEnd(mAirShipConfig);
        }
    }

    /**
     * Rebuilds the params so width and bottom margin follow the current adapter mode and fixed
     * state; used when video full screen is toggled.
     */
    private void resetLayerItemsLP() {
        if (mAirShipContainer != null) {
            mAirShipContainer.setLayoutParams(getContentLPForLayerContainer());
        }
        if (mExtLayer != null) {
            mExtLayer.setLayoutParams(getContentLPForLayerContainer());
        }
    }

    /**
     * Only for a config with a valid size are clipping turned off on the window and its layer
     * container, so children can draw outside their bounds.
     */
    private void setClipChildren() {
        if (AirShipUtils.isSizeValid(mAirShipConfig)) {
            setClipChildren(false);
            setEnableLayerContainerClipChildren(false);
        }
    }

    private void setPopWindowAnimation() {
        if (mPopAnimation != null) {
            // The exit runs from the current scroll to one full height below. Example: height 2000
            // and scrollY -500 give progress 1 - 500/2000 = 0.75, so 375 ms.
            mPopAnimation.setRange(getScrollY(), -getMeasuredHeight());
            float currentProgress = 1f - Math.abs(getScrollY()) * 1.0f / getMeasuredHeight();
            long duration = (long) (POP_WINDOW_ANIMATION_DURATION * currentProgress);
            // The clamp stops a negative duration when the window is already scrolled further than
            // its own height.
            mPopAnimation.setDuration(Math.max(duration, 0));
        }
    }

    private void showUfo(ViewGroup layer) {
        if (mUfoManipulator != null) {
            // The button's horizontal extent matches the container width: 375dp in adapter
            // large-screen mode, otherwise the window width.
            mUfoManipulator.attachButton(layer, (mAdapterModel && mIsLargeScreen) ? ResHelper.dpToPx(750f / 2) : AirShipUtils.getWindowWidth());
        }
    }

    @Override
    public void computeScroll() {
        mAirShipWindowULog.logWithLimit("computeScroll", getULogParams());
        super.computeScroll();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The drawing rect includes the current scroll, so the swipe helper draws in the visible
        // area before the children.
        getDrawingRect(mWinRect);
        getWindowSwipeHelper().onDispatchDraw(canvas, mWinRect);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // KE_BACK
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            mStatExitType = "phone_back";
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Null after onDestroy, which is why the call is guarded.
        if (mVideoContainerTouchListener != null) {
            mVideoContainerTouchListener.videoContainerDispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void enterVideoContainerFullScreen(boolean in, int reason) {
        if (mAirShipPresenter != null) {
            mAirShipPresenter.enterVideoFullScreen(in, reason);
        }
    }

    @Override
    public boolean exitCustomVideoViewFullScreen() {
        // Acts only if a full-screen callback was saved. It then tells the presenter to leave full
        // screen with reason 6 and sends the exit message synchronously.
        boolean handle = handleVideoContainerFullScreen(false, null);
        if (handle) {
            enterVideoContainerFullScreen(false, 6);
            MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_WEB_VIDEO_EXIT_FULL, null);
        }
        return handle;
    }

    @Override
    public IAirShipContainer getAirShipContainer() {
        return mAirShipContainer;
    }

    protected IAirShipWindowCallBack getAirShipWindowCallBack() {
        return mAirShipWindowCallBack;
    }

    public RelativeLayout getExtLayer() {
        return mExtLayer;
    }

    @Override
    public AbsWindow getInnerWindowFormContainer() {
        // Only the "window" widget type has a content view that can be cast to
        // WindowContract.View; every other type gets null. Needs a non-null config.
        if ("window".equals(mAirShipConfig.getWidgetType())) {
            return ((WindowContract.View) mAirShipContainer.getContentView()).getAbsWindow();
        }
        return null;
    }

    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    @Override
    public Contract.Presenter getPresenter() {
        return mAirShipPresenter;
    }

    @Override
    public int getPushMarginTop() {
        return mAirShipWindowFixedState.getDefaultOffset();
    }

    @Override
    public int getStatusBarHeight() {
        return mAirShipWindowFixedState.getStatusBarHeightValue();
    }

    public float getSwipeFactor() {
        return mAirShipWindowFixedState.getProgressValue();
    }

    protected AirShipUfoPresenter getUfoManipulator() {
        return mUfoManipulator;
    }

    @Override
    public String getUrl() {
        // An empty string when there is no config.
        return (mAirShipConfig != null) ? mAirShipConfig.getUrl() : "";
    }

    @Override
    public IVideoContainer getVideoContainer() {
        return mAirShipContainer.getVideoContainer();
    }

    @Override
    public VideoContainerTouchListener getVideoContainerTouchListener() {
        return mVideoContainerTouchListener;
    }

    @Override
    public IVideoContainer.ContainerType getVideoContainerType() {
        return mAirShipContainer.getVideoContainer().getVideoContainerType();
    }

    /**
     * Posts a pause message tagged with this window's ID, so receivers can tell which window's
     * video paused.
     */
    private IVideoContainer.IVideoEvent videoEvent = new IVideoContainer.IVideoEvent() {
        @Override
        public void onPause() {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_VIDEO_ON_PAUSE, AirShipWindow.this.getID());
        }

    };

    @Override
    public IVideoContainer.IVideoEvent getVideoEvent() {
        return videoEvent;
    }

    /**
     * Each full-screen key action posts a message tagged with this window's ID.
     */
    private IVideoContainer.IVideoFullScreenKeyEvent videoFullScreenKeyEvent = new IVideoContainer.IVideoFullScreenKeyEvent() {
        @Override
        public void sendLockViewEvent() {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_VIDEO_FULL_SCREEN_LOCK_VIEW_EVENT, AirShipWindow.this.getID());
        }

        @Override
        public void sendPlayEvent() {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_VIDEO_FULL_SCREEN_PLAY_EVENT, AirShipWindow.this.getID());
        }

        @Override
        public void sendPlaySpeedEvent() {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_VIDEO_FULL_SCREEN_PLAY_EVENT, AirShipWindow.this.getID());
        }

        @Override
        public void sendBackEvent() {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_VIDEO_FULL_SCREEN_BACK_EVENT, AirShipWindow.this.getID());
        }
    };

    @Override
    public IVideoContainer.IVideoFullScreenKeyEvent getVideoFullScreenKeyEvent() {
        return videoFullScreenKeyEvent;
    }

    /**
     * Scrolls linearly from the push margin up to just below the status bar over the push
     * duration; the caller's listener observes the end.
     */
    public void gotoTopAnimator(AnimatorListenerAdapter listener) {
        AnimatorSet set = new AnimatorSet();
        ValueAnimator animator = ValueAnimator.ofFloat(-getPushMarginTop(), -getStatusBarHeight());
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            float value2 = (float) animation.getAnimatedValue();
            setScrollY((int) value2);
        });
        set.addListener(listener);
        set.setDuration(mPushWindowAnimationDuration);
        set.playTogether(animator);
        set.start();
    }

    /**
     * 处理进入与退出全屏时的回调
     *
     * @param willEnter true 说明要进入全屏，保存 callback；
     *                  false 说明要退出全屏，若有保存的 callback 则通知它
     * @return true 说明已经响应了退出
     */
    public boolean handleVideoContainerFullScreen(boolean willEnter, @Nullable ValueCallback<Object> callback) {
        // On entry, any callback saved earlier is replaced without being notified. On exit, the
        // saved callback receives 3 and is cleared, so a second exit returns false.
        if (willEnter) {
            mExitVideoContainerFullScreenCallback = callback;
        } else {
            if (mExitVideoContainerFullScreenCallback != null) {
                mExitVideoContainerFullScreenCallback.onReceiveValue(3);
                mExitVideoContainerFullScreenCallback = null;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isCanInitVideoTouchListener() {
        return !isDestroyed();
    }

    public boolean isCurrentWindow() {
        // False once the presenter has been dropped in onPageFinish.
        return mAirShipPresenter != null && mAirShipPresenter.getWindowManager().getCurrentWindow() == this;
    }

    @Override
    public boolean isDestroyed() {
        return mDestroyed;
    }

    @Override
    public boolean isEnableSwipeGesture() {
        return mWindowEnableSwipeGesture;
    }

    @Override
    public boolean isFullScreen() {
        return isFullScreen;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach; when the animation ends, the start callback and the button
        // positioning follow.
        startPushAnimator(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                handlePageOnAttachedToWindow();
            }
        });
    }

    /**
     * 退到后台
     */
    @Override
    public void onBackgroundChange() {
        mAirShipStat.reportPageEnd(true);
    }

    @Override
    public void onClickBanner() {
        // 点击的按钮，日志
        if (mAirShipContainer != null && mAirShipContainer.getBanner() != null) {
            // An exact compare with 1 counts as full window only when the swipe progress is fully
            // expanded.
            boolean fullWindow = (getSwipeFactor() == 1.f);
            mAirShipStat.reportBannerClick(mAirShipConfig, fullWindow);
            // The URL comes from the config's banner, not from the container's banner view checked
            // above.
            mAirShipPresenter.onClickBanner(
                    mAirShipConfig.getBanner().getUrl());
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only adapter mode reacts, and only when the large-screen state actually flips; the
        // widths are patched in place, keeping the existing margins.
        if (!mAdapterModel) {
            return;
        }
        boolean isLarge = ScreenTypeHelper.isLargeScreen(newConfig);
        if (isLarge == mIsLargeScreen) {
            return;
        }
        mIsLargeScreen = isLarge;

        if (mExtLayer != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mExtLayer.getLayoutParams();
            lp.width = (isLarge ? ResHelper.dpToPx(750f / 2) : ViewGroup.LayoutParams.MATCH_PARENT);
            mExtLayer.setLayoutParams(lp);
        }
        if (mAirShipContainer != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mAirShipContainer.getLayoutParams();
            lp.width = (isLarge ? ResHelper.dpToPx(750f / 2) : ViewGroup.LayoutParams.MATCH_PARENT);
            mAirShipContainer.setLayoutParams(lp);
        }
        if (mUfoManipulator != null) {
            // Moves the button horizontally to match the new content width.
            mUfoManipulator.updateHorizontalPosition(isLarge ? ResHelper.dpToPx(750f / 2) : AirShipUtils.getWindowWidth());
        }
    }

    @Override
    public void onCreate() {
        // Only moves from INITIALIZED, so a repeated STATE_CREATE does not send ON_CREATE again.
        if (mLifecycleRegistry.getCurrentState() == Lifecycle.State.INITIALIZED) {
            mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        }
    }

    /**
     * 页面销毁
     */
    @Override
    public void onDestroy() {
        // Order: the lifecycle is destroyed, the presenter is told while it still exists, then
        // onPageFinish drops it. mDestroyed is set last, so isCanInitVideoTouchListener still
        // returns true during teardown.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        if (mAirShipPresenter != null) {
            mAirShipPresenter.onPageFinished(mAirShipConfig);
        }

        mVideoContainerTouchListener = null;
        onPageFinish();
        mDestroyed = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 从后台切换到前台
     */
    @Override
    public void onForegroundChange() {
        // Marks a statistics start only when this is the current window.
        mAirShipStat.markPageStart(isCurrentWindow());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        mAirShipWindowULog.logWithLimit("onInterceptTouchEvent", getULogParams());
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onPause() {
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        mAirShipStat.reportPageEnd(false);
    }

    /**
     * 生命周期一致
     */
    @Override
    public void onResume() {
        // The guard stops duplicate ON_RESUME events and duplicate start marks when the foreground
        // state repeats.
        if (mLifecycleRegistry.getCurrentState() != Lifecycle.State.RESUMED) {
            mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
            mAirShipStat.markPageStart(true);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        mAirShipWindowULog.logWithLimit("onScrollChanged", getULogParams());
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mAirShipWindowULog.logWithLimit("onSizeChanged", getULogParams());
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onStart() {
        // Skips ON_START when already resumed, keeping repeated foreground states from re-entering
        // the lifecycle.
        if (mLifecycleRegistry.getCurrentState() != Lifecycle.State.RESUMED) {
            mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        }
    }

    @Override
    public void onStop() {
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        mAirShipContainer.onThemeChanged();
        if (mUfoManipulator != null) {
            mUfoManipulator.refreshTheme();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mAirShipWindowULog.logWithLimit("onTouchEvent", getULogParams());
        return super.onTouchEvent(ev);
    }

    @Override
    public void onWindowStateChange(byte winState) {
        // Recorded before forwarding, so the log history includes every state received.
        mWindowStateChangedHistory.append(winState);
        super.onWindowStateChange(winState);
        if (mAirShipContainer != null) {
            mAirShipContainer.onWindowStateChange(winState);
        }
        switch (winState) {
            case AbsWindow.STATE_CREATE:
                onCreate();
                break;
            case AbsWindow.STATE_PUSH_START:
                onPageStart();
                break;
            case AbsWindow.STATE_ACTIVITY_BACKGROUND:
            case AbsWindow.STATE_BACKGROUND:
                // Background states pause and then stop, and foreground states start and then
                // resume, matching Activity lifecycle order.
                onPause();
                onStop();
                break;
            case AbsWindow.STATE_ACTIVITY_FOREGROUND:
            case AbsWindow.STATE_FOREGROUND:
                onStart();
                onResume();
                break;
            case AbsWindow.STATE_DETACH:
                onDestroy();
                break;
            case AbsWindow.STATE_POP_START:
                // 抛出推窗即将关闭的消息
                NotificationCenter.getInstance().dispatchNotification(NotificationDef.N_ON_AIRSHIP_CLOSE_BEFORE, getUrl());
                // 设置推窗退出动画
                setPopWindowAnimation();
                break;
            default:
                break;
        }
    }

    @Override
    public void setAirShipWindowCallBack(IAirShipWindowCallBack airShipWindowCallBack) {
        mAirShipWindowCallBack = airShipWindowCallBack;
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        // The presenter must implement Contract.Presenter or the cast throws; it is also
        // registered through setWindowCallBacks.
        mAirShipPresenter = (Contract.Presenter) presenter;
        setWindowCallBacks(mAirShipPresenter);
    }

    @Override
    public void setStatExitType(String statExitType) {
        mStatExitType = statExitType;
    }

    @Override
    public void setVideoContainerFillParent(boolean isFullScreen) {
        setVideoContainerFillParent(isFullScreen, false);
    }

    public void startPushAnimator(AnimatorListenerAdapter listener) {
        AnimatorSet set = new AnimatorSet();
        // Scrolls from one full window height below to the push margin. Example: height 2000 and
        // margin 200 take scrollY from -2000 to -200.
        ValueAnimator animator = ValueAnimator.ofFloat(-AirShipUtils.getWindowHeight(), -getPushMarginTop());
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            float value2 = (float) animation.getAnimatedValue();
            setScrollY((int) value2);
        });
        set.addListener(listener);
        set.setDuration(mPushWindowAnimationDuration);
        set.playTogether(animator);
        set.start();
    }

    @Override
    public void setVideoContainerFillParent(boolean isFullScreen, boolean landscapeFullScreen) {
        // 如果是横屏全屏，不更新状态栏
        if (!landscapeFullScreen) {
            mStatusBarParam.setFullScreen(isFullScreen);
            mStatusBarParam.setNeedUpdate(true);
            mStatusBarParam.refresh(getContext());
            initStatusBar();
        }

        if (isFullScreen) {
            // Example: scrollY -300 caches 300, and leaving full screen restores -300. Entering
            // scrolls to 0, hides the status bar in the fixed state, rebuilds the layer params,
            // disables swiping and fills the parent.
            mWindowScrollYCache = Math.abs(getScrollY());
            this.isFullScreen = true;
            mAirShipWindowFixedState.setStatusBarHidden(true);
            setScrollY(0);
            resetLayerItemsLP();
            mWindowEnableSwipeGesture = false;
            setEnableSwipeGesture(false);
            mAirShipContainer.setContentFillParent(true);
        } else {
            // Layout and swiping are restored before the scroll. Leaving without a prior entry
            // restores scrollY 0, because the cache is then 0.
            this.isFullScreen = false;
            mAirShipWindowFixedState.setStatusBarHidden(false);
            resetLayerItemsLP();

            mWindowEnableSwipeGesture = true;
            setEnableSwipeGesture(true);
            mAirShipContainer.setContentFillParent(false);
            setScrollY(-mWindowScrollYCache);
            mWindowScrollYCache = 0;
        }
    }

    @Override
    public IUtStatPage getCurUtPage() {
        // There is no UT statistics page for this window.
        return null;
    }

    /**
     * Activity results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
