// Stand-in for the OSS SDK's PutObjectRequest (com.alibaba.sdk.android.oss.model): which object to
// write (bucket, key) from which file (a content Uri).
package com.alibaba.sdk.android.oss.model;

import android.net.Uri;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

/**
 * Only the constructors taking a content Uri are here; the OSS SDK's class can also take a local
 * file path or a byte array.
 */
public class PutObjectRequest {
    private final String bucketName;
    private final String objectKey;
    private final Uri uploadUri;
    private ObjectMetadata metadata;
    private OSSProgressCallback<PutObjectRequest> progressCallback;

    public PutObjectRequest(String bucketName, String objectKey, Uri uploadUri) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadUri = uploadUri;
    }

    public PutObjectRequest(String bucketName, String objectKey, Uri uploadUri, ObjectMetadata metadata) {
        this(bucketName, objectKey, uploadUri);
        this.metadata = metadata;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public Uri getUploadUri() {
        return uploadUri;
    }

    public ObjectMetadata getMetadata() {
        return metadata;
    }

    public void setMetadata(ObjectMetadata metadata) {
        this.metadata = metadata;
    }

    public OSSProgressCallback<PutObjectRequest> getProgressCallback() {
        return progressCallback;
    }

    public void setProgressCallback(OSSProgressCallback<PutObjectRequest> progressCallback) {
        this.progressCallback = progressCallback;
    }
}
