/*
 * Builds an app-launch hit by copying the page, event id and up to three args into the parent
 * builder under field keys, then adding the caller's map.
 */
package com.ut.mini;

import com.alibaba.analytics.utils.StringUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

class UTAppLaunchHitBuilder extends UTHitBuilders.UTHitBuilder {
    static {
        ReportUtil.addClassCallTime(1372385959);
    }

    /**
     * @param properties 其他参数
     */
    UTAppLaunchHitBuilder(String page, int eventId, String arg1, String arg2, String arg3, Map<String,String> properties) {
        // Null or empty page and args are skipped. The event id is always set, for example 1001
        // becomes "1001".
        if(StringUtils.isEmpty(page) == false) {
            super.setProperty("_field_page",page);
        }
        super.setProperty("_field_event_id", "" + eventId);
        if(StringUtils.isEmpty(arg1) == false) {
            super.setProperty("_field_arg1",arg1);
        }
        if(StringUtils.isEmpty(arg2) == false) {
            super.setProperty("_field_arg2",arg2);
        }
        if(StringUtils.isEmpty(arg3) == false) {
            super.setProperty("_field_arg3",arg3);
        }

        // The caller's properties are applied last, after the field entries.
        super.setProperties(properties);
    }
}
