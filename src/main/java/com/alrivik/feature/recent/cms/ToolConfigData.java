/*
 * One tool entry from the recent-tools CMS list, filled by fastjson through the @JSONField keys.
 * Several keys differ from the Java names: web_type maps to isWebType, url to toolUrl, prefix_urls
 * to matchPrefixUrls and regex to matchRegex. The toString methods print every field.
 */
package com.alrivik.feature.recent.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

@Keep
public class ToolConfigData extends BaseCMSBizData {
    private static transient ISurgeon $surgeonFlag;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "tool_id")
    public String toolId;
    /**
     * False when the key is absent.
     */
    @JSONField(name = "web_type")
    public boolean isWebType;
    @JSONField(name = "icon_url")
    public String iconUrl;
    @JSONField(name = "url")
    public String toolUrl;
    /**
     * Each element is a JSON object with a url key, parsed into Url, rather than a plain string.
     */
    @JSONField(name = "prefix_urls")
    public List<Url> matchPrefixUrls;
    @JSONField(name = "regex")
    public String matchRegex;

    static {
        ReportUtil.addClassCallTime(478417194);
    }

    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Fields print in a different order than declared, with isWebType after toolUrl; null
        // strings show as name='null'.
        return "ToolConfigData{" +
                "name='" + name + '\'' +
                ", toolId='" + toolId + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", toolUrl='" + toolUrl + '\'' +
                ", isWebType=" + isWebType +
                ", matchPrefixUrls=" + matchPrefixUrls +
                ", matchRegex='" + matchRegex + '\'' +
                '}';
    }

    @Keep
    public static class Url {
        private static transient ISurgeon $surgeonFlag;
        @JSONField(name = "url")
        public String url;

        static {
            ReportUtil.addClassCallTime(1439922635);
        }

        @Override
        public String toString() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return "Url{" +
                    "url='" + url + '\'' +
                    '}';
        }
    }
}
