/*
 * Decodes a message-update event into the stored message id and its new status, kept as a string.
 * Both come from extra.update_extra: the id from its update_msg child and the status from
 * new_audit_status after mapping.
 */
package com.elmeza.group.model.message;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.elmeza.group.GroupUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * @Description : 更新消息
 */
@Keep
public class UpdateMessage {
    private String messageId;
    private String messageStatus;

    static {
        ReportUtil.addClassCallTime(1780134132);
    }

    public static UpdateMessage fromJson(JSONObject rootObject) {
        UpdateMessage m = new UpdateMessage();
        JSONObject extraObject = rootObject.getJSONObject("extra");
        if (extraObject != null) {
            JSONObject msgObject = extraObject.getJSONObject("update_extra");
            if (msgObject != null) {
                JSONObject storeMsgObject = msgObject.getJSONObject("update_msg");
                if (storeMsgObject != null) {
                    m.setMessageId(storeMsgObject.getString("store_msg_id"));
                }
                // The raw code passes through GroupUtil.mapAuditStatus and is then stringified. A
                // missing new_audit_status enters the mapping as 0, so messageStatus is set
                // whenever update_extra exists, even without update_msg.
                int statusCode = GroupUtil.mapAuditStatus(msgObject.getIntValue("new_audit_status"));
                m.setMessageStatus(String.valueOf(statusCode));
            }

        }

        return m;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMessageStatus() {
        return messageStatus;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMessageStatus(String messageStatus) {
        this.messageStatus = messageStatus;
    }
}
