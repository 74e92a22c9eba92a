/*
 * Touch events drive the header. Finger moves, scaled by DRAG_RATE, go to the header while it is
 * attached at the top, and on release the header's onRelease decides whether onRefresh starts.
 * When scrolling settles with the last item visible, a load starts. The flags mRefreshing,
 * mLoadingData and mIsNoMore keep a refresh and a load from overlapping, and refreshComplete or
 * setNoMore clears them. The header and footer views are pushed to the LRecyclerViewAdapter
 * whether they are set before or after it.
 */
package com.aliyun.tongyi.widget.recyclerview.lrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.tongyi.widget.recyclerview.interfaces.ILoadMoreFooter;
import com.aliyun.tongyi.widget.recyclerview.interfaces.IRefreshHeader;
import com.aliyun.tongyi.widget.recyclerview.interfaces.OnLoadMoreListener;
import com.aliyun.tongyi.widget.recyclerview.interfaces.OnNetWorkErrorListener;
import com.aliyun.tongyi.widget.recyclerview.interfaces.OnRefreshListener;

/**
 * A RecyclerView with pull-to-refresh (a refresh header pulled down at the top) and load-more (a
 * footer shown when scrolled to the end). Its adapter must be an LRecyclerViewAdapter to show them.
 */
public class LRecyclerView extends RecyclerView {
    /** A pull moves the header by this fraction of the finger's move. */
    private static final float DRAG_RATE = 2.0f;

    /**
     * Read by setAdapter and the setters. Turning one off takes its view out of the adapter.
     */
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    /**
     * True from a release that starts a refresh until refreshComplete. While it is set, pulls are
     * not passed to the header and no load starts.
     */
    private boolean mRefreshing = false;
    /**
     * True from the start of a load until refreshComplete or setNoMore; blocks any further load.
     */
    private boolean mLoadingData = false;
    /**
     * While true, no load starts; it is cleared by setNoMore(false) or by the start of a refresh.
     */
    private boolean mIsNoMore = false;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnNetWorkErrorListener mNetWorkErrorListener;
    private LScrollListener mLScrollListener;
    private IRefreshHeader mRefreshHeader;
    private ILoadMoreFooter mLoadMoreFooter;
    protected LRecyclerViewAdapter mWrapAdapter;
    /**
     * -1 means no previous finger position; otherwise the last raw screen Y.
     */
    private float mLastY = -1;
    /**
     * Scaled pull distance since ACTION_DOWN.
     */
    private float mSumOffSet;
    /**
     * A load returning fewer items than this ends loading. The value only grows, to the largest
     * count passed to refreshComplete.
     */
    private int mPageSize = 10;

    public LRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public LRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Only an LRecyclerViewAdapter gets the header and footer. Any other adapter clears
        // mWrapAdapter, so later setters push nothing.
        if (adapter instanceof LRecyclerViewAdapter) {
            mWrapAdapter = (LRecyclerViewAdapter) adapter;
            if (mPullRefreshEnabled && mRefreshHeader != null) {
                mWrapAdapter.setRefreshHeader(mRefreshHeader);
            }
            if (mLoadMoreEnabled && mLoadMoreFooter != null) {
                mWrapAdapter.setLoadMoreFooterView(mLoadMoreFooter.getFootView());
            }
        } else {
            mWrapAdapter = null;
        }
        super.setAdapter(adapter);
    }

    public void setRefreshHeader(IRefreshHeader refreshHeader) {
        mRefreshHeader = refreshHeader;
        if (mWrapAdapter != null && mPullRefreshEnabled) {
            mWrapAdapter.setRefreshHeader(refreshHeader);
        }
    }

    /**
     * @param isCustom whether the footer is the caller's own (kept for the callers' form; every
     *                 footer is shown the same way)
     */
    public void setLoadMoreFooter(ILoadMoreFooter loadMoreFooter, boolean isCustom) {
        mLoadMoreFooter = loadMoreFooter;
        View footView = loadMoreFooter.getFootView();
        // A tap retries only in NetWorkError with a listener set. The footer shows Loading before
        // reload is called.
        footView.setOnClickListener(v -> {
            if (mLoadMoreFooter.getState() == ILoadMoreFooter.State.NetWorkError && mNetWorkErrorListener != null) {
                mLoadMoreFooter.setState(ILoadMoreFooter.State.Loading);
                mNetWorkErrorListener.reload();
            }
        });
        if (mWrapAdapter != null && mLoadMoreEnabled) {
            mWrapAdapter.setLoadMoreFooterView(footView);
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
        if (mWrapAdapter != null) {
            // Passing null takes the header out of the adapter while keeping it for a later
            // re-enable.
            mWrapAdapter.setRefreshHeader(enabled ? mRefreshHeader : null);
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        if (mWrapAdapter != null) {
            mWrapAdapter.setLoadMoreFooterView(enabled && mLoadMoreFooter != null ? mLoadMoreFooter.getFootView() : null);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setOnNetWorkErrorListener(OnNetWorkErrorListener listener) {
        mNetWorkErrorListener = listener;
        // Setting the listener also puts the footer into NetWorkError, so a tap on it retries.
        if (mLoadMoreFooter != null) {
            mLoadMoreFooter.setState(ILoadMoreFooter.State.NetWorkError);
        }
    }

    public void setLScrollListener(LScrollListener listener) {
        mLScrollListener = listener;
    }

    /**
     * Ends a refresh or a load. A load that brought fewer than pageSize items leaves the list
     * with nothing more to load.
     */
    public void refreshComplete(int pageSize) {
        // A running refresh is ended first; a load is ended only when no refresh is running.
        if (mRefreshing) {
            mRefreshing = false;
            if (mRefreshHeader != null) {
                mRefreshHeader.refreshComplete();
            }
        } else if (mLoadingData) {
            mLoadingData = false;
            if (mLoadMoreFooter != null) {
                // Example: with mPageSize 10, a load returning 7 items shows NoMore and stops
                // further loads, while one returning 10 ends normally.
                if (pageSize < mPageSize) {
                    mIsNoMore = true;
                    mLoadMoreFooter.setState(ILoadMoreFooter.State.NoMore);
                } else {
                    mLoadMoreFooter.onComplete();
                }
            }
        }
        // Refresh calls count too. After refreshComplete(20), a later load of 15 counts as the
        // last page.
        mPageSize = Math.max(mPageSize, pageSize);
    }

    public void setNoMore(boolean noMore) {
        // Also ends any running load, so a load can start again after setNoMore(false).
        mLoadingData = false;
        mIsNoMore = noMore;
        if (mLoadMoreFooter != null) {
            if (noMore) {
                mLoadMoreFooter.onNoMore();
            } else {
                mLoadMoreFooter.onComplete();
            }
        }
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** The refresh header is at the top while its view is attached to the list. */
    private boolean isOnTop() {
        return mPullRefreshEnabled && mRefreshHeader != null
                && mRefreshHeader.getHeaderView().getParent() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds the position when the first event seen is not ACTION_DOWN, so the first move does
        // not jump.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mSumOffSet = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: a 30 px finger move gives deltaY 15, and mSumOffSet grows by 15.
                float deltaY = (ev.getRawY() - mLastY) / DRAG_RATE;
                mLastY = ev.getRawY();
                mSumOffSet += deltaY;
                if (isOnTop() && !mRefreshing && mRefreshListener != null) {
                    mRefreshHeader.onMove(deltaY, mSumOffSet);
                    // While the header shows, the move is not passed to super, so the list does
                    // not scroll under the pull.
                    if (mRefreshHeader.getVisibleHeight() > 0) {
                        return false;
                    }
                }
                break;
            // Every other action, including up, cancel and pointer changes, resets the position
            // and asks the header whether the release starts a refresh.
            default:
                mLastY = -1;
                if (isOnTop() && !mRefreshing && mRefreshListener != null && mRefreshHeader.onRelease()) {
                    mRefreshing = true;
                    // A new refresh clears the no-more state, so the refreshed list can load
                    // again.
                    mIsNoMore = false;
                    mRefreshListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (mLScrollListener != null) {
            // A positive dy is reported as onScrollDown and a negative one as onScrollUp; a zero
            // dy reaches only onScrolled.
            if (dy > 0) {
                mLScrollListener.onScrollDown();
            } else if (dy < 0) {
                mLScrollListener.onScrollUp();
            }
            mLScrollListener.onScrolled(dx, dy);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (mLScrollListener != null) {
            mLScrollListener.onScrollStateChanged(state);
        }
        // A load starts only when scrolling has settled, a listener is set, loading is enabled,
        // and no load, refresh or no-more state is active.
        if (state != SCROLL_STATE_IDLE || mLoadMoreListener == null || !mLoadMoreEnabled
                || mLoadingData || mIsNoMore || mRefreshing) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        int lastVisible = RecyclerView.NO_POSITION;
        // GridLayoutManager extends LinearLayoutManager, so the cast holds for both. Any other
        // manager leaves NO_POSITION, which never passes the check below once children exist.
        if (layoutManager instanceof GridLayoutManager || layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        // Example: with 25 items and position 24 visible, a load starts. Requiring children skips
        // an empty list.
        if (layoutManager != null && layoutManager.getChildCount() > 0
                && lastVisible >= layoutManager.getItemCount() - 1) {
            // Set before onLoadMore, so a scroll that settles again before the load finishes does
            // not start a second one.
            mLoadingData = true;
            if (mLoadMoreFooter != null) {
                mLoadMoreFooter.onLoading();
            }
            mLoadMoreListener.onLoadMore();
        }
    }

    /** Scroll callbacks of the list; each one does nothing unless overridden. */
    public interface LScrollListener {
        default void onScrollUp() {
        }

        default void onScrollDown() {
        }

        default void onScrolled(int distanceX, int distanceY) {
        }

        default void onScrollStateChanged(int state) {
        }
    }
}
