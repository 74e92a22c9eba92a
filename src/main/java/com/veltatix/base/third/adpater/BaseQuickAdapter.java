/*
 * Binds a list of items to RecyclerView rows. onCreateViewHolder inflates the layout that
 * getLayoutId picks for the view type, links the holder back to the adapter and wires the row
 * click, and onBindViewHolder hands the item at the position to the subclass's convert. mData is
 * the one list behind getItemCount, getItem and remove, and setNewData swaps it for another.
 * Listeners are read when a click happens, so they can be set before or after rows exist.
 */
package com.veltatix.base.third.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items, one row layout each (or one per item type, see
 * BaseMultiItemQuickAdapter): a subclass fills a row in convert. A click on a row goes to the
 * item click listener, a click on a registered child view (BaseViewHolder.b) to the item-child
 * click listener.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    protected List<T> mData;
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected int mLayoutResId;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        // A null list becomes a new empty list, so mData is never null. A given list is kept as
        // is, not copied, so the caller's later changes reach the rows only after a notify.
        mData = data == null ? new ArrayList<>() : data;
        mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(@Nullable List<T> data) {
        // Layout id 0 suits subclasses that choose the layout per view type, as
        // BaseMultiItemQuickAdapter does in getLayoutId.
        this(0, data);
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(@NonNull K helper, T item);

    public void setNewData(@Nullable List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @NonNull
    public List<T> getData() {
        return mData;
    }

    @Nullable
    public T getItem(int position) {
        // A position out of range, such as -1 or size, gives null instead of throwing, and
        // onBindViewHolder passes that null on to convert.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** Takes the item at the position out of the list. */
    public void remove(int position) {
        if (position >= 0 && position < mData.size()) {
            mData.remove(position);
            // Only the removed row is announced, so the rows after it shift up by one: a holder at
            // old position 3 reports 2 on its next click.
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        View view = mLayoutInflater.inflate(getLayoutId(viewType), parent, false);
        K holder = (K) new BaseViewHolder(view);
        // The child click listeners set by BaseViewHolder.b use this link to reach the adapter.
        holder.adapter = this;
        view.setOnClickListener(v -> {
            // The position is read at click time, so it follows later removals. NO_POSITION, seen
            // while a row is being removed, drops the click.
            int position = holder.getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        convert(holder, getItem(position));
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(@Nullable OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    @Nullable
    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }
}
