/*
 * Holds the identifiers of a share and converts them to and from a fastjson object. fromJson and
 * toJson use the same four keys: partial_violation, pwd_id, share_id and stoken.
 */
package com.elmeza.group.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public class ShareData {
    /**
     * Read with getBooleanValue, so it is false when partial_violation is missing.
     */
    private boolean partialViolation;
    private String pwdId;
    private String shareId;
    private String stoken;

    static {
        ReportUtil.addClassCallTime(429421330);
    }

    /**
     * Missing string keys leave the matching fields null. j must not be null.
     */
    public static ShareData fromJson(JSONObject j) {
        ShareData shareData = new ShareData();
        shareData.setPartialViolation(j.getBooleanValue("partial_violation"));
        shareData.setPwdId(j.getString("pwd_id"));
        shareData.setShareId(j.getString("share_id"));
        shareData.setStoken(j.getString("stoken"));
        return shareData;
    }

    public String getPwdId() {
        return pwdId;
    }

    public String getShareId() {
        return shareId;
    }

    public String getStoken() {
        return stoken;
    }

    public boolean isPartialViolation() {
        return partialViolation;
    }

    public void setPartialViolation(boolean partialViolation) {
        this.partialViolation = partialViolation;
    }

    public void setPwdId(String pwdId) {
        this.pwdId = pwdId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setStoken(String stoken) {
        this.stoken = stoken;
    }

    /**
     * Writes all four keys every time, including string fields that are null.
     */
    public JSONObject toJson() {
        JSONObject j = new JSONObject();

        j.put("partial_violation", isPartialViolation());
        j.put("pwd_id", getPwdId());
        j.put("share_id", getShareId());
        j.put("stoken", getStoken());

        return j;
    }
}
