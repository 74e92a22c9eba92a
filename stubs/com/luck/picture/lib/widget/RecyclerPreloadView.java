/*
 * A RecyclerView that, on each scroll, refreshes its first and last visible positions from a grid
 * or linear layout manager. When load-more is on and a listener is set, it asks for more when a
 * grid's last visible row comes within reachBottomRow rows of the end. The isInTheBottom flag
 * stops that call from repeating while the user keeps scrolling down near the end. Scroll speed is
 * reported as slow or fast against a 150-pixel step per scroll call, and as slow whenever
 * scrolling stops.
 */
package com.luck.picture.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.interfaces.OnRecyclerViewPreloadMoreListener;
import com.luck.picture.lib.interfaces.OnRecyclerViewScrollListener;
import com.luck.picture.lib.interfaces.OnRecyclerViewScrollStateListener;

/**
 * Stand-in: the picture selector's preloading grid as the fork that the app was built with has it (served
 * io.github.lucksiege:pictureselector v3.11.1 ships RecyclerPreloadView without the fork's member). It keeps
 * the served view's members and behaviour (the first and last visible positions, the load-more call when the
 * last rows come into view, the fast/slow scroll calls) and adds the fork's forbiddenScroll: a grid whose
 * scrolling is forbidden takes no touch itself, so its parent's gestures move it while its items still take
 * their clicks.
 */
public class RecyclerPreloadView extends RecyclerView {
    private static final String TAG = RecyclerPreloadView.class.getSimpleName();
    private static final int BOTTOM_DEFAULT = 1;
    public static final int BOTTOM_PRELOAD = 2;
    private static final int LIMIT = 150;
    private boolean isInTheBottom = false;
    private boolean isEnabledLoadMore = false;
    private int mFirstVisiblePosition;
    private int mLastVisiblePosition;
    private int reachBottomRow = BOTTOM_DEFAULT;
    private boolean isForbiddenScroll;
    private OnRecyclerViewPreloadMoreListener onRecyclerViewPreloadListener;
    private OnRecyclerViewScrollStateListener onRecyclerViewScrollStateListener;
    private OnRecyclerViewScrollListener onRecyclerViewScrollListener;

    public RecyclerPreloadView(@NonNull Context context) {
        super(context);
    }

    public RecyclerPreloadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerPreloadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The fork's: true stops the grid from scrolling by touch (the touches go on to its parent). */
    public void forbiddenScroll(boolean forbidden) {
        isForbiddenScroll = forbidden;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return !isForbiddenScroll && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return !isForbiddenScroll && super.onTouchEvent(e);
    }

    public void setReachBottomRow(int reachBottomRow) {
        if (reachBottomRow < 1) {
            reachBottomRow = 1;
        }
        this.reachBottomRow = reachBottomRow;
    }

    public void setEnabledLoadMore(boolean enabledLoadMore) {
        isEnabledLoadMore = enabledLoadMore;
    }

    public boolean isEnabledLoadMore() {
        return isEnabledLoadMore;
    }

    public int getFirstVisiblePosition() {
        return mFirstVisiblePosition;
    }

    public int getLastVisiblePosition() {
        return mLastVisiblePosition;
    }

    public void setLastVisiblePosition(int position) {
        mLastVisiblePosition = position;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            throw new RuntimeException("LayoutManager is null,Please check it!");
        }
        setLayoutManagerPosition(layoutManager);
        if (onRecyclerViewPreloadListener != null && isEnabledLoadMore) {
            Adapter<?> adapter = getAdapter();
            if (adapter == null) {
                throw new RuntimeException("Adapter is null,Please check it!");
            }
            boolean isReachBottom = false;
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager grid = (GridLayoutManager) layoutManager;
                int rowCount = adapter.getItemCount() / grid.getSpanCount();
                int lastVisibleRow = grid.findLastVisibleItemPosition() / grid.getSpanCount();
                isReachBottom = lastVisibleRow >= rowCount - reachBottomRow;
            }
            if (!isReachBottom) {
                isInTheBottom = false;
            } else if (!isInTheBottom) {
                onRecyclerViewPreloadListener.onRecyclerViewPreloadMore();
                if (dy > 0) {
                    isInTheBottom = true;
                }
            } else if (dy == 0) {
                isInTheBottom = false;
            }
        }
        if (onRecyclerViewScrollListener != null) {
            onRecyclerViewScrollListener.onScrolled(dx, dy);
        }
        if (onRecyclerViewScrollStateListener != null) {
            if (Math.abs(dy) < LIMIT) {
                onRecyclerViewScrollStateListener.onScrollSlow();
            } else {
                onRecyclerViewScrollStateListener.onScrollFast();
            }
        }
    }

    private void setLayoutManagerPosition(LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            mFirstVisiblePosition = grid.findFirstVisibleItemPosition();
            mLastVisiblePosition = grid.findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linear = (LinearLayoutManager) layoutManager;
            mFirstVisiblePosition = linear.findFirstVisibleItemPosition();
            mLastVisiblePosition = linear.findLastVisibleItemPosition();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE || state == SCROLL_STATE_DRAGGING) {
            setLayoutManagerPosition(getLayoutManager());
        }
        if (onRecyclerViewScrollListener != null) {
            onRecyclerViewScrollListener.onScrollStateChanged(state);
        }
        if (state == SCROLL_STATE_IDLE && onRecyclerViewScrollStateListener != null) {
            onRecyclerViewScrollStateListener.onScrollSlow();
        }
    }

    public void setOnRecyclerViewPreloadListener(OnRecyclerViewPreloadMoreListener listener) {
        this.onRecyclerViewPreloadListener = listener;
    }

    public void setOnRecyclerViewScrollStateListener(OnRecyclerViewScrollStateListener listener) {
        this.onRecyclerViewScrollStateListener = listener;
    }

    public void setOnRecyclerViewScrollListener(OnRecyclerViewScrollListener listener) {
        this.onRecyclerViewScrollListener = listener;
    }
}
