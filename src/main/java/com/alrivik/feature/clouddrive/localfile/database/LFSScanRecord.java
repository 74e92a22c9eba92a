/*
 * Holds one scan entry: a category, a file path and a meta info string that stores extra key-value
 * pairs as a JSON object. getMetaValue parses that string on every call. putMetaValue parses it
 * and writes the re-serialized object back. Text set through setMetaInfo must therefore be JSON
 * for those helpers to see its values.
 */
package com.alrivik.feature.clouddrive.localfile.database;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LFSScanRecord {
    private static transient ISurgeon $surgeonFlag;
    private String categoryName;
    private String filePath;
    private String metaInfo;

    static {
        ReportUtil.addClassCallTime(1197086859);
    }

    public String getCategoryName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return categoryName;
    }

    public String getFilePath() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return filePath;
    }

    public String getMetaInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return metaInfo;
    }

    /**
     * Returns an empty string when metaInfo is empty, cannot be parsed, or lacks the key.
     * optString also turns a non-string value into text: with {"size":12}, key size gives "12".
     */
    public String getMetaValue(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (String) surgeon.surgeon$dispatch("8", new Object[]{this, key});
        }
        try {
            if (!TextUtils.isEmpty(metaInfo)) {
                JSONObject extras = new JSONObject(metaInfo);
                return extras.optString(key);
            }
        } catch (JSONException e) {
            //ignore
        }
        return "";
    }


    public void setCategoryName(String categoryName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, categoryName});
            return;
        }
        this.categoryName = categoryName;
    }

    public void setFilePath(String filePath) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, filePath});
            return;
        }
        this.filePath = filePath;
    }

    public void setMetaInfo(String metaInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, metaInfo});
            return;
        }
        this.metaInfo = metaInfo;
    }

    /**
     * Starts a new object when metaInfo is empty; otherwise it adds to the parsed object and
     * replaces any existing value for the key. With metaInfo {"a":"1"}, putMetaValue("b","2")
     * leaves {"a":"1","b":"2"}. If metaInfo is not valid JSON, the catch leaves it unchanged.
     */
    public void putMetaValue(String key, String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, key, value});
            return;
        }
        try {
            JSONObject extras;
            if (TextUtils.isEmpty(metaInfo)) {
                extras = new JSONObject();
            } else {
                extras = new JSONObject(metaInfo);
            }
            extras.put(key, value);
            metaInfo = extras.toString();
        } catch (JSONException e) {
            //ignore
        }
    }
}
