package com.veltatix.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.base.utils.SizeUtils;
import com.veltatix.base.view.adapter.NavigationAdapter;
import com.veltatix.base.view.bean.Navigation;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's bottom menu bar: a row of the first navigation's items. A tap on an item asks the
 * listener first (beforeNavigationItemClick), then hands it on (onNavigationItemClick) with the
 * navigation's title id as the root id; a repeated tap on the same item goes to
 * onSameNavigationClick with the count of repeats, and a drag of the row to onNavigationSlide.
 */
public class NavigationBar extends FrameLayout {
    private static final int COLUMNS = 5;
    private final RecyclerView mList;
    private final List<Navigation> mNavigations = new ArrayList<>();
    private NavigationAdapter mAdapter;
    private NavigationListener mListener;
    private int mLastPosition = -1;
    private int mSameCount;

    public NavigationBar(@NonNull Context context) {
        this(context, null);
    }

    public NavigationBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mList = new RecyclerView(context);
        mList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && mListener != null) {
                    mListener.onNavigationSlide();
                }
            }
        });
    }

    public NavigationBar addNavigationList(List<Navigation> navigations) {
        if (navigations != null) {
            mNavigations.addAll(navigations);
        }
        return this;
    }

    public void setNavigationListener(NavigationListener listener) {
        mListener = listener;
    }

    /** Shows the first navigation's items. */
    public NavigationBar show() {
        if (mNavigations.isEmpty()) {
            return this;
        }
        Navigation root = mNavigations.get(0);
        int width = getResources().getDisplayMetrics().widthPixels;
        mAdapter = new NavigationAdapter(width, SizeUtils.dp2px(4), COLUMNS);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemClick(root, position));
        mAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(root, position));
        mList.setAdapter(mAdapter);
        mAdapter.setNewData(root.getItems());
        return this;
    }

    private void onItemClick(Navigation root, int position) {
        Navigation.Item item = mAdapter.getItem(position);
        if (item == null || mListener == null || !isEnabled()) {
            return;
        }
        if (position == mLastPosition) {
            mSameCount++;
            if (mListener.onSameNavigationClick(root.getTitleId(), mSameCount)) {
                return;
            }
        } else {
            mSameCount = 0;
        }
        mLastPosition = position;
        if (mListener.beforeNavigationItemClick(item, root.getTitleId(), item.getTitleId())) {
            mListener.onNavigationItemClick(item, root.getTitleId(), item.getTitleId());
        }
    }

    /** What the bar's owner does with its taps; by default each tap is handed on. */
    public abstract static class NavigationListener {
        protected boolean beforeNavigationItemClick(Navigation.Item rootItem, int rootId, int itemId) {
            return true;
        }

        protected boolean onSameNavigationClick(int rootId, int sameCount) {
            return false;
        }

        protected abstract Navigation.Item onNavigationItemClick(Navigation.Item rootItem, int rootId, int itemId);

        protected void onNavigationSlide() {
        }
    }
}
