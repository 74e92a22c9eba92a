package com.alrivik.feature.setting.view.window;

import android.content.Context;
import android.view.ViewGroup;

import com.alrivik.feature.setting.model.SettingDataFactory;
import com.alrivik.feature.setting.view.settingview.common.CommonView;

/**
 * The doodle settings window: its rows (SettingDataFactory's page SETTING_TYPE_DOODLE_SETTING) in a list; a row's click goes to the
 * setting controller, which also gives each row its value.
 */
public class DoodleSettingWindow extends DefaultSettingWindow {
    private final CommonView mSettingView;

    public DoodleSettingWindow(Context context, ISettingWindowCallback callback) {
        super(context, callback);
        createTitlebar();
        mSettingView = new CommonView(getContext(), callback);
        mSettingView.setSettingViewCallback(this);
        getContentLayer().addView(mSettingView.getSettingView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setWindowNickName("DoodleSettingWindow");
    }

    @Override
    public String getTitleText() {
        return "涂鸦设置";
    }

    @Override
    public void updateSettingView() {
        mSettingView.setData(SettingDataFactory.getInstance().createSettingData(getContext(), SettingWindowType.SETTING_TYPE_DOODLE_SETTING));
        mSettingView.notifyDataSetChanged();
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        initResources();
        if (mSettingView != null) {
            mSettingView.onThemeChanged();
        }
    }
}
