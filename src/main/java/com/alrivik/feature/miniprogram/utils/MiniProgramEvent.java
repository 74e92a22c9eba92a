/*
 * Holds the message names shared by senders and receivers of mini-game notifications, covering ad
 * actions, game start, exit, pause, resume, state refresh and active-duration reports, as string
 * constants; the class has no state or behaviour.
 */
package com.alrivik.feature.miniprogram.utils;

public class MiniProgramEvent {
    /** 广告播放动作通知消息 */
    public static final String UCEVT_MINIGAME_ADACTION = "UCEVT_MiniGame_AdActionNotify";

    /** 开始游戏通知消息 */
    public static final String UCEVT_MINIGAME_GAME_START_NOTIFY = "UCEVT_MiniGame_GameStartNotify";

    /** 退出游戏通知消息 */
    public static final String UCEVT_MINIGAME_GAME_EXIT_NOTIFY = "UCEVT_MiniGame_GameExitNotify";

    /** 游戏暂停通知消息 */
    public static final String UCEVT_MINIGAME_GAME_PAUSE_NOTIFY = "UCEVT_MiniGame_GamePauseNotify";

    /** 游戏恢复通知消息 */
    public static final String UCEVT_MINIGAME_GAME_RESUME_NOTIFY = "UCEVT_MiniGame_GameResumeNotify";

    /** 游戏状态刷新消息 */
    public static final String UCEVT_MINIGAME_GAME_REFRESH_NOTIFY = "UCEVT_MiniGame_GameRefreshNotify";
    /** 游戏活动时长通知消息 */
    public static final String UCEVT_MINIGAME_GAME_DURATION_NOTIFY = "UCEVT_MiniGame_GameActiveDurationNotify";
}
