/*
 * Drives the swipe behaviour and dimming mask of an AirShipWindow from its config. A lazily built
 * WindowSwipeHelper subclass holds a vertical and a horizontal swipe state. On each scroll change
 * it turns the window's scroll offset into a progress value from 0 to 1, which scales the mask
 * alpha and, at exactly 1, fires the fixed-type callback. The config's fixed type string sets how
 * far the window must be dragged before dismissal is allowed. On release, touch handling tells a
 * tap above the window offset, which exits the window, from a touch on the banner strip.
 */
package com.alrivik.feature.airship;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.alrivik.feature.airship.container.BaseContainer;
import com.alrivik.feature.airship.util.AirShipUtils;
import com.alrivik.ui.base.environment.windowmanager.WindowSwipeHelper;
import com.alrivik.ui.base.environment.windowmanager.windowswipe.TopToBottomState;
import com.ucweb.common.util.os.SystemUIUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class AirShipWindowFixedState {
    private AirShipWindow window;
    private AirShipWindowConfig config;
    private AirShipStat stat;
    private int statusBarHeight;
    //当前状态的进度
    private float progress = 0.0f;
    //是否已经上滑固定
    private boolean fixed = false;
    /**
     * Pixel offset from AirShipUtils.getPercentHeight. It is the vertical state's top offset and
     * the slide threshold for FIXED and FIXED_CLOSE_DOWN.
     */
    private int fixedOffset;
    private int maxSwipeSpeed;
    private WindowSwipeHelper swipeHelper;
    private BaseContainer container;
    /**
     * Only the alpha channel of this colour is used: drawMask scales it by progress and always
     * paints black.
     */
    private int maskColor;
    private IWindowFixedListener fixedListener;
    interface IWindowFixedListener {
        void onFixedEvent( FixedType type);
    }

    public AirShipWindowFixedState( AirShipWindow view, AirShipWindowConfig config) {
        this.window = view;
        this.config = config;
        this.stat = new AirShipStat(this.config);
        this.statusBarHeight = SystemUIUtil.getStatusBarHeight();
        this.maxSwipeSpeed = 3;
        // Default mask when the config has no background colour. A non-empty value must be a
        // string Color.parseColor accepts; otherwise it throws IllegalArgumentException and
        // construction fails.
        int mask = 0x60000000;
        if (!TextUtils.isEmpty(config.getBgColor())) {
            mask = Color.parseColor(config.getBgColor());
        }
        this.maskColor = mask;
        initFixedOffset();
    }
    /**
     * Recomputes fixedOffset from the current config. The vertical state copied the old value into
     * setOffsetTop when it was created, so a later call changes getSlideOffset and
     * getDefaultOffset but not that stored top offset.
     */
    void initFixedOffset() {
        fixedOffset = AirShipUtils.getPercentHeight(this.config);
    }

    protected boolean isFixedCloseDown() {
        return FixedType.FIXED_CLOSE_DOWN == getFixedType();
    }

    protected boolean isFixedOpen() {
        return FixedType.FIXED == getFixedType();
    }

    /**
     * Only hits while the window is scrolled down (negative scrollY) and the config size is valid,
     * when touchY lies between |getAirShipWidth + scrollY| and |scrollY|. Example: scrollY -800
     * and width 600 give height -200, so y from 200 to 800 hits.
     */
    public boolean isClickOnBanner(int touchX, int touchY) {
        if (getViewScrollY() < 0  && AirShipUtils.isSizeValid(config)) {
            int height = AirShipUtils.getAirShipWidth(config) + getViewScrollY();
            if (touchY >= Math.abs(height) && touchY <= Math.abs(getViewScrollY())) {
                return true;

            }
        }
        return false;
    }
    public void setContainer(BaseContainer container) {
        this.container = container;
    }
    /**
     * A hidden status bar lowers the default slide threshold in getSlideOffset to 0. Showing it
     * again reads the system height once more.
     */
    protected void setStatusBarHidden(boolean statusBarHidden) {
        if (statusBarHidden) {
            this.statusBarHeight = 0;
        } else {
            this.statusBarHeight = SystemUIUtil.getStatusBarHeight();
        }
    }
    protected void setProgress(float progress) {
        this.progress = progress;
    }
    /**
     * Added to a negative scroll in getCurrentOffset; 0 when the config size is invalid.
     */
    private int getFixedRange() {
        if (AirShipUtils.isSizeValid(config)) {
            return AirShipUtils.getAirShipWidth(config) - AirShipUtils.getTitleBarHeight();
        }
        return 0;
    }
    /**
     * Matches the config string against each FixedType id. A null or unknown value falls back to
     * UNCLOSED, the same as an explicit UNCLOSED.
     */
    private FixedType getFixedType() {
        FixedType type;
        if (FixedType.FIXED.id.equals(config.getFixedType())) {

            type = FixedType.FIXED;
        } else if (FixedType.FIXED_CLOSE_DOWN.id.equals(config.getFixedType())) {

            type = FixedType.FIXED_CLOSE_DOWN;
        } else if (FixedType.UNCLOSED.id.equals(config.getFixedType())) {
            type = FixedType.UNCLOSED;
        } else if (FixedType.CLOSE.id.equals(config.getFixedType())) {
            type = FixedType.CLOSE;
        } else if (FixedType.CLOSE_FOR_WINDOW.id.equals(config.getFixedType())) {
            type = FixedType.CLOSE_FOR_WINDOW;
        } else {
            type = FixedType.UNCLOSED;
        }
        return type;
    }
    /*
   是否是在基础位置最大滑动位置
    */
    private void notifyFixedEvent(TopToBottomState state) {
        //在最大高度时生效
        if (progress == 1.0f) {
            // Progress is exactly 1 only when the vertical scroll is 0 and the view has a height,
            // so the listener can fire on many scroll changes. For CLOSE types dismissal is
            // switched off until the next intercepted touch sets it again.
            switch (getFixedType()) {
                case CLOSE:
                case CLOSE_FOR_WINDOW:
                    if (state != null && state instanceof AirShipTopToBottomState) {
                        AirShipTopToBottomState s = (AirShipTopToBottomState) state;
                        s.setDismissEnabled(false);

                    }
                    break;
                default:
                    break;
            }
            if (fixedListener != null) {
                fixedListener.onFixedEvent( getFixedType());
            }
        }
    }
    public void setFixedListener(IWindowFixedListener listener) {
        this.fixedListener = listener;
    }
    //下滑距离超过这个距离时才允许关闭
    protected int getSlideOffset() {
        // The default is the status bar height, used for UNCLOSED and any unmapped type. CLOSE
        // types need no drag distance, and FIXED types need fixedOffset.
        int slideOffset = getStatusBarHeightValue();
        switch (getFixedType()) {
            case CLOSE:
            case CLOSE_FOR_WINDOW:
                slideOffset = 0;
                break;
            case FIXED:
            case FIXED_CLOSE_DOWN:
                slideOffset = getDefaultOffset();
                break;
            default:
                break;
        }
        return slideOffset;

    }
    protected int getDefaultOffset() {
        return fixedOffset;
    }
    public int getStatusBarHeightValue() {
        return statusBarHeight;
    }
    protected float getProgressValue() {
        return this.progress;
    }
    public WindowSwipeHelper getSwipeHelper() {
        // Built once and cached. The AirShip swipe states are only assigned in initState, which
        // only drawMask calls, so they are in place only after the first draw.
        if (swipeHelper == null) {
            swipeHelper = new WindowSwipeHelper(window) {

                // getAndSet makes the state setup below run once, however often drawMask calls
                // initState.
                private AtomicBoolean initialized = new AtomicBoolean(false);
                //按下时的位置，用于判断是否为点击
                private float startX, startY;
                private float touchSlop;
                private Paint paint;
                private void initState() {
                    if (paint  == null) {
                        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    }
                    if (!initialized.getAndSet(true)) {
                        // Each event is passed to the window's callback when one is set. A
                        // slide-up also marks the window fixed.
                        topToBottomState = new AirShipTopToBottomState(new IAirShipWindowCallBack() {
                            @Override
                            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                                if (window.getAirShipWindowCallBack() != null) {
                                    window.getAirShipWindowCallBack().onScrollChanged(l, t, oldl, oldt);
                                }
                            }

                            @Override
                            public void onWindowPopAnimationEvent(int scrollY, float fraction) {
                                if (window.getAirShipWindowCallBack() != null) {
                                    window.getAirShipWindowCallBack().onWindowPopAnimationEvent(scrollY, fraction);
                                }
                            }

                            @Override
                            public void onWindowSlideDown() {
                                if (window.getAirShipWindowCallBack() != null) {
                                    window.getAirShipWindowCallBack().onWindowSlideDown();
                                }
                            }

                            @Override
                            public void onWindowSlideUp() {
                                if (window.getAirShipWindowCallBack() != null) {
                                    window.getAirShipWindowCallBack().onWindowSlideUp();
                                }
                                // fixed is never reset, so reportPushSlideUp fires at most once
                                // per instance.
                                if (!fixed) {
                                    //设置已经固定高度
                                    fixed = true;
                                    stat.reportPushSlideUp(config);
                                }
                            }

                            @Override
                            public void onWindowExitEvent() {

                            }

                        }) {
                            // Delegates to the outer methods, so each call reflects the current
                            // fixed type and status bar state.
                            @Override
                            public int getSlideOffset() {
                                return AirShipWindowFixedState.this.getSlideOffset();
                            }

                            @Override
                            public int getDefaultOffset() {
                                return AirShipWindowFixedState.this.getDefaultOffset();
                            }
                        };
                        // The horizontal state is created but then disabled. The vertical state
                        // gets the fixed type, the unclosed-swipe flag and the top and bottom
                        // offsets from config.
                        this.leftToRightState = new AirShipLeftToRightState();
                        this.touchSlop = ViewConfiguration.get(window.getContext()).getScaledTouchSlop();
                        ((AirShipTopToBottomState) topToBottomState) .setFixedState(config.getFixedType());
                        ((AirShipTopToBottomState) topToBottomState) .setUnclosedSwipeEnabled(config.isBgPicEnabled());
                        ((AirShipTopToBottomState) topToBottomState) .setOffsetTop(fixedOffset);
                        ((AirShipTopToBottomState) topToBottomState) .setOffsetBottom(config.getDefaultSize());
                        ((AirShipLeftToRightState) leftToRightState).setEnabled(false);
                    }
                }
                /**
                 * Called to intercept touch event.
                 */
                @Override
                public boolean onInterceptTouchEvent(MotionEvent ev) {
                    int offsetY = getViewScrollY();
                    // Before each intercepted event, dismissal is allowed only once the drag
                    // passes getSlideOffset. For example, FIXED with fixedOffset 300 needs
                    // |scrollY| above 300.
                    if (topToBottomState instanceof AirShipTopToBottomState) {
                        ((AirShipTopToBottomState) topToBottomState).setDismissEnabled(Math.abs(offsetY) > getSlideOffset());

                    }
                    // Raw down coordinates, kept for the tap test on release.
                    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                        startX = ev.getRawX();
                        startY = ev.getRawY();
                    }
                    return super.onInterceptTouchEvent(ev);
                }

                /**
                 * Called to handle touch event.
                 */
                @Override
                public boolean onTouchEvent(MotionEvent ev) {
                    // Uses getCurrentOffset, so with a negative scroll the fixed range is already
                    // added.
                    int offsetY = getCurrentOffset();
                    final int action = ev.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            int y = (int) ev.getRawY();
                            int x = (int) ev.getRawX();
                            // A release within touchSlop of the down point counts as a tap. If its
                            // raw y is above |offsetY|, it exits the window with exit type
                            // click_down. Example: offsetY -300 means taps above y 300 exit.
                            if ((Math.abs(y - startY) < touchSlop) && (Math.abs(x - startX) < touchSlop)
                                    && Math.abs(offsetY) > y
                                    && window.getUICallbacks() != null) {
                                //在上滑区域点击
                                window.setStatExitType("click_down");
                                window.getUICallbacks().onWindowExitEvent(true);
                                return true;
                            } else if (isClickOnBanner(x, y)) {
                                window.onClickBanner();
                                return true;
                            }
                    }
                    return super.onTouchEvent(ev);
                }

                /**
                 * Called to dispatch drawing a mask before the view.
                 *
                 * @param canvas window的canvas
                 * @param bounds window的bounds
                 */
                @Override
                public void drawMask(Canvas canvas, Rect bounds) {
                    /*
                     mask alpha uses in range(0.0-1.0), 黑色固定透明. 偏移量越小值越大,最大偏移量时值为0,整个值透明
                      */
                    initState();
                    // Alpha is the base alpha scaled by progress. The default base alpha of 96 at
                    // progress 0.75 gives 72, and progress 0 gives a fully transparent mask.
                    int alpha = (int) ((float) Color.alpha(maskColor) * progress);
                    int maskColor = Color.argb(alpha, 0, 0, 0);
                    paint.setColor(maskColor);
                    canvas.drawRect(bounds, paint);
                }

                /**
                 * Called to dispatch drawing a shadow after the view.
                 *
                 * @param canvas window的canvas
                 * @param bounds window的bounds
                 */
                @Override
                public void drawShadow(Canvas canvas, Rect bounds) {
                }

                /**
                 * Called when the scroll position of the window changes.
                 */
                @Override
                public void onScrollChanged(int l, int t, int oldl, int oldt) {
                    super.onScrollChanged(l, t, oldl, oldt);
                    // The active swipe state decides which axis drives progress and which exit
                    // type is recorded.
                    if (getCurrentState() == leftToRightState) {
                        int scrollX = Math.abs(getViewScrollX());
                        // Example: width 1000 and scrollX -250 give 0.75. A scroll of 0 gives 1,
                        // and an unmeasured width of 0 gives 0.
                        if (scrollX > 0 && getViewWidth() > 0) {
                            progress = 1.0f - (float) scrollX / getViewWidth();
                        } else {
                            if (getViewWidth() == 0) {
                                progress = 0.0f;
                            } else {
                                progress = 1.0f;
                            }
                        }
                        window.setStatExitType( "slide_right");
                    } else {
                        int offsetY = Math.abs(getViewScrollY());
                        // Same rule vertically: height 2000 and scrollY -500 give 0.75. Only this
                        // branch calls notifyFixedEvent and moves the UFO manipulator by the
                        // absolute offset.
                        if (offsetY > 0 && getViewHeight() > 0) {
                            progress = 1.0f - (float) offsetY / getViewHeight();
                        } else {
                            if (getViewHeight() == 0) {
                                progress = 0.0f;
                            } else {
                                progress = 1.0f;
                            }
                        }
                        notifyFixedEvent(topToBottomState);
                        if (window.getUfoManipulator() != null) {
                            window.getUfoManipulator().updateVerticalPosition( offsetY);
                        }
                        window.setStatExitType( "slide_down");
                    }
                    // Forwarded for both axes after progress is updated.
                    if (window.getAirShipWindowCallBack() != null) {
                        window.getAirShipWindowCallBack().onScrollChanged(l, t, oldl, oldt);
                    }
                }
            };
            // Set once after creation; later calls return the cached helper unchanged.
            swipeHelper.maxSwipeSpeed = maxSwipeSpeed;
        }
        return swipeHelper;
    }
    //处理顶部空白区域的偏移算法
    public int getCurrentOffset() {
        // Example: scrollY -800, airship size 600 and title bar 100 give a range of 500 and a
        // result of -300. A positive or zero scroll is returned as is.
        int offsetY = getViewScrollY();
        //顶部有部分滑动空间
        if (offsetY < 0 && AirShipUtils.isSizeValid(config)) {
            offsetY += getFixedRange();
        }
        return offsetY;
    }

    private int getViewHeight() {
        return window.getMeasuredHeight();
    }
    private int getViewWidth() {
        return window.getMeasuredWidth();
    }
    private int getViewScrollX() {
        return window.getScrollX();
    }
    private int getViewScrollY() {
        return window.getScrollY();
    }
}
