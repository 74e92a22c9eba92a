/*
 * Defines the string names of mini-game events: game start, exit, refresh, pause, resume, ad
 * action, active duration, VIP membership purchase result and activity reward video closed. The
 * class holds only constants and a static initializer, so code that posts or listens for these
 * events shares one spelling of each name.
 */
package com.alrivik.feature.minigame.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class GameEvent {

  static {
    // Runs once, when the class is first initialized, and passes a fixed number to ReportUtil.
    ReportUtil.addClassCallTime(97590723);
  }

  public static final String UCEVT_MINIGAME_GAME_START_NOTIFY = "UCEVT_MiniGame_GameStartNotify";
  public static final String UCEVT_MINIGAME_GAME_EXIT_NOTIFY = "UCEVT_MiniGame_GameExitNotify";
  public static final String UCEVT_MINIGAME_GAME_REFRESH_NOTIFY = "UCEVT_MiniGame_GameRefreshNotify";
  public static final String UCEVT_MINIGAME_GAME_PAUSE_NOTIFY = "UCEVT_MiniGame_GamePauseNotify";
  public static final String UCEVT_MINIGAME_GAME_RESUME_NOTIFY = "UCEVT_MiniGame_GameResumeNotify";

  public static final String UCEVT_MINIGAME_ADACTION = "UCEVT_MiniGame_AdActionNotify";

  public static final String UCEVT_MINIGAME_GAME_DURATION_NOTIFY = "UCEVT_MiniGame_GameActiveDurationNotify";


  /**
   * 会员购买结果
   */
  public static final String UCEVT_MINIGAME_GAME_VIP_MEMBER_BUY_RESULT_NOTIFY = "UCEVT_MiniGame_VipMemberBuyResultNotify";

  public static final String UCEVT_MINI_GAME_ACTIVITY_REWARD_VIDEO_CLOSED = "UCEVT_MiniGame_ActivityRewardVideoClosed";

}
