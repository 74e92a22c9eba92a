/*
 * Carries a multi-file message's device, share data, all-image flag, top-level file count and
 * top-level file list, and converts between them and a custom_extra JSON wrapper. fromJson reads
 * custom_extra directly from the given object and toJson2 builds that same wrapper, so for the
 * fields present one reverses the other. Nested objects are handed to DeviceInfo, ShareData and
 * FileData for their own parsing and writing. The send tracer calls fromJson on a message's extra
 * to find the first file and the file count.
 */
package com.elmeza.group.model.message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elmeza.group.model.DeviceInfo;
import com.elmeza.group.model.FileData;
import com.elmeza.group.model.ShareData;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 文件消息
 */
public class FileMessage {
    private DeviceInfo deviceInfo;
    private ShareData  share;
    private boolean    allImageFile;
    private int        topLayerFileCount;
    private List<FileData> topLayerFiles;

    static {
        ReportUtil.addClassCallTime(513932178);
    }

    /**
     * A missing custom_extra returns a message with every field at its default: null objects,
     * false flag, count 0 and a null list.
     */
    public static FileMessage fromJson(JSONObject extraRootObject) {
        FileMessage msg = new FileMessage();

        // Unlike ExitMessage, there is no extra level here: custom_extra sits on the given object
        // itself, the same shape toJson2 returns.
        JSONObject customObject = extraRootObject.getJSONObject("custom_extra");
        if(customObject == null)
            return msg;

        JSONObject deviceObject = customObject.getJSONObject("device_info");
        if(deviceObject != null) {
            DeviceInfo device = DeviceInfo.fromJson(customObject.getJSONObject("device_info"));
            msg.setDeviceInfo(device);
        }

        JSONObject shareObject = customObject.getJSONObject("share");
        if(shareObject != null) {
            ShareData share = ShareData.fromJson(customObject.getJSONObject("share"));
            msg.setShare(share);
        }

        // getBooleanValue accepts the 1 or 0 that toJson2 writes as well as true or false, and a
        // missing key gives false.
        msg.setAllImageFile(customObject.getBooleanValue("is_all_image_file"));
        // The count is stored as received and is not compared with the list length, so the two can
        // differ.
        msg.setTopLayerFileCount(customObject.getIntValue("top_layer_file_cnt"));

        // topLayerFiles stays null when the array is absent, while an empty array gives an empty
        // list.
        JSONArray fileArray = customObject.getJSONArray("top_layer_file_list");
        if(fileArray != null) {
            List<FileData> files = new ArrayList<>();
            for(int i = 0; i < fileArray.size(); i++) {
                JSONObject f = fileArray.getJSONObject(i);
                // Entries keep array order, so index 0 is the first top-layer file, which is the
                // one the tracer reports for size and fid.
                FileData fd = FileData.fromJson(f);
                files.add(fd);
            }

            msg.setTopLayerFiles(files);
        }

        return msg;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public ShareData getShare() {
        return share;
    }

    public int getTopLayerFileCount() {
        return topLayerFileCount;
    }

    public List<FileData> getTopLayerFiles() {
        return topLayerFiles;
    }

    public boolean isAllImageFile() {
        return allImageFile;
    }

    public void setAllImageFile(boolean allImageFile) {
        this.allImageFile = allImageFile;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setShare(ShareData share) {
        this.share = share;
    }

    public void setTopLayerFileCount(int topLayerFileCount) {
        this.topLayerFileCount = topLayerFileCount;
    }

    public void setTopLayerFiles(List<FileData> topLayerFiles) {
        this.topLayerFiles = topLayerFiles;
    }

    /**
     * Null device, share and list are left out rather than written as null, while the flag (as 1
     * or 0) and the count are always written, so an empty message becomes custom_extra with
     * is_all_image_file 0 and top_layer_file_cnt 0.
     */
    public JSONObject toJson2() {
        JSONObject customExtra = new JSONObject();

        if(getDeviceInfo() != null)
            customExtra.put("device_info", getDeviceInfo().toJson());

        if(getShare() != null)
            customExtra.put("share", getShare().toJson());

        customExtra.put("is_all_image_file", isAllImageFile() ? 1 : 0);
        customExtra.put("top_layer_file_cnt", getTopLayerFileCount());

        if(getTopLayerFiles() != null) {
            JSONArray files = new JSONArray();
            for (FileData f : getTopLayerFiles()) {
                files.add(f.toJson());
            }

            customExtra.put("top_layer_file_list", files);
        }

        JSONObject rootObject = new JSONObject();
        rootObject.put("custom_extra", customExtra);

        return rootObject;
    }
}
