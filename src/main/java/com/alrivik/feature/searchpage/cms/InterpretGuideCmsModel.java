/*
 * Supplies the on/off switch and title for the image/file interpretation tip from the CMS key
 * "cms_search_page_upload_tips_enable". Both getters trigger a one-time load that takes the first
 * stored item and registers for updates, and later pushes replace the item when they carry one.
 * With no data, the switch reads off and the title falls back to built-in text.
 */
package com.alrivik.feature.searchpage.cms;

import android.text.TextUtils;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.ucweb.common.util.string.StringUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class InterpretGuideCmsModel implements MultiDataConfigListener<InterpretGuideData> {

    /**
     * Set on the first loadData call, so later calls return at once without touching the CMS.
     */
    private final AtomicBoolean requested = new AtomicBoolean(false);

    private InterpretGuideData data;

    private InterpretGuideCmsModel() {
    }

    private static class InstanceHolder {
        static InterpretGuideCmsModel instance = new InterpretGuideCmsModel();
    }

    public static InterpretGuideCmsModel getInstance() {
        return InterpretGuideCmsModel.InstanceHolder.instance;
    }

    private synchronized void loadData() {
        if (!requested.compareAndSet(false, true)) {
            return;
        }
        CMSData<InterpretGuideData> dataCMSData = CMSService.getInstance().getMultiDataConfig("cms_search_page_upload_tips_enable", InterpretGuideData.class);
        if (dataCMSData != null && dataCMSData.getBizDataList() != null && !dataCMSData.getBizDataList().isEmpty()) {
            data = dataCMSData.getBizDataList().get(0);
        }
        registerListener();
    }

    private void registerListener() {
        CMSService.getInstance().addMultiDataConfigListener("cms_search_page_upload_tips_enable", InterpretGuideData.class, false, this);
    }

    public boolean isFuncEnabled() {
        loadData();
        // The switch is a string, and only the exact values "true" or "1" enable it, so "TRUE" or
        // "yes" read as off.
        return data != null && data.funcSwitch != null && (TextUtils.equals("true", data.funcSwitch) || TextUtils.equals("1", data.funcSwitch));
    }

    public String getTitle() {
        loadData();
        if (data == null || StringUtils.isEmpty(data.title)) {
            return "支持图片/文件解读"; // 无cms配置时的默认文案
        }
        return data.title;
    }

    @Override
    public void onMultiDataChanged(String s, CMSMultiData<InterpretGuideData> cmsMultiData, boolean b) {
        // Empty pushes are ignored, so the last non-empty item stays in effect.
        if (cmsMultiData == null || cmsMultiData.getBizDataList() == null || cmsMultiData.getBizDataList().isEmpty()) {
            return;
        }
        data = cmsMultiData.getBizDataList().get(0);
    }

}
