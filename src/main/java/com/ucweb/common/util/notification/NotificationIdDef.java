/*
 * Holds fixed notification IDs, mostly one thousand-block per feature; the ongoing backup,
 * download extra and multi-screen video IDs share the 62000 block with the backup ID.
 */
package com.ucweb.common.util.notification;

public class NotificationIdDef {

    // 云盘备份/上传
    public final static int CLOUD_DRIVE_UPLOAD = 60000;

    // 云盘下载
    public final static int CLOUD_DRIVE_DOWNLOAD = 61000;

    // 云盘备份
    public final static int CLOUD_DRIVE_BACKUP = 62000;

    // 云盘备份/上传(备份中通知)
    public final static int CLOUD_DRIVE_BACKUP_ONGOING = 62001;

    // 云盘下载 extra
    public final static int CLOUD_DRIVE_DOWNLOAD_EXTRA_ID = 62003;


    // 视频多屏播放时存在
    public final static int VIDEO_MULTI_SCREEN_ING = 62010;


    // 音频播放
    public final static int AUDIO_PLAY = 63000;

    // 录音转写
    public final static int ASR_RECORD = 63100;

    // 扫描资产
    public final static int DORVEBEX_ASSET = 63200;



    // 直播聊天
    public final static int LIVE_CHAT = 64000;

    /**
     * Opens its own 65000 block after the live chat block.
     */
    public final static int AI_AGENT_TASK = 65000;

}
