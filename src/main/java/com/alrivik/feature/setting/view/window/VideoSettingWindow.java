/*
 * Shows the video settings in a MainSettingView backed by a SettingViewAdapter, which is filled
 * from SettingDataFactory with the data set keyed by byte 11. The constructor stores the callback
 * as the data observer and builds the view, and building the view runs the first refresh. Each
 * refresh then updates item values, enabled status and visibility, in that order. Clicks go to the
 * window callback, and theme changes re-theme the adapter.
 */
package com.alrivik.feature.setting.view.window;

import android.content.Context;
import android.view.ViewGroup;

import com.bririlin.browser.R;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.business.stat.ut.IUtStatPage;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.feature.setting.controller.VideoSettingContract;
import com.alrivik.feature.setting.model.ISettingDataObserver;
import com.alrivik.feature.setting.model.SettingDataFactory;
import com.alrivik.feature.setting.model.SettingViewAdapter;
import com.alrivik.feature.setting.view.item.ISettingItemView;
import com.alrivik.feature.setting.view.settingview.ISettingView;
import com.alrivik.feature.setting.view.settingview.MainSettingView;
import com.alrivik.ui.resource.ResHelper;

public class VideoSettingWindow extends DefaultSettingWindow implements VideoSettingContract.View, IUtStatPage {
    private VideoSettingContract.Presenter mPresenter;
    private ISettingView mSettingView;
    private SettingViewAdapter mAdapter;
    private ISettingDataObserver mSettingDataObserver;

    public VideoSettingWindow(Context context, ISettingWindowCallback callback) {
        super(context, callback);
        // Stored before createSettingView, since the adapter built in updateSettingView is given
        // this observer.
        mSettingDataObserver = callback;
        createSettingView();
    }

    private void createSettingView() {
        mSettingView = new MainSettingView(getContext());
        mSettingView.setSettingViewCallback(this);
        updateSettingView();
        getContentLayer().addView(mSettingView.getSettingView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public String getTitleText() {
        return ResHelper.getString(R.string.video_setting_window_title);
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        mPresenter = (VideoSettingContract.Presenter) presenter;
    }

    @Override
    public void updateSettingView() {
        // The adapter is created and bound only on the first call that finds the view present.
        // Later calls reuse it and keep the existing data list.
        if (mSettingView != null && mAdapter == null) {
            mAdapter = new SettingViewAdapter(getContext(), mSettingDataObserver);
            mAdapter.setData(SettingDataFactory.getInstance().createSettingData(getContext(), (byte) 11));
            mSettingView.setAdapter(mAdapter);
        }
        // Every call refreshes the values, then the status, then the visibility of the existing
        // items, so a setting changed elsewhere shows up when this runs.
        mAdapter.updateValue();

        mAdapter.updateStatus();
        mAdapter.updateVisibility();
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
        // Guarded because the theme can change before any adapter exists.
        if (mAdapter != null) {
            mAdapter.applyTheme();
        }
    }


    @Override
    public String getPageName() {
        return "Page_set_video";
    }

    @Override
    public String getSpm() {
        return Spm.build("set_video");
    }
}
