/*
 * Decodes a recall event from its fastjson root into the conversation type, the stored id of the
 * recalled message, the sender and a recall type. conversation_type comes from the root itself,
 * the message id from extra.recall_msg, and the sender and type from extra.custom_extra. Each
 * missing level leaves its fields null or 0.
 */
package com.elmeza.group.model.message;

import com.alibaba.fastjson.JSONObject;
import com.elmeza.group.model.UserData;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * @Description : 撤回消息
 */
public class RecallMessage {
    private String conversationType;
    private String storeMsgId;
    private UserData sendUser;
    private int recallType;

    static {
        ReportUtil.addClassCallTime(1157906506);
    }

    public static RecallMessage fromJson(JSONObject rootObject) {
        RecallMessage m = new RecallMessage();
        // Read before extra is checked, so conversationType is filled even when extra is absent,
        // and it is null only when the key itself is missing.
        m.setConversationType(rootObject.getString("conversation_type"));

        JSONObject extraObject = rootObject.getJSONObject("extra");
        if (extraObject != null) {
            // recall_msg and custom_extra are independent siblings, so either can be missing
            // without affecting the fields read from the other.
            JSONObject msgObject = extraObject.getJSONObject("recall_msg");
            if (msgObject != null) {
                m.setStoreMsgId(msgObject.getString("store_msg_id"));
            }

            JSONObject customObject = extraObject.getJSONObject("custom_extra");
            if (customObject != null) {
                JSONObject userObject = customObject.getJSONObject("send_user");
                if (userObject != null) {
                    m.setSendUser(UserData.fromJson(userObject));
                }

                // An absent recall_type gives 0.
                m.setRecallType(customObject.getIntValue("recall_type"));
            }
        }

        return m;
    }

    public String getConversationType() {
        return conversationType;
    }

    public String getStoreMsgId() {
        return storeMsgId;
    }

    public int getRecallType() {
        return recallType;
    }

    public UserData getSendUser() {
        return sendUser;
    }

    public void setConversationType(String conversationType) {
        this.conversationType = conversationType;
    }

    public void setStoreMsgId(String storeMsgId) {
        this.storeMsgId = storeMsgId;
    }

    public void setRecallType(int recallType) {
        this.recallType = recallType;
    }

    public void setSendUser(UserData sendUser) {
        this.sendUser = sendUser;
    }
}
