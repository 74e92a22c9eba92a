package com.alrivik.feature.clouddrive.push;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The cloud drive's server task messages (push): a conversion's end is told in a toast, a group's
 * batch save that failed names the first failed file's reason.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudDrivePushHandlerTest {

    @Test
    public void aConversionsEndIsToldByItsStatus() {
        CloudDriveRMBMessageData data = new CloudDriveRMBMessageData();
        data.taskTitle = "报告.docx";
        data.status = 2;
        new CloudDriveTransformHandler().handle(data);
        ShadowLooper.idleMainLooper();
        assertEquals("报告.docx 转换成功", ShadowToast.getTextOfLatestToast());

        data.status = 3;
        new CloudDriveTransformHandler().handle(data);
        ShadowLooper.idleMainLooper();
        assertEquals("报告.docx 转换失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedGroupSaveNamesTheFirstFailedFilesReason() {
        CloudDriveRMBMessageData data = new CloudDriveRMBMessageData();
        data.entry = "quark_mobile_group";
        data.status = 3;
        data.mBatchSaveAs = new CloudDriveRMBMessageData.BatchSaveAs();
        List<CloudDriveRMBMessageData.SubTaskDetail> list = new ArrayList<>();
        list.add(detail(2, 0));
        list.add(detail(3, 41017));
        list.add(detail(3, 32003));
        data.mBatchSaveAs.setList(list);
        new CloudDriveBatchSaveHandler().handle(data);
        ShadowLooper.idleMainLooper();
        assertEquals("不支持保存自己的分享", ShadowToast.getTextOfLatestToast());
    }

    private static CloudDriveRMBMessageData.SubTaskDetail detail(int status, int code) {
        CloudDriveRMBMessageData.SubTaskDetail detail = new CloudDriveRMBMessageData.SubTaskDetail();
        detail.setStatus(status);
        detail.setCode(code);
        return detail;
    }
}
