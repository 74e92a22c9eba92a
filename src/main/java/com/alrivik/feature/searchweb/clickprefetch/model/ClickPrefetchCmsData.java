/*
 * Holds the click-prefetch settings that fastjson fills from a CMS entry, each field bound to its
 * JSON key by @JSONField. The model class compares the switch strings with "1" and walks both URL
 * lists.
 */
package com.alrivik.feature.searchweb.clickprefetch.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

@Keep
public class ClickPrefetchCmsData extends BaseCMSBizData {
    @JSONField(name = "prefetch_switch")
    public String prefetchSwitch;
    @JSONField(name = "white_switch")
    public String whiteSwitch;
    @JSONField(name = "prefetch_white_list")
    public List<UrlData> prefetchWhiteList;
    @JSONField(name = "prefetch_black_list")
    public List<UrlData> prefetchBlackList;

    static {
        ReportUtil.addClassCallTime(1972907396);
    }

    /**
     * One list entry. matchWay picks how url is compared: prefix, substring, host or exact.
     * deepSwitch is read only for white-list entries.
     */
    public static class UrlData {
        @JSONField(name = "url")
        public String url;
        @JSONField(name = "match_way")
        public String matchWay;
        @JSONField(name = "deep_switch")
        public String deepSwitch;

        static {
            ReportUtil.addClassCallTime(99926614);
        }
    }
}
