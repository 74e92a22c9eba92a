// Stand-in for the remote configuration SDK's statistics record (com.uc.sdk.cms.ut): which config
// and data item a shown or clicked placement came from.
package com.uc.sdk.cms.ut;

import com.uc.sdk.cms.data.CMSData;

public class UTStatInfo {
    public String resCode;
    public String dataId;
    public String testId;
    public String testDataId;
    public String appKey;
    public String cmsEvt;
    public String mid;

    public static UTStatInfo newInstance(String resCode, CMSData<?> data) {
        UTStatInfo info = new UTStatInfo();
        info.resCode = resCode;
        if (data != null) {
            info.dataId = data.getDataId();
            info.testId = data.getTestId();
            info.testDataId = data.getTestDataId();
            info.appKey = data.getAppKey();
            info.cmsEvt = data.getCmsEvt();
        }
        return info;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }
}
