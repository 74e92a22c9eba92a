/*
 * Helpers over MessageData: mapping a raw audit status to Constant codes, pulling error details
 * out of the JSON status message, and testing whether a file message's file has type "0". Status
 * and type codes are compared as strings against String.valueOf of the Constant values.
 */
package com.elmeza.group;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elmeza.group.model.Constant;
import com.elmeza.group.model.FileData;
import com.elmeza.group.model.MessageData;
import com.elmeza.group.model.message.FileMessage;
import com.elmeza.group.model.message.SelfFileMessage;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupUtil {

    static {
        ReportUtil.addClassCallTime(1492177338);
    }

    /**
     * Only 0 and 1 are recognised; any other value, negatives included, maps to auditFail.
     */
    public static int mapAuditStatus(int status) {
        if (status == 0) {
            return Constant.auditWait;
        } else if (status == 1) {
            return Constant.auditPass;
        } else {
            return Constant.auditFail;
        }
    }

    /**
     * Returns null for other status codes or when parseObject returns null. Send and audit
     * failures read keys code and error_msg; upload failures read fail_code and set an empty
     * error_msg.
     */
    public static Map<String, String> getErrorInfo(MessageData data) {
        Map<String, String> errorInfo = null;
        if (String.valueOf(Constant.sendFail).equals(data.getStatusCode()) ||
                String.valueOf(Constant.auditFail).equals(data.getStatusCode())) {
            JSONObject statusMsgObj = JSON.parseObject(data.getStatusMsg());
            if (statusMsgObj != null) {
                errorInfo = new HashMap<>();
                errorInfo.put("error_code", statusMsgObj.getString("code"));
                errorInfo.put("error_msg", statusMsgObj.getString("error_msg"));
            }
        } else if (String.valueOf(Constant.uploadFail).equals(data.getStatusCode())) {
            JSONObject statusMsgObj = JSON.parseObject(data.getStatusMsg());
            if (statusMsgObj != null) {
                errorInfo = new HashMap<>();
                errorInfo.put("error_code", statusMsgObj.getString("fail_code"));
                errorInfo.put("error_msg", "");
            }
        }
        return errorInfo;
    }

    /**
     * A self-file message yields its single file, and a file message yields the first of its
     * top-layer files. The result is true only when that file's type string is exactly "0"; a null
     * type or any other message type gives false.
     */
    public static boolean isZeroFileType(MessageData data) {
        boolean result = false;

        FileData fileData = null;
        String type = data.getMessageType();

        if (String.valueOf(Constant.SELF_FILE_MESSAGE_TYPE).equals(type)) {
            fileData = SelfFileMessage.fromJson(JSON.parseObject(data.getExtra())).getFile();
        } else if (String.valueOf(Constant.FILE_MESSAGE_TYPE).equals(type)) {
            FileMessage fileMessage = FileMessage.fromJson(JSON.parseObject(data.getExtra()));
            List<FileData> fileDataList = fileMessage.getTopLayerFiles();
            if (fileDataList != null && !fileDataList.isEmpty()) {
                fileData = fileDataList.get(0);
            }
        }

        if (fileData != null && "0".equals(fileData.getFileType())) {
            result = true;
        }
        return result;
    }

}
