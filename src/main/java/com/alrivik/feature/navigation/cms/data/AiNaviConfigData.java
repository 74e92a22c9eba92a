/*
 * Holds a CMS navigation config parsed by fastjson. The annotated names map JSON keys such as
 * "item_array" to a title, an on/off string and a list of items, and each item has a title, an
 * icon, a subtitle and a deep link.
 */
package com.alrivik.feature.navigation.cms.data;

import android.graphics.drawable.Drawable;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

@Keep
public class AiNaviConfigData extends BaseCMSBizData {
    @JSONField(name = "navi_title")
    public String naviName;
    @JSONField(name = "item_array")
    public List<IntelligenceData> intelligenceDataList;
    @JSONField(name = "func_enable")
    public String funcEnable;

    @Keep
    public static class IntelligenceData {
        @JSONField(name = "item_title")
        public String title;
        @JSONField(name = "item_icon")
        public String icon;
        @JSONField(name = "item_sub_title")
        public String subtitle;
        @JSONField(name = "item_deeplink")
        public String url;

        /**
         * Not annotated with a JSON key, unlike the fields above it.
         */
        public Drawable drawable;
    }
}
