/*
 * JSON shape holding a list of Tool entries, each pairing a toolId with an iconUrl. fastjson reads
 * and writes it through the camelCase keys toolList, toolId and iconUrl. @Keep on both classes
 * keeps their fields for reflection. The toString methods nest, so printing the outer object lists
 * every Tool inside it.
 */
package com.alrivik.feature.recent.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

@Keep
public class RecentNaviIconCache {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Null when the JSON has no toolList key.
     */
    @JSONField(name = "toolList")
    public List<Tool> toolList;

    static {
        ReportUtil.addClassCallTime(1078511776);
    }

    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // The list's own toString prints each Tool through Tool.toString; a null list prints as
        // toolList=null.
        return "RecentNaviIconCache{" +
                "toolList=" + toolList +
                '}';
    }

    @Keep
    public static class Tool {
        private static transient ISurgeon $surgeonFlag;

        @JSONField(name = "toolId")
        public String toolId;

        @JSONField(name = "iconUrl")
        public String iconUrl;

        static {
            ReportUtil.addClassCallTime(724176569);
        }

        @Override
        public String toString() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return "Tool{" +
                    "toolId='" + toolId + '\'' +
                    ", iconUrl='" + iconUrl + '\'' +
                    '}';
        }
    }
}
