/*
 * Holds the AI drawing panel's config as fastjson maps it from the remote JSON keys: option lists
 * for styles, sizes, clarity and polish, prompt categories, operation templates, the "more" entry
 * and a subtitle. MellaZoCmsModel reads these fields and substitutes defaults where they are
 * missing.
 */
package com.alrivik.feature.searchpage.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

/** The AI drawing panel's config: styles, sizes, prompt words, operation templates, "more" entry. */
@Keep
public class MellaZoCmsData extends BaseCMSBizData {

    @JSONField(name = "feature_list")
    public List<MellaZoFeatureData> featureList;

    @JSONField(name = "scale_list")
    public List<MellaZoFeatureData> scaleList;

    @JSONField(name = "prompt_categories")
    public List<MellaZoPromptData> promptCategories;

    @JSONField(name = "opera_template_list")
    public List<MellaZoOperaTemplateData> operaTemplateList;

    @JSONField(name = "more_entry")
    public String moreEntry;

    @JSONField(name = "more_entry_image")
    public String moreEntryImage;

    @JSONField(name = "subtitle")
    public String subtitle;

    @JSONField(name = "clarity_list")
    public List<MellaZoFeatureData> clarityList;

    @JSONField(name = "polish_list")
    public List<MellaZoFeatureData> polishList;

    /**
     * MellaZoCmsModel uses a non-empty default id as given, even when no option lists it. An empty
     * one falls back to the first option's id, then to a built-in id: "default" for styles, "" for
     * size and clarity, "autoPolish" for polish.
     */
    @JSONField(name = "default_feature_id")
    public String defaultFeatureId;

    @JSONField(name = "default_size_id")
    public String defaultSizeId;

    @JSONField(name = "default_clarity_id")
    public String defaultClarityId;

    @JSONField(name = "default_polish_id")
    public String defaultPolishId;

    /** "0" hides the panel's templates; any other value (or none) shows them. */
    @JSONField(name = "template_enable")
    public String templateEnable;
}
