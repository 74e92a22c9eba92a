/*
 * Singleton view of the AI video panel's remote config. Every reader calls ensureLoaded first, so
 * the first access reads the config and subscribes to its updates, and later calls see whatever
 * cmsData the last read left. Where the config or a field is missing, getters give an empty list,
 * null or "". Option lookups share findById, and defaults go through defaultId, which accepts a
 * configured id only when an option has it. Size titles reuse the drawing panel's ScaleTexts, and
 * buildFuncList joins the chosen options into the chip row.
 */
package com.alrivik.feature.searchpage.cms;

import android.text.TextUtils;

import com.alrivik.feature.searchpage.aivideo.QkEvoAiVideoFuncListOrderTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The AI video panel's config, from "cms_search_page_ai_video_config". */
public class AiVideoCmsModel extends BaseSearchCmsModel<AiVideoCmsData> {

    /**
     * The holder idiom creates the instance on the first getInstance call, and the JVM's class
     * initialisation makes that creation happen once across threads.
     */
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
        // resourceDir stays null until a read brings config data, so callers must handle null.
        ensureLoaded();
        return resourceDir;
    }

    public List<AiVideoTemplateData> getExtraTemplateList() {
        ensureLoaded();
        // With no config a fresh empty list comes back, but a configured list is the config's own
        // list object.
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
                // The first feature with a matching id wins, and later duplicates are never
                // reached.
                if (feature != null && TextUtils.equals(featureId, feature.id)) {
                    return feature.title == null ? "" : feature.title;
                }
            }
        }
        return "";
    }

    public String getScaleTextById(String id) {
        ensureLoaded();
        // The options are copied into MellaZoFeatureData objects because ScaleTexts.find takes a
        // List<MellaZoFeatureData>, and Java generics do not accept a List<AiVideoFeatureData>
        // there. Only id and title are copied.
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
        // The id "origin" gets its built-in title when no option has it. Any other id gets the
        // option's title, or the id itself when no option matches, so "16:9" with no option
        // returns "16:9".
        return MellaZoCmsModel.ScaleTexts.find(scales, id);
    }

    public List<AiVideoFeatureData> getSizeList() {
        ensureLoaded();
        return cmsData != null && cmsData.scaleList != null ? cmsData.scaleList : new ArrayList<>();
    }

    public List<AiVideoFeatureData> getBgmList() {
        ensureLoaded();
        return cmsData != null && cmsData.bgmList != null ? cmsData.bgmList : new ArrayList<>();
    }

    public List<AiVideoFeatureData> getPolishList() {
        ensureLoaded();
        return cmsData != null && cmsData.polishList != null ? cmsData.polishList : new ArrayList<>();
    }

    public String getDefaultSizeId() {
        // Arguments are evaluated left to right, so getSizeList runs ensureLoaded before cmsData
        // is read here. getDefaultBgmId and getDefaultPolishId rely on the same order.
        return defaultId(getSizeList(), cmsData != null ? cmsData.defaultSizeId : null);
    }

    public String getDefaultBgmId() {
        return defaultId(getBgmList(), cmsData != null ? cmsData.defaultBgmId : null);
    }

    public String getDefaultPolishId() {
        return defaultId(getPolishList(), cmsData != null ? cmsData.defaultPolishId : null);
    }

    /** The configured default when one of the options has that id, else the first option's, else "". */
    static String defaultId(List<AiVideoFeatureData> options, String configured) {
        // A configured id that no option lists is ignored. With options [a, b], "b" gives "b" and
        // "c" gives "a". Options with a null or empty id are skipped, and an empty list gives "".
        // MellaZoCmsModel's defaultId, by contrast, returns any non-empty configured id unchecked.
        if (findById(options, configured) != null) {
            return configured;
        }
        for (AiVideoFeatureData option : options) {
            if (option != null && !TextUtils.isEmpty(option.id)) {
                return option.id;
            }
        }
        return "";
    }

    private static AiVideoFeatureData findById(List<AiVideoFeatureData> options, String id) {
        // Returns null for a null list or a null or empty id.
        if (options != null && !TextUtils.isEmpty(id)) {
            for (AiVideoFeatureData option : options) {
                if (option != null && TextUtils.equals(id, option.id)) {
                    return option;
                }
            }
        }
        return null;
    }

    /** The size option of this id; a size that no option lists ("origin" ...) gets its built-in title. */
    public AiVideoFeatureData getSizeItem(String id) {
        // An id missing from the list, such as "origin", gets a new item whose title comes from
        // getScaleTextById; that item is not added to the list. A null or empty id gives null.
        AiVideoFeatureData item = findById(getSizeList(), id);
        if (item == null && !TextUtils.isEmpty(id)) {
            item = new AiVideoFeatureData();
            item.id = id;
            item.title = getScaleTextById(id);
        }
        return item;
    }

    public AiVideoFeatureData getBgmItem(String id) {
        // Unlike sizes, music and polish have no fallback item, so an unknown id gives null.
        return findById(getBgmList(), id);
    }

    public AiVideoFeatureData getPolishItem(String id) {
        return findById(getPolishList(), id);
    }

    /** The feature chip of the video model, null when the config has none. */
    public AiVideoFeatureData getModelItem() {
        ensureLoaded();
        return findById(cmsData != null ? cmsData.featureList : null, "model");
    }

    /** The feature chip that picks the head and tail frames, null when the config has none. */
    public AiVideoFeatureData getHeadTailFrameItem() {
        ensureLoaded();
        return findById(cmsData != null ? cmsData.featureList : null, "headTailFrame");
    }

    public boolean isTemplateEnable() {
        ensureLoaded();
        // With no config held, templates count as enabled.
        return cmsData == null || !"0".equals(cmsData.templateEnable);
    }

    /**
     * The panel's function chips: the model's first, then the head and tail frames, size, music
     * and polish chips in the configured order, each only where its option is given. The frames
     * chip is greyed once both frames are chosen.
     */
    public List<MellaZoFunListData> buildFuncList(AiVideoFeatureData modelItem, AiVideoFeatureData headTailFrameItem,
            AiVideoFeatureData sizeItem, AiVideoFeatureData bgmItem, AiVideoFeatureData polishItem, int uploadFileCount) {
        ensureLoaded();
        List<MellaZoFunListData> list = new ArrayList<>();
        // The model chip always leads, has no expand arrow, and is a web icon when iconOf's result
        // starts with "http".
        if (modelItem != null) {
            String icon = iconOf(modelItem);
            list.add(new MellaZoFunListData(modelItem.id, titleOf(modelItem), icon, false, icon.startsWith("http")));
        }
        // Keys are the ids the configured order uses, so an id that is not one of these four, or
        // whose item is null, is dropped.
        Map<String, AiVideoFeatureData> items = new HashMap<>();
        items.put("headTailFrame", headTailFrameItem);
        items.put("size", sizeItem);
        items.put("bgm", bgmItem);
        items.put("polish", polishItem);
        StringBuilder ids = new StringBuilder();
        // For example, an order of "size,bgm,polish" with a null bgm item yields "size,polish".
        for (String id : QkEvoAiVideoFuncListOrderTools.parseFuncIds(cmsData != null ? cmsData.funcList : null)) {
            if (items.get(id) != null) {
                ids.append(ids.length() > 0 ? "," : "").append(id);
            }
        }
        // When nothing survives the filter, only the model chip (if any) is returned.
        if (ids.length() > 0) {
            list.addAll(QkEvoAiVideoFuncListOrderTools.createFuncList(ids.toString(), iconOf(headTailFrameItem),
                    titleOf(headTailFrameItem), sizeItem != null ? titleOf(sizeItem) : "", titleOf(bgmItem),
                    titleOf(polishItem), uploadFileCount));
        }
        return list;
    }

    private static String titleOf(AiVideoFeatureData item) {
        return item != null && item.title != null ? item.title : "";
    }

    private static String iconOf(AiVideoFeatureData item) {
        if (item == null) {
            return "";
        }
        // The web icon wins when non-empty, then the pack icon, and a missing icon becomes "".
        return !TextUtils.isEmpty(item.iconUrl) ? item.iconUrl : (item.icon != null ? item.icon : "");
    }
}
