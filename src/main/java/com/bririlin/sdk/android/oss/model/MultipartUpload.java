/*
 * Holds the bucket name, key, upload id and start time of one multipart upload as plain mutable
 * fields with no validation. Each getter and setter first asks InstrumentAPI.support whether the
 * shared static $surgeonFlag handles that accessor's string key. If it does, the call goes to
 * surgeon$dispatch with this, plus the new value for setters, and that path replaces the field
 * access. Keys come in getter/setter pairs: bucket name 1/2, key 3/4, upload id 5/6, initiated
 * 7/8.
 */
package com.bririlin.sdk.android.oss.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Date;

/**
 * Represents metadata about a multipart upload in progress.
 */
public class MultipartUpload {

    /**
     * Static, so one value is shared by every instance; each accessor copies it into a local
     * before checking it.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * The name of the bucket that the multipart upload is targeting.
     */
    private String bucketName;

    /**
     * The key for the multipart upload.
     */
    private String key;

    /**
     * The upload id of the multipart upload.
     */
    private String uploadId;

    /**
     * The time the multipart upload was initiated.
     */
    private Date initiated;

    static {
        // Runs once when the class is initialized, before any accessor can be called.
        ReportUtil.addClassCallTime(611707196);
    }

    public Date getInitiated() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            // The dispatched result is cast to Date, so whatever surgeon$dispatch returns for key
            // "7" must be a Date or null, or a ClassCastException is thrown.
            return (Date) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return initiated;
    }


    public void setInitiated(Date initiated) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            // Returning right after dispatch means the field is not written when key "8" is
            // supported.
            surgeon.surgeon$dispatch("8", new Object[]{this, initiated});
            return;
        }
        // The Date is stored by reference, so later changes to the caller's object show through
        // getInitiated.
        this.initiated = initiated;
    }


    public String getKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return key;
    }


    public void setKey(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, key});
            return;
        }
        this.key = key;
    }


    public String getUploadId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return uploadId;
    }


    public void setUploadId(String uploadId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, uploadId});
            return;
        }
        this.uploadId = uploadId;
    }


    public String getBucketName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, bucketName});
            return;
        }
        this.bucketName = bucketName;
    }
}
