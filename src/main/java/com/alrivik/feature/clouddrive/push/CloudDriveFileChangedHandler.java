/*
 * Keeps a JSON array of pushed file-change messages in settings, appending one item per message. A
 * message is skipped when an entry with the same file_name and event_type is already stored.
 */
package com.alrivik.feature.clouddrive.push;

import com.alrivik.model.setting.SettingModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件变更消息处理类
 */
public class CloudDriveFileChangedHandler implements IHandler {

    @Override
    public void handle(CloudDriveRMBMessageData pushFileChangedMessageData) {
        String messageListIndex = "setting_clouddrive_last_create_file_msg";
        // The default "[]" lets the first message start from an empty list.
        String messageListJson = SettingModel.getInstance().getString(messageListIndex, "[]");
        try {
            JSONArray messageList = new JSONArray(messageListJson);
            for (int i = 0; i < messageList.length(); i++) {
                JSONObject message = messageList.optJSONObject(i);
                String fileName = message.optString("file_name");
                String eventType = message.optString("event_type");
                // Stored entries without a file_name or event_type read as "", so they only match
                // a message that carries empty strings too.
                if (fileName.equals(pushFileChangedMessageData.fileName) && eventType.equals(pushFileChangedMessageData.eventType)) {
                    return;
                }
            }
            JSONObject item = new JSONObject();
            item.put("task_type", pushFileChangedMessageData.taskType);
            item.put("fid", pushFileChangedMessageData.fid);
            item.put("file_name", pushFileChangedMessageData.fileName);
            item.put("event_type", pushFileChangedMessageData.eventType);
            item.put("title", pushFileChangedMessageData.title);
            messageList.put(item);

            String newMessageListJson = messageList.toString();
            // The whole array is written back; stored text that is not valid JSON throws above and
            // drops the message without changing the setting.
            SettingModel.getInstance().setString(messageListIndex, newMessageListJson);
        } catch (JSONException ignore) {
        }
    }
}
