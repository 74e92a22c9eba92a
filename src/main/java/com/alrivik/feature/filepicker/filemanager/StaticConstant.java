/*
 * Collects the shared constants of the file picker and file manager: path delimiters and limits,
 * codes for file operations and their results, manage-mode commands, controller messages, dialog
 * requests, Bundle keys, browse modes and private-space outcomes. The nested FileType table also
 * carries two predicates over its byte codes. These values travel as plain ints, bytes and
 * strings, so a code keeps its meaning only while sender and receiver use the same constant.
 */
package com.alrivik.feature.filepicker.filemanager;

import android.annotation.SuppressLint;

public class StaticConstant {
    public static final String PATH_SPLIT_DELIMITER = "/";
    /**
     * Evaluates to "/.", which matches where a path segment starts with a dot, as in
     * "/sdcard/.cache"; a leading dot with no slash before it is not matched.
     */
    public static final String HIDE_FULE_DELIMITER = PATH_SPLIT_DELIMITER + ".";
    public static final int MIN_SDK_FOR_MEDIASTORE = 11;
    public static final int MAX_FILE_NAME_LENGTH = 255;
    public static final int IMAGE_SIZE_LIMIT = 3072;
    /**
     * The outer SUCCESS and UNKNOW_ERROR (0 and 1) are a separate scheme from FileOperateStatus,
     * where UNKNOW_ERROR is 4, so compare a result only against the class that produced it.
     */
    public static final int SUCCESS = 0;
    public static final int UNKNOW_ERROR = 1;
    /**
     * The root entry is identified by the int 0 and the literal string "root", not by a file
     * system path.
     */
    public static final int ROOT_TYPE = 0;
    public static final String ROOT_PATH = "root";
    /**
     * 下载目录的根路径前缀
     */
    @SuppressLint("SdCardPath")
    public static final String DOWNLOAD_PATH_PREFIX = "/sdcard";

    /**
     * Two operation kinds, RENAME 0 and MOVE 1. The class is declared final, unlike the other
     * nested classes, so it cannot be subclassed.
     */
    public static final class FileOperateType {
        public static final int RENAME = 0;
        public static final int MOVE = 1;
    }

    /**
     * Outcome codes run from 0 to 10 with no gaps, with 0 for success; every non-zero value names
     * a distinct kind of failure.
     */
    public static class FileOperateStatus {
        public static final int SUCCESS = 0; // 操作成功
        public static final int FILE_NOT_EXIT = 1;// 文件/文件夹不存在
        public static final int FILE_RENAME_ERROR = 2;// 重命名失败
        public static final int FILE_DELETE_FAILED = 3;// 删除文件失败
        public static final int UNKNOW_ERROR = 4;// 未知错误
        public static final int FILE_NAME_LENGHT_ERROR = 5;// 文件名长度错误
        public static final int FILE_ALREADY_EXIT = 6;// 文件已经被占用
        public static final int FILE_NAME_CONTENT_ILLEGAL = 7;// 文件名不合法
        public static final int FILE_NAME_START_ILLEGAL = 8;// 文件名开头不合法
        public static final int FILE_NOT_ON_THE_SAME_MOUNT_POINT = 9;// 文件不在同一个分区
        public static final int FILE_COPY_ERROR = 10; // 文件复制出错
    }

    /**
     * Commands are numbered 0 to 9 with no gaps; a new command should take 10 so the existing
     * values keep their meaning.
     */
    public static class ManageModeCommand {
        public static final int CMD_SELECTALL = 0;
        public static final int CMD_DELETE_SELECTED = 1;
        public static final int CMD_SORT = 2;
        public static final int CMD_SWITCH_IN = 3;
        public static final int CMD_SWITCH_OUT = 4;
        public static final int CMD_NEW_FOLDER = 5;
        public static final int CMD_DECOMPRESS = 6;
        public static final int CMD_MORE = 7;
        public static final int CMD_FINISH_PICK_TO_PRIVATE = 8;
        public static final int CMD_CANCEL_PICK_TO_PRIVATE = 9;
    }

    /**
     * Byte codes 0 to 22, each distinct except that TYPE_PRIVATE is another name for
     * TYPE_PRIVATE_IMAGE (21). Values 8 to 10 differ from FileTypeAdapter.FileType, so check which
     * table a stored byte came from.
     */
    public static class FileType {
        public static final byte TYPE_UNKOWN = 0;
        public static final byte TYPE_APK = 1;
        public static final byte TYPE_VIDEO = 2;
        public static final byte TYPE_AUDIO = 3;
        public static final byte TYPE_IMAGE = 4;
        public static final byte TYPE_DOCUMENT = 5;
        public static final byte TYPE_WALLPAPER = 6;
        public static final byte TYPE_COMPRESSFILE = 7;
        public static final byte TYPE_UCOTHER = 8;
        public static final byte TYPE_UCWEBDISK = 9;
        public static final byte TYPE_UNZIPPED = 10;
        public static final byte TYPE_DECOMPRESS_PREVIEW = 11;
        public static final byte TYPE_PDF = 12;
        public static final byte TYPE_WEBPAGE = 13;
        public static final byte TYPE_FOLDER = 14;
        public static final byte TYPE_TXT = 15;
        public static final byte TYPE_WORD = 16;
        public static final byte TYPE_EXCEL = 17;
        public static final byte TYPE_PPT = 18;
        public static final byte TYPE_OFFLINE_WEBPAGE = 19;
        public static final byte TYPE_EPUB = 20;
        public static final byte TYPE_PRIVATE_IMAGE = 21;
        /**
         * Because this is an alias, a switch on these bytes cannot list TYPE_PRIVATE and
         * TYPE_PRIVATE_IMAGE as separate cases; Java rejects duplicate case labels.
         */
        public static final byte TYPE_PRIVATE = TYPE_PRIVATE_IMAGE;
        public static final byte TYPE_PRIVATE_VIDEO = 22;

        /**
         * @param type
         * @return 是否为隐私空间中的图片或者视频
         */
        public static boolean isPrivateType(byte type) {
            // True only for 21 and 22. TYPE_PRIVATE passes because it equals 21, while the plain
            // TYPE_IMAGE (4) and TYPE_VIDEO (2) do not.
            return (type == TYPE_PRIVATE_IMAGE) || (type == TYPE_PRIVATE_VIDEO);
        }

        public static boolean isImageOrVideo(byte type) {
            // Counterpart of isPrivateType for the public codes: true only for 4 and 2, so private
            // images and videos (21, 22) return false.
            return type == FileType.TYPE_IMAGE || type == FileType.TYPE_VIDEO;
        }
    }

    /**
     * The values rise from 0 to 2 as a scan goes from not started to finished.
     */
    public static class FileScanStatus {
        public static final int STATUS_NOT_SCAN = 0;
        public static final int STATUS_SCANNING = 1;
        public static final int STATUS_SCANED = 2;
    }

    public static class OperateType {
        /**
         * Values 100 to 102 fit a signed byte, which holds at most 127, and stay clear of the
         * FileType codes 0 to 22 that are also bytes.
         */
        public static final byte OPERATE_TYPE_SDCARDMANAGER = (byte) 100;
        public static final byte OPERATE_TYPE_CLASSIFICATIONMANAGER = (byte) 101;
        public static final byte OPERATE_TYPE_DECOMPRESSMANAGER = (byte) 102;
    }

    /**
     * Message codes run from 0 to 36 with no gaps; add new ones from 37 on rather than reusing a
     * value.
     */
    public static class ControllerMessage {
        public static final int MSG_BROWSE_DIR = 0;
        public static final int MSG_CREATE_MENU = 1;
        public static final int MSG_OPEN_METHOD_DIALOG = 2;
        public static final int MSG_TOOLBAR_RETURN = 3;
        public static final int MSG_TOOLBAR_SELECT = 4;
        public static final int MSG_TOOLBAR_NEW_FOLDER = 5;
        public static final int MSG_TOOLBAR_MANAGEMENT_MODE = 6;
        public static final int MSG_FILE_EDIT = 7;
        public static final int MSG_FILE_BATCH_DELETE = 8;
        public static final int MSG_TOOLBAR_CANCLE = 9;
        public static final int MSG_UPDATE_TITLE = 10;
        public static final int MSG_OPEN_FOLDER = 11;
        public static final int MSG_OPEN_FILE = 12;
        public static final int MSG_BACK_TO_PREV_VIEW = 13;// 退出某个子窗体返回主窗体
        public static final int MSG_BACK_TO_BROWSER = 14;//从传输后的界面回到主界面
        public static final int MSG_BROWS_ROOT_PATH = 15;// 浏览根路径
        public static final int MSG_FILE_SELECTED = 16;
        public static final int MSG_DATA_CACHE_LIST_UPDATE = 17;
        public static final int MSG_CHOOSE_DIR = 18;
        public static final int MSG_OPEN_IMAGE_FILE = 19;
        public static final int MSG_ON_DELETE_FILE = 20;
        public static final int MSG_ON_DECOMPRESS_ALL_FILES = 21;
        public static final int MSG_ON_DECOMPRESS_ONE_FILE = 22;
        public static final int MSG_UPDATE_TOOLBAR_INFO = 23;
        public static final int MSG_MOVE_FILES = 24;
        public static final int MSG_EXIT_CURRENT_WIDOW = 25;
        public static final int MSG_FILE_CHOOSE_COMPLETED = 26;
        public static final int MSG_CHOOSE_IMAGE_FROM_SDCARD = 27;
        public static final int MSG_CHOOSE_IMAGE_FROM_CAMERA = 28;
        public static final int MSG_OPEN_PRIVATE_VIDEO = 29;
        public static final int MSG_OPEN_VIDEO_CACHED_WINDOW = 30;
        public static final int MSG_GET_PRIVATE_IMAGE_FREE_CAPACITY = 31;
        public static final int MSG_GOTO_FILE_CLASSIFICATION_VIEW = 32;
        public static final int MSG_MOVE_INTO_PRIVATE = 33;
        public static final int MSG_CANCEL_PICK_TO_PRIVATE = 34;
        public static final int MSG_FINISH_PICK_TO_PRIVATE = 35;
        public static final int MSG_TRY_UPGRADE_VIP = 36;
    }

    /**
     * Unlike the other code tables, these start at 1 and run to 13, so 0 is not a dialog request.
     */
    public static class DialogCreateMessage {
        public static final int CREATE_FILE_ATTR_DIALOG = 1;
        public static final int CREATE_FOLDER_ATTR_DIALOG = 2;
        public static final int CREATE_DELETE_DIALOG = 3;
        public static final int CREATE_RENAME_DIALOG = 4;
        public static final int CREATE_SEND_DIALOG = 5;
        public static final int CREATE_SET_RING_DIALOG = 6;
        public static final int CREATE_SET_WALLPAPER_DIALOG = 7;
        public static final int CREATE_OPEN_METHOD_DIALOG = 8;
        public static final int CREATE_EDID_IMAGE_DIALOG = 9;
        public static final int CREATE_EDID_FILE_DIALOG = 10;
        public static final int CREATE_FILE_BATCH_DELETE_DIALOG = 11;
        public static final int CREATE_NEW_FOLDER_DIALOG = 12;
        public static final int CREATE_DECOMPRESS_PROGRESS_DIALOG = 13;
    }

    /**
     * Read and write Bundle values through these constants, because some stored strings differ
     * from the constant names; for example DECOMPRESS_REFER_DOWNLOAD_TASK_ID stores
     * "decompressRefreDownloadTaskId".
     */
    public static class BundleKey {
        public static final String BROWSER_MODE = "browserMode";
        public static final String START_PATH = "startPath";
        public static final String LAST_PATH = "lastPath";
        public static final String BROWSE_PATH = "browsePath";
        public static final String PATH_SELECTED = "pathSelected";
        public static final String FILE_PROPERTY = "fileProperty";
        public static final String OLD_FILE_NAME = "oldFileName";
        public static final String NEW_FILE_NAME = "newFileName";
        public static final String OPERATE_TYPE = "operateType";
        public static final String BROWSER_FILE = "browseFile";
        public static final String DECOMPRESS_FROM_WHERE = "decompressFromWhere";
        public static final String DECOMPRESS_REFER_DOWNLOAD_TASK_ID = "decompressRefreDownloadTaskId";
        public static final String DECOMPRESS_FILE_NAME = "decompressFileName";
        public static final String DECOMPRESS_FILE_INDEX = "decompressFileIndex";
        public static final String DECOMPRESS_SOURCE_FILE = "decompressSourceFile";
        public static final String BROWSER_REQUEST_CONTROLLER_ID = "browserRequstController";
        public static final String BROWSER_CALL_BACK_MSG_ID = "browserCallBackMsgId";
        public static final String BROWSER_FILTER = "browserFilter";
        public static final String BUNDLE_FILECHOOSE_FILE_NAME_FILTERS = "bundle_filechoose_file_name_filters";
        public static final String BUNDLE_KEY_SELECTED = "selected";
    }

    public static class BrowserMode {
        /**
         * -1 marks a mode that has not been set yet, keeping it apart from the real modes 0 to 5.
         */
        public static final int UN_INITED = -1;
        public static final int BROWSER_MODE_NORMAL = 0;
        public static final int BROWSER_MODE_MODE_EDIT = 1;
        public static final int BROWSER_MODE_CHOOSE_DIRECTORY = 2;//选择目录
        public static final int BROWSER_MODE_CHOOSE_FILE = 3;//选择文件
        public static final int BROWSER_MODE_COMPRESS_FILE = 4;//选择被压缩文件
        public static final int BROWSER_MODE_PICK_FILE = 5;

    }

    /**
     * Outcomes of a private-space request: 0 when it can go ahead, 1 to 3 for the reasons it
     * cannot, and -1 for an error. Test for 0 rather than for a non-negative value, since the
     * blocking reasons are positive.
     */
    public static class PrivatePriorityResult {
        public static final int FINE = 0;
        public static final int NEED_VIP = 1;
        public static final int FREE_CAPACITY_RUN_OUT = 2;
        public static final int FREE_CAPACITY_NOT_ENOUGH = 3;
        public static final int ERROR = -1;

    }
}
