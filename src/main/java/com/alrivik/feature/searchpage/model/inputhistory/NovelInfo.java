/*
 * Holds a query, a novel id, a unique key and an update time, and converts them to and from a JSON
 * string through Parser. parseFrom fills the fields from four JSON keys, and parseTo writes them
 * back only when a novel id is present. Each public method first checks the ISurgeon hook with its
 * own index string. When InstrumentAPI.support accepts the hook, the method returns the result of
 * surgeon$dispatch instead of running its body.
 */
package com.alrivik.feature.searchpage.model.inputhistory;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NovelInfo implements Parser<String> {
    private static final String KEY_NOVEL_ID = "novel_id";
    private static final String KEY_QUERY = "query";
    private static final String KEY_UNIQUE_KEY = "unique_key";
    private static final String KEY_UPDATE_TIME = "update_time";
    /**
     * Hook checked at the start of each public method; while InstrumentAPI.support rejects it, the
     * plain body runs.
     */
    private static transient ISurgeon $surgeonFlag;
    private String novelId;
    private String query;
    private String uniqueKey;
    private long updateTime;

    static {
        ReportUtil.addClassCallTime(103608369);
        ReportUtil.addClassCallTime(2005681373);
    }

    /**
     * Returns the novel id read by the last parseFrom, or null after empty or unparseable input.
     */
    public String getNovelId() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (String) iSurgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.novelId;
    }

    public String getQuery() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return (String) iSurgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.query;
    }

    public String getUniqueKey() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return (String) iSurgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return this.uniqueKey;
    }

    public long getUpdateTime() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return ((Long) iSurgeon.surgeon$dispatch("4", new Object[]{this})).longValue();
        }
        return this.updateTime;
    }

    public boolean isNovelIdEmpty() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        // TextUtils.isEmpty is true for both null and "", so either counts as having no novel id.
        return TextUtils.isEmpty(this.novelId);
    }

    @Override // com.alrivik.feature.searchpage.model.inputhistory.Parser
    public boolean parseFrom(String dataStr) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("2", new Object[]{this, dataStr})).booleanValue();
        }
        // novelId is cleared first, so empty input or unparseable JSON leaves no novel id and
        // parseTo then returns ""; in those cases the other fields keep their earlier values.
        this.novelId = null;
        if (TextUtils.isEmpty(dataStr)) {
            return false;
        }
        try {
            // Malformed text makes parseObject throw, which lands in the catch; getString returns
            // null for a missing key.
            JSONObject json = JSON.parseObject(dataStr);
            this.query = json.getString(KEY_QUERY);
            this.novelId = json.getString(KEY_NOVEL_ID);
            this.uniqueKey = json.getString(KEY_UNIQUE_KEY);
            // update_time is required: when the key is missing, getLong returns null and unboxing
            // it throws, so the method returns false after the other three fields are already set.
            // Example: {"novel_id":"n1"} leaves novelId as n1 but returns false.
            this.updateTime = json.getLong(KEY_UPDATE_TIME).longValue();
            // A true result can still leave query, novel id or unique key null if their keys were
            // absent.
            return true;
        } catch (Exception e11) {
            return false;
        }
    }

    @Override // com.alrivik.feature.searchpage.model.inputhistory.Parser
    public String parseTo() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // An entry without a novel id serializes to "", which is the same value parseFrom rejects
        // as empty input.
        if (isNovelIdEmpty()) {
            return "";
        }
        try {
            JSONObject json = new JSONObject();
            String str = this.query;
            // Null fields are skipped rather than written, so parseFrom later reads those keys
            // back as null.
            if (str != null) {
                json.put(KEY_QUERY, str);
            }
            String str2 = this.novelId;
            if (str2 != null) {
                json.put(KEY_NOVEL_ID, str2);
            }
            String str3 = this.uniqueKey;
            if (str3 != null) {
                json.put(KEY_UNIQUE_KEY, str3);
            }
            // update_time is always written, as 0 when it was never set, which keeps the output
            // readable by parseFrom because parseFrom requires this key.
            json.put(KEY_UPDATE_TIME, Long.valueOf(this.updateTime));
            // Example: query q, novelId n1, no unique key and updateTime 5 give an object with
            // only query, novel_id and update_time.
            return json.toJSONString();
        } catch (Exception e11) {
            return "";
        }
    }
}
