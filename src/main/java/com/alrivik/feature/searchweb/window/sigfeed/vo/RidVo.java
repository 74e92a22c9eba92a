package com.alrivik.feature.searchweb.window.sigfeed.vo;

/**
 * One answer (rid) within a search round (hid) of an agent's answer page.
 */
public class RidVo {
    private final String pageName;
    private final String agentCode;
    private final String queryId;
    private final String hid;
    private final String rid;

    public RidVo(String pageName, String agentCode, String queryId, String hid, String rid) {
        this.pageName = pageName;
        this.agentCode = agentCode;
        this.queryId = queryId;
        this.hid = hid;
        this.rid = rid;
    }

    public String getRid() {
        return rid;
    }
}
