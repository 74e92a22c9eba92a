/*
 * Holds one CMS item as a raw JSONObject; CmsBooklistModel stores the first item of a CMS payload
 * here through setData, and readers get it back with getData. Each accessor first hands its call
 * to surgeon$dispatch when InstrumentAPI.support reports a handler for its index.
 */
package com.alrivik.feature.clouddrive.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.cms.v1adapter.AbsCms2ConvertData;

import org.json.JSONObject;

public class CmsBooklistData extends AbsCms2ConvertData {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Null until setData runs; the reference is stored as given, so later edits to that JSONObject
     * show through getData.
     */
    private JSONObject jsonObject;

    static {
        ReportUtil.addClassCallTime(1126223849);
    }

    public JSONObject getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (JSONObject) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.jsonObject;
    }

    public void setData(JSONObject jsonObject) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, jsonObject});
            return;
        }
        this.jsonObject = jsonObject;
    }

}
