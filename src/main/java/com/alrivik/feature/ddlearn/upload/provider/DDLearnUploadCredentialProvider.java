/*
 * Obtains an upload signature from the DDLearn server: signContent posts the record's task_id with
 * the string to sign and returns the server's auth_key. The task_id comes from the record's meta
 * info, where the initialize provider stores it, so this step only works after initialization has
 * run.
 */
package com.alrivik.feature.ddlearn.upload.provider;

import android.text.TextUtils;

import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.quick.Http;
import com.uc.framework.fileupdown.ErrorCodeException;
import com.uc.framework.fileupdown.upload.FileUploadRecord;
import com.uc.framework.fileupdown.upload.provider.IUploadCredentialProvider;
import com.alrivik.business.us.cd.CDParamsService;
import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.alrivik.feature.ddlearn.config.DDLearnConfig;

import org.json.JSONObject;

/**
 * @ClassName DDLearnUploadCredentialProvider
 */
public class DDLearnUploadCredentialProvider implements IUploadCredentialProvider {
  private static final String LOG_TAG = "DDLEARN";

  @Override
  public String signContent(FileUploadRecord fileUploadRecord, String s) throws Exception {
    // Remote config key ddlearn_upload_auth overrides the default endpoint built from the
    // configured server URL.
    String url = CDParamsService.getInstance().getConfigValue("ddlearn_upload_auth", DDLearnConfig.getServerUrl() + "/ddstudy/file/upload/auth?uc_param_str=utpcsnnnvebipfdnprfr");
    url = CloudDriveHelper.buildRequestUrl(url);

    JSONObject reqObj = new JSONObject();
    reqObj.put("task_id", fileUploadRecord.getMetaInfo().optString("task_id"));
    // The string to sign is sent unchanged as auth_meta, and this body is not encrypted, unlike
    // the pre-upload request.
    reqObj.put("auth_meta", s);

    HttpResponse response = Http.post(url, reqObj.toString().getBytes())
        .contentType("application/json")
        .addHeader("X-U-VCODE", String.valueOf(System.currentTimeMillis()))
        .execute();
    String result = CloudDriveHelper.decryptResponse(response);
    int statusCode = response.statusCode();
    // A non-200 status is raised with the HTTP code itself as the error code.
    if (statusCode != 200) {
      throw new ErrorCodeException(statusCode, "network error");
    }
    // An empty decrypted body is reported with code 0, since no server code is available.
    if (TextUtils.isEmpty(result)) {
      throw new ErrorCodeException(0, "decrypt error");
    }
    JSONObject respObj = new JSONObject(result);
    int code = respObj.getInt("code");
    // Any non-zero application code is rethrown with the server's message, and a missing data or
    // auth_key makes the JSON getters throw.
    if (code != 0) {
      throw new ErrorCodeException(code, respObj.optString("message"));
    }
    JSONObject dataObj = respObj.getJSONObject("data");
    return dataObj.getString("auth_key");
  }
}
