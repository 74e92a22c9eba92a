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

    public String getSubtitle() {
        ensureLoaded();
        return cmsData != null && cmsData.subtitle != null ? cmsData.subtitle : "";
    }

    public boolean isTemplateEnabled() {
        ensureLoaded();
        return cmsData == null || !"0".equals(cmsData.templateEnable);
    }

    public List<MellaZoFeatureData> getSizeList() {
        ensureLoaded();
        return cmsData != null ? cmsData.scaleList : null;
    }

    public List<MellaZoFeatureData> getClarityList() {
        ensureLoaded();
        return cmsData != null ? cmsData.clarityList : null;
    }

    public List<MellaZoFeatureData> getPolishList() {
        ensureLoaded();
        return cmsData != null ? cmsData.polishList : null;
    }

    /** The style that no pick has changed: the configured one, else "default" (no style). */
    public String getDefaultFeatureId() {
        ensureLoaded();
        return ScaleTexts.defaultId(cmsData != null ? cmsData.defaultFeatureId : null, null, DEFAULT_FEATURE_ID);
    }

    /** The configured default size, else the first size offered, else none. */
    public String getDefaultSizeId() {
        ensureLoaded();
        return ScaleTexts.defaultId(cmsData != null ? cmsData.defaultSizeId : null, getSizeList(), "");
    }

    public String getDefaultClarityId() {
        ensureLoaded();
        return ScaleTexts.defaultId(cmsData != null ? cmsData.defaultClarityId : null, getClarityList(), "");
    }

    /** The configured default polish, else the first offered, else the automatic polish. */
    public String getDefaultPolishId() {
        ensureLoaded();
        return ScaleTexts.defaultId(cmsData != null ? cmsData.defaultPolishId : null, getPolishList(), "autoPolish");
    }

    /** The size chip's text: the size's title ("原图比例" for the original size). */
    public String getSizeItem(String sizeId) {
        return getScaleTextById(sizeId);
    }

    public String getPolishItem(String polishId) {
        return ScaleTexts.title(getPolishList(), polishId);
    }

    public String getClarityItem(String clarityId) {
        return ScaleTexts.title(getClarityList(), clarityId);
    }

    /** The style chip's icon: the picked style's web icon, else the bundled style icon. */
    public String getStyleItem(String featureId) {
        MellaZoFeatureData style = ScaleTexts.item(getFeatureDataList(), featureId);
        return style != null && !TextUtils.isEmpty(style.iconUrl) ? style.iconUrl : DEFAULT_STYLE_ICON;
    }

    /** The style chip's text: the picked style's title, else "风格". */
    public String getStyleExtraItem(String featureId) {
        MellaZoFeatureData style = ScaleTexts.item(getFeatureDataList(), featureId);
        return style != null && !TextUtils.isEmpty(style.title) ? style.title : "风格";
    }

    /** The panel's chips in the configured order, from the chips' texts and the style's icon. */
    public List<MellaZoFunListData> buildFuncList(String sizeText, String polishText, String clarityText,
                                                  String styleIcon, String styleText) {
        return com.alrivik.feature.searchpage.mellazo.QkEvoMellaZoFuncListOrderTools.buildFuncList(
                sizeText, polishText, clarityText, styleIcon, styleText);
    }

    private static final String DEFAULT_FEATURE_ID = "default";
    private static final String DEFAULT_STYLE_ICON = "search_page_ai_pic_style_fun_icon.png";

    /** Titles of the panels' size options by id, with the built-in ones for no config. */
    static final class ScaleTexts {

        static String find(List<MellaZoFeatureData> scales, String id) {
            if (item(scales, id) == null && "origin".equals(id)) {
                return "原图比例";
            }
            return title(scales, id);
        }

        static MellaZoFeatureData item(List<MellaZoFeatureData> options, String id) {
            if (options != null) {
                for (MellaZoFeatureData option : options) {
                    if (option != null && TextUtils.equals(id, option.id)) {
                        return option;
                    }
                }
            }
            return null;
        }

        /** An option's title, its id where the list has no such option. */
        static String title(List<MellaZoFeatureData> options, String id) {
            MellaZoFeatureData option = item(options, id);
            if (option != null) {
                return option.title == null ? "" : option.title;
            }
            return id == null ? "" : id;
        }

        /** The configured id, else the first option's, else the built-in one. */
        static String defaultId(String configured, List<MellaZoFeatureData> options, String builtIn) {
            if (!TextUtils.isEmpty(configured)) {
                return configured;
            }
            if (options != null) {
                for (MellaZoFeatureData option : options) {
                    if (option != null && !TextUtils.isEmpty(option.id)) {
                        return option.id;
                    }
                }
            }
            return builtIn;
        }

        private ScaleTexts() {
        }
    }
}
