/*
 * Builds a settings window whose content is a scrolling list filled from SettingDataFactory with
 * the data set keyed by byte 18. The constructor stores the callback as the data observer, builds
 * the title bar, and then creates the list view and its adapter. Item clicks and detach events go
 * back to that same callback, and theme changes re-theme the adapter.
 */
package com.alrivik.feature.setting.view.window;

import android.content.Context;
import android.view.ViewGroup;

import com.bririlin.browser.R;
import com.alrivik.feature.setting.model.ISettingDataObserver;
import com.alrivik.feature.setting.model.SettingDataFactory;
import com.alrivik.feature.setting.model.SettingViewAdapter;
import com.alrivik.feature.setting.view.item.ISettingItemView;
import com.alrivik.feature.setting.view.settingview.ISettingView;
import com.alrivik.feature.setting.view.settingview.ScrollSettingView;
import com.alrivik.ui.resource.ResHelper;

public class SmartRemindSettingWindow extends DefaultSettingWindow {
    private ISettingView mSettingView;
    private SettingViewAdapter mAdapter;
    private ISettingDataObserver mSettingDataObserver;

    public SmartRemindSettingWindow(Context context, ISettingWindowCallback callback) {
        super(context, callback);
        // Must be set before createSettingView, because updateSettingView passes this observer
        // into the adapter it creates.
        mSettingDataObserver = callback;
        createTitlebar();
        createSettingView();
        setWindowNickName("SmartRemindSettingWindow");
    }

    private void createSettingView() {
        SmartRemindScrollView smartRemindScrollView = new SmartRemindScrollView(getContext());
        mSettingView = smartRemindScrollView;
        smartRemindScrollView.setSettingViewCallback(this);
        // Runs after mSettingView is assigned, because updateSettingView returns at once while
        // that field is null.
        updateSettingView();
        getContentLayer().addView(mSettingView.getSettingView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public String getTitleText() {
        return ResHelper.getString(R.string.text_smart_remind_window_title);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The callback comes through the getter and may be null, so the detach is reported only
        // when one is set.
        ISettingWindowCallback callback = getSettingWindowCallback();
        if (callback != null) {
            callback.onDetachFromWindow(this);
        }
    }

    @Override
    public void onSettingItemViewClick(ISettingItemView itemView, int pos, Object value) {
        ISettingWindowCallback callback = getSettingWindowCallback();
        if (callback != null) {
            callback.onSettingItemClick(this, itemView, pos, value);
        }
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        initResources();
        // Skipped when no adapter has been built yet, so a theme change before the list exists
        // only reloads the window's own resources.
        if (mAdapter != null) {
            mAdapter.applyTheme();
        }
    }

    @Override
    public void updateSettingView() {
        if (mSettingView == null) {
            return;
        }
        // The adapter and its data are built only once. Later calls skip this block and only
        // refresh the current values through updateValue.
        if (mAdapter == null) {
            mAdapter = new SettingViewAdapter(getContext(), mSettingDataObserver);
            mAdapter.setData(SettingDataFactory.getInstance().createSettingData(getContext(), (byte) 18));
            mSettingView.setAdapter(mAdapter);
        }
        mAdapter.updateValue();
    }

    public static class SmartRemindScrollView extends ScrollSettingView {
        public SmartRemindScrollView(Context context) {
            super(context);
        }

        /**
         * Reports WRAP_CONTENT as the item height to ScrollSettingView instead of a fixed pixel
         * value.
         */
        @Override
        public int getItemHeight() {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }
}
