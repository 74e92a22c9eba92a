package com.alrivik.feature.setting.view.window;

import android.content.Context;
import android.view.ViewGroup;

import com.alrivik.feature.setting.model.SettingDataFactory;
import com.alrivik.feature.setting.view.settingview.common.CommonView;

/**
 * The main settings window: its rows (SettingDataFactory's page SETTING_TYPE_MIAN) in a list; a row's click goes to the
 * setting controller, which also gives each row its value.
 */
public class MainSettingWindow extends DefaultSettingWindow {
    private final CommonView mSettingView;

    public MainSettingWindow(Context context, ISettingWindowCallback callback) {
        super(context, callback);
        createTitlebar();
        mSettingView = new CommonView(getContext(), callback);
        mSettingView.setSettingViewCallback(this);
        getContentLayer().addView(mSettingView.getSettingView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setWindowNickName("MainSettingWindow");
    }

    @Override
    public String getTitleText() {
        return "设置";
    }

    @Override
    public void updateSettingView() {
        mSettingView.setData(SettingDataFactory.getInstance().createSettingData(getContext(), SettingWindowType.SETTING_TYPE_MIAN));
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
