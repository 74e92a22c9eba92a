/*
 * Holds the Chinese display labels for editor tools and options, using the same constant names as
 * ToolId and ToolIcon wherever a tool has a label. A static block reports the class to ReportUtil
 * when it is first loaded. The private constructor leaves INSTANCE as the only object.
 */
package com.brarelor.panel.edit.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ToolName {
    static {
        ReportUtil.addClassCallTime(1967797772);
    }

    public static final ToolName INSTANCE = new ToolName();

    // 裁剪
    public static final String CLIP = "裁剪";

    // 自由
    public static final String CLIP_FREE = "自由";
    // 1:1
    public static final String CLIP_11 = "1:1";
    // 3:4
    public static final String CLIP_34 = "3:4";
    // 4:3
    public static final String CLIP_43 = "4:3";
    // 9:16
    public static final String CLIP_916 = "9:16";
    // 16:9
    public static final String CLIP_169 = "16:9";

    /**
     * The expand ratio labels are the same strings as the crop ratio labels above, so a label
     * alone cannot tell a crop option from an expand option; only the ToolId value can.
     */
    public static final String EXPAND_11 = "1:1";
    public static final String EXPAND_34 = "3:4";
    public static final String EXPAND_43 = "4:3";
    public static final String EXPAND_916 = "9:16";
    public static final String EXPAND_169 = "16:9";
    // 水平翻转
    public static final String FLIP_HORIZONTAL = "水平翻转";

    // 垂直翻转
    public static final String FLIP_VERTICAL = "垂直翻转";

    public static final String CUTOUT = "AI抠图";

    // 消除
    public static final String REMOVE = "AI消除";

    public static final String ERASER = "橡皮擦";

    public static final String EXPAND = "AI扩图";

    public static final String PAINT = "涂抹";

    public static final String HANDWRITING = "手写";

    public static final String WATERMARK = "水印";

    public static final String HD2X = "2X";

    public static final String HD3X = "3X";

    /**
     * The general HD label and the HD4X label below differ only by the "AI" prefix, while 2X and
     * 3X are labelled by their scale factor.
     */
    public static final String HD = "超清";

    // 一键美颜
    public static final String ONE_CLICK_BEAUTY = "一键美颜";

    // 美妆
    public static final String MAKEUP = "美妆";
    // 路人
    public static final String PASSERBY = "路人";

    // 面部重塑
    public static final String FACE_RESHAPE = "面部重塑";

    // 美白
    public static final String WHITEN = "美白";

    // 磨皮
    public static final String SMOOTH = "磨皮";

    public static final String ORIGINAL = "原图";
    public static final String ROTATE = "旋转";

    // 左旋转90度
    public static final String ROTATE_LEFT = "向左转90°";
    // 右旋转90度
    public static final String ROTATE_RIGHT = "向右转90°";

    public static final String HD4X = "AI超清";
    public static final String HEXAGON = "六边形";
    public static final String MOTION_BLUR = "动态模糊";
    public static final String GAUSSIAN_BLUR = "高斯模糊";
    // 魔术棒
    public static final String WAND = "智能选区";

    // 方形
    public static final String SQUARE = "正方形";

    // 三角形
    public static final String TRIANGLE = "三角形";

    private ToolName() {}
}
