package com.alrivik.services.cms.stat;

import com.alrivik.brivanix.operation.CmsCameraEntranceData;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.UtControlEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * The UT exposure and click stats of a CMS-configured element: the event's own keys, plus the
 * config key, data id, test id and source of the entry that was shown or clicked.
 */
public class CmsUTStatHelper {

    /** Names the configured entry in a stat. */
    public static class UTStatInfo {
        final String cmsKey;
        final String dataId;
        final String testId;
        final String source;

        private UTStatInfo(String cmsKey, String dataId, String testId, String source) {
            this.cmsKey = cmsKey;
            this.dataId = dataId;
            this.testId = testId;
            this.source = source;
        }

        /** A configured entry that names no data, test or source of its own. */
        public static UTStatInfo create(String cmsKey, com.alrivik.cms.v1adapter.AbsCms2ConvertData data) {
            return data instanceof CmsCameraEntranceData ? create(cmsKey, (CmsCameraEntranceData) data)
                    : new UTStatInfo(cmsKey, null, null, null);
        }

        public static UTStatInfo create(String cmsKey, CmsCameraEntranceData data) {
            return data == null ? new UTStatInfo(cmsKey, null, null, null)
                    : new UTStatInfo(cmsKey, data.getDataId(), data.getTestId(), data.getSource());
        }

        void fill(Map<String, String> params) {
            params.put("cms_key", cmsKey);
            params.put("cms_data_id", dataId);
            params.put("cms_test_id", testId);
            params.put("cms_source", source);
        }
    }

    public static void statExposure(UtControlEvent event, UTStatInfo info, Map<String, String> params) {
        StatAgent.onExposure(event, merge(info, params));
    }

    public static void statClick(UtControlEvent event, UTStatInfo info, Map<String, String> params) {
        StatAgent.onClick(event, merge(info, params));
    }

    /** The entry's keys first, so the caller's keys win on collision. */
    private static Map<String, String> merge(UTStatInfo info, Map<String, String> params) {
        HashMap<String, String> all = new HashMap<>();
        if (info != null) {
            info.fill(all);
        }
        if (params != null) {
            all.putAll(params);
        }
        return all;
    }
}
