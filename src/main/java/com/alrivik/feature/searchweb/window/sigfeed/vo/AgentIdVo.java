/*
 * Holds one agent, identified by a code and a tag, with a list of HidVo entries kept free of
 * duplicates. addHid calls containsHid before appending, and PageIdVo.containsAgent relies on the
 * equals defined here to group agents under a page.
 */
package com.alrivik.feature.searchweb.window.sigfeed.vo;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AgentIdVo {

    private String agentCode;
    /**
     * getHids returns this list itself, so callers who add to it directly skip the duplicate check
     * in addHid.
     */
    private List<HidVo> hids = new ArrayList<>();
    private String agentTag;

    public AgentIdVo(String agentCode, String agentTag) {
        this.agentCode = agentCode;
        this.agentTag = agentTag;
    }

    public void addHid(HidVo info) {
        // Whether an entry counts as a duplicate depends on HidVo.equals, which is called on each
        // stored entry in turn.
        if (containsHid(info)) {
            return;
        }
        hids.add(info);
    }

    public String getAgentTag() {
        return agentTag;
    }

    public List<HidVo> getHids() {
        return hids;
    }

    public String getAgentCode() {
        return agentCode;
    }

    public boolean containsHid(HidVo info) {
        // Null entries in the list are skipped, so they never match.
        for (HidVo hid : hids) {
            if (hid != null && hid.equals(info)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AgentIdVo)) {
            return false;
        }
        // An agent with an empty or null code or tag equals no agent, itself included, so
        // PageIdVo.addAgent never treats it as a duplicate.
        if (TextUtils.isEmpty(agentCode)) {
            return false;
        }
        if (TextUtils.isEmpty(agentTag)) {
            return false;
        }
        AgentIdVo agent = (AgentIdVo) obj;
        if (!agentCode.equals(agent.getAgentCode())) {
            return false;
        }
        if (!agentTag.equals(agent.getAgentTag())) {
            return false;
        }
        return true;
    }

    public boolean isHidsEmpty() {
        return hids.isEmpty();
    }

    public void setAgentTag(String agentTag) {
        this.agentTag = agentTag;
    }

    /**
     * Changing the code or tag after the agent is added to a page changes which later agents
     * compare equal to it.
     */
    public void setAgentCode(String agentCode) {
        this.agentCode = agentCode;
    }
}
