/*
 * CMS configuration for the AI writing panel, parsed from JSON by the names in each JSONField.
 * Top-level lists of AiWriteData hold genre and text categories. Each category may carry an
 * OtherCategoryConfig whose option list nests third-level choices in turn. @Keep stops shrinking
 * from removing or renaming these classes and fields, which reflective parsing relies on.
 */
package com.alrivik.feature.searchpage.cms;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

@Keep
public class SearchAiWriteCmsData extends BaseCMSBizData {

    @JSONField(name = "func_title")
    public String title;

    @JSONField(name = "func_subtitle")
    public String subtitle;

    @JSONField(name = "default_preset_text")
    public String defaultPresetText;

    /**
     * Kept as a string rather than a boolean, so callers must interpret its text.
     */
    @JSONField(name = "deep_think_enable")
    public String deepThinkEnable;

    @JSONField(name = "deep_think_title")
    public String deepThinkTitle;

    @JSONField(name = "deep_think_icon")
    public String deepThinkIcon;

    @JSONField(name = "genre_category_list")
    public List<AiWriteData> categoryList;

    @JSONField(name = "genre_category_list_second")
    public List<AiWriteData> categoryListSecond;

    @JSONField(name = "words_category_list")
    public List<AiWriteData> textList;// 文本

    public static final String ID_PPT = "ppt";

    @Keep
    public static class AiWriteData {

        @JSONField(name = "category_id")
        public String id;

        @JSONField(name = "category_title")
        public String title;

        @JSONField(name = "other_attr_list_second")
        public OtherCategoryConfig otherCategoryConfig;

        /**
         * These three fields carry no JSONField name; both flags start false, and
         * useThirdCategoryIndex starts at -1, outside any valid list index.
         */
        public boolean openThirdCategory = false;
        public boolean showThirdCategoryArrow = false;
        public int useThirdCategoryIndex = -1;

        /**
         * Equality depends only on id and title, so two categories from separate updates compare
         * equal even if their nested config or the three state fields differ.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj instanceof AiWriteData) {
                AiWriteData other = (AiWriteData) obj;
                return TextUtils.equals(title, other.title) && TextUtils.equals(id, other.id);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Sums the two hashes so that items equal under equals get equal codes; for id "a" and
            // a null title, the code is "a".hashCode().
            return (id == null ? 0 : id.hashCode()) + (title == null ? 0 : title.hashCode());
        }
    }

    @Keep
    public static class OtherCategoryConfig {
        @JSONField(name = "category_show_tip")
        public String showTip;

        @JSONField(name = "category_link")
        public String categoryLink;

        @JSONField(name = "primary_category")
        public String primaryCategory;

        @JSONField(name = "secondary_category")
        public String secondaryCategory;

        @JSONField(name = "user_query")
        public String userQuery;

        @JSONField(name = "preset_text")
        public String presetText;

        @JSONField(name = "action_btn_text")
        public String actionText;

        /**
         * Second-level options, each of which may nest its own third-level list.
         */
        @JSONField(name = "other_category_list")
        public List<OtherCategoryData> subAttrDataList;
    }

    @Keep
    public static class OtherCategoryData {

        @JSONField(name = "category_title")
        public String title;

        @JSONField(name = "category_id")
        public String id;

        @JSONField(name = "use_old_param_key")
        public String useOldParamKey;

        @JSONField(name = "other_category_list_third")
        public List<ThirdCategoryData> thirdCategoryDataList;
    }

    /**
     * Leaf level: a title, id and description for one third-level choice.
     */
    @Keep
    public static class ThirdCategoryData {
        @JSONField(name = "category_title")
        public String title;

        @JSONField(name = "category_id")
        public String id;

        @JSONField(name = "category_desc")
        public String desc;
    }
}
