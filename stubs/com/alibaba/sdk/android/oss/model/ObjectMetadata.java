// Stand-in for the OSS SDK's ObjectMetadata (com.alibaba.sdk.android.oss.model): the headers sent
// with an object.
package com.alibaba.sdk.android.oss.model;

import java.util.Map;
import java.util.TreeMap;

public class ObjectMetadata {
    private final Map<String, Object> rawMetadata = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public Map<String, Object> getRawMetadata() {
        return rawMetadata;
    }

    /** A header sent with the object, such as "x-oss-security-token". */
    public void setHeader(String key, Object value) {
        rawMetadata.put(key, value);
    }
}
