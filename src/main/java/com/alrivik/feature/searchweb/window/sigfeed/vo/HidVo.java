package com.alrivik.feature.searchweb.window.sigfeed.vo;

/**
 * One search round (hid) of an agent's answer page: the page, the agent, the query id and the
 * query text.
 */
public class HidVo {
    private final String pageName;
    private final String agentCode;
    private final String queryId;
    private final String hid;
    private String query;

    public HidVo(String pageName, String agentCode, String queryId, String hid) {
        this.pageName = pageName;
        this.agentCode = agentCode;
        this.queryId = queryId;
        this.hid = hid;
    }

    public String getHid() {
        return hid;
    }

    public String getQueryText() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    // the round's answers
    private final java.util.List<RidVo> rids = new java.util.ArrayList<>();

    public void addRid(RidVo rid) {
        if (rid != null) {
            rids.add(rid);
        }
    }
}
