/*
 * Supplies the ordered list of AI-image templates for the search page from the
 * "ai_pic_template_good" CMS key. The first call to getTemplates or getTemplateName reads the
 * config once, then registers this object as a listener so that onMultiDataChanged replaces the
 * cached module and save path later. getTemplates takes the top-weighted module templates, merges
 * in operation templates from MellaZoCmsModel, sorts everything by weight, and can append a "more"
 * entry. When no enabled module with templates exists, a built-in list is returned instead.
 */
package com.alrivik.feature.searchpage.cms;

import android.text.TextUtils;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.string.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * AI图片 - GOOD模版的CMS配置
 */
public class MellaZoTemplateCmsModel implements MultiDataConfigListener<MellaZoTempModuleData> {

    /**
     * The holder class is initialised by the JVM on the first call here, so the single instance is
     * created lazily and only once.
     */
    public static MellaZoTemplateCmsModel getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        static MellaZoTemplateCmsModel instance = new MellaZoTemplateCmsModel();
    }

    /**
     * Set on the first loadConfig call even when the CMS returns nothing, so the config is never
     * read again; later values arrive only through onMultiDataChanged.
     */
    private final AtomicBoolean loadStarted = new AtomicBoolean(false);
    private MellaZoTempModuleData moduleData;

    private String imagePackSavePath;

    private MellaZoTemplateCmsModel() {
    }

    /**
     * Both public getters call this first, so whichever runs first triggers the single read and
     * the listener registration.
     */
    private synchronized void loadConfig() {
        if (!loadStarted.compareAndSet(false, true)) {
            return;
        }

        CMSMultiData<MellaZoTempModuleData> data = CMSService.getInstance().getMultiDataConfig(
                "ai_pic_template_good", MellaZoTempModuleData.class);
        // Only the first entry whose status is "enable" is kept. If none is enabled, moduleData
        // stays null, but the save path is still taken from the data.
        if (data != null && data.getBizDataList() != null && !data.getBizDataList().isEmpty()) {
            for (MellaZoTempModuleData template : data.getBizDataList()) {
                if (template != null && "enable".equals(template.templateStatus)) {
                    moduleData = template;
                    break;
                }
            }
            imagePackSavePath = data.getImagePackSavePath();
        }

        // Reached once because of the guard above, so the listener is added a single time.
        registerConfigListener();
    }

    // 无CMS配置时使用的内置模版
    private List<MellaZoTemplateData> getDefaultTemplates() {
        List<MellaZoTemplateData> list = new ArrayList<>();
        MellaZoTemplateData template = new MellaZoTemplateData();
        template.templateId = "film_20250223_2";
        template.prompt = "高清壁纸，风格写实，背景是富士山，山脚下有一列火车，周围环绕着盛开的樱花树，柔和的光线洒落。";
        template.featureId = "film";
        template.sizeId = "2:3";
        template.clarityId = "high";
        template.polishId = "disableAutoPolish";
        template.localIconPath = "search_page_ai_pic_template_one.png";
        list.add(template);

        template = new MellaZoTemplateData();
        template.templateId = "colored_pencil_20250223_10";
        template.prompt = "高度细节化，柔和的光线，彩色铅笔质感，一个长着金色长发的女孩，微张的嘴唇，背景有蝴蝶和粉色花朵。";
        template.featureId = "colored_pencil";
        template.sizeId = "2:3";
        template.clarityId = "high";
        template.polishId = "disableAutoPolish";
        template.localIconPath = "search_page_ai_pic_template_two.png";
        list.add(template);

        template = new MellaZoTemplateData();
        template.templateId = "3D_20250223_9";
        template.prompt = "一尊自由女神雕像坐在飞机的头等舱座位上，戴着粉红色的耳机和粉红色的眼镜，吹着粉红色的泡泡，透过窗户望向大海，手靠在扶手上，凝视着外面，构图注意力集中在雕像上，在背景中，透过窗户可以看到蓝天，自然光。";
        template.featureId = "3D";
        template.sizeId = "2:3";
        template.clarityId = "high";
        template.polishId = "disableAutoPolish";
        template.localIconPath = "search_page_ai_pic_template_third.png";
        list.add(template);

        template = new MellaZoTemplateData();
        template.templateId = "inset_20250225_6";
        template.prompt = "雪山下的松树，后景是一轮落日，中国艺术家风格，刺绣感。";
        template.featureId = "inset";
        template.sizeId = "2:3";
        template.clarityId = "high";
        template.polishId = "disableAutoPolish";
        template.localIconPath = "search_page_ai_pic_template_four.png";
        list.add(template);

        template = new MellaZoTemplateData();
        template.templateId = "top_20250223_5";
        template.prompt = "仰望星空的猫，背景是梵高的星空，油画风格。";
        template.featureId = "oil_painting";
        template.sizeId = "2:3";
        template.clarityId = "high";
        template.polishId = "disableAutoPolish";
        template.localIconPath = "search_page_ai_pic_template_five.png";
        list.add(template);

        template = new MellaZoTemplateData();
        template.templateId = "cyberpunk_20250223_21";
        template.prompt = "画面中一个宇航员，周围星光璀璨，宇航员伸手摘星，星星闪烁。";
        template.featureId = "cyberpunk";
        template.sizeId = "2:3";
        template.clarityId = "high";
        template.polishId = "disableAutoPolish";
        template.localIconPath = "search_page_ai_pic_template_six.png";
        list.add(template);

        template = new MellaZoTemplateData();
        template.templateId = "";
        template.prompt = "";
        template.featureId = "";
        template.sizeId = "";
        template.clarityId = "";
        template.polishId = "";
        template.isMoreItem = true;
        template.localIconPath = "search_page_ai_pic_template_more.png";
        list.add(template);

        return list;
    }

    // 按权重降序
    private static int compareModuleTemplateWeight(MellaZoTemplateData t1, MellaZoTemplateData t2) {
        return Long.compare(t2.templateWeight, t1.templateWeight);
    }

    // 按权重降序
    private static int compareMergedTemplateWeight(MellaZoTemplateData t1, MellaZoTemplateData t2) {
        return Long.compare(t2.templateWeight, t1.templateWeight);
    }

    private void registerConfigListener() {
        CMSService.getInstance().addMultiDataConfigListener("ai_pic_template_good",
                MellaZoTempModuleData.class, false, this);
    }

    public String getImagePackSavePath() {
        return imagePackSavePath;
    }

    /**
     * Falls back to the defaults when there is no enabled module or its template list is empty.
     */
    public List<MellaZoTemplateData> getTemplates() {
        loadConfig();

        if (moduleData == null || CollectionUtil.isEmpty(moduleData.templateList)) {
            return getDefaultTemplates();
        }

        // Sorts the cached module list in place, so the stored order itself changes.
        Collections.sort(moduleData.templateList, (templateData1, templateData2) -> compareModuleTemplateWeight(templateData1, templateData2));

        // Example: with limitCount 4 and 10 templates, the four highest-weighted are kept. A
        // limitCount of 0 keeps none of them, and a negative value makes subList throw.
        int limit = Math.min(moduleData.limitCount, moduleData.templateList.size());
        // The slice is copied so that adding operation entries below leaves the cached list
        // untouched.
        List<MellaZoTemplateData> mergedList = new ArrayList<>(moduleData.templateList.subList(0, limit));

        // Operation entries are converted into template objects that carry only the id, image,
        // link, weight and extra image data. Null entries are skipped.
        List<MellaZoOperaTemplateData> mellaZoOperaList = MellaZoCmsModel.getInstance().getOperaTemplateList();
        if (!CollectionUtil.isEmpty(mellaZoOperaList)) {
            for (MellaZoOperaTemplateData operaTemplate : mellaZoOperaList) {
                if (operaTemplate == null) {
                    continue;
                }
                MellaZoTemplateData template = new MellaZoTemplateData();
                template.templateId = operaTemplate.templateId;
                template.image = operaTemplate.image;
                template.linkUrl = operaTemplate.linkUrl;
                template.templateWeight = operaTemplate.templateWeight;
                template.imageExtData = operaTemplate.imageExtData;
                mergedList.add(template);
            }
        }

        // Interleaves the operation entries with the module templates by weight. Collections.sort
        // is stable, so on equal weights the module templates stay ahead of the operation entries.
        Collections.sort(mergedList, (templateData1, templateData2) -> compareMergedTemplateWeight(templateData1, templateData2));

        // more入口由AiPicCmsModel控制
        if (!TextUtils.isEmpty(MellaZoCmsModel.getInstance().getMoreEntry())) {
            MellaZoTemplateData moreTemplate = new MellaZoTemplateData();
            moreTemplate.image = MellaZoCmsModel.getInstance().getMoreEntryImage();
            moreTemplate.isMoreItem = true;
            mergedList.add(moreTemplate);
        }
        return mergedList;
    }

    /**
     * Returns an empty string rather than null when there is no enabled module or its name is
     * empty.
     */
    public String getTemplateName() {
        loadConfig();

        if (moduleData != null && StringUtils.isNotEmpty(moduleData.templateName)) {
            return moduleData.templateName;
        }
        return "";
    }

    @Override
    public void onMultiDataChanged(String key, CMSMultiData<MellaZoTempModuleData> data, boolean fromCache) {
        // Empty or missing updates are ignored, so the previous module and save path are kept.
        if (data == null || data.getBizDataList() == null || data.getBizDataList().isEmpty()) {
            return;
        }

        MellaZoTempModuleData enabled = null;
        for (MellaZoTempModuleData template : data.getBizDataList()) {
            if (template != null && "enable".equals(template.templateStatus)) {
                enabled = template;
                break;
            }
        }
        // Unlike the first load, a non-empty update with no enabled entry clears moduleData to
        // null, which makes getTemplates return the built-in defaults.
        moduleData = enabled;
        imagePackSavePath = data.getImagePackSavePath();
    }
}
