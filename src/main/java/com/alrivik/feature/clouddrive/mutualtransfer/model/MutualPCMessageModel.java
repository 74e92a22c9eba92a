/*
 * Holds one file message as a serializable bean. fastjson maps its fields to snake_case JSON keys
 * through @JSONField, and two nested beans, Extra and DeviceInfo, hold the nested extra and
 * device_info objects. Every accessor first copies its class's static $surgeonFlag and asks
 * InstrumentAPI.support whether that accessor's key string is handled. If it is, the call goes
 * through surgeon$dispatch and the field is neither read nor written; otherwise the plain field
 * access runs. No method depends on another, so fields can be set in any order, and until then
 * they keep Java defaults (null or 0).
 */
package com.alrivik.feature.clouddrive.mutualtransfer.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class MutualPCMessageModel implements Serializable {
    /**
     * Each accessor copies this into a local first, so the support check and the dispatch use the
     * same reference even if the static field changes between them. Static fields are never part
     * of Java serialization, so transient does not change the serialized form.
     */
    private static transient ISurgeon $surgeonFlag;

    @JSONField(name = "type")
    private String type;
    /**
     * A primitive int, so a message without file_type leaves this at 0, the same as an explicit 0.
     * fileSize and eventTime below behave the same way as longs.
     */
    @JSONField(name = "file_type")
    private int fileType;
    @JSONField(name = "fid")
    private String fid;
    @JSONField(name = "pdir_fid")
    private String pdirFid;
    @JSONField(name = "pdir_name")
    private String pdirName;

    @JSONField(name = "cover")
    private String cover;
    @JSONField(name = "file_name")
    private String fileName;
    @JSONField(name = "file_size")
    private long fileSize;
    @JSONField(name = "event_time")
    private long eventTime;
    @JSONField(name = "file_source")
    private String fileSource;
    /**
     * Decoded into the nested Extra bean. It stays null when the message has no extra key, so
     * callers of getExtra must handle null.
     */
    @JSONField(name = "extra")
    private Extra extra;
    @JSONField(name = "group_id")
    private String groupID;
    /**
     * Decoded into the nested DeviceInfo bean, and null when device_info is absent.
     */
    @JSONField(name = "device_info")
    private DeviceInfo deviceInfo;

    static {
        // Runs once at class initialization, before any accessor can run. It passes a fixed
        // constant, and each nested class makes its own call with a different constant.
        ReportUtil.addClassCallTime(2107537815);
    }

    public String getType() {
        ISurgeon surgeon = $surgeonFlag;
        // Keys run from 1 to 26 across this class's 26 accessors, with none repeated. A getter and
        // setter pair usually takes neighbouring keys, such as getFid 7 and setFid 8, so a new
        // accessor needs a key not yet used here.
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return type;
    }

    public String getFid() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return fid;
    }

    public String getPdirFid() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return pdirFid;
    }

    public String getPdirName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return pdirName;
    }

    public String getCover() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return cover;
    }

    public String getFileName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return fileName;
    }

    public long getEventTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            // The dispatched Object is cast to Long and unboxed, so the result for a primitive
            // getter must be a non-null Long. A null would throw NullPointerException here, and
            // any other type would throw ClassCastException.
            return ((Long) surgeon.surgeon$dispatch("17", new Object[]{this})).longValue();
        }
        return eventTime;
    }

    public String getFileSource() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            return (String) surgeon.surgeon$dispatch("25", new Object[]{this});
        }
        return fileSource;
    }

    public Extra getExtra() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            return (Extra) surgeon.surgeon$dispatch("23", new Object[]{this});
        }
        return extra;
    }

    public String getGroupID() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (String) surgeon.surgeon$dispatch("19", new Object[]{this});
        }
        return groupID;
    }

    public DeviceInfo getDeviceInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return (DeviceInfo) surgeon.surgeon$dispatch("21", new Object[]{this});
        }
        return deviceInfo;
    }

    public int getFileType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            // As with the long getters, the result must be a non-null Integer to survive the cast
            // and unboxing.
            return ((Integer) surgeon.surgeon$dispatch("10", new Object[]{this})).intValue();
        }
        return fileType;
    }

    public long getFileSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return ((Long) surgeon.surgeon$dispatch("15", new Object[]{this})).longValue();
        }
        return fileSize;
    }

    public void setType(String type) {
        ISurgeon surgeon = $surgeonFlag;
        // Setters pass the object and the new value in one Object[]. The return below skips the
        // assignment, so when this key is supported, this method leaves the field untouched.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, type});
            return;
        }
        this.type = type;
    }

    public void setFileType(int fileType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            // The int is boxed with Integer.valueOf because surgeon$dispatch takes an Object[],
            // which cannot hold primitives.
            surgeon.surgeon$dispatch("11", new Object[]{this, Integer.valueOf(fileType)});
            return;
        }
        this.fileType = fileType;
    }

    public void setFid(String fid) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, fid});
            return;
        }
        this.fid = fid;
    }

    public void setPdirFid(String pdirFid) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, pdirFid});
            return;
        }
        this.pdirFid = pdirFid;
    }

    public void setPdirName(String pdirName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, pdirName});
            return;
        }
        this.pdirName = pdirName;
    }

    public void setCover(String cover) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, cover});
            return;
        }
        this.cover = cover;
    }

    public void setFileName(String fileName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, fileName});
            return;
        }
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            // The long is boxed the same way; the handler receives a Long, not a long.
            surgeon.surgeon$dispatch("16", new Object[]{this, Long.valueOf(fileSize)});
            return;
        }
        this.fileSize = fileSize;
    }

    public void setEventTime(long eventTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, Long.valueOf(eventTime)});
            return;
        }
        this.eventTime = eventTime;
    }

    public void setFileSource(String fileSource) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26", new Object[]{this, fileSource});
            return;
        }
        this.fileSource = fileSource;
    }

    public void setExtra(Extra extra) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this, extra});
            return;
        }
        this.extra = extra;
    }

    public void setGroupID(String groupID) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, groupID});
            return;
        }
        this.groupID = groupID;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, deviceInfo});
            return;
        }
        this.deviceInfo = deviceInfo;
    }

    /**
     * Decoded from the message's extra object. It has its own $surgeonFlag and its own keys 1 to
     * 6, so key "1" here is separate from the outer class's key "1" on setType.
     */
    public static class Extra implements Serializable {
        private static transient ISurgeon $surgeonFlag;

        @JSONField(name = "content")
        private String content;
        /**
         * The Java name msgTitle does not match the JSON key qk_doc_title. Code calls getMsgTitle
         * while the JSON carries qk_doc_title, so search by the key when tracing data.
         */
        @JSONField(name = "qk_doc_title")
        private String msgTitle;
        /**
         * The JSON key has no underscore, unlike the snake_case keys in the outer class.
         */
        @JSONField(name = "fromwhere")
        private String fromwhere;

        static {
            // Class-initialization call with this nested class's own constant, separate from the
            // outer class's call.
            ReportUtil.addClassCallTime(39253079);
        }

        public String getFromwhere() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return fromwhere;
        }

        public void setFromwhere(String fromwhere) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, fromwhere});
                return;
            }
            this.fromwhere = fromwhere;
        }

        public String getContent() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
            }
            return content;
        }

        public void setContent(String content) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this, content});
                return;
            }
            this.content = content;
        }

        public String getMsgTitle() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                return (String) surgeon.surgeon$dispatch("6", new Object[]{this});
            }
            return msgTitle;
        }

        public void setMsgTitle(String msgTitle) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{this, msgTitle});
                return;
            }
            this.msgTitle = msgTitle;
        }
    }

    /**
     * Decoded from device_info. It has its own surgeon field, with keys 1 to 5 shared among four
     * accessors and toString.
     */
    public static class DeviceInfo implements Serializable {
        private static transient ISurgeon $surgeonFlag;

        @JSONField(name = "device_model")
        private String deviceModel;
        @JSONField(name = "device_name")
        private String deviceName;

        static {
            ReportUtil.addClassCallTime(1320048694);
        }

        /**
         * Returns null if the message's device_info lacked device_model.
         */
        public String getDeviceModel() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return deviceModel;
        }

        public void setDeviceModel(String deviceModel) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, deviceModel});
                return;
            }
            this.deviceModel = deviceModel;
        }

        public String getDeviceName() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, deviceName});
                return;
            }
            this.deviceName = deviceName;
        }

        @Override
        public String toString() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
            }
            // Quotes each value without escaping. For deviceModel X and a null deviceName it
            // yields DeviceInfo{deviceModel='X', deviceName='null'}, so null prints as the text
            // null inside quotes.
            return "DeviceInfo{deviceModel='" + this.deviceModel + '\'' + ", deviceName='" + this.deviceName + '\'' + '}';
        }
    }
}
