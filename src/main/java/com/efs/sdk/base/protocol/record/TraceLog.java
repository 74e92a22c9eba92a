/*
 * A record log for trace data whose extra info is gathered in resourceMap. When the log is
 * serialized, that info is merged into the inherited dataMap under "resources" as a list of
 * key/value maps. The TRACING_FOR_* constants are ids passed to the constructor; the Dart plugin
 * uses TRACING_FOR_DART.
 */
package com.efs.sdk.base.protocol.record;

import com.efs.sdk.base.core.util.DebugBridge;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class TraceLog extends AbsRecordLog {
    public final static String TRACING_FOR_ANDROID = "androidtrace";
    public final static String TRACING_FOR_DART = "flutrace";
    public final static String TRACING_FOR_H5 = "jstrace";
    public final static String TRACING_FOR_IOS = "iostrace";

    /**
     * Keys already carry any "_" prefix added by insertInfo. A later insert with the same key
     * overwrites the earlier value.
     */
    private Map<String, String> resourceMap = new HashMap<String, String>();

    static {
        ReportUtil.addClassCallTime(1648914135);
    }

    /**
     * Builds one list element with exactly two entries, "key" and "value".
     */
    private static Map<String, String> createResource(String key, String value) {
        Map<String, String> resource = new HashMap<String, String>(2);
        resource.put("key", key);
        resource.put("value", String.valueOf(value));
        return resource;
    }

    public TraceLog(String id) {
        super(id);
    }

    @Override
    public byte[] generate() {
        String str = generateString();
        DebugBridge.isDebugMode();
        // Encodes with the platform default charset.
        return str.getBytes();
    }

    /**
     * 这里开始合并所有resources
     */
    @Override
    public String generateString() {
        if (resourceMap != null && resourceMap.size() > 0) {
            // Entries already in dataMap win. Example: existing resources hold _os, and
            // resourceMap holds _os and _net, so only _net is appended.
            if (dataMap.containsKey("resources") && dataMap.get("resources") != null) {
                List<Map<String, String>> remoteResources = (ArrayList<Map<String, String>>) dataMap.get("resources");
                Set<String> remoteResourceKeys;
                if (remoteResources != null && remoteResources.size() > 0) {
                    remoteResourceKeys = new HashSet<>();
                    for (Map<String, String> r : remoteResources) {
                        if (r.containsKey("key")) {
                            remoteResourceKeys.add(r.get("key"));
                        }
                    }
                } else {
                    // With an empty existing list, every resourceMap entry is appended to it.
                    remoteResourceKeys = Collections.emptySet();
                }
                for (Map.Entry<String, String> entry : resourceMap.entrySet()) {
                    if (!remoteResourceKeys.contains(entry.getKey())) {
                        remoteResources.add(createResource(entry.getKey(), entry.getValue()));
                    }
                }
            } else {
                // This list is stored back into dataMap. A second generateString call then takes
                // the merge branch and finds every key present, so nothing is duplicated.
                List<Map<String, String>> resources = new ArrayList<Map<String, String>>(resourceMap.size());
                for (Map.Entry<String, String> entry : resourceMap.entrySet()) {
                    resources.add(createResource(entry.getKey(), entry.getValue()));
                }

                dataMap.put("resources", resources);
            }
        }

        return new JSONObject(dataMap).toString();
    }

    /**
     * 除biz_param的utdid与app.launch_sessionid外，key加上"_"前缀后存入resources
     *
     * @param type
     * @param key
     * @param value
     */
    @Override
    public void insertInfo(String type, String key, Object value) {
        // For biz_param, only utdid is prefixed, becoming _utdid, and other biz_param keys stay as
        // given. For any other type, every key except app.launch_sessionid is prefixed, so os
        // becomes _os.
        if ("biz_param".equals(type)) {
            if ("utdid".equals(key)) {
                key = "_" + String.valueOf(key);
            }
        } else {
            if (!"app.launch_sessionid".equals(key)) {
                key = "_" + String.valueOf(key);
            }
        }
        // A null value is stored as the string "null".
        resourceMap.put(key, String.valueOf(value));
    }

    @Override
    public String getLinkId() {
        return null;
    }

    @Override
    public String getLinkKey() {
        return null;
    }
}
