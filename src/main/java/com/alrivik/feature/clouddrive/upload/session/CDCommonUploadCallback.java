/*
 * Turns upload-session events from the file upload service into JSON status updates for the cloud
 * drive UI. Each record callback passes the FileUploadRecord through recordToJSON, may add
 * fail_code and fail_msg, and hands the object to notify, which posts it on NotificationCenter and
 * sends its text to Flutter. The callbacks share CloudUploadSpeedCalculator.INSTANCE, keyed by
 * sessionId and record id: onStartUpload and onProgress update an entry, while cancel, delete,
 * failure, success, pause and suspend remove it. Every method but the constructor first asks
 * InstrumentAPI whether its key is supported and, if so, forwards the call to $surgeonFlag's
 * dispatch and skips its own body.
 */
package com.alrivik.feature.clouddrive.upload.session;

import android.os.RemoteException;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.framework.fileupdown.upload.FileUploadRecord;
import com.uc.framework.fileupdown.upload.ISessionCallback;
import com.alrivik.feature.clouddrive.upload.CloudUploadSpeedCalculator;
import com.alrivik.feature.clouddrive.upload.UploadRecordUtil;
import com.alrivik.feature.flutter.FlutterManager;
import com.alrivik.feature.flutter.eventchannel.FlutterNotification;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.network.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CDCommonUploadCallback extends ISessionCallback.Stub {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "CLOUD_DRIVE";
    /**
     * Identifies the session this callback serves; it is the first key of every speed calculator
     * entry and is echoed as session_id in session state events.
     */
    protected String sessionId;

    static {
        ReportUtil.addClassCallTime(617485845);
    }

    public CDCommonUploadCallback(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Maps a raw failure code to the one shown in the UI: 90012 and 90013 pass through unchanged,
     * any other code becomes -10004 while NetworkUtil reports no connection, and otherwise a code
     * of zero or below becomes -10006. For example, 500 while offline gives -10004, 0 while online
     * gives -10006, and 500 while online stays 500.
     */
    private int getUIErrorCode(int errorCode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return ((Integer) surgeon.surgeon$dispatch("11", new Object[]{this, Integer.valueOf(errorCode)})).intValue();
        }
        if (errorCode == 90012 || errorCode == 90013) {
            return errorCode;
        }
        // Checked after the two pass-through codes, so those keep their value even offline.
        if (!NetworkUtil.isConnected()) {
            return -10004;
        }
        return errorCode <= 0 ? -10006 : errorCode;
    }

    public static JSONObject recordToJSON(FileUploadRecord record) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (JSONObject) surgeon.surgeon$dispatch("1", new Object[]{record});
        }
        return UploadRecordUtil.toJSON(record);
    }

    /**
     * Publishes one record update twice: the JSON object on NotificationCenter and its string form
     * to Flutter, both taken from the same result.
     */
    protected void notify(JSONObject result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, result});
            return;
        }
        String message = result.toString();
        StringBuilder sb = new StringBuilder();
        sb.append("notify:");
        sb.append(message);
        result.optInt("state");
        result.optInt("speed");
        // The record's change goes to those who follow the drive's uploads (the video player's uploads)
        // and to the drive's transfer pages.
        NotificationCenter.getInstance().post(NotificationDef.N_CLOUD_DRIVE_UPLOAD_STATE_CHANGED, result);
        FlutterManager.getInstance().sendEvent(FlutterNotification.EVENT_ON_UPLOAD_TASK_STATUS_CHANGED, message);
    }

    @Override // com.uc.framework.fileupdown.upload.ISessionCallback
    public void onCancel(FileUploadRecord record) throws RemoteException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, record});
            return;
        }
        // The record's speed entry is dropped before the update is sent, so no later progress
        // sample for it is measured against the old entry.
        CloudUploadSpeedCalculator.INSTANCE.remove(this.sessionId, record.getRecordId());
        notify(recordToJSON(record));
    }

    @Override // com.uc.framework.fileupdown.upload.ISessionCallback
    public void onDelete(FileUploadRecord record, int code, String message) throws RemoteException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, record, Integer.valueOf(code), message});
            return;
        }
        CloudUploadSpeedCalculator.INSTANCE.remove(this.sessionId, record.getRecordId());
        JSONObject result = recordToJSON(record);
        // Failure fields are added only for DeleteFail; any other delete outcome is sent with the
        // record's JSON alone.
        if (record.getState() == FileUploadRecord.State.DeleteFail) {
            // A JSONException is swallowed, so the update still goes out, possibly without
            // fail_code or fail_msg.
            try {
                result.put("fail_code", getUIErrorCode(code));
                result.put("fail_msg", message);
            } catch (JSONException e) {
            }
        }
        notify(result);
    }

    @Override // com.uc.framework.fileupdown.upload.ISessionCallback
    public void onFailure(FileUploadRecord record, int code, String message) throws RemoteException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, record, Integer.valueOf(code), message});
            return;
        }
        CloudUploadSpeedCalculator.INSTANCE.remove(this.sessionId, record.getRecordId());
        JSONObject result = recordToJSON(record);
        try {
            // The code is mapped through getUIErrorCode; if a put throws, notify still runs with
            // whatever fields were written.
            result.put("fail_code", getUIErrorCode(code));
            result.put("fail_msg", message);
        } catch (JSONException e) {
        }
        notify(result);
    }

    @Override // com.uc.framework.fileupdown.upload.ISessionCallback
    public void onProgress(FileUploadRecord record, long uploadedSize, long totalSize) throws RemoteException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, record, Long.valueOf(uploadedSize), Long.valueOf(totalSize)});
        } else if (CloudUploadSpeedCalculator.INSTANCE.update(this.sessionId, record.getRecordId(), uploadedSize) == null && uploadedSize < totalSize) {
            // No new speed sample and not finished yet: skip this notification.
        } else {
            // Reached when update returns a sample or uploadedSize has reached totalSize. For
            // example, 100 of 100 bytes is sent even with no new sample, while 40 of 100 with no
            // sample is dropped. update runs on every call either way, so speed tracking continues
            // while notifications are skipped.
            notify(recordToJSON(record));
        }
    }

    @Override // com.uc.framework.fileupdown.upload.ISessionCallback
    public void onSessionStateChanged(int state) throws RemoteException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, Integer.valueOf(state)});
            return;
        }
        // Session state carries no record data and goes only to Flutter, not to
        // NotificationCenter.
        JSONObject result = new JSONObject();
        try {
            result.put("session_state", state);
            result.put("session_id", this.sessionId);
        } catch (JSONException e) {
        }
        FlutterManager.getInstance().sendEvent(FlutterNotification.EVENT_ON_UPLOAD_SESSION_STATUS_CHANGED, result.toString());
    }

    @Override // com.uc.framework.fileupdown.upload.ISessionCallback
    public void onStartUpload(FileUploadRecord record) throws RemoteException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, record});
            return;
        }
        // Gives the calculator this record's starting uploaded size; no notify call is made here,
        // so the UI hears nothing until a later callback.
        long uploadedSize = record.getUploadedSize();
        CloudUploadSpeedCalculator.INSTANCE.update(this.sessionId, record.getRecordId(), uploadedSize);
    }

    @Override // com.uc.framework.fileupdown.upload.ISessionCallback
    public void onStateUpdate(FileUploadRecord record) throws RemoteException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, record});
            return;
        }
        // The update is sent for every state; only Pause and Suspend also drop the speed entry, so
        // other states keep speed tracking running.
        notify(recordToJSON(record));
        if (record.getState() == FileUploadRecord.State.Pause || record.getState() == FileUploadRecord.State.Suspend) {
            CloudUploadSpeedCalculator.INSTANCE.remove(this.sessionId, record.getRecordId());
        }
    }

    @Override // com.uc.framework.fileupdown.upload.ISessionCallback
    public void onSuccess(FileUploadRecord record) throws RemoteException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, record});
            return;
        }
        // The entry is dropped, then the final JSON is sent with no failure fields.
        CloudUploadSpeedCalculator.INSTANCE.remove(this.sessionId, record.getRecordId());
        JSONObject result = recordToJSON(record);
        notify(result);
    }
}
