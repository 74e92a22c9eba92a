/*
 * Maps the add-navi-and-widget CMS payload. fastjson binds the add_list array into AddData
 * entries, each holding display text, a target url and a widget id. @Keep keeps these classes and
 * fields from being stripped, so reflective binding still finds them.
 */
package com.alrivik.feature.appwidget;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

@Keep
public class AddNaviAndWidgetCmsData extends BaseCMSBizData {

    static {
        ReportUtil.addClassCallTime(1051174931);
    }

    @Keep
    public static class AddData {
        @JSONField(name = "title")
        public String title;
        @JSONField(name = "subtitle")
        public String subtitle;
        @JSONField(name = "url")
        public String url;
        @JSONField(name = "click_text")
        public String clickText;
        /**
         * The JSON key add_id is stored as widgetId; lookups by url skip entries where it is
         * empty.
         */
        @JSONField(name = "add_id")
        public String widgetId;

        static {
            ReportUtil.addClassCallTime(683218016);
        }
    }

    @JSONField(name = "add_list")
    public List<AddData> addList;
}
