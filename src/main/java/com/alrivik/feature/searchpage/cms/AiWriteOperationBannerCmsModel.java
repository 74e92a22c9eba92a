/*
 * Provides the AI writing operation banner items from the "cms_ai_write_operation_banner_config"
 * CMS config. The singleton loads the config once, on the first getBannerItems call, and keeps the
 * first list entry and the image pack path. It then registers itself, so pushes through
 * onMultiDataChanged replace both.
 */
package com.alrivik.feature.searchpage.cms;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.ucweb.common.util.string.StringUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AiWriteOperationBannerCmsModel implements MultiDataConfigListener<AiWriteOperationBannerData> {

    private final AtomicBoolean loadStarted = new AtomicBoolean(false);
    private AiWriteOperationBannerData bannerData;
    private String imagePackSavePath;

    private static class InstanceHolder {
        static AiWriteOperationBannerCmsModel instance = new AiWriteOperationBannerCmsModel();
    }

    public static AiWriteOperationBannerCmsModel getInstance() {
        return InstanceHolder.instance;
    }

    private AiWriteOperationBannerCmsModel() {
    }

    private synchronized void loadConfig() {
        if (!loadStarted.compareAndSet(false, true)) {
            return;
        }

        CMSMultiData<AiWriteOperationBannerData> cmsMultiData = CMSService.getInstance().getMultiDataConfig(
                "cms_ai_write_operation_banner_config",
                AiWriteOperationBannerData.class);

        if (cmsMultiData != null && cmsMultiData.getBizDataList() != null && !cmsMultiData.getBizDataList().isEmpty()) {

            // Index 0 is taken as is, so a null first entry leaves bannerData null and
            // getBannerItems returns null.
            bannerData = cmsMultiData.getBizDataList().get(0);
            // 设置图片包保存路径
            imagePackSavePath = cmsMultiData.getImagePackSavePath();
        }
        // Registered even when the first fetch is empty, so a later push can still supply banners.
        registerListener();
    }

    private void registerListener() {
        CMSService.getInstance().addMultiDataConfigListener(
                "cms_ai_write_operation_banner_config",
                AiWriteOperationBannerData.class,
                false,
                this);
    }



    // 获取横幅列表.
    public List<AiWriteOperationBannerData.BannerItem> getBannerItems() {
        loadConfig();

        // Items are only handed out along with an image pack path; without one the caller gets
        // null, not an empty list.
        if (bannerData == null || StringUtils.isEmpty(imagePackSavePath)) {
            return null;
        }

        return bannerData.bannerItems;
    }

    // 获取图片包保存路径.
    public String getImagePackSavePath() {
        return imagePackSavePath;
    }

    @Override
    public void onMultiDataChanged(String cfgKey, CMSMultiData<AiWriteOperationBannerData> cmsData, boolean cacheFromDisk) {
        // Missing or empty updates are ignored, and the previous banner and path stay.
        if (cmsData == null || cmsData.getBizDataList() == null || cmsData.getBizDataList().isEmpty()) {
            return;
        }

        // 取第一个数据源.
        bannerData = cmsData.getBizDataList().get(0);
        // 设置图片包保存路径
        imagePackSavePath = cmsData.getImagePackSavePath();
    }

}
