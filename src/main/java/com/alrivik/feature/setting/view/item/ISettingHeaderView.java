package com.alrivik.feature.setting.view.item;

import android.view.View;

/**
 * Contract for a settings header: it supplies its view and re-applies resources when the theme
 * changes.
 */
public interface ISettingHeaderView {

    /**
     * 主题变化
     */
    void onThemeChanged();

    /**
     * 获取header View
     *
     * @return header view
     */
    View getHeaderView();
}
