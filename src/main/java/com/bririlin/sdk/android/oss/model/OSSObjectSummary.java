/*
 * Carries the summary fields of one stored object: bucket, key, eTag, size, last-modified time,
 * storage class, type and owner. Every accessor reads the shared static $surgeonFlag and, when
 * InstrumentAPI.support accepts that accessor's key, hands the call to surgeon$dispatch instead of
 * touching the field. Keys pair up getter then setter: bucket 1/2, key 3/4, eTag 5/6, size 7/8,
 * last modified 9/10, storage class 11/12, type 13/14, owner 15/16. Apart from that branch the
 * class is plain get/set with no checks on the values.
 */
package com.bririlin.sdk.android.oss.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Date;

/**
 * Represents summary information of an Aliyun OSS object.
 */
public class OSSObjectSummary {

    /**
     * One static value for all instances; each accessor reads it once into a local before the
     * support check.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * The name of the bucket in which the object is stored
     */
    private String bucketName;


    /**
     * The storage class of this object in OSS.
     */
    private String storageClass;

    /**
     * The eTag of this object.
     */
    private String eTag;

    /**
     * The last modified date of this object.
     */
    private Date lastModified;

    /**
     * The owner of this object.
     */
    private Owner owner;
    
    /**
     * Starts at 0 until setSize runs; being a primitive it cannot be null, unlike the other
     * fields.
     */
    private long size;

    private String type;

    private String key;

    static {
        // Runs once at class initialization, ahead of any accessor call.
        ReportUtil.addClassCallTime(840731172);
    }

    public String getBucketName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return bucketName;
    }

    public String getStorageClass() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return storageClass;
    }

    public String getETag() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return eTag;
    }

    public Date getLastModified() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Date) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return lastModified;
    }

    public Owner getOwner() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            // The dispatched Object is cast to Owner, so key "15" must yield an Owner or null, or
            // a ClassCastException is thrown.
            return (Owner) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return owner;
    }

    public long getSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            // surgeon$dispatch returns an Object, so it is cast to Long and auto-unboxed; a null
            // result here would throw NullPointerException rather than give 0.
            return (Long) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return size;
    }


    public void setBucketName(String bucketName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, bucketName});
            // The early return skips the assignment below, so with key "2" supported the
            // bucketName field keeps its old value.
            return;
        }
        this.bucketName = bucketName;
    }

    public void setStorageClass(String storageClass) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, storageClass});
            return;
        }
        this.storageClass = storageClass;
    }

    public void setETag(String eTag) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, eTag});
            return;
        }
        this.eTag = eTag;
    }

    /**
     * Stored by reference, so changes to the caller's Date later show through getLastModified.
     */
    public void setLastModified(Date lastModified) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, lastModified});
            return;
        }
        this.lastModified = lastModified;
    }

    public void setOwner(Owner owner) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, owner});
            return;
        }
        this.owner = owner;
    }

    public void setSize(long size) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            // size is auto-boxed to Long so it fits in the Object[] argument array.
            surgeon.surgeon$dispatch("8", new Object[]{this, size});
            return;
        }
        this.size = size;
    }

    public String getType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return type;
    }

    public void setType(String type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, type});
            return;
        }
        this.type = type;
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
}
