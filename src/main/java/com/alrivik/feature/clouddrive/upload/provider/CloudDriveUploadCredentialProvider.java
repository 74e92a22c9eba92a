package com.alrivik.feature.clouddrive.upload.provider;

import com.uc.framework.fileupdown.upload.FileUploadRecord;
import com.uc.framework.fileupdown.upload.provider.IUploadCredentialProvider;

import org.json.JSONObject;

/** Signs a record's object storage request through the cloud drive's server (its upload task's auth key). */
public class CloudDriveUploadCredentialProvider implements IUploadCredentialProvider {
    @Override
    public String signContent(FileUploadRecord record, String authMeta) throws Exception {
        JSONObject json = new JSONObject();
        json.put("task_id", record.getMetaInfo().optString("task_id"));
        json.put("auth_meta", authMeta);
        return BaseCloudUploadInitializeProvider.post("/1/clouddrive/file/upload/auth", json)
                .getJSONObject("data").getString("auth_key");
    }
}
