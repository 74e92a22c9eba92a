package com.alrivik.feature.searchpage.cms;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/** The AI drawing panel's config, from "cms_search_page_ai_pic_config". */
public class MellaZoCmsModel extends BaseSearchCmsModel<MellaZoCmsData> {

    private static class InstanceHolder {
        static final MellaZoCmsModel instance = new MellaZoCmsModel();
    }

    public static MellaZoCmsModel getInstance() {
        return InstanceHolder.instance;
    }

    private MellaZoCmsModel() {
        super(MellaZoCmsData.class, "cms_search_page_ai_pic_config");
    }

    /** Where the config's image pack is saved. */
    public String getResourceDir() {
        ensureLoaded();
        return resourceDir;
    }

    public List<MellaZoFeatureData> getFeatureDataList() {
        ensureLoaded();
        return cmsData != null && cmsData.featureList != null ? cmsData.featureList : new ArrayList<>();
    }

    public List<MellaZoPromptData> getPromptCategories() {
        ensureLoaded();
        return cmsData != null ? cmsData.promptCategories : null;
    }

    public List<MellaZoOperaTemplateData> getOperaTemplateList() {
        ensureLoaded();
        return cmsData != null ? cmsData.operaTemplateList : null;
    }

    public String getMoreEntry() {
        ensureLoaded();
        return cmsData != null ? cmsData.moreEntry : null;
    }

    public String getMoreEntryImage() {
        ensureLoaded();
        return cmsData != null ? cmsData.moreEntryImage : null;
    }

    /** The title of the size with this id; the original size is "原图比例" unless configured. */
    public String getScaleTextById(String id) {
        ensureLoaded();
        return ScaleTexts.find(cmsData != null ? cmsData.scaleList : null, id);
    }

    /** Titles of the panels' size options by id, with the built-in ones for no config. */
    static final class ScaleTexts {

        static String find(List<MellaZoFeatureData> scales, String id) {
            if (scales != null) {
                for (MellaZoFeatureData scale : scales) {
                    if (scale != null && TextUtils.equals(id, scale.id)) {
                        return scale.title == null ? "" : scale.title;
                    }
                }
            }
            if ("origin".equals(id)) {
                return "原图比例";
            }
            return id == null ? "" : id;
        }

        private ScaleTexts() {
        }
    }
}
