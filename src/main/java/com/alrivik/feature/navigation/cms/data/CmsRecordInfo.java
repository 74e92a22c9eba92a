package com.alrivik.feature.navigation.cms.data;

/**
 * The CMS record that a navigation config came from (data id, test id and data, event, priority,
 * app key), copied onto each entry's stats.
 */
public class CmsRecordInfo {
    private String dataId;
    private String testId;
    private String testDataId;
    private String cmsEvt;
    private String priority;
    private String appKey;

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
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

    public String getCmsEvt() {
        return cmsEvt;
    }

    public void setCmsEvt(String cmsEvt) {
        this.cmsEvt = cmsEvt;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
