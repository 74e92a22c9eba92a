/*
 * Builds outgoing messages for the current GroupManager session in the self group: one text
 * message, or a batch of file messages wrapped in a SendFileMessageData. Both builders take the
 * sender id, nickname and avatar from the cached account profile, fall back to a direct fetch only
 * when the cache is empty, and keep empty strings if both return null. Each message gets a random
 * local id, the current time in milliseconds as its send time, the sending status, and an extra
 * JSON string from a SelfFileMessage whose device info is "android". The file builder also writes
 * each message's local id back onto its input model, linking models to messages.
 */
package com.alrivik.feature.clouddrive.mutualtransfer.model;

import com.elmeza.group.GroupManager;
import com.elmeza.group.model.Constant;
import com.elmeza.group.model.DeviceInfo;
import com.elmeza.group.model.FileData;
import com.elmeza.group.model.ImageMeta;
import com.elmeza.group.model.MessageData;
import com.elmeza.group.model.SendFileMessageData;
import com.elmeza.group.model.UserData;
import com.elmeza.group.model.message.SelfFileMessage;
import com.uc.base.account.service.account.profile.UCProfileInfo;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.flutter.plugin.filemanager.ImageHelper;
import com.alrivik.files.db.FileEnum;
import com.alrivik.files.util.FileTypeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ModelHelper {

    public static MessageData createTextMessage(String text) {
        // The second lookup runs only when the cache returns null.
        UCProfileInfo ucProfileInfo = AccountManager.getInstance().getAccountProfileFromCache();
        if (ucProfileInfo == null) {
            ucProfileInfo = AccountManager.getInstance().getAccountProfileSync();
        }


        // Empty defaults keep the message buildable when no profile is available.
        String fromId = "";
        String fromName = "";
        String avatar = "";
        if (ucProfileInfo != null) {
            fromId = ucProfileInfo.getUid();
            fromName = ucProfileInfo.getNickname();
            avatar = ucProfileInfo.getAvatar_url();
        }

        MessageData textMessage = new MessageData();
        textMessage.setLocalMsgId(UUID.randomUUID().toString());
        textMessage.setConversationId(GroupManager.getInstance().getSessionId());
        textMessage.setMessageFrom(fromId);
        textMessage.setConversationType(Constant.SELF_GROUP);
        textMessage.setMessageType(String.valueOf(Constant.TEXT_MESSAGE_TYPE));
        textMessage.setMessage(text);
        textMessage.setSendTime(String.valueOf(System.currentTimeMillis()));
        textMessage.setStatusCode(String.valueOf(Constant.sending));
        UserData userData = new UserData();
        userData.setUserId(fromId);
        userData.setNickName(fromName);
        userData.setAvatar(avatar);
        textMessage.setSendUser(userData);

        SelfFileMessage selfFileMessage = new SelfFileMessage();
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setFr("android");
        selfFileMessage.setDeviceInfo(deviceInfo);
        // For text the extra JSON carries only the device info, with no file data.
        textMessage.setExtra(selfFileMessage.toJson3().toJSONString());
        return textMessage;
    }

    /**
     * Returns one message per model in list order; an empty list gives a wrapper with an empty
     * file list.
     */
    public static SendFileMessageData createSendFileMessage(List<SendFileToPCModel> fileModelList) {
        SendFileMessageData sendFileMessageData = new SendFileMessageData();
        UCProfileInfo ucProfileInfo = AccountManager.getInstance().getAccountProfileFromCache();
        if (ucProfileInfo == null) {
            ucProfileInfo = AccountManager.getInstance().getAccountProfileSync();
        }


        String fromId = "";
        String fromName = "";
        String avatar = "";
        if (ucProfileInfo != null) {
            fromId = ucProfileInfo.getUid();
            fromName = ucProfileInfo.getNickname();
            avatar = ucProfileInfo.getAvatar_url();
        }

        List<MessageData> fileMessageList = new ArrayList<>();
        for (SendFileToPCModel model : fileModelList) {
            MessageData fileMessage = new MessageData();
            fileMessage.setLocalMsgId(UUID.randomUUID().toString());
            // File messages also get their own random record id, separate from the local message
            // id.
            fileMessage.setRecordId(UUID.randomUUID().toString());
            fileMessage.setConversationId(GroupManager.getInstance().getSessionId());
            fileMessage.setMessageFrom(fromId);
            fileMessage.setConversationType(Constant.SELF_GROUP);
            fileMessage.setMessageType(String.valueOf(Constant.SELF_FILE_MESSAGE_TYPE));
            fileMessage.setMessage(model.getFileName());
            // The time is read on each pass, so messages in one batch can carry different send
            // times.
            fileMessage.setSendTime(String.valueOf(System.currentTimeMillis()));
            fileMessage.setStatusCode(String.valueOf(Constant.sending));
            UserData userData = new UserData();
            userData.setUserId(fromId);
            userData.setNickName(fromName);
            userData.setAvatar(avatar);
            fileMessage.setSendUser(userData);

            SelfFileMessage selfFileMessage = new SelfFileMessage();
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setFr("android");
            selfFileMessage.setDeviceInfo(deviceInfo);
            FileData fileData = new FileData();
            fileData.setFid(model.getFid());
            fileData.setFilePath(model.getFilePath());
            fileData.setFileName(model.getFileName());
            fileData.setSize((int) model.getFileSize());
            fileData.setThumbnail(model.getCover());

            // Local files are typed "1"; other files use the model's numeric file type as a
            // string.
            if(model.isLocal()){
                fileData.setFileType("1");
                FileEnum.FileType type = FileTypeUtil.getFileType(model.getFilePath());
                // Only local files detected as images get dimensions, decoded from the file at
                // their path.
                if(type == FileEnum.FileType.image){
                    ImageHelper.ImageOptions imageOptions = ImageHelper.decodeImageOptions(model.getFilePath());
                    int height = imageOptions.getDisplayHeight();
                    int width = imageOptions.getDisplayWidth();
                    // Meta is set only when both sides are positive, so a 0 by 480 result leaves
                    // the image without ImageMeta.
                    if(height > 0 && width > 0){
                        fileData.setImageMeta(new ImageMeta(height,width));
                    }
                }
            }else {
                fileData.setFileType(String.valueOf(model.getFileType()));
            }
            selfFileMessage.setFile(fileData);
            fileMessage.setExtra(selfFileMessage.toJson3().toJSONString());
            fileMessageList.add(fileMessage);
            // Copying the local id back lets the caller match later updates for this message to
            // the model it came from.
            model.setLocalMsgId(fileMessage.getLocalMsgId());
        }
        // The wrapper reads the session id again, so it carries the same conversation as its
        // messages unless the session changes during the loop.
        sendFileMessageData.setConversationId(GroupManager.getInstance().getSessionId());
        sendFileMessageData.setFileList(fileMessageList);
        sendFileMessageData.setConversationType(Constant.SELF_GROUP);

        return sendFileMessageData;
    }
}
