/*
 * Forwards upload task progress, as JSON text, to the group up/down manager, dropping updates
 * whose state is 1 while speed is zero or below; it ignores session state changes.
 */
package com.alrivik.feature.clouddrive.group.upload;

import android.os.RemoteException;

import com.elmeza.group.updown.GroupUpDownManager;
import com.alrivik.feature.clouddrive.upload.session.CDCommonUploadCallback;

import org.json.JSONObject;

public class CDGroupUploadCallback extends CDCommonUploadCallback {

    private static final String TAG = "CLOUD_DRIVE_GroupUpload";

    public CDGroupUploadCallback(String sessionId) {
        super(sessionId);
    }

    @Override
    protected void notify(JSONObject taskInfo) {
        String info = taskInfo.toString();
        // optInt yields 0 for a missing key, so a record without speed counts as not moving.
        int state = taskInfo.optInt("state");
        int speed = taskInfo.optInt("speed");
        if (state == 1 && speed <= 0) {
            return;//跳过状态为1且速度不大于0的回调
        }
        GroupUpDownManager.getInstance().onUploadCallback(info);
    }

    @Override
    public void onSessionStateChanged(int state) throws RemoteException {
        // 会话状态变化无需处理
    }
}
