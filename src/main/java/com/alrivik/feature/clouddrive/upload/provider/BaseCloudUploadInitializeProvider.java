/*
 * The one updateUploadInfo path fills the record's size, MD5 and SHA-1 where they are missing,
 * then posts the pre-upload unless the record holds an upload id. The answer either ends the task
 * at once or fills the record's storage fields and puts "task_id" in its meta info. The static
 * post is shared: the credential provider's signContent and the process provider's onComplete use
 * it, and both send back that "task_id".
 */
package com.alrivik.feature.clouddrive.upload.provider;

import android.text.TextUtils;
import android.util.Base64;

import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.quick.Http;
import com.uc.framework.fileupdown.ErrorCodeException;
import com.uc.framework.fileupdown.FUDUtils;
import com.uc.framework.fileupdown.HashDigestCancellable;
import com.uc.framework.fileupdown.upload.FileUploadRecord;
import com.uc.framework.fileupdown.upload.oss.FileUploadRequest;
import com.uc.framework.fileupdown.upload.provider.IUploadInitializeProvider;

import org.json.JSONObject;

import java.io.File;

/**
 * The cloud uploads' initialize provider: it digests the file (size, MD5, SHA-1) and asks the cloud
 * drive's server where it goes (the pre-upload): a file the drive holds already is done at once
 * (state Uploaded, its fid); else the answer gives the object storage endpoint, bucket, object key,
 * upload id and part size. Other cloud businesses (their own servers) override updateUploadInfo.
 */
public class BaseCloudUploadInitializeProvider implements IUploadInitializeProvider {
    @Override
    public boolean updateUploadInfo(FileUploadRequest request, FileUploadRecord record, HashDigestCancellable cancellable) throws Exception {
        File file = new File(record.getFilePath());
        // A size of zero or less is replaced by the file's length; a record from fillFileInfo
        // carries its size already.
        if (record.getTotalSize() <= 0) {
            record.setTotalSize(file.length());
        }
        // Each digest is computed only when empty, so a record that comes back keeps the digests
        // it has; the cancellable can stop a digest on a large file.
        if (TextUtils.isEmpty(record.getMD5())) {
            record.setMD5(FUDUtils.base64MD5(file, cancellable));
        }
        if (TextUtils.isEmpty(record.getSHA1())) {
            record.setSHA1(FUDUtils.base64SHA1(file, cancellable));
        }
        // An upload id means the pre-upload has run for this record already, so nothing is asked
        // again and the method returns false; both later exits return true.
        if (!TextUtils.isEmpty(record.getUploadId())) {
            return false;
        }
        JSONObject json = new JSONObject();
        json.put("md5", record.getMD5());
        json.put("sha1", record.getSHA1());
        json.put("size", record.getTotalSize());
        // With no "pdir_fid" in the meta info, "0" is sent.
        json.put("pdir_fid", record.getMetaInfo().optString("pdir_fid", "0"));
        json.put("file_name", record.getFileName());
        json.put("format_type", record.getContentType());
        json.put("l_created_at", file.lastModified());
        json.put("l_updated_at", file.lastModified());
        // post throws on any failed answer, so no field below is set when the server refuses.
        JSONObject data = post("/1/clouddrive/file/upload/pre", json);
        JSONObject result = data.getJSONObject("data");
        // The drive holds the file already: only fid and thumbnail are kept and no upload id is
        // set.
        if (result.optBoolean("finish")) {
            record.getMetaInfo().put("fid", result.optString("fid"));
            record.getMetaInfo().put("thumbnail", result.optString("thumbnail"));
            record.setState(FileUploadRecord.State.Uploaded);
            return true;
        }
        // getString throws JSONException when a key is missing, which ends the method after the
        // fields set before it.
        record.setEndpoint(result.getString("upload_url"));
        record.setUploadId(result.getString("upload_id"));
        record.setBucketName(result.getString("bucket"));
        record.setObjectKey(result.getString("obj_key"));
        record.getMetaInfo().put("task_id", result.getString("task_id"));
        record.setCallback(result.optJSONObject("callback"));
        JSONObject meta = data.optJSONObject("metadata");
        if (meta != null) {
            // Both values are Base64-decoded to text and joined with a hyphen into "acc_range".
            String acc1 = new String(Base64.decode(meta.optString("acc1"), Base64.NO_WRAP));
            String acc2 = new String(Base64.decode(meta.optString("acc2"), Base64.NO_WRAP));
            record.getMetaInfo().put("acc_range", acc1 + "-" + acc2);
            // Absent part size or thread count are stored as -1.
            record.setPartSize(meta.optLong("part_size", -1));
            record.setPartThread(meta.optInt("part_thread", -1));
        }
        return true;
    }

    /** A JSON POST to the cloud drive's API; its answer, or an ErrorCodeException of its code. */
    static JSONObject post(String path, JSONObject body) throws Exception {
        String time = String.valueOf(System.currentTimeMillis());
        HttpRequest.Builder request = Http.post(CloudDriveHelper.getCloudDriveHost() + path, body.toString().getBytes())
                .contentType("application/json");
        CloudDriveHelper.setRequestTime(request, time);
        CloudDriveHelper.addRequestHeaders(request);
        HttpResponse response = request.execute();
        String content = CloudDriveHelper.readResponseBody(response);
        // An empty body throws with the HTTP status as the code.
        if (TextUtils.isEmpty(content)) {
            throw new ErrorCodeException(response.statusCode(), "network error");
        }
        JSONObject json = new JSONObject(content);
        // A body without "code" reads as -1, so it fails too.
        int code = json.optInt("code", -1);
        // Both must hold: status 200 with code 0 returns the body; status 200 with code 5 throws
        // 5; status 502 with code 0 throws 502.
        if (response.statusCode() != 200 || code != 0) {
            throw new ErrorCodeException(code != 0 ? code : response.statusCode(), json.optString("message"));
        }
        return json;
    }
}
