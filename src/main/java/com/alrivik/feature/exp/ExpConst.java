/*
 * Holds experiment constant keys; the nested CmsBizKey class names the ai_search business key.
 */
package com.alrivik.feature.exp;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ExpConst {
    static {
        ReportUtil.addClassCallTime(1805423954);
    }

    public class CmsBizKey {
        public static final String AI_SEARCH = "ai_search";

        static {
            ReportUtil.addClassCallTime(1747896971);
        }
    }
}
