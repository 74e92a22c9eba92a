// Stand-in for the remote configuration SDK's config item (com.uc.sdk.cms): one item of a config
// as a server would send it, its business entries as JSON objects.
package com.uc.sdk.cms.model.bean;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class CMSDataItem {
    public String dataId;
    public String testId;
    public String testDataId;
    public String appKey;
    public String cmsEvt;
    public String channelId;
    public String dataType;
    public int priority;
    public long startTime;
    public long endTime;
    public String imgPack;
    public String chkSum;
    public List<JSONObject> items;
}
