/*
 * Supplies the search page's AI video template list from the "ai_video_template" CMS config, or
 * three built-in templates when there is no usable config. A lazily created singleton loads the
 * config once on first use and keeps the first non-null entry and its image pack path. It then
 * registers itself so later CMS pushes through onMultiDataChanged replace both. getTemplateList
 * sorts the CMS templates by weight, merges in extra templates from AiVideoCmsModel, sorts again,
 * and may append a trailing "more" entry.
 */
package com.alrivik.feature.searchpage.cms;

import android.text.TextUtils;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.ucweb.common.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AiVideoTemplateCmsModel implements MultiDataConfigListener<AiVideoTempModuleData> {

    /**
     * Set before the fetch, so the load runs at most once even when it finds no data; after that,
     * data only arrives through the listener.
     */
    private final AtomicBoolean loadStarted = new AtomicBoolean(false);
    private AiVideoTempModuleData moduleData;
    private String imagePackSavePath;

    /**
     * The holder class is initialized on the first getInstance call, so the single instance is
     * created lazily and exactly once.
     */
    private static class InstanceHolder {
        static AiVideoTemplateCmsModel instance = new AiVideoTemplateCmsModel();
    }

    public static AiVideoTemplateCmsModel getInstance() {
        return InstanceHolder.instance;
    }

    private AiVideoTemplateCmsModel() {
    }

    /**
     * Builds a new list on each call, so callers may change it; these templates name a local icon
     * file instead of CMS images.
     */
    private List<AiVideoTemplateData> createDefaultTemplates() {
        List<AiVideoTemplateData> templatelist = new ArrayList<>();
        {
            AiVideoTemplateData templateData1 = new AiVideoTemplateData();
            templateData1.templateId = "video_default_1";
            templateData1.prompt = "东方神女伫立星辰间，双臂叠合静悬光球，随后舒展旋动，光球迸发点亮星域，飘带掀动勾勒弧线飞旋；中段空间扭曲崩裂，丝带翻涌，神女昂首举臂舒展双袖，服饰图腾显现变幻，光球幻化成星环扩散；结尾收势定格，四周粒子凝滞。";
            templateData1.sizeId = "4:3";
            templateData1.bgmId = "autoBgm";
            templateData1.polishId = "disableAutoPolish";
            templateData1.localIconPath = "search_page_ai_video_template_static_one.jpg";
            templatelist.add(templateData1);

            AiVideoTemplateData templateData2 = new AiVideoTemplateData();
            templateData2.templateId = "video_default_2";
            templateData2.prompt = "一对猫咪情侣在厨房忙碌，一猫戴厨师帽炒菜，一猫细腻摆餐具。镜头全景到特写，丰富色彩。";
            templateData2.sizeId = "4:3";
            templateData2.bgmId = "autoBgm";
            templateData2.polishId = "disableAutoPolish";
            templateData2.localIconPath = "search_page_ai_video_template_static_two.jpg";
            templatelist.add(templateData2);

            AiVideoTemplateData templateData3 = new AiVideoTemplateData();
            templateData3.templateId = "video_default_3";
            templateData3.prompt = "微观摄影，微型世界里，有2个小人在海上划船，船是用鸡蛋壳做的，逼真的细节，电影照明，海上水花四溅。";
            templateData3.sizeId = "4:3";
            templateData3.bgmId = "autoBgm";
            templateData3.polishId = "disableAutoPolish";
            templateData3.localIconPath = "search_page_ai_video_template_static_three.jpg";
            templatelist.add(templateData3);
        }
        return templatelist;
    }

    private synchronized void loadConfig() {
        if (!loadStarted.compareAndSet(false, true)) {
            return;
        }
        CMSMultiData<AiVideoTempModuleData> cmsMultiData = CMSService.getInstance().getMultiDataConfig(
                "ai_video_template",
                AiVideoTempModuleData.class);
        if (cmsMultiData != null && cmsMultiData.getBizDataList() != null && !cmsMultiData.getBizDataList().isEmpty()) {
            // 取第一个数据源.
            List<AiVideoTempModuleData> moduleDatas = cmsMultiData.getBizDataList();
            // The loop still visits every element but only keeps the first non-null one, e.g.
            // [null, A, B] keeps A.
            boolean gotFirstOne = false;
            for (AiVideoTempModuleData video : moduleDatas) {
                if (video != null && !gotFirstOne) {
                    moduleData = video;
                    gotFirstOne = true;
                }
            }
            // 设置图片包保存路径
            imagePackSavePath = cmsMultiData.getImagePackSavePath();
        }
        // Registration happens whether or not the fetch returned data, so a later push can still
        // fill an empty start.
        registerListener();
    }

    private void registerListener() {
        CMSService.getInstance().addMultiDataConfigListener(
                "ai_video_template",
                AiVideoTempModuleData.class,
                false,
                this);
    }

    // 获取图片包保存路径.
    public String getImagePackSavePath() {
        return imagePackSavePath;
    }

    // 获取模板列表.
    public List<AiVideoTemplateData> getTemplateList() {
        loadConfig();

        // This early return skips the jump-link handling, the extra templates and the "more" entry
        // below, so the fallback holds only the three built-in templates.
        if (this.moduleData == null || CollectionUtil.isEmpty(this.moduleData.templateList)) {
            return createDefaultTemplates();
        }

        // 先对模板列表进行权重排序
        Collections.sort(this.moduleData.templateList, (o1, o2) ->
                compareTemplateWeightDesc(o1, o2));

        // The sort above reorders moduleData.templateList in place. The size is the full length,
        // so subList covers every element, and the copy is a new list of the same objects;
        // appending extras does not grow the CMS list.
        final int maxTemplateSize = this.moduleData.templateList.size();

        List<AiVideoTemplateData> templateDataList =
                new ArrayList<>(this.moduleData.templateList.subList(0, maxTemplateSize));

        if (!CollectionUtil.isEmpty(templateDataList)) {
            for (AiVideoTemplateData video : templateDataList) {
                if (video == null) {
                    continue;
                }
                // Writes into the shared CMS objects, so the copied link stays in moduleData
                // across calls.
                if (!android.text.TextUtils.isEmpty(video.jumpUrl)) {
                    video.linkUrl = video.jumpUrl;
                }
            }
        }

        List<AiVideoTemplateData> moreVideoTemplateDataList
                = AiVideoCmsModel.getInstance().getExtraTemplateList();

        if (!CollectionUtil.isEmpty(moreVideoTemplateDataList)) {
            for (AiVideoTemplateData video : moreVideoTemplateDataList) {
                if (video == null) {
                    continue;
                }
                // Extras are copied into new objects that carry only the id, images, link and
                // weight, so AiVideoCmsModel's objects are not changed; a non-empty jumpUrl again
                // wins over linkUrl.
                AiVideoTemplateData moreTemplateItem = new AiVideoTemplateData();
                moreTemplateItem.templateId = video.templateId;
                moreTemplateItem.staticImage = video.staticImage;
                moreTemplateItem.staticImagePath = video.staticImagePath;
                moreTemplateItem.dynamicImage = video.dynamicImage;
                moreTemplateItem.headFrameImage = video.headFrameImage;
                moreTemplateItem.tailFrameImage = video.tailFrameImage;
                moreTemplateItem.linkUrl = video.linkUrl;
                if (!android.text.TextUtils.isEmpty(video.jumpUrl)) {
                    moreTemplateItem.linkUrl = video.jumpUrl;
                }
                moreTemplateItem.templateWeight = video.templateWeight;
                templateDataList.add(moreTemplateItem);
            }
        }

        // Collections.sort is stable, so at equal weight CMS templates stay ahead of extras; e.g.
        // CMS weights [5, 2] plus an extra of weight 5 give 5 (CMS), 5 (extra), 2.
        Collections.sort(templateDataList, (o1, o2) ->
                compareMoreTemplateWeightDesc(o1, o2));

        // Added after sorting so the "more" item is always last; it has no templateId or weight.
        if (!TextUtils.isEmpty(AiVideoCmsModel.getInstance().getMoreItemLink())) {
            // 有更多入口时在末尾追加“更多”项
            AiVideoTemplateData moreTemplateItem = new AiVideoTemplateData();
            moreTemplateItem.staticImage = AiVideoCmsModel.getInstance().getMoreItemImage();
            moreTemplateItem.isMoreItem = true;
            templateDataList.add(moreTemplateItem);
        }

        return templateDataList;
    }

    // 获取placeholder值.
    public String getPlaceholder() {
        // Triggers the one-time load but returns an empty string whatever the config holds.
        loadConfig();
        return ""; // 默认placeholder
    }

    @Override
    public void onMultiDataChanged(String cfgKey, CMSMultiData<AiVideoTempModuleData> cmsData, boolean cacheFromDisk) {
        // Missing or empty updates are ignored, so the previous templates and path stay.
        if (cmsData == null || cmsData.getBizDataList() == null || cmsData.getBizDataList().isEmpty()) {
            return;
        }
        // If every entry is null, moduleData keeps its old value while the image pack path is
        // still replaced.
        boolean gotFirstOne = false;
        // 取第一个数据源.
        for (AiVideoTempModuleData video : cmsData.getBizDataList()) {
            if (video != null && !gotFirstOne) {
                moduleData = video;
                gotFirstOne = true;
            }
        }
        // 设置图片包保存路径
        imagePackSavePath = cmsData.getImagePackSavePath();
    }


    /**
     * The arguments are swapped so higher weights come first: weights 3 and 8 give Long.compare(8,
     * 3) > 0, which puts 8 before 3.
     */
    private static int compareTemplateWeightDesc(AiVideoTemplateData o1, AiVideoTemplateData o2) {
        return Long.compare(o2.templateWeight, o1.templateWeight);
    }

    private static int compareMoreTemplateWeightDesc(AiVideoTemplateData o1, AiVideoTemplateData o2) {
        return Long.compare(o2.templateWeight, o1.templateWeight);
    }
}
