/*
 * Holds the device and the single file of a message sent to oneself, read from and written to a
 * custom_extra JSON wrapper. fromJson reads custom_extra straight from the given object, the shape
 * toJson3 builds, so the two round-trip. A missing custom_extra yields a message with both fields
 * null.
 */
package com.elmeza.group.model.message;

import com.alibaba.fastjson.JSONObject;
import com.elmeza.group.model.DeviceInfo;
import com.elmeza.group.model.FileData;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * @Description : 自己文件消息
 */
public class SelfFileMessage {
    private DeviceInfo deviceInfo;
    private FileData file;

    static {
        ReportUtil.addClassCallTime(419502514);
    }

    public static SelfFileMessage fromJson(JSONObject extraRootObject) {
        SelfFileMessage msg = new SelfFileMessage();

        JSONObject customObject = extraRootObject.getJSONObject("custom_extra");
        if(customObject == null)
            return msg;

        JSONObject deviceObject = customObject.getJSONObject("device_info");
        if(deviceObject != null) {
            DeviceInfo device = DeviceInfo.fromJson(deviceObject);
            msg.setDeviceInfo(device);
        }

        JSONObject fileObject = customObject.getJSONObject("file");
        // Each sub-object is parsed only when present, and a missing file leaves getFile null,
        // which the tracer then reports as size 0 and an empty fid.
        if(fileObject != null) {
            FileData file = FileData.fromJson(customObject.getJSONObject("file"));
            msg.setFile(file);
        }

        return msg;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public FileData getFile() {
        return file;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setFile(FileData file) {
        this.file = file;
    }

    /**
     * Null device or file keys are left out, so the result always contains a custom_extra object,
     * possibly empty.
     */
    public JSONObject toJson3() {
        JSONObject customExtra = new JSONObject();

        if(getDeviceInfo() != null)
            customExtra.put("device_info", getDeviceInfo().toJson());

        if(getFile() != null)
            customExtra.put("file", getFile().toJson());

        JSONObject rootObject = new JSONObject();
        rootObject.put("custom_extra", customExtra);

        return rootObject;
    }
}
