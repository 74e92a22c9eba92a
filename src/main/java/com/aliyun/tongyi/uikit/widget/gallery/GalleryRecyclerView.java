package com.aliyun.tongyi.uikit.widget.gallery;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * 画廊式横向列表：一页一卡居中，两侧露出相邻卡片的一部分；滑动时非居中卡片按 animFactor 缩小（animType 0）
 * 或变淡（其他），fling 速度受 flingSpeed 限制，停下时告知所在页，可按 intervalTime 自动轮播。
 * 各参数以链式调用设置，最后调用 setUp()。
 */
public class GalleryRecyclerView extends RecyclerView {
    public static final int ANIM_TYPE_SCALE = 0;

    private int flingSpeed = 1000;
    private int pageMarginPx;
    private int leftPageVisibleWidthPx;
    private float animFactor = 0.2f;
    private int animType = ANIM_TYPE_SCALE;
    private boolean autoPlay;
    private int intervalTime = 1000;
    private int initPosition;
    private int lastPosition = NO_POSITION;
    @Nullable
    private OnScrollPositionListener onScrollPositionListener;
    @Nullable
    private SnapHelper snapHelper;
    private boolean setUp;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            Adapter<?> adapter = getAdapter();
            LayoutManager layoutManager = getLayoutManager();
            if (!autoPlay) {
                return;
            }
            if (adapter == null || layoutManager == null || adapter.getItemCount() < 2) {
                postDelayed(this, intervalTime);
                return;
            }
            int current = Math.max(getScrolledPosition(), 0);
            CenterSmoothScroller scroller = new CenterSmoothScroller(getContext());
            scroller.setTargetPosition((current + 1) % adapter.getItemCount());
            layoutManager.startSmoothScroll(scroller);
            postDelayed(this, intervalTime);
        }
    };

    public GalleryRecyclerView(@NonNull Context context) {
        super(context);
    }

    public GalleryRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The fastest fling, in pixels a second, either way. */
    public GalleryRecyclerView initFlingSpeed(int speed) {
        flingSpeed = speed;
        return this;
    }

    /** The gap on each side of a page and how much of each neighbour shows, in dp. */
    public GalleryRecyclerView initPageParams(int pageMargin, int leftPageVisibleWidth) {
        pageMarginPx = dpToPx(pageMargin);
        leftPageVisibleWidthPx = dpToPx(leftPageVisibleWidth);
        return this;
    }

    /** How much a page one step away from the centre shrinks (or fades): 0.1 is 10%. */
    public GalleryRecyclerView setAnimFactor(float factor) {
        animFactor = factor;
        return this;
    }

    public GalleryRecyclerView setAnimType(int type) {
        animType = type;
        return this;
    }

    public GalleryRecyclerView autoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /** The auto play's time per page, in milliseconds. */
    public GalleryRecyclerView intervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
        return this;
    }

    public GalleryRecyclerView setOnScrollPositionListener(@Nullable OnScrollPositionListener listener) {
        onScrollPositionListener = listener;
        return this;
    }

    /** The page shown first, once the adapter's pages are laid out. */
    public GalleryRecyclerView initPosition(int position) {
        initPosition = position;
        return this;
    }

    /** Applies the parameters: page sizes, the snap to one page, the page animation and auto play. */
    public GalleryRecyclerView setUp() {
        if (setUp) {
            return this;
        }
        setUp = true;
        addItemDecoration(new PageDecoration());
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    notifyPosition();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                animatePages();
            }
        });
        post(() -> {
            Adapter<?> adapter = getAdapter();
            if (adapter != null && initPosition > 0 && initPosition < adapter.getItemCount()) {
                scrollToPosition(initPosition);
            }
        });
        if (autoPlay) {
            postDelayed(autoPlayTask, intervalTime);
        }
        return this;
    }

    @Nullable
    public SnapHelper getSnapHelper() {
        return snapHelper;
    }

    /** The page the snap rests on, or NO_POSITION while nothing is laid out. */
    public int getScrolledPosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (snapHelper == null || layoutManager == null) {
            return NO_POSITION;
        }
        View snapView = snapHelper.findSnapView(layoutManager);
        return snapView == null ? NO_POSITION : layoutManager.getPosition(snapView);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling(clamp(velocityX), clamp(velocityY));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoPlay) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(autoPlayTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(autoPlayTask);
                postDelayed(autoPlayTask, intervalTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }

    private int clamp(int velocity) {
        return Math.max(-flingSpeed, Math.min(flingSpeed, velocity));
    }

    private void notifyPosition() {
        int position = getScrolledPosition();
        if (position != NO_POSITION && position != lastPosition) {
            lastPosition = position;
            if (onScrollPositionListener != null) {
                onScrollPositionListener.onScrollToPosition(position);
            }
        }
    }

    private void animatePages() {
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float step = child.getWidth() + 2f * pageMarginPx;
            if (step <= 0) {
                continue;
            }
            float childCenter = (child.getLeft() + child.getRight()) / 2f;
            float fraction = Math.min(1f, Math.abs(childCenter - center) / step);
            float value = 1f - animFactor * fraction;
            if (animType == ANIM_TYPE_SCALE) {
                child.setScaleX(value);
                child.setScaleY(value);
            } else {
                child.setAlpha(value);
            }
        }
    }

    private int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
            getResources().getDisplayMetrics()));
    }

    /** Gives each page the list's width less both neighbours' visible parts and the gaps. */
    private class PageDecoration extends ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull State state) {
            int position = parent.getChildAdapterPosition(view);
            int count = state.getItemCount();
            int edge = leftPageVisibleWidthPx + 2 * pageMarginPx;
            int width = parent.getWidth() - 2 * edge;
            if (width > 0) {
                // Read by the layout manager's measure, which runs right after these offsets.
                view.getLayoutParams().width = width;
            }
            outRect.left = position == 0 ? edge : pageMarginPx;
            outRect.right = position == count - 1 ? edge : pageMarginPx;
        }
    }
}
