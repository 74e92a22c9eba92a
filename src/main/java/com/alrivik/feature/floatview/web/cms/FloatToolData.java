/*
 * Holds the CMS settings for the floating tool, filled by fastjson from the keys white_list and
 * fold_item_config: a list of url and regular pairs, plus one folded item's icon and title. Keep
 * stops the names from being shrunk, since the JSONField names and the field names are what the
 * parser matches on.
 */
package com.alrivik.feature.floatview.web.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

@Keep
public class FloatToolData extends BaseCMSBizData {

    @Keep
    public static class WhiteList {
        @JSONField(name = "url")
        public String url;

        @JSONField(name = "regular")
        public String regular;
    }

    @Keep
    public static class ToolItem {
        @JSONField(name = "icon")
        public String icon;

        @JSONField(name = "title")
        public String title;
    }

    @JSONField(name = "white_list")
    public List<WhiteList> whiteList;

    @JSONField(name = "fold_item_config")
    public ToolItem toolItem;
}
