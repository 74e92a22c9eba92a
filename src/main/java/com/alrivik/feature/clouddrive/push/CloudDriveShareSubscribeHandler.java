/*
 * Forwards each share-subscribe push to CloudDriveTaskNotifyCenter as the whole message serialized
 * to a JSON string, with no filtering by entry or status.
 */
package com.alrivik.feature.clouddrive.push;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.clouddrive.message.CloudDriveTaskNotifyCenter;

public class CloudDriveShareSubscribeHandler implements IHandler {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1257032498);
        ReportUtil.addClassCallTime(2114014227);
    }

    @Override
    public void handle(CloudDriveRMBMessageData cloudDriveRMBMessageData) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, cloudDriveRMBMessageData});
            return;
        }
        // fastjson derives the JSON keys from the bean's getters and public fields, so renaming an
        // accessor or field in CloudDriveRMBMessageData changes the text handed to the notify
        // center.
        CloudDriveTaskNotifyCenter.getInstance().addTaskMessage(JSON.toJSONString(cloudDriveRMBMessageData));
    }
}
