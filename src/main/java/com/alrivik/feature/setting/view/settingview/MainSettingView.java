/*
 * Shows a settings page's rows stacked in a vertical container inside a scroll view, taking the
 * rows from an adapter and wiring each to the page's callback. setAdapter and
 * setSettingViewCallback work in either order, since each hands the callback to the rows known at
 * that moment. Theme changes recolour the background and are forwarded to the adapter.
 */
package com.alrivik.feature.setting.view.settingview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alrivik.feature.setting.model.SettingViewAdapter;
import com.alrivik.feature.setting.view.item.ISettingItemView;
import com.alrivik.ui.resource.ResHelper;

import java.util.List;

/**
 * A settings page's rows one under another in a vertical scroll; each row's clicks go to the
 * view's callback.
 */
public class MainSettingView extends ScrollView implements ISettingView {
    private final LinearLayout mContainer;
    private SettingViewAdapter mAdapter;
    private ISettingViewCallback mCallback;

    public MainSettingView(Context context) {
        super(context);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView holds a single child, so every row goes into this container; fill-viewport
        // stretches it to at least the visible height.
        addView(mContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setFillViewport(true);
        // No adapter is set yet, so this only paints the background.
        onThemeChanged();
    }

    /** A row's height; WRAP_CONTENT lets each row size to its content. */
    public int getItemHeight() {
        return ResHelper.dpToPxI(56);
    }

    @Override
    public void onThemeChanged() {
        setBackgroundColor(ResHelper.getColor("default_background_white"));
        if (mAdapter != null) {
            mAdapter.applyTheme();
        }
    }

    @Override
    public SettingViewAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(SettingViewAdapter adapter) {
        mAdapter = adapter;
        // Old rows are detached first, so passing the same adapter again re-adds its views without
        // them still having a parent.
        mContainer.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (ISettingItemView itemView : adapter.getItemViews()) {
            itemView.setSettingItemViewCallback(mCallback);
            View view = itemView.getSettingItemView();
            // Each row gets the full width and the height from getItemHeight.
            mContainer.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getItemHeight()));
        }
    }

    /** The rows shown, in order. */
    public List<ISettingItemView> getISettingItemViews() {
        // Gives an empty list, not null, while no adapter is set.
        return mAdapter != null ? mAdapter.getItemViews() : java.util.Collections.<ISettingItemView>emptyList();
    }

    @Override
    public void setSettingViewCallback(ISettingViewCallback callback) {
        mCallback = callback;
        if (mAdapter != null) {
            for (ISettingItemView itemView : mAdapter.getItemViews()) {
                itemView.setSettingItemViewCallback(callback);
            }
        }
    }

    @Override
    public View getSettingView() {
        return this;
    }
}
