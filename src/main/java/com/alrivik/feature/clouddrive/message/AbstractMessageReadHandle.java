/*
 * Builds cloud-drive task notification messages from one TaskMessageModel by passing it down a
 * chain of handlers. Each nested handler looks at one task category of the model. It skips that
 * category when it is missing, has no success entries, or was last updated more than three days
 * ago. Otherwise it reads the JSON data of the first success entry, fills a CloudDriveTaskMessage
 * and appends it to the shared list. Callers link handlers with setNextHandle and start at the
 * head with handleMessages. Every shown handler returns the list it received, so message order
 * follows link order, and the list must be non-null and accept add.
 */
package com.alrivik.feature.clouddrive.message;

import android.text.TextUtils;

import com.alrivik.feature.clouddrive.CloudDriveEntranceConfig;
import com.alrivik.feature.clouddrive.upload.CloudDriveUploadModeConst;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractMessageReadHandle {
    /**
     * Three days in milliseconds: 3 × 24 × 60 × 60 × 1000 = 259,200,000. Each handler tests now
     * minus the category's update time with a strict greater-than. An update exactly three days
     * old still produces a message, and an update time in the future gives a negative difference
     * that always passes.
     */
    private static final long MESSAGE_EXPIRE_MS = 3 * 24 * 60 * 60 * 1000L;  // 3天过期

    /**
     * Successor in the chain; null marks the tail, where handleMessages stops passing the list on.
     */
    protected AbstractMessageReadHandle nextHandle;

    public AbstractMessageReadHandle() {
    }

    /**
     * 责任链处理：当前对象先收集消息，再把结果交给下一个处理对象
     *
     * @param messageList      已收集的消息列表
     * @param taskMessageModel 任务消息数据
     */
    public void handleMessages(List<CloudDriveTaskMessage> messageList, TaskMessageModel taskMessageModel) {
        // A null model ends the whole chain here, so no later handler runs either. Because of this
        // check, collectMessages in every subclass can dereference the model without its own null
        // test.
        if (taskMessageModel == null) {
            // 未获取到taskMessageModel,直接跳过
            return;
        }
        // 当前对象先收集一次消息
        messageList = collectMessages(messageList, taskMessageModel);

        // 存在下一个处理对象才继续传递
        if (nextHandle != null) {
            // Recursion depth equals the chain length. The list this handler returned is what the
            // next one receives, and for every handler shown that is the same instance the caller
            // passed in, so the caller sees all additions.
            nextHandle.handleMessages(messageList, taskMessageModel);
        }
    }

    /**
     * 各处理对象收集自己类型的消息
     *
     * @param messageList      已收集的消息列表
     * @param taskMessageModel 任务消息数据
     * @return 追加后的消息列表
     */
    protected abstract List<CloudDriveTaskMessage> collectMessages(List<CloudDriveTaskMessage> messageList, TaskMessageModel taskMessageModel);

    /**
     * 设置下一个处理对象
     *
     * @param nextHandle           下一个处理对象
     */
    public void setNextHandle(AbstractMessageReadHandle nextHandle) {
        // Replaces any previous successor, so calling it again re-links rather than inserts. Build
        // chains head to tail: a.setNextHandle(b) and b.setNextHandle(c), then a.handleMessages
        // runs a, b and c in that order.
        this.nextHandle = nextHandle;
    }

    /**
     * Turns the upload category into one CLOUD_DRIVE_UPLOAD message whose subtitle is the
     * file_name field of the first success entry's JSON.
     */
    public static class UploadTaskMessageReadHandle extends AbstractMessageReadHandle {
        @Override
        protected List<CloudDriveTaskMessage> collectMessages(List<CloudDriveTaskMessage> messageList, TaskMessageModel taskMessageModel) {
            if (taskMessageModel.getUpload() == null) {
                // 未获取到上传任务成功数据,直接跳过
                return messageList;
            }
            // Only get(0) of the success list is read below, so several successes still yield a
            // single message; an empty list is handled the same as a missing category.
            if (taskMessageModel.getUpload().getSuccess() == null || taskMessageModel.getUpload().getSuccess().isEmpty()) {
                // 未获取到上传任务成功数据,直接跳过
                return messageList;
            }
            // 判断任务更新时间是否超过3天
            if (System.currentTimeMillis() - taskMessageModel.getUpload().getUpdateTime() > MESSAGE_EXPIRE_MS) {
                return messageList;
            }
            CloudDriveTaskMessage cloudDriveTaskMessage = new CloudDriveTaskMessage();
            cloudDriveTaskMessage.setType(CloudDriveTaskMessage.Type.CLOUD_DRIVE_UPLOAD);
            cloudDriveTaskMessage.setTitle("文件上传成功");
            String data = taskMessageModel.getUpload().getSuccess().get(0).getData();
            try {
                // If data is not valid JSON the catch swallows the error, and the message is still
                // appended with its type and title but no subtitle or URL.
                JSONObject jsonObject = new JSONObject(data);
                // optString returns an empty string when file_name is absent, so a missing key
                // gives an empty subtitle rather than an exception.
                cloudDriveTaskMessage.setSubTitle(jsonObject.optString("file_name"));//描述
                cloudDriveTaskMessage.setUrl(CloudDriveEntranceConfig.P0("quarkhome_notify"));
            } catch (JSONException e) {
            }
            // Appends in place to the caller's list; the returned reference is that same list.
            messageList.add(cloudDriveTaskMessage);
            return messageList;
        }
    }

    /**
     * Same checks and flow as the upload handler, applied to the download category and producing a
     * CLOUD_DRIVE_DOWNLOAD message; apart from the category, type and title, only the
     * CloudDriveEntranceConfig call that builds the URL differs.
     */
    public static class DownloadTaskMessageReadHandle extends AbstractMessageReadHandle {
        @Override
        protected List<CloudDriveTaskMessage> collectMessages(List<CloudDriveTaskMessage> messageList, TaskMessageModel taskMessageModel) {
            if (taskMessageModel.getDownload() == null) {
                // 未获取到下载任务成功数据,直接跳过
                return messageList;
            }
            if (taskMessageModel.getDownload().getSuccess() == null || taskMessageModel.getDownload().getSuccess().isEmpty()) {
                // 未获取到下载任务成功数据,直接跳过
                return messageList;
            }
            // 判断任务更新时间是否超过3天
            if (System.currentTimeMillis() - taskMessageModel.getDownload().getUpdateTime() > MESSAGE_EXPIRE_MS) {
                return messageList;
            }

            CloudDriveTaskMessage cloudDriveTaskMessage = new CloudDriveTaskMessage();
            cloudDriveTaskMessage.setType(CloudDriveTaskMessage.Type.CLOUD_DRIVE_DOWNLOAD);
            cloudDriveTaskMessage.setTitle("文件下载成功");
            String data = taskMessageModel.getDownload().getSuccess().get(0).getData();
            try {
                JSONObject jsonObject = new JSONObject(data);
                cloudDriveTaskMessage.setSubTitle(jsonObject.optString("file_name"));//描述
                cloudDriveTaskMessage.setUrl(CloudDriveEntranceConfig.P("quarkhome_notify"));
            } catch (JSONException e) {
            }
            messageList.add(cloudDriveTaskMessage);
            return messageList;
        }
    }

    /**
     * Covers both conversion and unzip results in one category. Type, title and subtitle are not
     * fixed: they are chosen from the taskType field of the JSON, and both choices take the
     * subtitle from taskTitle.
     */
    public static class ConvertAndUnzipTaskMessageReadHandle extends AbstractMessageReadHandle {
        @Override
        protected List<CloudDriveTaskMessage> collectMessages(List<CloudDriveTaskMessage> messageList, TaskMessageModel taskMessageModel) {
            if (taskMessageModel.getConvertAndUnzip() == null) {
                // 未获取到转换/解压任务成功数据,直接跳过
                return messageList;
            }
            if (taskMessageModel.getConvertAndUnzip().getSuccess() == null || taskMessageModel.getConvertAndUnzip().getSuccess().isEmpty()) {
                // 未获取到转换/解压任务成功数据,直接跳过
                return messageList;
            }
            // 判断任务更新时间是否超过3天
            if (System.currentTimeMillis() - taskMessageModel.getConvertAndUnzip().getUpdateTime() > MESSAGE_EXPIRE_MS) {
                return messageList;
            }

            CloudDriveTaskMessage cloudDriveTaskMessage = new CloudDriveTaskMessage();
            String data = taskMessageModel.getConvertAndUnzip().getSuccess().get(0).getData();
            try {
                JSONObject jsonObject = new JSONObject(data);
                // optInt yields 0 when taskType is missing, which matches neither branch below, so
                // none of the type, title or subtitle setters run and the message gets only its
                // URL.
                int taskType = jsonObject.optInt("taskType");
                if (taskType == 12) {
                    cloudDriveTaskMessage.setType(CloudDriveTaskMessage.Type.CLOUD_DRIVE_TRANSFORM);
                    cloudDriveTaskMessage.setTitle("PDF转换成功");
                    cloudDriveTaskMessage.setSubTitle(jsonObject.optString("taskTitle"));
                } else if (taskType == 13) {
                    cloudDriveTaskMessage.setType(CloudDriveTaskMessage.Type.CLOUD_DRIVE_UNZIP);
                    cloudDriveTaskMessage.setTitle("在线解压缩成功");
                    cloudDriveTaskMessage.setSubTitle(jsonObject.optString("taskTitle"));
                }

                // Runs after the branch for any taskType value. On a JSON failure this line is
                // skipped, but the append below still runs.
                cloudDriveTaskMessage.setUrl(CloudDriveEntranceConfig.K("quarkhome_notify"));
            } catch (JSONException e) {
            }
            messageList.add(cloudDriveTaskMessage);
            return messageList;
        }
    }

    /**
     * Offline-category counterpart of the upload handler, producing a CLOUD_DRIVE_OFFLINE message,
     * except that the subtitle comes from taskTitle instead of file_name.
     */
    public static class OfflineTaskMessageReadHandle extends AbstractMessageReadHandle {
        @Override
        protected List<CloudDriveTaskMessage> collectMessages(List<CloudDriveTaskMessage> messageList, TaskMessageModel taskMessageModel) {
            if (taskMessageModel.getOffline() == null) {
                // 未获取到离线任务成功数据,直接跳过
                return messageList;
            }
            if (taskMessageModel.getOffline().getSuccess() == null || taskMessageModel.getOffline().getSuccess().isEmpty()) {
                // 未获取到离线任务成功数据,直接跳过
                return messageList;
            }
            // 判断任务更新时间是否超过3天
            if (System.currentTimeMillis() - taskMessageModel.getOffline().getUpdateTime() > MESSAGE_EXPIRE_MS) {
                return messageList;
            }

            CloudDriveTaskMessage cloudDriveTaskMessage = new CloudDriveTaskMessage();
            cloudDriveTaskMessage.setType(CloudDriveTaskMessage.Type.CLOUD_DRIVE_OFFLINE);
            cloudDriveTaskMessage.setTitle("文件转存成功");
            String data = taskMessageModel.getOffline().getSuccess().get(0).getData();
            try {
                JSONObject jsonObject = new JSONObject(data);
                cloudDriveTaskMessage.setSubTitle(jsonObject.optString("taskTitle"));//描述
                cloudDriveTaskMessage.setUrl(CloudDriveEntranceConfig.v0("quarkhome_notify"));
            } catch (JSONException e) {
            }
            messageList.add(cloudDriveTaskMessage);
            return messageList;
        }
    }

    /**
     * Builds a count-based title for each backup_type. Unlike most other handlers, the append sits
     * inside the try, so a message is added only when the JSON parses.
     */
    public static class BackTaskMessageReadHandle extends AbstractMessageReadHandle {
        @Override
        protected List<CloudDriveTaskMessage> collectMessages(List<CloudDriveTaskMessage> messageList, TaskMessageModel taskMessageModel) {
            if (taskMessageModel.getBackup() == null) {
                // 未获取到备份任务成功数据,直接跳过
                return messageList;
            }
            if (taskMessageModel.getBackup().getSuccess() == null || taskMessageModel.getBackup().getSuccess().isEmpty()) {
                // 未获取到备份任务成功数据,直接跳过
                return messageList;
            }
            // 判断任务更新时间是否超过3天
            if (System.currentTimeMillis() - taskMessageModel.getBackup().getUpdateTime() > MESSAGE_EXPIRE_MS) {
                return messageList;
            }

            CloudDriveTaskMessage cloudDriveTaskMessage = new CloudDriveTaskMessage();
            String data = taskMessageModel.getBackup().getSuccess().get(0).getData();
            try {
                JSONObject jsonObject = new JSONObject(data);
                // optString gives an empty string when backup_type is absent, so the switch never
                // receives null. A value outside the seven cases leaves title empty and sets no
                // type.
                String backupType = jsonObject.optString("backup_type");
                String title = "";
                // VIDEO = '视频';IMAGE = '图片';DOCUMENT = '文档';PACKAGE = '压缩包';WEIXIN = '微信文件';QQ = 'QQ文件';AUDIO = '音频文件';
                switch (backupType) {
                    case "VIDEO":
                        title = "新备份%s个视频";
                        cloudDriveTaskMessage.setType(CloudDriveTaskMessage.Type.CLOUD_DRIVE_BACKUP_VIDEO);
                        break;
                    case "DOCUMENT":
                        title = "新备份%s个文档";
                        cloudDriveTaskMessage.setType(CloudDriveTaskMessage.Type.CLOUD_DRIVE_BACKUP_DOCUMENT);
                        break;
                    case "PACKAGE":
                        title = "新备份%s个压缩包";
                        cloudDriveTaskMessage.setType(CloudDriveTaskMessage.Type.CLOUD_DRIVE_BACKUP_PACKAGE);
                        break;
                    case "WEIXIN":
                        title = "新备份%s个微信文件";
                        cloudDriveTaskMessage.setType(CloudDriveTaskMessage.Type.CLOUD_DRIVE_BACKUP_WEIXIN);
                        break;
                    case "QQ":
                        title = "新备份%s个QQ文件";
                        cloudDriveTaskMessage.setType(CloudDriveTaskMessage.Type.CLOUD_DRIVE_BACKUP_QQ);
                        break;
                    case "AUDIO":
                        title = "新备份%s个音频文件";
                        cloudDriveTaskMessage.setType(CloudDriveTaskMessage.Type.CLOUD_DRIVE_BACKUP_AUDIO);
                        break;
                    case "IMAGE":
                        title = "新备份%s张图片";
                        cloudDriveTaskMessage.setType(CloudDriveTaskMessage.Type.CLOUD_DRIVE_BACKUP_IMAGE);
                        break;
                }

                // Example: backup_type IMAGE with task_period_success_count 5 turns the IMAGE
                // template into a title containing 5, because %s accepts the int through
                // String.format. A count of 0, a negative count or a missing key uses the generic
                // success title instead.
                int success_count = jsonObject.optInt("task_period_success_count");

                if (success_count > 0) {
                    cloudDriveTaskMessage.setTitle(String.format(Locale.CHINA, title, success_count));//标题
                } else {
                    cloudDriveTaskMessage.setTitle("文件备份成功");
                }
                // Backup messages always carry an empty subtitle.
                cloudDriveTaskMessage.setSubTitle("");//描述
                cloudDriveTaskMessage.setUrl(CloudDriveEntranceConfig.P0("quarkhome_notify"));
                messageList.add(cloudDriveTaskMessage);
            } catch (JSONException e) {
            }
            return messageList;
        }
    }


    /**
     * Handles third-party task results. Type and destination are chosen first from upload_mode,
     * then from taskType together with parseMode. When both match, the taskType branch runs last
     * and overwrites type, title, subtitle and URL, while any dirPath set earlier stays on the
     * message.
     */
    public static class ThirdTaskMessageReadHandle extends AbstractMessageReadHandle {
        @Override
        protected List<CloudDriveTaskMessage> collectMessages(List<CloudDriveTaskMessage> messageList, TaskMessageModel taskMessageModel) {

            if (taskMessageModel.getThirdTask() == null) {
                // 未获取到第三方任务成功数据,直接跳过
                return messageList;
            }
            if (taskMessageModel.getThirdTask().getSuccess() == null || taskMessageModel.getThirdTask().getSuccess().isEmpty()) {
                // 未获取到第三方任务成功数据,直接跳过
                return messageList;
            }
            // 判断任务更新时间是否超过3天
            if (System.currentTimeMillis() - taskMessageModel.getThirdTask().getUpdateTime() > MESSAGE_EXPIRE_MS) {
                return messageList;
            }

            CloudDriveTaskMessage cloudDriveTaskMessage = new CloudDriveTaskMessage();
            String data = taskMessageModel.getThirdTask().getSuccess().get(0).getData();
            try {
                JSONObject jsonObject = new JSONObject(data);
                // Missing keys give 0 for upload_mode and an empty parent_dir, so neither
                // directory-parsing block below runs without a path.
                int uploadMode = jsonObject.optInt("upload_mode");
                String parentDir = jsonObject.optString("parent_dir");
                // The single upload_mode value is checked for membership in
                // CloudDriveMessageConst.CAMERA_SCAN_TASK; the profile-photo mode is tested only
                // when that membership fails.
                if (CloudDriveMessageConst.CAMERA_SCAN_TASK.contains(uploadMode)) {
                    cloudDriveTaskMessage.setType(CloudDriveTaskMessage.Type.CLOUD_DRIVE_THIRD_TASK_CAMERA_SCAN_EXPORT);
                    cloudDriveTaskMessage.setTitle("扫描文件导出成功");
                    cloudDriveTaskMessage.setSubTitle(jsonObject.optString("file_name"));//描述
                    String dirPath = "我的扫描件";
                    // Example: parent_dir /Docs/Sub/a.pdf splits into an empty string, Docs, Sub
                    // and a.pdf. The length 4 is greater than 2, so dirPath becomes Docs. A path
                    // of /Docs alone splits into two parts and keeps the default folder name.
                    if (!TextUtils.isEmpty(parentDir) && parentDir.startsWith("/")) {
                        String[] split = parentDir.split("/");
                        if (split.length > 2 && !TextUtils.isEmpty(split[1])) {
                            // 处理文件所在目录地址  /根目录/子目录/文件名
                            dirPath = split[1];
                        }
                    }
                    cloudDriveTaskMessage.setDirPath(dirPath);
                    // dirPath is both stored on the message and passed in to build the URL, so the
                    // two always agree.
                    cloudDriveTaskMessage.setUrl(CloudDriveEntranceConfig.B(dirPath, "quarkhome_notify"));
                } else if (uploadMode == CloudDriveUploadModeConst.UPLOAD_MODE_PROFILE_PHOTO_EXPORT.getKey()) {
                    cloudDriveTaskMessage.setType(CloudDriveTaskMessage.Type.CLOUD_DRIVE_THIRD_TASK_PROFILE_PHOTO_EXPORT);
                    cloudDriveTaskMessage.setTitle("证件照导出成功");
                    cloudDriveTaskMessage.setSubTitle(jsonObject.optString("file_name"));//描述
                    String dirPath = "我的证件照";
                    // This branch needs only a slash somewhere in the path. Docs/Sub/a.pdf
                    // therefore also qualifies; it splits into Docs, Sub and a.pdf, giving dirPath
                    // Sub.
                    if (!TextUtils.isEmpty(parentDir) && parentDir.contains("/")) {
                        String[] split = parentDir.split("/");
                        if (split.length > 2 && !TextUtils.isEmpty(split[1])) {
                            // 处理文件所在目录地址  /根目录/子目录/文件名
                            dirPath = split[1];
                        }
                    }
                    cloudDriveTaskMessage.setDirPath(dirPath);
                    cloudDriveTaskMessage.setUrl(CloudDriveEntranceConfig.B(dirPath, "quarkhome_notify"));
                }
                // Both fields are compared only together. taskType 6 with a parseMode other than
                // the three listed values, or any other taskType, changes nothing set by the
                // upload_mode branches.
                int taskType = jsonObject.optInt("taskType");
                int parseMode = jsonObject.optInt("parseMode");
                if (taskType == 6 && parseMode == 202) {
                    //网页图片收藏成功  链接指向 pdirFid 文件夹
                    cloudDriveTaskMessage.setType(CloudDriveTaskMessage.Type.CLOUD_DRIVE_THIRD_TASK_PIC_FAV);
                    cloudDriveTaskMessage.setTitle("网页图片收藏成功");
                    cloudDriveTaskMessage.setSubTitle(jsonObject.optString("taskTitle"));//描述
                    String pdirFid = jsonObject.optString("pdirFid");
                    cloudDriveTaskMessage.setPdirFid(pdirFid);
                    // Points at the folder identified by pdirFid, with an empty string as the
                    // middle argument; the same call shape is used by the two branches below.
                    cloudDriveTaskMessage.setUrl(CloudDriveEntranceConfig.C(pdirFid, "", "quarkhome_notify"));
                } else if (taskType == 6 && parseMode == 304) {
                    //夸克文档转存成功  链接指向 pdirFid 文件夹
                    cloudDriveTaskMessage.setType(CloudDriveTaskMessage.Type.CLOUD_DRIVE_THIRD_TASK_DOCUMENTS_EXPORT);
                    cloudDriveTaskMessage.setTitle("夸克文档转存成功");
                    cloudDriveTaskMessage.setSubTitle(jsonObject.optString("file_name"));//描述
                    String pdirFid = jsonObject.optString("pdirFid");
                    cloudDriveTaskMessage.setPdirFid(pdirFid);
                    cloudDriveTaskMessage.setUrl(CloudDriveEntranceConfig.C(pdirFid, "", "quarkhome_notify"));
                } else if (taskType == 6 && parseMode == 306) {
                    //考研真题转存成功  链接指向 pdirFid 文件夹
                    cloudDriveTaskMessage.setType(CloudDriveTaskMessage.Type.CLOUD_DRIVE_THIRD_TASK_POSTGRADUATE_EXPORT);
                    cloudDriveTaskMessage.setTitle("考研真题转存成功");
                    cloudDriveTaskMessage.setSubTitle(jsonObject.optString("file_name"));//描述
                    String pdirFid = jsonObject.optString("pdirFid");
                    cloudDriveTaskMessage.setPdirFid(pdirFid);
                    cloudDriveTaskMessage.setUrl(CloudDriveEntranceConfig.C(pdirFid, "", "quarkhome_notify"));
                }
                // Appended whenever parsing succeeds, even if no branch matched; in that case the
                // message carries only what the earlier branches set.
                messageList.add(cloudDriveTaskMessage);
            } catch (JSONException e) {
                // 解析message数据失败
            }
            return messageList;
        }
    }

    /**
     * Produces one fixed-title CLOUD_DRIVE_SHARE_SUBSCRIBE message. Its URL is the landingPage
     * string from the JSON, used as it stands rather than built through CloudDriveEntranceConfig.
     */
    public static class ShareSubscribeMessageReadHandle extends AbstractMessageReadHandle {
        @Override
        protected List<CloudDriveTaskMessage> collectMessages(List<CloudDriveTaskMessage> messageList, TaskMessageModel taskMessageModel) {
            if (taskMessageModel.getShareSubscribe() == null) {
                // 未获取到分享订阅任务成功数据,直接跳过
                return messageList;
            }
            if (taskMessageModel.getShareSubscribe().getSuccess() == null || taskMessageModel.getShareSubscribe().getSuccess().isEmpty()) {
                // 未获取到分享订阅任务成功数据,直接跳过
                return messageList;
            }
            // 判断任务更新时间是否超过3天
            if (System.currentTimeMillis() - taskMessageModel.getShareSubscribe().getUpdateTime() > MESSAGE_EXPIRE_MS) {
                return messageList;
            }

            CloudDriveTaskMessage cloudDriveTaskMessage = new CloudDriveTaskMessage();
            cloudDriveTaskMessage.setType(CloudDriveTaskMessage.Type.CLOUD_DRIVE_SHARE_SUBSCRIBE);
            cloudDriveTaskMessage.setTitle("您订阅的分享有更新，点击查看");
            String data = taskMessageModel.getShareSubscribe().getSuccess().get(0).getData();
            try {
                JSONObject jsonObject = new JSONObject(data);
                cloudDriveTaskMessage.setSubTitle("");//描述
                // A missing landingPage gives an empty URL string. A parse failure leaves both the
                // subtitle and the URL unset, and the message is appended in either case.
                cloudDriveTaskMessage.setUrl(jsonObject.optString("landingPage"));
            } catch (JSONException e) {
            }
            messageList.add(cloudDriveTaskMessage);
            return messageList;
        }
    }
}
