/*
 * Package-private holder for log flag keys, with class-load reporting.
 */
package com.ut.mini;

import com.taobao.codetrack.sdk.util.ReportUtil;

class UTConstants {
    static {
        ReportUtil.addClassCallTime(1040225391);
    }

    /**
     * Groups the private flag keys for map fields.
     */
    static class PrivateLogFields{
        public static final String FLAG_USE_ALL_MAP_FIELDS = "_fuamf";

        public static final String FLAG_BUILD_MAP_BY_UT = "_bmbu";

        static {
            ReportUtil.addClassCallTime(1294119275);
        }
    }
}
