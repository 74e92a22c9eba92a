/*
 * Holds one page, named and numbered, with a list of AgentIdVo entries. addAgent calls
 * containsAgent, so AgentIdVo.equals decides what counts as a duplicate, while the page's own
 * equals compares name and index.
 */
package com.alrivik.feature.searchweb.window.sigfeed.vo;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PageIdVo {

    private String pageName;
    private int pageIndex;
    /**
     * getAgents returns this list itself, so callers who add to it directly skip the duplicate
     * check.
     */
    private List<AgentIdVo> agents = new ArrayList<>();

    public PageIdVo(String pageName, int pageIndex) {
        this.pageName = pageName;
        this.pageIndex = pageIndex;
    }

    public void addAgent(AgentIdVo agentIdInfo) {
        if (containsAgent(agentIdInfo)) {
            return;
        }
        agents.add(agentIdInfo);
    }

    public List<AgentIdVo> getAgents() {
        return agents;
    }

    public String getPageName() {
        return pageName;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public boolean isAgentsEmpty() {
        return agents.isEmpty();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PageIdVo)) {
            return false;
        }
        if (TextUtils.isEmpty(pageName)) {
            return false;
        }
        // A page at index 0 or with an empty name equals no page, itself included; for example,
        // new PageIdVo("home", 0).equals(new PageIdVo("home", 0)) is false.
        if (pageIndex == 0) {
            return false;
        }
        PageIdVo page = (PageIdVo) obj;
        if (!pageName.equals(page.getPageName())) {
            return false;
        }
        if (pageIndex != page.getPageIndex()) {
            return false;
        }
        return true;
    }

    /**
     * The match runs equals on the stored agent, so a stored agent with an empty code or tag never
     * matches, even when the argument is that same object.
     */
    public boolean containsAgent(AgentIdVo info) {
        for (AgentIdVo agent : agents) {
            if (agent != null && agent.equals(info)) {
                return true;
            }
        }
        return false;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * Setting the index to 0 makes the page unequal to every page from then on.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
