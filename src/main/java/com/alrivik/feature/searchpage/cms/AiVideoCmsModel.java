package com.alrivik.feature.searchpage.cms;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/** The AI video panel's config, from "cms_search_page_ai_video_config". */
public class AiVideoCmsModel extends BaseSearchCmsModel<AiVideoCmsData> {

    private static class InstanceHolder {
        static final AiVideoCmsModel instance = new AiVideoCmsModel();
    }

    public static AiVideoCmsModel getInstance() {
        return InstanceHolder.instance;
    }

    private AiVideoCmsModel() {
        super(AiVideoCmsData.class, "cms_search_page_ai_video_config");
    }

    /** Where the config's image pack is saved. */
    public String getImageDir() {
        ensureLoaded();
        return resourceDir;
    }

    public List<AiVideoTemplateData> getExtraTemplateList() {
        ensureLoaded();
        return cmsData != null && cmsData.extraTemplateList != null ? cmsData.extraTemplateList : new ArrayList<>();
    }

    public String getMoreItemLink() {
        ensureLoaded();
        return cmsData != null ? cmsData.moreItemLink : null;
    }

    public String getMoreItemImage() {
        ensureLoaded();
        return cmsData != null ? cmsData.moreItemImage : null;
    }

    /** The title of the feature with this id, empty when none has it. */
    public String getFeatureName(String featureId) {
        ensureLoaded();
        if (cmsData != null && cmsData.featureList != null) {
            for (AiVideoFeatureData feature : cmsData.featureList) {
                if (feature != null && TextUtils.equals(featureId, feature.id)) {
                    return feature.title == null ? "" : feature.title;
                }
            }
        }
        return "";
    }

    public String getScaleTextById(String id) {
        ensureLoaded();
        List<MellaZoFeatureData> scales = new ArrayList<>();
        if (cmsData != null && cmsData.scaleList != null) {
            for (AiVideoFeatureData scale : cmsData.scaleList) {
                if (scale != null) {
                    MellaZoFeatureData item = new MellaZoFeatureData();
                    item.id = scale.id;
                    item.title = scale.title;
                    scales.add(item);
                }
            }
        }
        return MellaZoCmsModel.ScaleTexts.find(scales, id);
    }
}
