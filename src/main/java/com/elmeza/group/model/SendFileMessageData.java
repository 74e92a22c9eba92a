/*
 * Describes a batch of file messages for one conversation: a merge flag, the conversation id and
 * type, and a list with one MessageData per entry of file_list, each parsed with
 * MessageData.fromJson.
 */
package com.elmeza.group.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

@Keep
public class SendFileMessageData {
    private String conversationId;
    private String conversationType;
    private List<MessageData> fileList;
    /**
     * Read with getBooleanValue, so a missing merge_file key gives false.
     */
    private boolean mergeFile;

    static {
        ReportUtil.addClassCallTime(832660371);
    }

    public static SendFileMessageData fromJson(JSONObject j) {
        SendFileMessageData m = new SendFileMessageData();

        m.setMergeFile(j.getBooleanValue("merge_file"));

        // When file_list is absent, fileList stays null rather than empty, so callers must
        // null-check getFileList. Elements are parsed in array order. Each element must be a JSON
        // object, because MessageData.fromJson reads from its argument directly.
        if (j.getJSONArray("file_list") != null) {
            JSONArray fileListJSON = j.getJSONArray("file_list");
            List<MessageData> messageDataList = new ArrayList<>();
            for (int i = 0; i < fileListJSON.size(); i++) {
                messageDataList.add(MessageData.fromJson(fileListJSON.getJSONObject(i)));
            }

            m.setFileList(messageDataList);
        }

        m.setConversationId(j.getString("conversation_id"));
        m.setConversationType(j.getString("conversation_type"));

        return m;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getConversationType() {
        return conversationType;
    }

    public List<MessageData> getFileList() {
        return fileList;
    }

    public boolean getMergeFile() {
        return mergeFile;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setConversationType(String conversationType) {
        this.conversationType = conversationType;
    }

    public void setFileList(List<MessageData> fileList) {
        this.fileList = fileList;
    }

    public void setMergeFile(boolean mergeFile) {
        this.mergeFile = mergeFile;
    }
}
