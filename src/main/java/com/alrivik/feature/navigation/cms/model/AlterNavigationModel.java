/*
 * Rewrites navigation urls using replacement rules delivered through CMS. The rules are loaded
 * once when the single instance is created and then replaced wholesale on every update. resolveUrl
 * walks them in order and returns the replacement url of the first rule that matches, either by
 * url prefix plus title or by business id. If no rule matches, the url comes back unchanged.
 */
package com.alrivik.feature.navigation.cms.model;

import android.text.TextUtils;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.alrivik.feature.navigation.cms.data.AlterNaviData;

import java.util.ArrayList;
import java.util.List;

public class AlterNavigationModel implements MultiDataConfigListener<AlterNaviData> {

    public static final String RES_CODE = "cms_home_navigation_alter";

    /**
     * Null when no config exists, and an empty list when data was delivered with an id but no
     * items. Both leave resolveUrl returning its input.
     */
    private List<AlterNaviData> alterNaviList;
    private boolean loaded = false;

    private static class AlterModelHolder {
        static AlterNavigationModel instance = new AlterNavigationModel();
    }

    public static AlterNavigationModel getInstance() {
        return AlterModelHolder.instance;
    }

    private AlterNavigationModel() {
        loadConfig();
    }

    private synchronized void loadConfig() {
        if (!loaded) {
            CMSMultiData<AlterNaviData> multiData =
                    CMSService.getInstance().getMultiDataConfig(RES_CODE, AlterNaviData.class);
            updateAlterList(multiData);
            registerListener();
            loaded = true;
        }
    }

    private void updateAlterList(CMSMultiData<AlterNaviData> multiData) {
        List<AlterNaviData> list = multiData != null ? multiData.getBizDataList() : null;
        // An update with null data sets the list to null, which clears all rules.
        if (list == null && multiData != null && !TextUtils.isEmpty(multiData.getDataId())) {
            list = new ArrayList<>();
        }
        alterNaviList = list;
    }

    private void registerListener() {
        CMSService.getInstance().addMultiDataConfigListener(RES_CODE, false, this);
    }

    public String resolveUrl(String url, String title, String bizId) {
        // Reads the field once into a local, so a concurrent update cannot swap the list mid-loop.
        List<AlterNaviData> alterNaviList = this.alterNaviList;
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(title) && alterNaviList != null && !alterNaviList.isEmpty()) {
            String targetUrl = url;
            int idx = url.indexOf("://");
            if (idx > 0) {
                targetUrl = url.substring(idx + 3);
            }
            for (int i = 0; i < alterNaviList.size(); i++) {
                AlterNaviData data = alterNaviList.get(i);
                if (data == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(data.prefix) && targetUrl.startsWith(data.prefix)) {
                    if (!TextUtils.isEmpty(data.title) && title.equals(data.title)) {
                        return data.url; // 返回替换后的url
                    }
                }
                if (!TextUtils.isEmpty(bizId) && !TextUtils.isEmpty(data.getBizId()) && TextUtils.equals(bizId, data.getBizId())) {
                    return data.url;
                }
            }
        }
        return url;
    }

    @Override
    public void onMultiDataChanged(String s, CMSMultiData<AlterNaviData> multiData, boolean b) {
        updateAlterList(multiData);
    }
}
