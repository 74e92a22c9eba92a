/*
 * Shows a settings page's rows as a one-column RecyclerView whose row views are built ahead of
 * time by a SettingViewAdapter rather than by the RecyclerView. setData builds a new
 * SettingViewAdapter from the page data. It wires each row to the stored callback and fills in the
 * rows' visibility, values and states. notifyDataSetChanged then rebinds the list so the inner
 * adapter hands those views to the RecyclerView by position.
 */
package com.alrivik.feature.setting.view.settingview.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrivik.feature.setting.model.ISettingDataObserver;
import com.alrivik.feature.setting.model.SettingItemData;
import com.alrivik.feature.setting.model.SettingViewAdapter;
import com.alrivik.feature.setting.view.item.ISettingItemView;
import com.alrivik.feature.setting.view.settingview.ISettingView;
import com.alrivik.feature.setting.view.settingview.ISettingViewCallback;
import com.alrivik.ui.resource.ResHelper;

import java.util.Collections;
import java.util.List;

/**
 * A settings page's rows in a list: setData makes the rows from their data (values and states read
 * from the observer), notifyDataSetChanged shows them; each row's clicks go to the callback.
 */
public class CommonView extends FrameLayout implements ISettingView {
    /**
     * Handed to every SettingViewAdapter that setData builds; the rows read their values and
     * states from it.
     */
    private final ISettingDataObserver mObserver;
    private final RecyclerView mListView;
    private final GridLayoutManager mLayoutManager;
    /**
     * Replaced on each setData call; while it is null, getItemViews gives an empty list and the
     * list shows no rows.
     */
    private SettingViewAdapter mAdapter;
    /**
     * Kept so that rows built by a later setData get the same callback as the current rows.
     */
    private ISettingViewCallback mCallback;

    public CommonView(Context context, ISettingDataObserver observer) {
        super(context);
        mObserver = observer;
        mListView = new RecyclerView(context);
        mLayoutManager = new GridLayoutManager(context, 1);
        mListView.setLayoutManager(mLayoutManager);
        // The row views already exist in mAdapter, so this adapter only passes them to the
        // RecyclerView and never fills a view itself.
        mListView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                // Each position is its own view type, so onCreateViewHolder receives the position
                // and returns that exact row. With 5 rows the types are 0 to 4, and no holder is
                // recycled into another row.
                return position;
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = getItemViews().get(viewType).getSettingItemView();
                // A view can have only one parent, so a row still attached from an earlier pass
                // must be detached first, or adding it throws.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // Every row is full width and 56dp high.
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.dpToPxI(56)));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            // Empty because the rows already carry their values from setData.
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return getItemViews().size();
            }
        });
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        onThemeChanged();
    }

    /** Makes the rows for the data; a null list makes none. */
    public void setData(List<SettingItemData> dataList) {
        mAdapter = new SettingViewAdapter(getContext(), mObserver);
        mAdapter.setData(dataList != null ? dataList : Collections.<SettingItemData>emptyList());
        // The callback goes to the rows before the updates, so every row of the new adapter
        // reports its clicks.
        for (ISettingItemView itemView : mAdapter.getItemViews()) {
            itemView.setSettingItemViewCallback(mCallback);
        }
        mAdapter.updateVisibility();
        mAdapter.updateValue();
        mAdapter.updateStatus();
    }

    public void notifyDataSetChanged() {
        RecyclerView.Adapter<?> adapter = mListView.getAdapter();
        // Detaching and reattaching the same adapter makes the RecyclerView drop its cached
        // holders, so onCreateViewHolder runs again and fetches the current row views.
        mListView.setAdapter(null);
        mListView.setAdapter(adapter);
    }

    private List<ISettingItemView> getItemViews() {
        return mAdapter != null ? mAdapter.getItemViews() : Collections.<ISettingItemView>emptyList();
    }

    /** The list that shows the rows. */
    public CommonView getAbsAdapterItemView() {
        return this;
    }

    public GridLayoutManager getGridLayoutManager() {
        return mLayoutManager;
    }

    @Override
    public void onThemeChanged() {
        setBackgroundColor(ResHelper.getColor("default_background_white"));
        if (mAdapter != null) {
            // Runs only once rows exist; before the first setData, only the background changes.
            mAdapter.applyTheme();
        }
    }

    @Override
    public SettingViewAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(SettingViewAdapter adapter) {
        // Swaps the source of the rows without passing mCallback to them, unlike setData.
        mAdapter = adapter;
        notifyDataSetChanged();
    }

    @Override
    public void setSettingViewCallback(ISettingViewCallback callback) {
        mCallback = callback;
        // Reaches only the rows that exist now; rows from a later setData get the callback through
        // mCallback.
        for (ISettingItemView itemView : getItemViews()) {
            itemView.setSettingItemViewCallback(callback);
        }
    }

    @Override
    public View getSettingView() {
        return this;
    }
}
