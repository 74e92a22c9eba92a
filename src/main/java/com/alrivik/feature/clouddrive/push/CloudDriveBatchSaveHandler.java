/*
 * Turns a batch-save message from the cloud drive into user feedback. Messages are ignored while
 * the group page is showing or when the entry is not "quark_mobile_group". Status 2 shows a
 * clickable toast; clicking it runs openSavedFiles, which logs a click and opens a file list for
 * the destination folder. Status 3 shows a failure toast whose text getSaveFailMessage derives
 * from the sub tasks. Both outcomes commit a "group_save_result" event that carries the message's
 * errorCode.
 */
package com.alrivik.feature.clouddrive.push;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.feature.clouddrive.CloudDriveStats;
import com.alrivik.feature.clouddrive.CloudDriveWindowHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.util.HashMap;
import java.util.List;

public class CloudDriveBatchSaveHandler implements IHandler {
    /**
     * Read at the start of each method; when InstrumentAPI reports support for that method's key
     * ("1" for handle, "2" for getSaveFailMessage), the call is forwarded and the method body is
     * skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Only the single %s is substituted by String.format; the JSON braces pass through as literal
     * text.
     */
    private static final String fileListUrlFormat = "http://www.myquark.cn?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/files&qk_params={\"params\":{\"fid\":\"%s\",\"from_entry\":\"group_save_toast\"},\"statParams\":{},\"flutter_view_mode\":{\"immerse\":true}}";

    static {
        ReportUtil.addClassCallTime(1393826967);
        ReportUtil.addClassCallTime(2114014227);
    }

    /**
     * Falls back to the generic failure text when there is no batch data, the list is empty, or no
     * failed sub task carries a mapped code.
     */
    private String getSaveFailMessage(CloudDriveRMBMessageData cloudDriveRMBMessageData) {
        ISurgeon surgeon = $surgeonFlag;
        // hot-patch hook
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this, cloudDriveRMBMessageData});
        }
        CloudDriveRMBMessageData.BatchSaveAs batchSaveAs = cloudDriveRMBMessageData.mBatchSaveAs;
        if (batchSaveAs != null) {
            List<CloudDriveRMBMessageData.SubTaskDetail> list = batchSaveAs.getList();
            if (!list.isEmpty()) {
                // code of the first failed sub task
                int code = 0;
                // Only the first sub task with status 3 counts; if none has that status, code
                // stays 0 and the chain below returns the generic text.
                for (CloudDriveRMBMessageData.SubTaskDetail next : list) {
                    if (next.getStatus() == 3) {
                        code = next.getCode();
                        break;
                    }
                }
                // Example: sub tasks with status 2, then status 3 with code 41002, then status 3
                // with code 32003 yield the 41002 message. Codes 41014 and 41035 share one text.
                return code == 41017 ? "不支持保存自己的分享" : code == 41002 ? "转存数量超过限制，请重新选择" : code == 41025 ? "转存文件层数超限，请重新选择" : code == 41014 ? "转存文件数量超出限制" : code == 32003 ? "空间已超限，请清理后重试" : code == 41035 ? "转存文件数量超出限制" : "保存失败";
            }
        }
        return "保存失败";
    }

    @Override
    public void handle(final CloudDriveRMBMessageData cloudDriveRMBMessageData) {
        ISurgeon surgeon = $surgeonFlag;
        // hot-patch hook
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, cloudDriveRMBMessageData});
            return;
        }
        // equals is called on the literal, so a null entry is rejected without an exception.
        if (CloudDriveWindowHelper.getInstance().isGroupPage() || !"quark_mobile_group".equals(cloudDriveRMBMessageData.entry)) {
            return;
        }
        // Any status other than 2 or 3 produces no toast and no event.
        if (cloudDriveRMBMessageData.status == 2) {
            UtControlEvent event = CloudDriveStats.buildControlEvent("save_succeeded_toast", "toast", "save_succeeded");
            if (event != null) {
                CloudDriveStats.commitExposure(event);
            }
            // The lambda captures the message, so the click handler reads it after handle has
            // returned.
            ToastManager.getInstance().showClickableToast("保存成功", "查看", 5000, view -> openSavedFiles(cloudDriveRMBMessageData, view));
            HashMap hashMap = new HashMap();
            hashMap.put("save_result", "success");
            // The success event also records errorCode, and only this branch adds the pwdID as
            // "id".
            hashMap.put("fail_code", String.valueOf(cloudDriveRMBMessageData.errorCode));
            hashMap.put("id", cloudDriveRMBMessageData.pwdID);
            CloudDriveStats.commitCustomEvent("group_save_result", "", hashMap);
        } else if (cloudDriveRMBMessageData.status == 3) {
            ToastManager.getInstance().showToast(getSaveFailMessage(cloudDriveRMBMessageData), (byte) 0);
            HashMap hashMap2 = new HashMap();
            hashMap2.put("save_result", "fail");
            hashMap2.put("fail_code", String.valueOf(cloudDriveRMBMessageData.errorCode));
            CloudDriveStats.commitCustomEvent("group_save_result", "", hashMap2);
        }
    }

    private static void openSavedFiles(CloudDriveRMBMessageData cloudDriveRMBMessageData, View view) {
        UtControlEvent event = CloudDriveStats.buildControlEvent("save_succeeded_toast_click", "toast", "save_succeeded");
        if (event != null) {
            CloudDriveStats.commitClick(event);
        }
        // The folder id from getToPdrFid fills the %s in the URL format.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_FLUTTER_APP, String.format(fileListUrlFormat, new Object[]{cloudDriveRMBMessageData.mBatchSaveAs.getToPdrFid()}));
    }
}
