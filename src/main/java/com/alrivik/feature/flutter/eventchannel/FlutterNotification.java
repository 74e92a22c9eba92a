/*
 * Holds the event name strings shared across the Flutter event channel code as public static final
 * constants. The string values, not the constant names, are the text that gets sent or compared.
 * Because each one is a compile-time constant, a value is copied into every class that reads it,
 * so a changed value reaches a class only when that class is rebuilt against this one. The values
 * follow several forms: a UCEVT_ prefix, camelCase on names, snake_case event_ names and a
 * QKFlutterEvent_ prefix.
 */
package com.alrivik.feature.flutter.eventchannel;

/**
 * Contains only constants, with no methods or instance fields, so it is never needed as an object.
 */
public class FlutterNotification {

    //flutter cms更新回调
    public static final String EVENT_FLUTTER_CMS_UPDATE = "UCEVT_Flutter_CMSEventUpdate";

    //资产与导出流转
    public static final String EVENT_ASSET_DETAIL_EXPORT_DIALOG = "UCEVT_Global_Asset_Export_Dialog";

    // AI视频任务结果
    public static final String EVENT_ON_AI_VIDEO_TASK_RESULT = "onAiVideoTaskResult";

    // vip状态变更
    public static final String EVENT_CAMERA_MEMBER_STATE_CHANGE = "UCEVT_Camera_member_state_change";

    //内存警告
    public static final String EVENT_FLUTTER_ON_RECEIVE_MEMORY_WARNING = "UCEVT_Flutter_OnReceiveMemoryWarning";

    //云盘vip状态变化
    public static final String EVENT_CLOUD_DRIVE_MEMBER_INFO_CHANGED = "UCEVT_Clouddrive_MemberInfoChange";

    //云盘panel关闭
    public static final String EVENT_CLOUD_DRIVE_VIP_POP_PANEL_CLOSED = "UCEVT_Clouddrive_VipPopPanelClosed";

    //备份上云进度状态改变
    public static final String EVENT_ON_BACKUP_TASK_STATUS_CHANGED = "onBackupTaskStatusChanged";
    /**
     * Together with the constant above, these values share the form on plus subject plus
     * StatusChanged. They differ by a single word, so a misspelled value still compiles but
     * matches a different event or none.
     */
    public static final String EVENT_ON_FILE_DIR_BACKUP_STATUS_CHANGED = "onFileDirBackupTaskStatusChanged";
    public static final String EVENT_ON_APP_BACKUP_STATUS_CHANGED = "onAppBackupStatusChanged";
    public static final String EVENT_ON_APP_BACKUP_INSTALLED_LIST_CHANGED = "onAppBackupInstalledListChanged";
    public static final String EVENT_ON_APP_BACKUP_SESSION_STATUS_CHANGED = "onAppBackupSessionStatusChanged";

    /**
     * The value is onCloudDeletedTaskStatusChanged and does not include the word Backup from the
     * constant name. Matching by text has to use the value.
     */
    public static final String EVENT_ON_BACKUP_CLOUD_DELETED_TASK_STATUS_CHANGED = "onCloudDeletedTaskStatusChanged";
    /**
     * The value says Config where the constant name says Setting.
     */
    public static final String EVENT_ON_BACKUP_SETTING_CHANGED = "onBackupConfigChanged";
    public static final String EVENT_ON_IGNORE_BATTERY_STATE_CHANGED = "onIgnoreBatteryStateChanged";

    /**
     * Unlike the groups around them, these two values use on...Granted and on...StatusChanged for
     * unrelated subjects.
     */
    public static final String EVENT_ON_MANAGE_ALL_FILE_PERMISSION_GRANTED = "onManageAllFilePermissionGranted";
    public static final String EVENT_ON_M3U8_TO_MP4_TASK_STATUS_CHANGED = "onM3U8ToMP4TaskStatusChanged";

    //特效工具箱
    public static final String EVENT_ON_PICTURE_EDITOR_LIB_READY = "onPictureEditorLibReady";
    /**
     * These values have no comment of their own; the effects comment above covers only the picture
     * editor one.
     */
    public static final String EVENT_ON_MEDIA_PLAYER_DISPLAY_STATE_CHANGED = "onMediaPlayerDisplayStateChanged";
    public static final String EVENT_ON_PLAYER_VIDEO_POSITION_UPDATE = "onPlayerVideoPositionUpdate";
    public static final String EVENT_DOWNLOAD_CLOUD_SINGLE_LIST_CHECKBOX_CLICKED = "onDownloadCloudSingleListCheckboxClicked";
    public static final String EVENT_DOWNLOAD_CLOUD_SINGLE_LIST_TRANSFER_CLICKED = "onDownloadCloudSingleListTransferClicked";

    //云盘保存到指定目录
    public static final String EVENT_ON_SAVE_TO_CLOUD_SUCCESS = "onSaveToCloudSuccess";

    //切换tab
    public static final String EVENT_ON_SUB_TAB_SWITCH = "onSubTabSwitch";

    /**
     * The value ends in ReloadNotify, in the Notify form also used by the share-save value below.
     */
    public static final String EVENT_ON_CLOUD_DRIVE_GROUP_RELOAD_NOTIFY = "onCloudDriveGroupReloadNotify";

    //云盘保存到指定目录后通知刷新界面
    public static final String EVENT_ON_CLOUD_DRIVE_SHARE_SAVE_NOTIFY = "onCloudDriveShareSaveNotify";

    /**
     * Unlike the other cloud-drive values, this one ends in FileStatus, with no Changed or Notify
     * suffix.
     */
    public static final String EVENT_CLOUD_DRIVE_DELETE_FILE_STATUS = "onCloudDriveDeleteFileStatus";

    //解压任务状态
    public static final String EVENT_ON_DECOMPRESS_TASK_START = "onDecompressTaskStart";
    /**
     * With the start value above, six values share the onDecompressTask prefix, one per stage in
     * the suffix: Start, ProgressUpdate, Complete, Exception, SecureException and Wait.
     */
    public static final String EVENT_ON_DECOMPRESS_TASK_PROGRESS_UPDATE = "onDecompressTaskProgressUpdate";
    public static final String EVENT_ON_DECOMPRESS_TASK_COMPLETE = "onDecompressTaskComplete";
    public static final String EVENT_ON_DECOMPRESS_TASK_EXCEPTION = "onDecompressTaskException";
    public static final String EVENT_ON_DECOMPRESS_TASK_SECURE_EXCEPTION = "onDecompressTaskSecureException";
    public static final String EVENT_ON_DECOMPRESS_TASK_WAIT = "onDecompressTaskWait";

    /**
     * The value ends in Change without the d that its neighbours carry, and matching by text is
     * exact and case-sensitive.
     */
    public static final String EVENT_ON_UPLOAD_SESSION_STATUS_CHANGED = "onUploadSessionStatusChange";
    public static final String EVENT_ON_UPLOAD_TASK_STATUS_CHANGED = "onUploadTaskStatusChanged";
    public static final String EVENT_ON_DOWNLOAD_TASK_STATUS_CHANGED = "onDownloadTaskStatusChanged";
    public static final String EVENT_ON_DOWNLOAD_TASK_SPEED_CHANGED = "onDownloadTaskSpeedChanged";
    public static final String EVENT_ON_DOWNLOAD_SESSION_STATUS_CHANGED = "onDownloadSessionStatusChanged";
    public static final String EVENT_ON_DOWNLOAD_SESSION_RECORD_DELETED = "onDownloadSessionRecordDeleted";
    public static final String EVENT_ON_FOLDER_SCAN_STATUS_CHANGED = "onFolderScanStatusChanged";
    public static final String EVENT_ON_FOLDER_DOWNLOAD_SESSION_STATUS_CHANGED = "onFolderDownloadSessionStatusChanged";
    /**
     * The value ends in Changed even though the constant name ends in CHANGE.
     */
    public static final String EVENT_ON_FOLDER_DOWNLOAD_TASK_STATUS_CHANGE = "onFolderDownloadTaskStatusChanged";
    public static final String EVENT_ON_SINGLE_DOWNLOAD_TASK_STATUS_CHANGED = "onSingleDownloadTaskStatusChanged";

    public static final String EVENT_DOWNLOAD_FILE_COMBINE_TAB_CHANGED = "onDownloadFileCombineTabChanged";

    /**
     * These four values are snake_case with an event_ prefix, unlike the camelCase on values
     * above.
     */
    public static final String EVENT_BOOKSHELF_RECOMMEND_BOOK_UPDATE = "event_bookshelf_recommend_book_update";
    public static final String EVENT_BOOKSHELF_BANNER_DATA_UPDATE = "event_bookshelf_banner_data_update";
    public static final String EVENT_BOOKSHELF_REFRESH_ITEMS = "event_bookshelf_refresh_items";
    public static final String EVENT_TOAST_ON_CLICK_LISTENER = "event_toast_on_click_listener";

    public static final String EVENT_READ_TIME_UPDATE = "event_read_time_update";
    /**
     * The value is theme_changed, snake_case without the event_ prefix of the lines above.
     */
    public static final String EVENT_THEME_CHANGED = "theme_changed";

    /**
     * These two values carry the QKFlutterEvent_Audio_ prefix.
     */
    public static final String EVENT_AUDIO_ON_CLOSE_PLAYER = "QKFlutterEvent_Audio_onClosePlayer";
    public static final String EVENT_AUDIO_ON_RESTORE_FULL_SCREEN_PLAYER = "QKFlutterEvent_Audio_onRestoreFullScreenPlayer";
    /**
     * The value handle_back_key is snake_case, while the two keyboard values after it are
     * camelCase without on.
     */
    public static final String EVENT_HANDLE_BACK_KEY = "handle_back_key";
    public static final String EVENT_KEYBOARD_DID_SHOW = "keyboardDidShow";
    public static final String EVENT_KEYBOARD_DID_HIDE = "keyboardDidHide";

    /**
     * This is the only constant here whose name lacks the EVENT_ prefix; its value still uses the
     * on form.
     */
    public static final String MUTUAL_NEARBY_CUSTOM_STAT_INFO_NOTIFY = "onMutualNearbyCustomStatInfoNotify";
    /**
     * Its value has no on prefix, while its neighbour's value ends in DoneNotify.
     */
    public static final String EVENT_MUTUAL_PC_MESSAGE_RECEIVE = "mutualPCMessageReceive";
    public static final String EVENT_MUTUAL_SEND_PC_MESSAGE_DONE_NOTIFY = "sendPCMessageDoneNotify";

    //个性化天气涂鸦首选城市
    public static final String EVENT_ON_WEATHER_DOODLE_SELECT_CITY = "event_personalized_select_city";
}
