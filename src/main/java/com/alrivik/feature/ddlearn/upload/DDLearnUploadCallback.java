/*
 * Receives upload session events over binder as an ISessionCallback stub and forwards each
 * record's state to web pages as the JS SDK event ddfileupload.onUploadStateChange. recordToJSON
 * turns a FileUploadRecord into the payload. Failure and delete failure add fail_code and
 * fail_msg, and progress adds speed. calcUploadSpeed throttles progress events using a baseline
 * for each record kept in uploadSpeedInfo. Success, delete, failure, cancel and pause remove that
 * entry, so the next progress event starts a new baseline.
 */
package com.alrivik.feature.ddlearn.upload;

import android.os.RemoteException;
import android.os.SystemClock;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.jssdk.JsSdkManager;
import com.uc.framework.fileupdown.upload.FileUploadRecord;
import com.uc.framework.fileupdown.upload.ISessionCallback;
import com.ucweb.common.util.network.NetworkUtil;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DDLearnUploadCallback extends ISessionCallback.Stub {
    private static final String TAG = "DDLEARN";
    /**
     * Keyed by record id. An entry is created on a record's first progress event and holds the
     * last sample used to compute speed.
     */
    private final HashMap<String, UploadSpeedInfo> uploadSpeedInfo = new HashMap<>();

    static {
        ReportUtil.addClassCallTime(1241485316);
    }

    /**
     * The first call for an id only stores a baseline and returns null. Later calls return a
     * sample only when more than 1000 ms have passed and the uploaded size has grown; the baseline
     * then moves to the current values. Otherwise the call returns null and keeps the old
     * baseline, so short intervals add up. Example: a baseline of 2,000,000 at 10,000 ms and a
     * call at 12,000 ms with 2,500,000 give 500,000 over 2 s, which is a speed of 250,000 per
     * second.
     */
    private UploadSpeedInfo calcUploadSpeed(String recordId, long uploaded) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (UploadSpeedInfo) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, recordId, Long.valueOf(uploaded)});
        }
        long now = SystemClock.uptimeMillis();
        UploadSpeedInfo speedInfo = this.uploadSpeedInfo.get(recordId);
        if (speedInfo != null) {
            long interval = now - speedInfo.lastTime;
            long dsize = uploaded - speedInfo.lastSize;
            if (interval > 1000 && dsize > 0) {
                speedInfo.lastTime = now;
                speedInfo.lastSize = uploaded;
                // Dividing the interval by 1000 turns milliseconds into seconds. The cast
                // truncates the result toward zero.
                speedInfo.speed = (long) (((float) dsize) / (((float) interval) / 1000.0f));
                return speedInfo;
            }
        } else {
            this.uploadSpeedInfo.put(recordId, new UploadSpeedInfo(now, uploaded));
        }
        return null;
    }

    private void notifyToWeb(JSONObject data) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        String json = data.toString();
        new StringBuilder("notify to web:").append(json);
        JsSdkManager.getInstance().dispatchEvent("ddfileupload.onUploadStateChange", data);
    }

    /**
     * If any put throws JSONException, the remaining fields are skipped and the partly filled
     * object is returned.
     */
    public static JSONObject recordToJSON(FileUploadRecord record) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("1", new Object[]{record});
        }
        JSONObject json = new JSONObject();
        try {
            json.put("record_id", record.getRecordId());
            json.put("file_path", record.getFilePath());
            json.put("file_name", new File(record.getFilePath()).getName());
            json.put("pdir_fid", record.getMetaInfo().optString("pdir_fid"));
            json.put("source", record.getMetaInfo().optString("source"));
            json.put("content_type", record.getContentType());
            json.put("total_size", record.getTotalSize());
            long create_time = record.getCreateTime();
            // Zero or negative times are left out of the payload instead of being sent.
            if (create_time > 0) {
                json.put("create_time", create_time);
            }
            long finish_time = record.getFinishTime();
            if (finish_time > 0) {
                json.put("finish_time", finish_time);
            }
            json.put("state", record.getState().code());
            json.put("md5", record.getMD5());
            json.put("sha1", record.getSHA1());
            json.put("fid", record.getMetaInfo().optString("fid"));
            json.put("thumbnail", record.getMetaInfo().optString("thumbnail"));
            json.put("uploaded_size", record.getUploadedSize());
            json.put("acc_range", record.getMetaInfo().optString("acc_range"));
        } catch (JSONException e) {
        }
        return json;
    }

    @Override
    public void onStartUpload(FileUploadRecord record) throws RemoteException {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, record});
        }
    }

    @Override
    public void onProgress(FileUploadRecord record, long uploaded, long total) throws RemoteException {
        long speed;
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, record, Long.valueOf(uploaded), Long.valueOf(total)});
            return;
        }
        UploadSpeedInfo speedInfo = calcUploadSpeed(record.getRecordId(), uploaded);
        // Sends when there is a speed sample or the upload has reached total, so completion is
        // always reported even within a second of the previous event. In that case, with no
        // sample, speed is 0.
        if (speedInfo != null || uploaded >= total) {
            JSONObject json = recordToJSON(record);
            try {
                if (speedInfo != null) {
                    speed = speedInfo.speed;
                } else {
                    speed = 0;
                }
                json.put("speed", speed);
            } catch (JSONException e) {
            }
            notifyToWeb(json);
        }
    }

    @Override
    public void onSuccess(FileUploadRecord record) throws RemoteException {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, record});
            return;
        }
        notifyToWeb(recordToJSON(record));
        this.uploadSpeedInfo.remove(record.getRecordId());
    }

    @Override
    public void onDelete(FileUploadRecord record, int retCode, String msg) throws RemoteException {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, record, Integer.valueOf(retCode), msg});
            return;
        }
        JSONObject json = recordToJSON(record);
        // fail_code and fail_msg are added only when the state is DeleteFail; other deletes send
        // the plain record.
        if (record.getState() == FileUploadRecord.State.DeleteFail) {
            try {
                // Without a network connection, retCode is replaced by -10004. When connected, a
                // non-positive code is replaced by -10006, and positive codes pass unchanged; for
                // example, 0 while online becomes -10006.
                if (!NetworkUtil.isNetworkConnected()) {
                    retCode = -10004;
                } else if (retCode <= 0) {
                    retCode = -10006;
                }
                json.put("fail_code", retCode);
                json.put("fail_msg", msg);
            } catch (JSONException e) {
            }
        }
        notifyToWeb(json);
        this.uploadSpeedInfo.remove(record.getRecordId());
    }

    @Override
    public void onFailure(FileUploadRecord record, int retCode, String errMsg) throws RemoteException {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, record, Integer.valueOf(retCode), errMsg});
            return;
        }
        JSONObject json = recordToJSON(record);
        try {
            // The same code rule as in onDelete, applied to every failure.
            if (!NetworkUtil.isNetworkConnected()) {
                retCode = -10004;
            } else if (retCode <= 0) {
                retCode = -10006;
            }
            json.put("fail_code", retCode);
            json.put("fail_msg", errMsg);
        } catch (JSONException e) {
        }
        notifyToWeb(json);
        this.uploadSpeedInfo.remove(record.getRecordId());
    }

    @Override
    public void onStateUpdate(FileUploadRecord record) throws RemoteException {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, record});
            return;
        }
        notifyToWeb(recordToJSON(record));
        // Only a pause drops the baseline. Other state updates keep it, so throttling goes on.
        if (record.getState() == FileUploadRecord.State.Pause) {
            this.uploadSpeedInfo.remove(record.getRecordId());
        }
    }

    @Override
    public void onSessionStateChanged(int state) throws RemoteException {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, Integer.valueOf(state)});
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("session_state", state);
        } catch (JSONException e) {
        }
    }

    @Override
    public void onCancel(FileUploadRecord record) throws RemoteException {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, record});
            return;
        }
        notifyToWeb(recordToJSON(record));
        this.uploadSpeedInfo.remove(record.getRecordId());
    }

    /**
     * One sample per record: the last uploaded size, the uptime in ms when it was taken, and the
     * last computed speed.
     */
    static class UploadSpeedInfo {
        long lastSize;
        long lastTime;
        long speed = 0;

        static {
            ReportUtil.addClassCallTime(261563063);
        }

        UploadSpeedInfo(long lastTime, long lastSize) {
            this.lastTime = lastTime;
            this.lastSize = lastSize;
        }
    }

    private transient static ISurgeon $surgeonFlag;
}
