/*
 * Wraps one "fr" string and converts it to and from a fastjson JSONObject under that same key, so
 * toJson(fromJson(x)) drops every other key of x.
 */
package com.elmeza.group.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public class DeviceInfo {
    private String fr;

    static {
        ReportUtil.addClassCallTime(1092503231);
    }

    /**
     * jsonObject must be non-null; a missing "fr" key leaves fr null.
     */
    public static DeviceInfo fromJson(JSONObject jsonObject) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setFr(jsonObject.getString("fr"));
        return deviceInfo;
    }

    public String getFr() {
        return fr;
    }

    public void setFr(String mFr) {
        this.fr = mFr;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        json.put("fr", this.getFr());
        return json;
    }
}
