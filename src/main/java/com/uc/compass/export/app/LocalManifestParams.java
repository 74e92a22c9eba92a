/*
 * Plain holder for the parameters of a local manifest: a name, the URLs it matches, a file path
 * and an optional JSON array of app URLs.
 */
package com.uc.compass.export.app;

import com.alibaba.fastjson.JSONArray;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class LocalManifestParams {
    public String name;
    public List<String> matchUrls;
    public String filePath;
    public JSONArray appUrls;

    static {
        ReportUtil.addClassCallTime(1364005740);
    }

    public LocalManifestParams(String name, List<String> matchUrls, String filePath) {
        // Delegates with appUrls set to null, so callers that do not pass app URLs get a null
        // field rather than an empty array.
        this(name, matchUrls, filePath, null);
    }

    public LocalManifestParams(String name, List<String> matchUrls, String filePath, JSONArray appUrls) {
        this.name = name;
        this.matchUrls = matchUrls;
        this.filePath = filePath;
        this.appUrls = appUrls;
    }
}
