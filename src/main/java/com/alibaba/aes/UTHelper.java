/*
 * Sends a prepared log map to the UT default tracker as a custom hit. The hit uses the given page
 * name with the fixed event id 2201 and arg1 "/aes.1.1", and the map as its arguments.
 */
package com.alibaba.aes;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.Map;

class UTHelper {

    private static final String TAG = "UTHelper";

    /**
     * 自定义事件 arg1
     */
    public static final String AEM_EVENT_ARG1 = "/aes.1.1";

    public static final int AEM_EVENT_ID = 2201;

    public static void aesSend(String pageName, Map<String,String> map){
        // The two nulls are the remaining hit fields, which AES logs leave empty. All content is
        // in map.
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, AEM_EVENT_ID, AEM_EVENT_ARG1, null, null,
                map);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

}
