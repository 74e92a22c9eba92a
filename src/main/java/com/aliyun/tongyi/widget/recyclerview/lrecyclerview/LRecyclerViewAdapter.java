/*
 * Puts extra rows around a list adapter without the inner adapter seeing them. Every
 * position-based call subtracts getInnerStart() to reach an inner position. The observer
 * registered in the constructor adds that offset back when it relays the inner adapter's change
 * events. Header and footer rows get view types from reserved ranges and a non-recyclable
 * ViewHolder that wraps the given view. All other types and holders pass straight to the inner
 * adapter.
 */
package com.aliyun.tongyi.widget.recyclerview.lrecyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.tongyi.widget.recyclerview.interfaces.IRefreshHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list's adapter for LRecyclerView: the refresh header, then the added header views, the
 * inner adapter's items, the added footer views and last the load-more footer.
 */
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Reserved view types for the wrapper rows: header views take TYPE_HEADER_BASE plus their
     * index (10002, 10003, ...) and added footers take TYPE_FOOTER_BASE plus theirs.
     * onCreateViewHolder tests these before handing a type to the inner adapter, so an inner type
     * equal to an occupied one is answered with a header or footer holder.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_LOAD_MORE_FOOTER = 10001;
    private static final int TYPE_HEADER_BASE = 10002;
    private static final int TYPE_FOOTER_BASE = 20000;

    /**
     * Typed with the base ViewHolder so the holders this adapter receives can be passed on; the
     * cast in the constructor is unchecked.
     */
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mInnerAdapter;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();
    /**
     * Null means no refresh row; getInnerStart and getItemCount count it as one row only while it
     * is set.
     */
    private IRefreshHeader mRefreshHeader;
    /**
     * Null means no load-more row; getItemCount counts it only while it is set.
     */
    private View mLoadMoreFooterView;

    @SuppressWarnings("unchecked")
    public LRecyclerViewAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> innerAdapter) {
        mInnerAdapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) innerAdapter;
        // Relays each inner change with its positions moved by getInnerStart(). Example: with a
        // refresh header and two header views, an insert at inner 0 is reported at position 3.
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getInnerStart(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + getInnerStart(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getInnerStart(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getInnerStart(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A range move is reported as itemCount single moves, each shifted by the same
                // offset.
                int start = getInnerStart();
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + start + i, toPosition + start + i);
                }
            }
        });
    }

    public RecyclerView.Adapter<RecyclerView.ViewHolder> getInnerAdapter() {
        return mInnerAdapter;
    }

    /**
     * Each setter and add call reports a full data change, because every later position shifts.
     */
    void setRefreshHeader(IRefreshHeader refreshHeader) {
        mRefreshHeader = refreshHeader;
        notifyDataSetChanged();
    }

    void setLoadMoreFooterView(View footerView) {
        mLoadMoreFooterView = footerView;
        notifyDataSetChanged();
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        mFooterViews.add(view);
        notifyDataSetChanged();
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    /**
     * Number of rows before the first inner item: one for the refresh header if set, plus one for
     * each header view.
     */
    private int getInnerStart() {
        return (mRefreshHeader != null ? 1 : 0) + mHeaderViews.size();
    }

    @Override
    public int getItemCount() {
        // Example: a refresh header, 2 headers, 5 items, 1 footer and a load-more footer give 1 +
        // 2 + 5 + 1 + 1 = 10 rows.
        return getInnerStart() + mInnerAdapter.getItemCount() + mFooterViews.size()
                + (mLoadMoreFooterView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Walks the sections in order, subtracting each section's size from position. In the
        // 10-row example, position 8 becomes 7, then 5, then 0 after the items, so it gets footer
        // type 20000. Position 9 ends at 1 and falls through to TYPE_LOAD_MORE_FOOTER.
        if (mRefreshHeader != null) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            position--;
        }
        if (position < mHeaderViews.size()) {
            return TYPE_HEADER_BASE + position;
        }
        position -= mHeaderViews.size();
        int innerCount = mInnerAdapter.getItemCount();
        if (position < innerCount) {
            return mInnerAdapter.getItemViewType(position);
        }
        position -= innerCount;
        if (position < mFooterViews.size()) {
            return TYPE_FOOTER_BASE + position;
        }
        return TYPE_LOAD_MORE_FOOTER;
    }

    @Override
    public long getItemId(int position) {
        // Only inner rows have ids; wrapper rows report NO_ID.
        int inner = position - getInnerStart();
        if (inner >= 0 && inner < mInnerAdapter.getItemCount()) {
            return mInnerAdapter.getItemId(inner);
        }
        return RecyclerView.NO_ID;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_REFRESH_HEADER) {
            return new ViewHolder(mRefreshHeader.getHeaderView());
        } else if (viewType == TYPE_LOAD_MORE_FOOTER) {
            return new ViewHolder(mLoadMoreFooterView);
        } else if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + mHeaderViews.size()) {
            // The view type minus the base recovers the header's index, e.g. type 10003 gives
            // mHeaderViews.get(1).
            return new ViewHolder(mHeaderViews.get(viewType - TYPE_HEADER_BASE));
        } else if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + mFooterViews.size()) {
            return new ViewHolder(mFooterViews.get(viewType - TYPE_FOOTER_BASE));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Wrapper rows are not bound; only inner positions are passed on, shifted back by
        // getInnerStart().
        int inner = position - getInnerStart();
        if (inner >= 0 && inner < mInnerAdapter.getItemCount()) {
            mInnerAdapter.onBindViewHolder(holder, inner);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        int inner = position - getInnerStart();
        if (inner >= 0 && inner < mInnerAdapter.getItemCount()) {
            mInnerAdapter.onBindViewHolder(holder, inner, payloads);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // The wrapper's own ViewHolder marks header and footer rows. Every other holder came from
        // the inner adapter's onCreateViewHolder and gets its lifecycle callback.
        if (!(holder instanceof ViewHolder)) {
            mInnerAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof ViewHolder)) {
            mInnerAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof ViewHolder)) {
            mInnerAdapter.onViewRecycled(holder);
        }
    }

    /** Holds a header or footer view; never handed to the inner adapter. */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
            // One view each: a second holder for it must never be created from the pool.
            setIsRecyclable(false);
        }
    }
}
