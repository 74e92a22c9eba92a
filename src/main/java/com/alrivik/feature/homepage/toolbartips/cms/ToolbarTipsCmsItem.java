/*
 * Holds one toolbar tip as delivered by CMS, with fields mapped from JSON keys through fastjson,
 * plus a nested Extra that records how often the tip has been shown and is stored separately from
 * the CMS payload.
 */
package com.alrivik.feature.homepage.toolbartips.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

@Keep
public class ToolbarTipsCmsItem extends BaseCMSBizData {

    /**
     * Kept per tip id by ToolbarTipsCmsModel; hasShowTimes defaults to 0 when no saved copy
     * exists.
     */
    public static class Extra {
        @JSONField(name = "id")
        public String id;

        @JSONField(name = "has_show_times")
        public int hasShowTimes;

        @Override
        public String toString() {
            return "Extra{" +
                "hasShowTimes=" + hasShowTimes +
                '}';
        }
    }

    @JSONField(name = "toolbar")
    public String toolbar;

    @JSONField(name = "style")
    public String style;

    @JSONField(name = "message")
    public String message;

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "max_show_times")
    public int max_show_times;

    /**
     * Pipe-separated words, e.g. "AI|chat" becomes the two highlight words "AI" and "chat".
     */
    @JSONField(name = "bold_title_spans")
    public String bold_title_spans;

    @JSONField(name = "open_text")
    public String open_text;

    @JSONField(name = "deeplink")
    public String deeplink;

    @Override
    public String toString() {
        return "ToolbarTipsCmsItem{" +
            "style='" + style + '\'' +
            ", toolbar='" + toolbar + '\'' +
            ", max_show_times=" + max_show_times +
            '}';
    }
}
