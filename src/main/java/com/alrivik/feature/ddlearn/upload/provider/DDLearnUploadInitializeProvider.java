/*
 * Prepares an upload record before its data is sent. It fills in the size and the Base64 MD5 and
 * SHA-1 digests when they are absent. If the record has no upload id yet, it asks the pre-upload
 * endpoint whether the file is already complete or where to send it. On finish the record is
 * marked Uploaded with its fid and thumbnail; otherwise it gets the endpoint, upload id, bucket,
 * object key, task_id and callback that the credential and process providers read later. The
 * boolean result tells the caller whether the record changed.
 */
package com.alrivik.feature.ddlearn.upload.provider;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.quick.Http;
import com.uc.framework.fileupdown.ErrorCodeException;
import com.uc.framework.fileupdown.FUDUtils;
import com.uc.framework.fileupdown.HashDigestCancellable;
import com.uc.framework.fileupdown.upload.FileUploadRecord;
import com.uc.framework.fileupdown.upload.oss.FileUploadRequest;
import com.alrivik.business.us.cd.CDParamsService;
import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.alrivik.feature.clouddrive.upload.provider.BaseCloudUploadInitializeProvider;
import com.alrivik.feature.ddlearn.config.DDLearnConfig;

import java.io.File;

import org.json.JSONObject;

/**
 * @ClassName DDLearnUploadInitializeProvider
 */
public class DDLearnUploadInitializeProvider extends BaseCloudUploadInitializeProvider {
  private static final String LOG_TAG = "DDLEARN";

  @Override
  public boolean updateUploadInfo(FileUploadRequest fileUploadRequest, FileUploadRecord fileUploadRecord, HashDigestCancellable cancellable) throws Exception {
    // Set to true whenever any field of the record is filled in here.
    boolean updated = false;
    File file = new File(fileUploadRecord.getFilePath());

    long totalSize = fileUploadRecord.getTotalSize();
    // A size of 0 is treated as unknown and read from the file on disk; File.length() gives 0 for
    // a missing file.
    if (totalSize == 0) {
      totalSize = file.length();
      fileUploadRecord.setTotalSize(totalSize);
      updated = true;
    }

    String md5 = fileUploadRecord.getMD5();
    // Digests are computed only when missing, so a resumed record keeps its stored values; the
    // cancellable lets a long hash be stopped.
    if (TextUtils.isEmpty(md5)) {
      SystemClock.uptimeMillis();
      md5 = FUDUtils.base64MD5(file, cancellable);
      fileUploadRecord.setMD5(md5);
      updated = true;
    }

    String sha1 = fileUploadRecord.getSHA1();
    if (TextUtils.isEmpty(sha1)) {
      SystemClock.uptimeMillis();
      sha1 = FUDUtils.base64SHA1(file, cancellable);
      fileUploadRecord.setSHA1(sha1);
      updated = true;
    }

    // A record that already has an upload id skips the server call, so a resumed upload keeps its
    // earlier target.
    if (TextUtils.isEmpty(fileUploadRecord.getUploadId())) {
      String url = CDParamsService.getInstance().getConfigValue("ddlearn_upload_pre", DDLearnConfig.getServerUrl() + "/ddstudy/file/upload/pre?uc_param_str=utpcsnnnvebipfdnprfr");
      url = CloudDriveHelper.buildRequestUrl(url);
      JSONObject json = new JSONObject();
      json.put("md5", md5);
      json.put("sha1", sha1);
      json.put("size", totalSize);
      json.put("pdir_fid", fileUploadRecord.getMetaInfo().optString("pdir_fid"));
      json.put("file_name", file.getName());
      json.put("format_type", fileUploadRecord.getContentType());
      // The local modification time is sent for both the created and the updated field.
      json.put("l_created_at", file.lastModified());
      json.put("l_updated_at", file.lastModified());

      // Unlike the auth and finish requests, this body is encrypted and flagged with the
      // X-U-Content-Encoding header.
      HttpResponse httpResponse = Http.post(url, CloudDriveHelper.encryptRequestBody(json.toString().getBytes()))
          .contentType("application/json")
          .addHeader("X-U-Content-Encoding", "wg")
          .addHeader("X-U-VCODE", String.valueOf(System.currentTimeMillis()))
          .execute();
      String result = CloudDriveHelper.decryptResponse(httpResponse);
      int statusCode = httpResponse.statusCode();
      // Status 400 is allowed through because the body can still carry an application code, which
      // is then raised from the code field below.
      if (statusCode != 200 && statusCode != 400) {
        throw new ErrorCodeException(statusCode, "network error");
      }
      if (TextUtils.isEmpty(result)) {
        throw new ErrorCodeException(0, "decrypt error");
      }
      JSONObject resultObj = new JSONObject(result);
      int code = resultObj.getInt("code");
      if (code != 0) {
        throw new ErrorCodeException(code, resultObj.optString("message"));
      }
      JSONObject dataObj = resultObj.getJSONObject("data");
      boolean finish = dataObj.getBoolean("finish");
      // When the server reports finish, no upload target is stored and the upload id stays empty,
      // so the finish call in the process provider is skipped.
      if (finish) {
        fileUploadRecord.getMetaInfo().put("thumbnail", dataObj.optString("thumbnail"));
        fileUploadRecord.getMetaInfo().put("fid", dataObj.optString("fid"));
        fileUploadRecord.setState(FileUploadRecord.State.Uploaded);
      } else {
        fileUploadRecord.setEndpoint(dataObj.getString("upload_url"));
        fileUploadRecord.setUploadId(dataObj.getString("upload_id"));
        fileUploadRecord.setBucketName(dataObj.getString("bucket"));
        fileUploadRecord.setObjectKey(dataObj.getString("obj_key"));
        fileUploadRecord.getMetaInfo().put("task_id", dataObj.getString("task_id"));
        fileUploadRecord.setCallback(dataObj.optJSONObject("callback"));
      }
      // metadata is read in both branches; acc1 and acc2 arrive Base64 encoded and are stored
      // decoded and joined by a hyphen, e.g. "x" and "y" give "x-y".
      JSONObject metaObj = resultObj.getJSONObject("metadata");
      String acc1 = metaObj.optString("acc1");
      acc1 = new String(Base64.decode(acc1.getBytes(), Base64.NO_WRAP));
      String acc2 = metaObj.optString("acc2");
      acc2 = new String(Base64.decode(acc2.getBytes(), Base64.NO_WRAP));
      fileUploadRecord.getMetaInfo().put("acc_range", acc1 + "-" + acc2);
      // -1 is stored when the server gives no part size or thread count.
      fileUploadRecord.setPartSize(metaObj.optLong("part_size", -1));
      fileUploadRecord.setPartThread(metaObj.optInt("part_thread", -1));
      updated = true;
    }
    return updated;
  }
}
