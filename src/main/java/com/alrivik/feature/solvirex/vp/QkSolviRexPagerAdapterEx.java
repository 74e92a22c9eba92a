package com.alrivik.feature.solvirex.vp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A pager adapter over a list of items, one view a page: the subclass makes a page's view
 * (onCreateView), fills it (onBindView) and is told when the pager lets it go (onRemoveView). With
 * refresh-all set, a change of the list makes the pager ask each page anew unless the subclass
 * tells where its item stands now (getItemPosition).
 */
public abstract class QkSolviRexPagerAdapterEx<V extends View, T> extends QkSolviRexPagerAdapter {
    private final Context mContext;
    private final List<T> mDataList;
    private final Map<View, Integer> mBoundPositions = new HashMap<>();
    private boolean mRefreshAll;

    public QkSolviRexPagerAdapterEx(Context context, List<T> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    public abstract V onCreateView(int position);

    public abstract void onBindView(int position, V view);

    protected void onRemoveView(int position, V view) {
    }

    public Context getContext() {
        return mContext;
    }

    public List<T> getDataList() {
        return mDataList;
    }

    @Override
    public List<?> getArticleList() {
        return mDataList;
    }

    public T getItem(int position) {
        return position >= 0 && position < mDataList.size() ? mDataList.get(position) : null;
    }

    public void setRefreshAll(boolean refreshAll) {
        mRefreshAll = refreshAll;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        V view = onCreateView(position);
        mBoundPositions.put(view, position);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        onBindView(position, view);
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        V view = (V) object;
        mBoundPositions.remove(view);
        container.removeView(view);
        onRemoveView(position, view);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return mRefreshAll ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @Override
    public int getPositionOfView(View view) {
        if (!mBoundPositions.containsKey(view)) {
            return -1;
        }
        int position = getItemPosition(view);
        if (position >= 0) {
            return position;
        }
        Integer bound = mBoundPositions.get(view);
        return bound == null ? -1 : bound;
    }
}
