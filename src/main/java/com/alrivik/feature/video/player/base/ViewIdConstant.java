/*
 * Groups player control view ids by numeric range: the top bar from 1, bottom and center controls
 * from 20, danmaku controls from 50, the mini player from 100, advertising from 200 and drama
 * views from 10000. Each group leaves spare numbers for new ids. The class holds only constants
 * and a static block.
 */
package com.alrivik.feature.video.player.base;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ViewIdConstant {

    public static final int TOP_BACK = 1;
    public static final int TOP_VIDEO_LITTLE_WIN = 2;
    public static final int TOP_DRAMA = 11;
    public static final int TOP_DOWNLOAD = 12;
    public static final int BOTTOM_PLAY = 20;
    public static final int BOTTOM_NEXT = 21;
    public static final int BOTTOM_DANMAKU_SWITCH  = 22;
    public static final int BOTTOM_QUALITY  = 23;
    public static final int BOTTOM_DOWNLOAD = 24;
    public static final int BOTTOM_FOLLOW = 25;
    public static final int BOTTOM_SHARE = 26;
    public static final int BOTTOM_MORE = 27;
    public static final int BOTTOM_TIME_PROCESS = 28;
    public static final int BOTTOM_SEEKBAR = 29;
    public static final int CENTER_PLAY = 30;
    public static final int LOCK = 31;
    /**
     * Takes 32 because 30 and 31 already belong to the center play button and the lock, so this
     * bottom-bar id sits outside the 20 to 29 run.
     */
    public static final int BOTTOM_ROTATE_SCREEN = 32;
    public static final int FULLSCREEN_DANMAKU_ENTRANCE = 50;
    public static final int DANMAKU_BAR_BACK = 51;
    public static final int DANMAKU_BAR_FACE = 52;
    public static final int DANMAKU_BAR_SUBMIT = 53;
    public static final int MINISCREEN_DANMAKU_SWITCH  = 54;
    public static final int MINISCREEN_DANMAKU_ENTRANCE  = 55;

    /**
     * Numbered right after the danmaku ids, although its name marks it as a share button rather
     * than a danmaku control.
     */
    public static final int VIDEO_SHARE_BUTTON = 56;
    //迷你播放按钮
    public static final int MINI_BOTTOM_SHARE_BTN = 101;
    public static final int MINI_BOTTOM_DOWNLOAD_BTN = 102;
    /**
     * Declared after 101 and 102 but holds 100, the lowest id of the mini-player group.
     */
    public static final int MINI_BOTTOM_PLAY_BTN = 100;
    public static final int MINI_BOTTOM_ENTER_FULLSCRREN_BTN = 103;
    public static final int MINI_BOTTOM_SEEKBAR = 104;
    public static final int MINI_BOTTOM_TIME_PROCESS = 105;
    public static final int MINI_BOTTOM_BAR = 106;
    public static final int MINI_CENTER_PLAY = 107;

    //广告
    public static final int ADVERTISE_VIEW = 200;
    public static final int ADVERTISE_CLOSE_BTN = 201;

    //剧集
    public static final int DRAMA_VIEW = 10000;
    public static final int DRAMA_CONTAINER = 10001;

    static {
        ReportUtil.addClassCallTime(1377679653);
    }
}
