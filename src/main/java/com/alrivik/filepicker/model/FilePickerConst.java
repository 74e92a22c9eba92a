/*
 * Holds the string keys the local file picker uses to name selectable file types and toolbar
 * modes.
 */
package com.alrivik.filepicker.model;

/**
 * 本地文件选择器
 */
public class FilePickerConst {

    // 支持的本地文件类型类型定义
    public static final String TYPE_IMAGE = "image"; // 图片
    public static final String TYPE_CAMERA_IMAGE = "camera_image"; // 相机图片
    public static final String TYPE_AUDIO = "audio"; // 音频
    public static final String TYPE_VIDEO = "video"; // 视频
    public static final String TYPE_M3U8 = "m3u8"; // M3U8
    public static final String TYPE_BT = "bt"; // BT文件
    public static final String TYPE_DOCUMENT = "document";
    public static final String TYPE_LINK = "link";
    public static final String TYPE_PAG = "pag"; // PAG文件
    /**
     * The catch-all type is spelled "other", not "all", so it is matched by that string.
     */
    public static final String TYPE_ALL = "other";

    /**
     * Toolbar modes form a separate group from the file types above.
     */
    public static final String TOOLBAR_TYPE_NORMAL = "normal"; //默认类型
    public static final String TOOLBAR_TYPE_CAMERA = "camera"; //相机
    public static final String TOOLBAR_TYPE_SELECT_PATH = "select_path"; //文件夹选择
}
