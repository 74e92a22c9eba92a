/*
 * Writes a one-line summary of selected CMS events to ULog under the "cms_u" tag. reportEvent
 * keeps only codes in monitoredEvents and lets each cms_display data id through once, using the
 * shared displayedDataIds set. It then joins the property values, minus those under ignoredKeys,
 * and hands the printing to ULogHelper.mainThread.
 */
package com.alrivik.cms.monitor;

import android.text.TextUtils;

import com.uc.sdk.ulog.ULog;
import com.alrivik.ulog.ULogHelper;
import com.ucweb.common.util.Should;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CmsULogMonitor {
    private final static List<String> ignoredKeys = new ArrayList<>();
    private final static List<String> monitoredEvents = new ArrayList<>();
    /**
     * Data ids already logged for cms_display; nothing in this class ever removes them.
     */
    private static final Set<String> displayedDataIds = new HashSet<>();

    static {
        ignoredKeys.add("ev_sub");
        ignoredKeys.add("cms_evt");
        ignoredKeys.add("cms_display_priority");
        ignoredKeys.add("sdk_ver");
        ignoredKeys.add("cms_app_key");
        ignoredKeys.add("ev_ct");
        monitoredEvents.add("cms_request");
        monitoredEvents.add("cms_receive");
        monitoredEvents.add("cms_start_dl");
        monitoredEvents.add("cms_dl_result");
        monitoredEvents.add("cms_display");
    }

    private static void printLog(StringBuilder builder) {
        ULog.i("cms_u", builder.toString());
    }

    /**
     * The line is the event code, then each kept value followed by a comma, in map iteration
     * order: "cms_request" with {cms_data_id=a1, sdk_ver=2} gives "cms_request,a1,".
     */
    public static void reportEvent(String event, String eventCode, Map<String, String> propertyMap) {
        if (propertyMap == null) return;
        try {
            if (!monitoredEvents.contains(eventCode)) return;
            // each display is logged only once per data id
            if (TextUtils.equals(eventCode, "cms_display")) {
                String cms_data_id = propertyMap.get("cms_data_id");
                // A missing id is stored as null, so only the first display without an id is
                // logged.
                if (displayedDataIds.contains(cms_data_id)) return;
                displayedDataIds.add(cms_data_id);
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(eventCode);
            stringBuilder.append(",");
            for (Map.Entry<String, String> entry : propertyMap.entrySet()) {
                if (ignoredKeys.contains(entry.getKey())) {
                    continue;
                }
                stringBuilder.append(entry.getValue());
                stringBuilder.append(",");
            }
            ULogHelper.mainThread(() -> printLog(stringBuilder));
        } catch (Exception e) {
            // Exceptions from the steps above go to Should.fail rather than to the caller.
            Should.fail("", e);
        }

    }
}
