/*
 * Holds navigation tabs parsed from JSON, using the fallback JSON when the given string is empty
 * and setting isHardcodeData on every parsed tab to match. The constructor stores the fallback
 * before parsing because parseData reads it; updateData reparses under the same rules.
 */
package com.alrivik.feature.discoverynavigation.model;

import com.alibaba.fastjson.JSONException;
import com.alrivik.model.keepproguard.discnavi.DiscoveryNaviDataParse;
import com.alrivik.model.keepproguard.discnavi.DiscoveryNavigationData;
import com.ucweb.common.util.string.StringUtils;

import java.util.ArrayList;

public class DiscoveryNavigationHardcodeData extends DiscoveryNavigationData {
    private String fallbackJson;

    public DiscoveryNavigationHardcodeData(String json, String fallbackJson) {
        this.fallbackJson = fallbackJson;
        parseData(json);
    }

    private void parseData(String data) {
        boolean usingFallbackData = false;
        if (StringUtils.isEmpty(data)) {
            data = fallbackJson;
            usingFallbackData = true;
        }
        ArrayList<DiscoveryNaviDataParse> arrayList = null;
        try {
            arrayList = DiscoveryNaviDataParse.parseList(data);
        } catch (JSONException e) {
            // malformed data leaves the current list unchanged
        }
        // Only JSONException is caught. On that exception, or on a null list, array keeps its
        // earlier value, and non-empty data that fails to parse is not retried with the fallback.
        if (arrayList != null) {
            array = arrayList;
            for (DiscoveryNaviDataParse obj : arrayList) {
                obj.isHardcodeData = usingFallbackData;
            }
        }
    }

    public void updateData(String json) {
        parseData(json);
    }
}
