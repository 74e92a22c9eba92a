/*
 * Builds the display-style settings page on CommonSettingWindow. updateSettingView fetches the
 * rows stored under SETTING_TYPE_SHOW_STYLE_SETTING and attaches this window as interceptor to the
 * recent-navigation row before handing the list to mSettingView. The other overrides give the page
 * title and the page name, spm and extras used for stats.
 */
package com.alrivik.feature.setting.view.window;

import android.content.Context;

import com.bririlin.browser.R;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.feature.setting.model.SettingDataFactory;
import com.alrivik.feature.setting.model.SettingItemData;
import com.alrivik.feature.setting.model.SettingItemKeyDef;
import com.alrivik.ui.resource.ResHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示样式设置页。
 */
public class ShowStyleSettingWindow extends CommonSettingWindow {
    public ShowStyleSettingWindow(Context context, DefaultSettingWindow.ISettingWindowCallback callback) {
        super(context, callback);
        setWindowNickName("ShowStyleSettingWindow");
    }

    @Override
    public String getTitleText() {
        return ResHelper.getString(R.string.main_setting_item_show_style);
    }

    @Override
    public void updateSettingView() {
        // Skipped while mSettingView is null. A null dataList still reaches setData.
        if (mSettingView != null) {
            List<SettingItemData> dataList = SettingDataFactory.getInstance().getSettingData(getContext(), SettingWindowType.SETTING_TYPE_SHOW_STYLE_SETTING);
            if (dataList != null) {
                for (SettingItemData settingItemData : dataList) {
                    // A row matches when its getOrder value equals SETTING_RECENT_NAVI_SETTING.
                    // Only such rows receive this window as interceptor.
                    if (settingItemData.getOrder() == SettingItemKeyDef.SETTING_RECENT_NAVI_SETTING) {
                        settingItemData.setInterceptor(this);
                    }
                }
            }
            mSettingView.setData(dataList);
            mSettingView.notifyDataSetChanged();
        }
    }

    @Override
    public String getSpm() {
        return Spm.build("28526088");
    }

    @Override
    public String getPageName() {
        return "Page_set_display_style";
    }

    @Override
    public Map<String, String> getExtras() {
        // Returns a fresh map on every call, with the single entry ev_ct set to setting.
        Map<String, String> properties = new HashMap<>();
        properties.put("ev_ct", "setting");
        return properties;
    }
}
