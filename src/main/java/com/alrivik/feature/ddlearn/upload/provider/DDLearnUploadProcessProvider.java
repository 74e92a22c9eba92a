/*
 * Handles upload lifecycle callbacks for these records. It adds up active upload time per record
 * from progress callbacks. When the data transfer completes, it calls the finish endpoint and
 * stores the returned fid and thumbnail. Start marks live in a map keyed by record id and guarded
 * by synchronizing on that map. Cancel, failure, success, pause or suspend drop one record's mark,
 * and a session-wide clear, pause or suspend drops all marks, so time spent paused is not counted.
 */
package com.alrivik.feature.ddlearn.upload.provider;

import android.os.SystemClock;
import android.text.TextUtils;

import com.bririlin.sdk.android.oss.model.OSSResult;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.quick.Http;
import com.uc.framework.fileupdown.ErrorCodeException;
import com.uc.framework.fileupdown.upload.FileUploadRecord;
import com.uc.framework.fileupdown.upload.provider.IUploadProcessProvider;
import com.uc.framework.fileupdown.upload.session.FileUploadSession;
import com.alrivik.business.us.cd.CDParamsService;
import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.alrivik.feature.ddlearn.config.DDLearnConfig;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * @ClassName DDLearnUploadProcessProvider
 */
public class DDLearnUploadProcessProvider implements IUploadProcessProvider {

  private static final String LOG_TAG = "DDLEARN";
  /**
   * Maps record id to the uptime of that record's last progress callback; an absent entry means
   * timing restarts on the next tick.
   */
  private final HashMap<String, Long> recordStartTimes = new HashMap<>();

  private void clearRecordStartTimes() {
    synchronized (recordStartTimes) {
      recordStartTimes.clear();
    }
  }

  private void recordProgressTime(FileUploadRecord fileUploadRecord) {
    synchronized (recordStartTimes) {
      Long time = recordStartTimes.get(fileUploadRecord.getRecordId());
      long current = SystemClock.uptimeMillis();
      // The first tick after a start or resume only sets the mark; e.g. ticks at 1000 and 1600 ms
      // add 600 ms to the total.
      if (time != null && time > 0) {
        fileUploadRecord.appendTotalTime(current - time);
      }
      // Uptime is monotonic, so changes to the wall clock do not distort the intervals.
      recordStartTimes.put(fileUploadRecord.getRecordId(), current);
    }
  }

  private synchronized void removeRecordStartTime(FileUploadRecord fileUploadRecord) {
    synchronized (recordStartTimes) {
      recordStartTimes.remove(fileUploadRecord.getRecordId());
    }
  }

  @Override
  public void onAbort(List<FileUploadRecord> records, AbortCallback callback) {
    // Null or empty input, or a missing callback, returns without reporting anything.
    if (records == null || records.isEmpty() || callback == null) {
      return;
    }
    // Abort is reported as succeeded at once with code 0, and no server request is made.
    callback.onResult(true, 0, null);
  }

  @Override
  public void onCancel(FileUploadRecord fileUploadRecord) {
    removeRecordStartTime(fileUploadRecord);
  }

  @Override
  public void onComplete(FileUploadRecord fileUploadRecord) throws Exception {
    // Records without an upload id skip the finish call; initialization leaves it empty when the
    // server said the file was already complete.
    if (!TextUtils.isEmpty(fileUploadRecord.getUploadId())) {
      String url = CDParamsService.getInstance().getConfigValue("ddlearn_upload_finish", DDLearnConfig.getServerUrl() + "/ddstudy/file/upload/finish?uc_param_str=utpcsnnnvebipfdnprfr");
      url = CloudDriveHelper.buildRequestUrl(url);
      JSONObject json = new JSONObject();
      json.put("task_id", fileUploadRecord.getMetaInfo().optString("task_id"));
      // task_id and obj_key were stored on the record from the pre-upload response.
      json.put("obj_key", fileUploadRecord.getObjectKey());

      HttpResponse httpResponse = Http.post(url, json.toString().getBytes())
          .contentType("application/json")
          .addHeader("X-U-VCODE", String.valueOf(System.currentTimeMillis()))
          .execute();
      String result = CloudDriveHelper.decryptResponse(httpResponse);
      int statusCode = httpResponse.statusCode();
      // Response handling matches the auth request: a non-200 status, an empty decrypted body or a
      // non-zero code each throw an ErrorCodeException.
      if (statusCode != 200) {
        throw new ErrorCodeException(statusCode, "network error");
      }
      if (TextUtils.isEmpty(result)) {
        throw new ErrorCodeException(0, "decrypt error");
      }
      JSONObject respObj = new JSONObject(result);
      int code = respObj.getInt("code");
      if (code != 0) {
        throw new ErrorCodeException(code, respObj.optString("message"));
      }
      JSONObject dataObj = respObj.getJSONObject("data");
      fileUploadRecord.getMetaInfo().put("fid", dataObj.optString("fid"));
      fileUploadRecord.getMetaInfo().put("thumbnail", dataObj.optString("thumbnail"));
    }
  }

  @Override
  public void onFailure(FileUploadRecord fileUploadRecord, int errCode, String errMsg) {
    removeRecordStartTime(fileUploadRecord);
  }

  @Override
  public void onProgress(FileUploadRecord fileUploadRecord, long currentSize, long totalSize) {
    recordProgressTime(fileUploadRecord);
  }

  @Override
  public void onSessionStateChanged(String requestType, int state, int count) {
    // Only these session states reset all timing; other session changes keep the marks.
    if (state == FileUploadSession.SessionState.ClearAll.code()
        || state == FileUploadSession.SessionState.PauseAll.code()
        || state == FileUploadSession.SessionState.Suspend.code()) {
      clearRecordStartTimes();
    }
  }

  @Override
  public void onStateChanged(FileUploadRecord fileUploadRecord, FileUploadRecord.State prevState) {
    // Pause and suspend drop only this record's mark, so resumed progress starts a fresh interval.
    if (fileUploadRecord.getState() == FileUploadRecord.State.Pause
        || fileUploadRecord.getState() == FileUploadRecord.State.Suspend) {
      removeRecordStartTime(fileUploadRecord);
    }
  }

  @Override
  public void onSuccess(FileUploadRecord fileUploadRecord) {
    removeRecordStartTime(fileUploadRecord);
  }

  @Override
  public void onOSSCompleted(FileUploadRecord fileUploadRecord, long time, int code, String message) {

  }

  @Override
  public void onStart(FileUploadRecord fileUploadRecord) {

  }

  @Override
  public void onStartUpload(FileUploadRecord fileUploadRecord) {

  }

  @Override
  public void onUploadDataFinish(FileUploadRecord fileUploadRecord, OSSResult ossResult, int partNumber, long size) {

  }

  @Override
  public boolean shouldAbortOSS() {
    return true;
  }

  @Override
  public boolean shouldRetry(FileUploadRecord fileUploadRecord, int errCode, String errMsg) {
    // Failed records are never retried here, whatever the error code.
    return false;
  }

}
