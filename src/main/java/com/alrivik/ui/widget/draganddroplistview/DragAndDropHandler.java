/*
 * Turns touch gestures on a list into drag-and-drop reordering. The pressed row is hidden and
 * replaced by a floating HoverDrawable that follows the finger and is painted over the list by
 * drawOverlay. onTouchEvent routes down, move, up and cancel events, and moves feed
 * switchIfNecessary, which compares the hover's travel with its height and animates one
 * neighbouring row or a group of rows into the vacated slot. ScrollHandler reacts to list
 * scrolling and auto-scrolls near the edges, and when animations end, messages to
 * SwitchWeakHandler on the main looper ask the adapter to swap data. On release the hover animates
 * back onto its row, handleDataAfterDrag receives the origin and final positions, and the drag
 * state is cleared; the adapter is cast to both SwappableAdapter and DragAndDropBaseAdapter, so it
 * must be both.
 */
package com.alrivik.ui.widget.draganddroplistview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ucweb.common.util.Should;
import com.ucweb.common.util.WeakHandlerEx;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class DragAndDropHandler implements TouchEventHandler {

    private static final String SWITCH_ANIMATOR_DATA = "switch_animator_data";

    /**
     * The SwappableAdapter in use. When the list's adapter is a HeaderViewListAdapter, the wrapped
     * adapter is kept instead, so its positions exclude header rows and are offset by
     * getHeaderViewsCount wherever list positions are converted.
     */
    private ListAdapter adapter;

    private IDragAndDropListViewWrapper listViewWrapper;

    /**
     * Stable id of the row treated as the dragged slot, or -1 when no drag is active.
     * isInteracting and startDrag test it against -1, and the switch animators move it to the
     * switched row.
     */
    private long mobileItemId;

    /**
     * Row view for mobileItemId; it is hidden while the hover drawable stands in for it.
     */
    private View mobileView;

    /**
     * Floating image of the dragged row, non-null while a drag is in progress. Most methods return
     * early when it is null.
     */
    private HoverDrawable hoverDrawable;

    private ScrollHandler scrollHandler;

    /**
     * Optional background that is set on the row only around the HoverDrawable construction in
     * startDrag; the row's own background is put back right after.
     */
    private Drawable dragBackground;
    /**
     * Optional shadows that drawOverlay paints directly above and below the hover bounds.
     */
    private Drawable lowerShadow;
    private Drawable upperShadow;

    /**
     * Used by FlingRunnable and ScrollHandler to ask whether the list can still scroll in a given
     * direction.
     */
    ListViewAutoScrollHelper autoScrollHelper;

    private FlingRunnable flingRunnable;

    /**
     * Minimum vertical travel before a move may start a drag. The constructor caps it at an eighth
     * of the first child's height, so a 24px slop with 120px rows becomes 15px.
     */
    private int touchSlop;

    /**
     * Decides whether a touch on a row may start a drag. It is dereferenced directly in both touch
     * handlers, so it must be set before the first touch.
     */
    private DraggableManager draggableManager;

    /**
     * Last touch y in list coordinates, or -1 when no finger is down; startDrag throws while it is
     * negative.
     */
    private float touchY = -1;

    /**
     * Screen coordinates of the ACTION_DOWN, used by handleActionMove to measure travel and its
     * direction.
     */
    private float downRawX;
    private float downRawY;

    private SwitchViewAnimator switchAnimator;

    private SwitchWeakHandler switchHandler;

    /**
     * Adapter position (headers excluded) where the current drag began, or -1; it is handed to
     * handleDataAfterDrag.
     */
    private int originPosition = -1;

    /**
     * True while the settle animation runs. Touch events and scroll-driven switches are ignored
     * during that time.
     */
    private boolean animating;

    /**
     * Alpha for the hover drawable on the 0–255 scale of Drawable.setAlpha, so the image is
     * slightly translucent.
     */
    private static final int HOVER_ALPHA = 222;

    private static final int INVALID_POSITION = -1;

    /**
     * Direction values for scrolling, also used as sign multipliers for row heights in
     * switchIfNecessary.
     */
    private static final int SCROLL_DOWN = 1;

    private static final int SCROLL_UP = -1;

    /**
     * Message codes handled by SwitchWeakHandler.
     */
    private static final int MSG_SWITCH_PAIR = 256;

    private static final int MSG_SWITCH_GROUP = 4096;

    private static final int MSG_FINISH_DRAG = 16;

    private static final String TAG = DragAndDropHandler.class.getSimpleName();

    /**
     * Finishes swaps on the main looper after their animations end. Each case clears the
     * translation the animator applied, moves the hidden slot, and tells the adapter to swap the
     * views.
     */
    public static class SwitchWeakHandler extends WeakHandlerEx<DragAndDropHandler> {

        public SwitchWeakHandler(String name, DragAndDropHandler target) {
            super(name, Looper.getMainLooper(), target);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg, DragAndDropHandler target) {
            switch (msg.what) {
                // Ends a drag without the settle animation. Pending swaps are dropped first so
                // that no late swap lands after handleDataAfterDrag.
                case MSG_FINISH_DRAG:
                    removeMessages(MSG_SWITCH_GROUP);
                    removeMessages(MSG_SWITCH_PAIR);
                    if (target.flingRunnable != null) {
                        target.flingRunnable.stopFling();
                    }
                    int last = target.getPositionForId(target.mobileItemId);
                    ((SwappableAdapter) target.adapter).handleDataAfterDrag(target.mobileView, target.originPosition, last);
                    target.hoverDrawable = null;
                    target.mobileView = null;
                    target.mobileItemId = -1;
                    target.originPosition = -1;
                    break;
                // The hidden slot moves from the dragged view to its neighbour: first becomes
                // visible and second invisible before the adapter swaps them.
                case MSG_SWITCH_PAIR:
                    ViewPair pair = (ViewPair) msg.obj;
                    if (pair != null) {
                        View firstView = pair.first;
                        View secondView = pair.second;
                        firstView.setTranslationY(0);
                        secondView.setTranslationY(0);
                        firstView.setVisibility(View.VISIBLE);
                        secondView.setVisibility(View.INVISIBLE);
                        ((SwappableAdapter) target.adapter).swapItems(firstView, secondView);
                    }
                    break;
                // Swaps neighbours one after another along the list built by animateGroupSwitch,
                // moving the hidden slot from index 0 to the last view. For example, views [m, a,
                // b] give the swaps m↔a then a↔b; m is shown and b is hidden.
                case MSG_SWITCH_GROUP:
                    ArrayList<View> views = (ArrayList<View>) msg.obj;
                    for (int i = 0, size = views.size(); i < size - 1; i++) {
                        View current = views.get(i);
                        View next = views.get(i + 1);
                        current.setTranslationY(0);
                        next.setTranslationY(0);
                        if (i == 0) {
                            current.setVisibility(View.VISIBLE);
                        }
                        if (i + 1 >= size - 1) {
                            next.setVisibility(View.INVISIBLE);
                        }
                        ((SwappableAdapter) target.adapter).swapItems(current, next);
                    }
                    break;
            }
        }
    }

    /**
     * Two views handed to SwitchWeakHandler through a message's obj.
     */
    static class ViewPair {
        View first;
        View second;
    }

    public DragAndDropHandler(DragAndDropListView listView) {
        this(new DragAndDropListViewWrapper(listView));
    }

    /**
     * The scroll listener is installed here, so list scrolling can drive swaps from construction
     * on. Touch slop is lowered only if children are already laid out; otherwise the system value
     * stays.
     */
    public DragAndDropHandler(IDragAndDropListViewWrapper listViewWrapper) {
        this.listViewWrapper = listViewWrapper;
        switchHandler = new SwitchWeakHandler("SwitchWeakHandler", this);
        if (this.listViewWrapper.getAdapter() != null) {
            setAdapter(this.listViewWrapper.getAdapter());
        }
        scrollHandler = new ScrollHandler();
        this.listViewWrapper.setDynamicOnScrollListener(scrollHandler);
        switchAnimator = new SwitchViewAnimator();
        mobileItemId = -1;
        touchSlop = ViewConfiguration.get(this.listViewWrapper.getListView().getContext()).getScaledTouchSlop();
        if (this.listViewWrapper.getListView().getChildCount() != 0) {
            touchSlop = Math.min(touchSlop, this.listViewWrapper.getListView().getChildAt(0).getMeasuredHeight() / 8);
        }
        // The wrapped view is cast to ListView, so the wrapper must hold a ListView.
        autoScrollHelper = new ListViewAutoScrollHelper((ListView) this.listViewWrapper.getListView());
    }

    /**
     * Scrolls the list step by step while the hover image sits at an edge. It re-posts itself to
     * the list's queue after each step until neither edge condition holds.
     */
    public class FlingRunnable implements Runnable {

        private static final int MIN_FLING_SPEED = 2;

        private int direction = 0;

        private int speed;

        private FlingRunnable() {
        }

        public void stopFling() {
            listViewWrapper.getListView().removeCallbacks(this);
        }

        /**
         * Speed is raised to at least MIN_FLING_SPEED and signed by direction, so
         * startFling(SCROLL_UP, 1) scrolls by -2 per run. Any other direction keeps the previous
         * speed.
         */
        public void startFling(int direction, int speed) {
            if (direction == SCROLL_DOWN) {
                this.speed = Math.max(speed, MIN_FLING_SPEED);
            } else if (direction == SCROLL_UP) {
                this.speed = -Math.max(speed, MIN_FLING_SPEED);
            }
            this.direction = direction;
            listViewWrapper.getListView().post(this);
        }

        @Override
        public void run() {
            // Scrolls by speed only when the helper reports the list can still move that way.
            if (direction == SCROLL_DOWN) {
                if (autoScrollHelper.canTargetScrollVertically(SCROLL_DOWN)) {
                    autoScrollHelper.scrollTargetBy(speed, speed);
                }
            } else if (direction == SCROLL_UP) {
                if (autoScrollHelper.canTargetScrollVertically(SCROLL_UP)) {
                    autoScrollHelper.scrollTargetBy(speed, speed);
                }
            }
            int top = -1;
            int bottom = -1;
            if (hoverDrawable != null) {
                Rect bound = hoverDrawable.getBounds();
                top = bound.top;
                bottom = bound.bottom;
            } else {
                stopFling();
            }
            int offset = listViewWrapper.computeVerticalScrollOffset();
            int listHeight = listViewWrapper.getListView().getHeight();
            int extent = listViewWrapper.computeVerticalScrollExtent();
            int range = listViewWrapper.computeVerticalScrollRange();
            // The top edge keeps going while content lies above (offset > 0). The bottom edge
            // keeps going while offset + extent is below range, meaning content remains below.
            if (top <= 0 && offset > 0) {
                ((DragAndDropBaseAdapter) adapter).setMovingDirection(SCROLL_DOWN);
                listViewWrapper.getListView().post(this);
            } else if (bottom >= listHeight && offset + extent < range) {
                ((DragAndDropBaseAdapter) adapter).setMovingDirection(0);
                listViewWrapper.getListView().post(this);
            }
        }
    }


    /**
     * Animates rows that trade places with the dragged row and queues the data swap once the
     * animation ends. It moves mobileItemId and mobileView to the switched row immediately,
     * without waiting for the animation.
     */
    public class SwitchViewAnimator {

        public void sendSwapMessage(ViewPair pair, long delay) {
            Message msg = Message.obtain();
            msg.what = MSG_SWITCH_PAIR;
            msg.obj = pair;
            switchHandler.sendMessageDelayed(msg, delay);
        }

        /**
         * The neighbour slides by -fromY from its resting place, toward the dragged slot: fromY =
         * 120 lifts a lower neighbour 120px, and fromY = -120 lowers an upper one. onAnimationEnd
         * sends the swap message with no delay.
         */
        public void animatePairSwitch(final long mobileItemId, long switchItemId, float fromY) {
            final View mobileView = getViewForId(mobileItemId);
            final View switchView = getViewForId(switchItemId);
            final ObjectAnimator switchAnimator = ObjectAnimator.ofFloat(switchView, "translationY", 0, -fromY);
            switchAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ViewPair pair = new ViewPair();
                    pair.first = mobileView;
                    pair.second = switchView;
                    sendSwapMessage(pair, 0);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            switchAnimator.start();
            // From here the handler tracks the neighbour's id and view as the dragged slot, so
            // later moves are measured from there.
            DragAndDropHandler.this.mobileItemId = switchItemId;
            DragAndDropHandler.this.mobileView = getViewForId(DragAndDropHandler.this.mobileItemId);
        }

        /**
         * Gathers the dragged view and count neighbours in the drag direction. forward means
         * upward, toward smaller positions; otherwise positions grow. If any neighbour position
         * falls outside the adapter, it returns before animating anything and leaves mobileItemId
         * unchanged.
         */
        public void animateGroupSwitch(final long mobileItemId, boolean forward, int count, final float fromY) {
            int toPosition = getPositionForId(mobileItemId);
            View mobileView = getViewForId(mobileItemId);
            final ArrayList<View> views = new ArrayList<View>();
            views.add(mobileView);
            LogUtil.e(TAG, "---------->switch group views current mobile view position is " + toPosition);

            // Id of the farthest neighbour, which becomes the new mobileItemId.
            long lastSwitchItemId = 0;
            int switchCount = 1;
            while (switchCount <= count) {
                long switchItemId = -1;
                if (!forward) {
                    int preposition = toPosition + switchCount;
                    // Bounds are checked in adapter positions, after subtracting the header count
                    // from the list position.
                    if (preposition - listViewWrapper.getHeaderViewsCount() >= 0
                            && preposition - listViewWrapper.getHeaderViewsCount() < adapter.getCount()) {
                        switchItemId = adapter.getItemId(preposition - listViewWrapper.getHeaderViewsCount());
                    } else {
                        switchItemId = -1;
                    }
                } else {
                    int preposition = toPosition - switchCount;
                    if (preposition - listViewWrapper.getHeaderViewsCount() >= 0) {
                        switchItemId = adapter.getItemId(preposition - listViewWrapper.getHeaderViewsCount());
                    } else {
                        switchItemId = -1;
                    }
                }
                if (switchItemId == -1) {
                    LogUtil.e(TAG, "switch group view-------->switch view" +
                            " position is invalid");
                    return;
                }
                View switchView = getViewForId(switchItemId);
                views.add(switchView);
                switchCount++;
                if (switchCount > count) {
                    lastSwitchItemId = switchItemId;
                    LogUtil.e(TAG, "last switch id is " + lastSwitchItemId);
                }
            }

            // Every neighbour gets the same -fromY translation, so they all shift one row toward
            // the dragged slot together.
            for (int i = 1, viewCount = views.size(); i < viewCount; i++) {
                View switchView = views.get(i);
                final ObjectAnimator animator = ObjectAnimator.ofFloat(switchView, "translationY", 0, -fromY);
                animator.start();
                // only the last animation triggers the swap of the whole group
                if (i + 1 >= viewCount) {
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            Message msg = Message.obtain();
                            msg.what = MSG_SWITCH_GROUP;
                            msg.obj = views;
                            switchHandler.sendMessage(msg);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
            }

            // The farthest neighbour becomes the tracked slot while the animations are still
            // running.
            DragAndDropHandler.this.mobileItemId = lastSwitchItemId;
            DragAndDropHandler.this.mobileView = getViewForId(DragAndDropHandler.this.mobileItemId);
        }
    }

    /**
     * Keeps a SwappableAdapter directly, or unwraps one from a HeaderViewListAdapter. Any other
     * adapter is ignored and the previous one stays in use; null is only logged.
     */
    public void setAdapter(ListAdapter adapter) {
        if (adapter != null) {
            if (adapter instanceof SwappableAdapter) {
                this.adapter = adapter;
            } else if (adapter instanceof HeaderViewListAdapter &&
                    ((HeaderViewListAdapter) adapter).getWrappedAdapter() instanceof SwappableAdapter) {
                this.adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
        } else {
            LogUtil.e(TAG, "--------->adapter is invalid");
        }
    }

    public void setDragBackground(Drawable dragBackground) {
        this.dragBackground = dragBackground;
    }

    public void setLowerShadow(Drawable shadow) {
        this.lowerShadow = shadow;
    }

    public void setUpperShadow(Drawable shadow) {
        this.upperShadow = shadow;
    }

    public void setDraggableManager(DraggableManager draggableManager) {
        this.draggableManager = draggableManager;
    }

    /**
     * Scales the edge auto-scroll step in ScrollHandler; factor 1 keeps the 3dp step.
     */
    public void setScrollSpeed2(float factor) {
        scrollHandler.setScrollSpeed(factor);
    }

    /**
     * Watches list scrolling during a drag. It keeps the hover aligned with the dragged row's
     * current top, swaps with a neighbour when a new row scrolls into view at either end, and
     * nudges the list when the hover sits at an edge.
     */
    public class ScrollHandler implements AbsListView.OnScrollListener {

        private static final int SMOOTH_SCROLL_DP = 3;

        private int mCurrentFirstVisibleItem;

        private int mCurrentLastVisibleItem;

        /**
         * Both previous values stay -1 until the first onScroll call.
         */
        private int mPreviousFirstVisibleItem = -1;

        private int mPreviousLastVisibleItem = -1;

        private float mScrollSpeedFactor = 1;

        /**
         * SMOOTH_SCROLL_DP converted to pixels for the display, for example 9px at density 3.
         */
        private final int mSmoothScrollPx;

        private Method mTrackMethod;

        ScrollHandler() {
            mSmoothScrollPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    SMOOTH_SCROLL_DP, listViewWrapper.getListView().getResources().getDisplayMetrics());
        }

        /**
         * Scrolls up one step when the hover's top reaches the list top and content lies above,
         * and down one step when its bottom reaches the list height and content lies below.
         * Otherwise it reports direction -1 to the adapter; the other two cases report SCROLL_DOWN
         * and 0.
         */
        void handleMobileCellScroll() {
            if (hoverDrawable != null && !animating) {
                Rect bound = hoverDrawable.getBounds();
                int offset = listViewWrapper.computeVerticalScrollOffset();
                int listHeight = listViewWrapper.getListView().getHeight();
                int extent = listViewWrapper.computeVerticalScrollExtent();
                int range = listViewWrapper.computeVerticalScrollRange();

                // The step is at least 1px: 9px × 0.05 = 0.45 is raised to 1.
                int smoothScroll = (int) Math.max(1, mSmoothScrollPx * mScrollSpeedFactor);
                int top = bound.top;
                int bottom = bound.bottom;
                if (top <= 0 && offset > 0 && autoScrollHelper.canTargetScrollVertically(SCROLL_UP)) {
                    ((DragAndDropBaseAdapter) adapter).setMovingDirection(SCROLL_DOWN);
                    listViewWrapper.smoothScrollBy(-smoothScroll, 0);
                } else if (bottom >= listHeight && offset + extent < range
                        && autoScrollHelper.canTargetScrollVertically(SCROLL_DOWN)) {
                    ((DragAndDropBaseAdapter) adapter).setMovingDirection(0);
                    listViewWrapper.smoothScrollBy(smoothScroll, 0);
                } else {
                    ((DragAndDropBaseAdapter) adapter).setMovingDirection(-1);
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            LogUtil.e(TAG, "onscroll state change");
            // The edge check runs again each time scrolling comes to rest, so auto-scroll
            // continues while the hover stays at an edge.
            if (scrollState == SCROLL_STATE_IDLE) {
                if (hoverDrawable != null) {
                    handleMobileCellScroll();
                }
            }
        }

        /**
         * When the first visible position decreases, the dragged slot trades with the row just
         * above it. Passing -height makes that row slide down.
         */
        private void checkAndHandleFirstVisibleCellChange() {
            if (hoverDrawable != null && adapter != null) {
                if (mCurrentFirstVisibleItem < mPreviousFirstVisibleItem) {
                    int position = getPositionForId(mobileItemId);
                    if (position == -1) {
                        return;
                    }
                    // One list position up; header rows have no adapter id, so belowId stays -1
                    // and getViewForId yields null.
                    position--;
                    long belowId = -1;
                    if (position - listViewWrapper.getHeaderViewsCount() >= 0) {
                        belowId = adapter.getItemId(position - listViewWrapper.getHeaderViewsCount());
                    }
                    final View below = getViewForId(belowId);
                    if (below != null) {
                        LogUtil.e(TAG, "switch view position is " + (position - listViewWrapper.getHeaderViewsCount()));
                        switchWithView(below, belowId, -below.getHeight());
                    }
                }
            }
        }


        /**
         * When the last visible position grows, the dragged slot trades with the row just below
         * it. Passing +height makes that row slide up.
         */
        private void checkAndHandleLastVisibleCellChange() {
            if (hoverDrawable != null && adapter != null) {

                if (mCurrentLastVisibleItem > mPreviousLastVisibleItem) {
                    final int position = getPositionForId(mobileItemId);
                    if (position == -1) {
                        return;
                    }
                    ((DragAndDropBaseAdapter) adapter).setMovingDirection(0);
                    long belowId = -1;
                    if (position + 1 - listViewWrapper.getHeaderViewsCount() < adapter.getCount()) {
                        belowId = adapter.getItemId(position + 1 - listViewWrapper.getHeaderViewsCount());
                    }
                    final View below = getViewForId(belowId);
                    if (below != null) {
                        switchWithView(below, belowId, below.getHeight());
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            mCurrentFirstVisibleItem = firstVisibleItem;
            // This is one past the last visible position (first + count).
            mCurrentLastVisibleItem = mCurrentFirstVisibleItem + visibleItemCount;

            // On the first callback the previous values adopt the current ones, so no change is
            // seen and no swap is started.
            mPreviousFirstVisibleItem = mPreviousFirstVisibleItem == -1 ?
                    mCurrentFirstVisibleItem : mPreviousFirstVisibleItem;
            mPreviousLastVisibleItem = mPreviousLastVisibleItem == -1 ?
                    mCurrentLastVisibleItem : mPreviousLastVisibleItem;
            if (hoverDrawable != null) {
                // The dragged row's view may change during a scroll, so it is looked up again by
                // id and the hover follows its new top.
                mobileView = getViewForId(mobileItemId);
                if (mobileView != null) {
                    float top = mobileView.getTop();
                    hoverDrawable.onScroll(top);
                }
            }

            if (!animating) {
                checkAndHandleFirstVisibleCellChange();
                checkAndHandleLastVisibleCellChange();
            }

            // Stored for the comparison on the next callback.
            mPreviousFirstVisibleItem = mCurrentFirstVisibleItem;
            mPreviousLastVisibleItem = mCurrentLastVisibleItem;
        }

        void setScrollSpeed(float scrollSpeed) {
            mScrollSpeedFactor = scrollSpeed;
        }
    }

    public DraggableManager getDraggableManager() {
        return draggableManager;
    }

    /**
     * Animates the hover top from where it is to the dragged row's top, after telling the adapter
     * that the drag position is cleared. It returns false when no row is being dragged, which
     * makes ACTION_UP and ACTION_CANCEL report unhandled. A non-null mobileView implies
     * hoverDrawable is set too.
     */
    private boolean settleHoverView() {
        if (mobileView == null) {
            return false;
        }
        ((DragAndDropBaseAdapter) adapter).setDragPosition(-1);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(hoverDrawable.getTop(), mobileView.getTop());
        SettleHoverDrawableAnimatorListener listener =
                new SettleHoverDrawableAnimatorListener(hoverDrawable, mobileView);
        valueAnimator.addUpdateListener(listener);
        valueAnimator.addListener(listener);
        valueAnimator.start();
        return true;
    }

    /**
     * Moves the hover drawable on each frame of the settle animation and tears down the drag state
     * when it ends. The animating flag blocks touch handling and scroll-driven switching in
     * between.
     */
    public class SettleHoverDrawableAnimatorListener extends AnimatorListenerAdapter
            implements ValueAnimator.AnimatorUpdateListener {

        private final HoverDrawable hoverDrawable;
        private final View hoverView;

        private SettleHoverDrawableAnimatorListener(HoverDrawable hoverDrawable, View hoverView) {
            this.hoverDrawable = hoverDrawable;
            this.hoverView = hoverView;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            hoverView.setVisibility(View.VISIBLE);
            // Header-adjusted adapter position. If the row is off screen, getPositionForId gives
            // -1, so this becomes -1 minus the header count.
            int finalPosition = getPositionForId(mobileItemId) - listViewWrapper.getHeaderViewsCount();
            LogUtil.e(TAG, "origin position is " + originPosition + " last position is "
                    + finalPosition);
            // Pending swap messages are dropped so none arrives after the adapter has been given
            // the final position.
            switchHandler.removeMessages(MSG_SWITCH_GROUP);
            switchHandler.removeMessages(MSG_SWITCH_PAIR);
            if (flingRunnable != null) {
                flingRunnable.stopFling();
            }
            ((SwappableAdapter) adapter).handleDataAfterDrag(mobileView, originPosition, finalPosition);
            DragAndDropHandler.this.hoverDrawable = null;
            mobileView = null;
            mobileItemId = -1;
            originPosition = -1;
            animating = false;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Each frame sets the hover top and requests a redraw, so drawOverlay paints it at the
            // new place.
            hoverDrawable.setTop((Integer) animation.getAnimatedValue());
            listViewWrapper.getListView().postInvalidate();
        }
    }


    /**
     * Starts a group switch and passes hoverDrawable.shift the row height times count. The height
     * is read from the view tracked after the switch, or 0 if it is off screen.
     */
    private void switchGroupViews(boolean forward, int count, final float fromY) {
        if (hoverDrawable != null && adapter != null && mobileView != null) {
            switchAnimator.animateGroupSwitch(mobileItemId, forward, count, fromY);
            View mobileView = getViewForId(mobileItemId);
            int offset = 0;
            if (mobileView != null) {
                offset = mobileView.getHeight();
            }

            hoverDrawable.shift(offset * count);
        }
    }

    /**
     * Starts a pair switch and passes hoverDrawable.shift the neighbour's height.
     */
    private void switchWithView(View switchView, long switchItemId, float fromY) {
        if (hoverDrawable != null && switchView != null) {
            switchAnimator.animatePairSwitch(mobileItemId, switchItemId, fromY);
            hoverDrawable.shift(switchView.getHeight());
        }
    }

    /**
     * Picks the neighbour in the hover's direction and compares the hover's travel delta with its
     * height h. If |delta| ≤ h, nothing is swapped; h < |delta| < 2h swaps one row; otherwise
     * |delta| / h rows are swapped at once, so h = 100 and delta = -250 moving upward swaps two
     * rows. The edge auto-scroll check runs afterwards in every case.
     */
    private void switchIfNecessary() {
        if (hoverDrawable != null && adapter != null) {
            int position = getPositionForId(mobileItemId);
            int preposition = position - 1;
            long preItemId = -1;
            // An id stays -1 when the neighbour would be a header or lie past the last item, and
            // getViewForId then yields null.
            if (preposition - listViewWrapper.getHeaderViewsCount() >= 0) {
                preItemId = adapter.getItemId(preposition - listViewWrapper.getHeaderViewsCount());
            }
            int nextposition = position + 1;
            long nextItemId = -1;
            if (nextposition - listViewWrapper.getHeaderViewsCount() < adapter.getCount()) {
                nextItemId = adapter.getItemId(nextposition - listViewWrapper.getHeaderViewsCount());
            }
            long switchItemId = 0;
            if (hoverDrawable.isMovingUpwards()) {
                switchItemId = preItemId;
            } else {
                switchItemId = nextItemId;
            }
            final View switchView = getViewForId(switchItemId);

            int delta = hoverDrawable.getDeltaY();
            if (switchView != null) {
                if (Math.abs(delta) > hoverDrawable.getIntrinsicHeight()) {
                    if (Math.abs(delta) < hoverDrawable.getIntrinsicHeight() * 2) {
                        switchWithView(switchView, switchItemId,
                                hoverDrawable.getIntrinsicHeight() * (delta < 0 ? SCROLL_UP : SCROLL_DOWN));
                    } else {
                        int count = Math.abs(delta) / hoverDrawable.getIntrinsicHeight();
                        LogUtil.e(TAG, "switchIfNeccessary-------->handle group view switch" +
                                " switch item count is " + count);
                        switchGroupViews(hoverDrawable.isMovingUpwards(), count,
                                hoverDrawable.getIntrinsicHeight() * (delta < 0 ? SCROLL_UP : SCROLL_DOWN));
                    }
                }
            }
            scrollHandler.handleMobileCellScroll();
        }
    }

    /**
     * List position (headers included) of the visible row with this id. Returns -1 if that row is
     * not on screen or the id is -1.
     */
    private int getPositionForId(long id) {
        View child = getViewForId(id);
        if (child == null) {
            return -1;
        }
        return listViewWrapper.getPositionForView(child);
    }

    /**
     * Scans only the visible children, mapping each to an adapter position by subtracting the
     * header count and skipping header children. It returns the first child whose item id matches,
     * so with duplicate ids the first visible match wins. An id of -1 or a missing adapter gives
     * null.
     */
    private View getViewForId(long id) {
        View result = null;
        ListAdapter adapter = this.adapter;
        if (id != -1 && adapter != null) {
            int first = listViewWrapper.getFirstVisiblePosition();
            int count = listViewWrapper.getChildCount();
            for (int i = 0; i < count && result == null; i++) {
                int position = first + i;
                if (position - listViewWrapper.getHeaderViewsCount() >= 0) {
                    long itemId = adapter.getItemId(position - listViewWrapper.getHeaderViewsCount());
                    if (itemId == id) {
                        result = listViewWrapper.getChildAt(i);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Cancelling settles the hover the same way as releasing.
     */
    private boolean cancelDrag() {
        return settleHoverView();
    }

    /**
     * Records the raw down point for later slop checks and starts a drag at once if the manager
     * accepts the touched row; it always returns true. The manager gets list-relative coordinates
     * here, whereas handleActionMove passes coordinates relative to the child.
     */
    private boolean handleActionDown(MotionEvent event) {
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        int position = listViewWrapper.pointToPosition((int) event.getX(), (int) event.getY());
        if (position != -1) {
            // pointToPosition gives a list position, so subtracting the first visible position
            // yields the child index.
            ViewGroup child = (ViewGroup) listViewWrapper.getChildAt(position - listViewWrapper.getFirstVisiblePosition());
            if (child != null) {
                if (getDraggableManager().canStartDrag(child, position - listViewWrapper.getHeaderViewsCount(),
                        event.getX(), event.getY())) {
                    startDrag(position - listViewWrapper.getHeaderViewsCount());
                }
            }
        }
        return true;
    }

    /**
     * Before a drag, a move may start one if it travelled more than touchSlop vertically and more
     * vertically than horizontally, for example rawY = 20 and rawX = 5 with a slop of 15. During a
     * drag, moves over non-header rows feed the hover and the switch check; moves outside any row
     * (position -1) are ignored.
     */
    private boolean handleActionMove(MotionEvent event) {
        float rawX = event.getRawX() - downRawX;
        float rawY = event.getRawY() - downRawY;
        int position = listViewWrapper.pointToPosition((int) event.getX(), (int) event.getY());
        if (hoverDrawable == null && Math.abs(rawY) > touchSlop && Math.abs(rawY) > Math.abs(rawX)) {
            if (position != -1) {
                View child = listViewWrapper.getChildAt(position - listViewWrapper.getFirstVisiblePosition());
                if (draggableManager.canStartDrag(child, position - listViewWrapper.getHeaderViewsCount(),
                        event.getX() - child.getLeft(),
                        event.getY() - child.getTop())) {
                    startDrag(position - listViewWrapper.getHeaderViewsCount());
                    return true;
                }
            }
        } else if (hoverDrawable != null && position > listViewWrapper.getHeaderViewsCount() - 1) {
            hoverDrawable.handleMoveEvent(event);
            switchIfNecessary();
            listViewWrapper.getListView().invalidate();
            return true;
        }
        return false;
    }

    /**
     * position is an adapter position with headers excluded. It does nothing while a drag is
     * active, throws if no finger is down or no adapter is set, and ignores positions out of
     * range.
     */
    public void startDrag(int position) {
        if (mobileItemId != -1) {
            return;
        } else if (touchY < 0) {
            throw new IllegalStateException("User must be touching the DynamicListView!");
        } else {
            ListAdapter adapter = this.adapter;
            if (adapter == null) {
                throw new IllegalStateException("This DynamicListView has no adapter set!");
            } else if (position >= 0 && position < adapter.getCount()) {
                // Converted to a child index by subtracting the first visible position and adding
                // the headers: adapter position 5 with one header and first visible 2 gives child
                // 4.
                mobileView = listViewWrapper.getChildAt(position - listViewWrapper.getFirstVisiblePosition() + listViewWrapper.getHeaderViewsCount());
                if (mobileView != null) {
                    originPosition = position;
                    mobileItemId = adapter.getItemId(position);
                    Drawable backgroundDrawable = mobileView.getBackground();
                    if (dragBackground != null) {
                        mobileView.setBackgroundDrawable(dragBackground);
                    }
                    hoverDrawable = new HoverDrawable(mobileView, touchY);
                    hoverDrawable.setAlpha(HOVER_ALPHA);
                    mobileView.setBackgroundDrawable(backgroundDrawable);
                    mobileView.setVisibility(View.INVISIBLE);
                    ((DragAndDropBaseAdapter) this.adapter).setDragPosition(position);
                    ((SwappableAdapter) adapter).onStartDrag(mobileView);
                } else {
                    LogUtil.e(TAG, "start drag fail---------->mobile view is null");
                }
            }
        }
    }

    @Override
    public boolean isInteracting() {
        // Stays true through the settle animation until its end resets mobileItemId.
        return mobileItemId != INVALID_POSITION;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        try {
            if (!animating) {
                switch (event.getAction() & 0xff) {
                    case MotionEvent.ACTION_DOWN: {
                        touchY = event.getY();
                        handled = handleActionDown(event);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        handled = settleHoverView();
                        // Resetting touchY keeps startDrag from running until the next down or
                        // move.
                        touchY = -1;
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                        handled = cancelDrag();
                        touchY = -1;
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        touchY = event.getY();
                        handled = handleActionMove(event);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Should.fail(e.toString());
        }
        return handled;
    }

    /**
     * Draws the upper shadow just above the hover bounds, then the hover, then the lower shadow
     * just below, each as wide as the hover. For example, a hover top of 300 with a 12px shadow
     * puts the upper shadow at 288–300.
     */
    public void drawOverlay(Canvas canvas) {
        if (hoverDrawable != null) {
            Rect bound = hoverDrawable.getBounds();
            if (bound != null) {
                if (upperShadow != null) {
                    int left = bound.left;
                    int right = bound.right;
                    int top = bound.top;
                    int bottom = top - upperShadow.getIntrinsicHeight();
                    upperShadow.setBounds(left, bottom, right, top);
                    upperShadow.draw(canvas);
                }
            }
            hoverDrawable.draw(canvas);
            if (bound != null) {
                if (lowerShadow != null) {
                    int left = bound.left;
                    int right = bound.right;
                    int top = bound.bottom;
                    int bottom = top + lowerShadow.getIntrinsicHeight();
                    lowerShadow.setBounds(left, top, right, bottom);
                    lowerShadow.draw(canvas);
                }
            }
        }
    }
}
