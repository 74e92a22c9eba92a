package com.alrivik.ui.base.environment.windowmanager;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alrivik.ui.statusbar.StatusBarParam;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A full-screen page on the browser's one activity. The window manager pushes it on a window
 * stack, pops and removes it, and reports each change to its WindowCallBacks as a state code.
 * Its views stand in its layer container, one layer over another.
 */
public class AbsWindow extends FrameLayout {
    /** Made: first pushed. */
    public static final byte STATE_CREATE = 0;
    /** Shown on top, its switch done. */
    public static final byte STATE_SHOW = 1;
    /** Added to a window stack. */
    public static final byte STATE_ATTACH = 2;
    /** About to be popped. */
    public static final byte STATE_POP_START = 3;
    /** Covered by a window pushed over it. */
    public static final byte STATE_HIDE = 4;
    /** The activity came back to the foreground while this window was on top. */
    public static final byte STATE_ACTIVITY_FOREGROUND = 8;
    /** The activity went to the background while this window was on top. */
    public static final byte STATE_ACTIVITY_BACKGROUND = 11;
    /** About to show on top (pushed). */
    public static final byte STATE_PUSH_START = 12;
    /** Taken off its stack for good. */
    public static final byte STATE_DETACH = 13;
    /** No longer the top window. */
    public static final byte STATE_BACKGROUND = 16;
    /** Became the top window. */
    public static final byte STATE_FOREGROUND = 17;

    private static final AtomicInteger sNextId = new AtomicInteger(1);

    private final int mId = sNextId.getAndIncrement();
    private final long mCreateTime = System.currentTimeMillis();
    private final FrameLayout mLayerContainer;
    protected WindowCallBacks mCallBacks;
    private String mNickName;
    private String mWindowAlias;
    private String mWindowGroup = WindowGroupConstants.WINDOW_GROUP_ALL;
    private boolean mEnableSwipeGesture = true;
    private boolean mSingleTop;
    private boolean mTransparent;
    private int mPushAnimation;
    private int mPopAnimation;
    private boolean mStatusBarShow = true;
    private boolean mAnimating;
    private boolean mCreated;
    private byte mState = -1;
    private boolean mEnableEdgeSlide = true;
    private WindowSwipeHelper mSwipeHelper;
    /** How the status bar looks while this window is on top. */
    protected final StatusBarParam mStatusBarParam;

    public AbsWindow(Context context) {
        this(context, null);
    }

    public AbsWindow(Context context, WindowCallBacks callBacks) {
        super(context);
        mCallBacks = callBacks;
        mStatusBarParam = new StatusBarParam(context);
        mLayerContainer = new FrameLayout(context);
        addView(mLayerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setClickable(true);
    }

    public int getID() {
        return mId;
    }

    public long getWinCreateTimeStamp() {
        return mCreateTime;
    }

    public void setWindowNickName(String name) {
        mNickName = name;
    }

    public String getWindowNickName() {
        return mNickName != null ? mNickName : getClass().getSimpleName();
    }

    public void setWindowAlias(String alias) {
        mWindowAlias = alias;
    }

    public String getWindowAlias() {
        return mWindowAlias;
    }

    /** The group the window belongs to (WindowGroupConstants, or a page's own key); "all" by default. */
    public void setWindowGroup(String group) {
        mWindowGroup = group;
    }

    public String getWindowGroup() {
        return mWindowGroup;
    }

    public void setWindowCallBacks(WindowCallBacks callBacks) {
        mCallBacks = callBacks;
    }

    public WindowCallBacks getWindowCallBacks() {
        return mCallBacks;
    }

    /** The view a window paints under the status bar, where it has one of its own. */
    protected View mStatusBarView;

    /** Whether the window is restored after the app was killed (a web window's page is). */
    public boolean supportRecovery() {
        return false;
    }

    /** Incognito browsing was turned on or off; a window that keeps no history has nothing to do. */
    public void onIncognitoModeChanged(boolean isIncognito) {
    }

    /** The window's owner (its callbacks), which a window asks to close it. */
    public WindowCallBacks getUICallbacks() {
        return mCallBacks;
    }

    /** Shows the status bar as param says (the window's own param where none is given). */
    public void changeStatusBarTheme(StatusBarParam param) {
        (param != null ? param : mStatusBarParam).refresh(getContext());
    }

    /** The page address the window shows; a window that shows no web page has none. */
    public String getUrl() {
        return null;
    }

    public String getTitle() {
        return getWindowNickName();
    }

    public ViewGroup getLayerContainer() {
        return mLayerContainer;
    }

    public void addLayer(View layer) {
        addLayer(layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addLayer(View layer, ViewGroup.LayoutParams params) {
        mLayerContainer.addView(layer, params);
    }

    public void removeLayer(View layer) {
        mLayerContainer.removeView(layer);
    }

    public void setEnableSwipeGesture(boolean enable) {
        mEnableSwipeGesture = enable;
    }

    public boolean isEnableSwipeGesture() {
        return mEnableSwipeGesture;
    }

    /** Whether a slide from the screen's edge may close the window (with the swipe gesture on). */
    public void setEnableEdgeSlide(boolean enable) {
        mEnableEdgeSlide = enable;
    }

    /** The helper that closes the window by a swipe (left to right unless set otherwise). */
    public WindowSwipeHelper getWindowSwipeHelper() {
        if (mSwipeHelper == null) {
            mSwipeHelper = new WindowSwipeHelper(this);
        }
        return mSwipeHelper;
    }

    public void setSwipeHelper(WindowSwipeHelper helper) {
        mSwipeHelper = helper;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mEnableSwipeGesture && mEnableEdgeSlide && AbsWindowManager.isWindowSwipeGestureEnabled() && getWindowSwipeHelper().onInterceptTouchEvent(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mEnableSwipeGesture && mEnableEdgeSlide && AbsWindowManager.isWindowSwipeGestureEnabled() && getWindowSwipeHelper().onTouchEvent(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** A single-top window pushed while another of its class is on top replaces it. */
    public void setSingleTop(boolean singleTop) {
        mSingleTop = singleTop;
    }

    public boolean isSingleTop() {
        return mSingleTop;
    }

    /** The window below a transparent one stays shown. */
    public void setTransparent(boolean transparent) {
        mTransparent = transparent;
    }

    public boolean isTransparent() {
        return mTransparent;
    }

    /** The animation resource the window comes in with when pushed animated; 0 for none. */
    public void setPushAnimation(int animRes) {
        mPushAnimation = animRes;
    }

    public int getPushAnimation() {
        return mPushAnimation;
    }

    /** The animation resource the window leaves with when popped animated; 0 for none. */
    public void setPopAnimation(int animRes) {
        mPopAnimation = animRes;
    }

    public int getPopAnimation() {
        return mPopAnimation;
    }

    /** Whether the system status bar shows while this window is on top. */
    public void setStatusBarShow(boolean show) {
        mStatusBarShow = show;
    }

    public boolean isStatusBarShow() {
        return mStatusBarShow;
    }

    public boolean isAnimating() {
        return mAnimating;
    }

    void setAnimating(boolean animating) {
        mAnimating = animating;
    }

    public byte getWindowState() {
        return mState;
    }

    /**
     * how the status bar stands over the window: 0 a bar of its own colour
     * above the window's content, otherwise transparent with the content drawn under it.
     */
    public void setWindowStatusBarMode(int mode) {
        mStatusBarParam.setTransparent(mode != 0);
    }

    /** The window's theme changed; windows redraw their colours here. */
    public void onThemeChanged() {
    }

    /** Called by the window manager; passes the state on to the window's callbacks. */
    public void onWindowStateChange(byte state) {
        mState = state;
        if (mCallBacks != null) {
            mCallBacks.onWindowStateChange(this, state);
        }
    }

    /** Reports STATE_CREATE the first time the window is pushed. */
    void onPushed() {
        if (!mCreated) {
            mCreated = true;
            onWindowStateChange(STATE_CREATE);
        }
        onWindowStateChange(STATE_ATTACH);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mCallBacks != null && mCallBacks.onWindowKeyEvent(this, event.getKeyCode(), event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    // The AI editor's window: a transparent window may ask that the window
    // behind it be shown blurred; the window manager of this build draws the one behind as it is.
    private boolean mEnableBlurBackground;

    public void setEnableBlurBackground(boolean enable) {
        mEnableBlurBackground = enable;
    }

    public boolean isEnableBlurBackground() {
        return mEnableBlurBackground;
    }

    // a window whose pages change under it (a pager) draws itself afresh
    public void setCanUseDrawingCache(boolean canUse) {
        setDrawingCacheEnabled(canUse);
    }

    // the traceless (incognito) search windows and their top layers
    private boolean mTracelessModel;
    private boolean mWindowStackModel;

    /** A traceless window keeps no history of what it shows. */
    public boolean isTracelessModel() {
        return mTracelessModel;
    }

    public void setTracelessModel(boolean traceless) {
        mTracelessModel = traceless;
    }

    /** Whether the window's stack is a traceless one. */
    public void setWindowStackModel(boolean traceless) {
        mWindowStackModel = traceless;
    }

    /** The topmost layer over the window's content takes the key first; true when it used it. */
    public boolean topLayerHandleKeyEvent(KeyEvent event) {
        ViewGroup layers = getLayerContainer();
        if (layers == null || layers.getChildCount() < 2) {
            return false;
        }
        View top = layers.getChildAt(layers.getChildCount() - 1);
        return top.getVisibility() == View.VISIBLE && top.dispatchKeyEvent(event);
    }

    // a window that draws over its bounds, moves by scrolling, and comes
    // and goes with animations of its own
    protected final WindowInfo mWindowInfo = new WindowInfo();

    public WindowInfo getWindowInfo() {
        return mWindowInfo;
    }

    /** Whether the window's layers are clipped to the layer container. */
    public void setEnableLayerContainerClipChildren(boolean clip) {
        mLayerContainer.setClipChildren(clip);
    }

    /** The height of the status bar over the window: 0 where the window hides it. */
    public int getStatusBarHeight() {
        return isStatusBarShow() && !mStatusBarParam.isFullScreen() ? com.ucweb.common.util.os.SystemUIUtil.getStatusBarHeight() : 0;
    }

    /** Shows or hides the window's own status bar view as its param now says. */
    protected void initStatusBar() {
        if (mStatusBarView != null) {
            mStatusBarView.setVisibility(mStatusBarParam.isFullScreen() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mSwipeHelper != null) {
            mSwipeHelper.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mSwipeHelper != null) {
            mSwipeHelper.computeScroll();
        }
    }

    /** Adds the layer at the index among the window's layers (0: under the others), filling the window. */
    public void addLayer(View layer, int index) {
        mLayerContainer.addView(layer, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
