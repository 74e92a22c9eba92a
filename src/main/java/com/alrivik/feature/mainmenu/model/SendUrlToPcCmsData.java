/*
 * Holds one CMS entry of URL blacklist rules, parsed from its blacklist JSON array for
 * SendUrlToPcModel.
 */
package com.alrivik.feature.mainmenu.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

@Keep
public class SendUrlToPcCmsData extends BaseCMSBizData {

    static {
        ReportUtil.addClassCallTime(1886936803);
    }

    @Keep
    public static class BlackUrlData {
        @JSONField(name = "url")
        public String url;
        /**
         * The match mode as a string, compared by SendUrlToPcModel.isBlacklisted against "0", "1"
         * and "2".
         */
        @JSONField(name = "domainMatching")
        public String domainMatching;

        static {
            ReportUtil.addClassCallTime(47495601);
        }
    }

    @JSONField(name = "blacklist")
    public List<BlackUrlData> blackList;
}
