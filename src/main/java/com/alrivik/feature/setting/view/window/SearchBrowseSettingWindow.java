/*
 * Builds the search-and-browse settings page on top of CommonSettingWindow. updateSettingView
 * loads this page's rows from SettingDataFactory under SETTING_TYPE_SEARCH_BROWSE_SETTING, makes
 * this window the interceptor of the recent-navigation row, then hands the list to mSettingView.
 * The remaining overrides supply the title and the stat page name, spm and extras.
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

public class SearchBrowseSettingWindow extends CommonSettingWindow {
    public SearchBrowseSettingWindow(Context context, DefaultSettingWindow.ISettingWindowCallback callback) {
        super(context, callback);
        setWindowNickName("SearchBrowseSettingWindow");
    }

    @Override
    public String getTitleText() {
        return ResHelper.getString(R.string.main_setting_item_search_browse);
    }

    @Override
    public void updateSettingView() {
        // Does nothing while mSettingView is null. A null dataList is still passed to setData.
        if (mSettingView != null) {
            List<SettingItemData> dataList = SettingDataFactory
                    .getInstance().getSettingData(getContext(), SettingWindowType.SETTING_TYPE_SEARCH_BROWSE_SETTING);
            if (dataList != null) {
                for (SettingItemData settingItemData : dataList) {
                    // Rows are matched by getOrder against the key SETTING_RECENT_NAVI_SETTING.
                    // Only matching rows get this window as interceptor, and other rows are left
                    // as they are.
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
        return Spm.build("28525922");
    }

    @Override
    public String getPageName() {
        return "Page_set_search_browser";
    }

    @Override
    public Map<String, String> getExtras() {
        // Builds a new map on each call, holding only ev_ct set to setting.
        Map<String, String> properties = new HashMap<>();
        properties.put("ev_ct", "setting");
        return properties;
    }
}
