// Stand-in for the remote configuration SDK's config data (com.uc.sdk.cms): the parsed business
// list of one config item with the item's ids and validity.
package com.uc.sdk.cms.data;

import com.uc.sdk.cms.model.bean.CMSDataItem;

import java.util.List;

public class CMSData<T> {
    private List<T> bizDataList;
    private String dataId;
    private String testId;
    private String testDataId;
    private String appKey;
    private String cmsEvt;
    private String channelId;
    private int priority;
    private long startTime;
    private long endTime;
    private boolean emptyBucket;

    /** Takes the item's ids, times and priority; the business list is set by whoever parsed it. */
    public void parseCMSDataItem(CMSDataItem item) {
        if (item == null) {
            return;
        }
        dataId = item.dataId;
        testId = item.testId;
        testDataId = item.testDataId;
        appKey = item.appKey;
        cmsEvt = item.cmsEvt;
        channelId = item.channelId;
        priority = item.priority;
        startTime = item.startTime;
        endTime = item.endTime;
    }

    public List<T> getBizDataList() {
        return bizDataList;
    }

    public void setBizDataList(List<T> bizDataList) {
        this.bizDataList = bizDataList;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    /** What tells this item from the config's others: its data id. */
    public String getUniqueIdentifier() {
        return dataId;
    }

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public String getTestDataId() {
        return testDataId;
    }

    public void setTestDataId(String testDataId) {
        this.testDataId = testDataId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getCmsEvt() {
        return cmsEvt;
    }

    public void setCmsEvt(String cmsEvt) {
        this.cmsEvt = cmsEvt;
    }

    public String getChannelId() {
        return channelId;
    }

    /** A value of the config item by its key ("priority"), as text; null for a key it has not. */
    public String getSupportValue(String key) {
        if ("priority".equals(key)) {
            return String.valueOf(priority);
        }
        return null;
    }

    public int getPriority() {
        return priority;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isEmptyBucket() {
        return emptyBucket;
    }

    public void setEmptyBucket(boolean emptyBucket) {
        this.emptyBucket = emptyBucket;
    }
}
