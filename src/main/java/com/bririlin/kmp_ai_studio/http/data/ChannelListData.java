package com.bririlin.kmp_ai_studio.http.data;

import com.bririlin.kmp_ai_studio.home.net.bean.ASHomeIdeaTemplateData;

import java.util.List;

/** A page of a template channel (the liked or used templates): null hasMore or nextCursor: the server gave none. */
public class ChannelListData {
    private List<ASHomeIdeaTemplateData> list;
    private Boolean hasMore;
    private Long nextCursor;

    public List<ASHomeIdeaTemplateData> getTemplateList() {
        return list;
    }

    public Boolean getHasMore() {
        return hasMore;
    }

    public Long getNextCursor() {
        return nextCursor;
    }
}
