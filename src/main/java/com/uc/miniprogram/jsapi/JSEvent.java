/*
 * Event names sent to the game's JS side, plus a script template that fires one of them on the
 * page's document as a DOM CustomEvent.
 */
package com.uc.miniprogram.jsapi;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class JSEvent {

    // 游戏页面由后台进入前台
    public static final String GAME_PAGE_SHOW = "miniprogram_page_show";

    // 游戏页面由前台转后台
    public static final String GAME_PAGE_HIDE = "miniprogram_page_hide";

    // 游戏页面启动
    public static final String GAME_PAGE_LAUNCH = "miniprogram_page_launch";

    // 退出游戏拦截
    public static final String MINIPROGRAM_EXIT_INTERCEPT = "miniprogram_exit_intercept";

    // 游戏活跃时长通知
    public static final String UCEVT_MINIGAME_GAME_DURATION_NOTIFY = "UCEVT_MiniGame_GameActiveDurationNotify";

    // 游戏展示时长通知
    public static final String UCEVT_MINIGAME_GAME_SHOWN_DURATION_NOTIFY = "UCEVT_MiniGame_GameShownDurationNotify";

    // 浮动面板加载结束
    public static final String ON_PANEL_LOAD = "on_panel_load";

    // 浮动面板接收子页面消息
    public static final String ON_PANEL_MESSAGE = "on_panel_message";

    // 浮动面板状态机发生变化
    public static final String ON_PANEL_STATE_CHANGE = "on_panel_state_change";

    public static final String ON_ACCOUNT_STATUS_CHANGED = "on_account_status_changed";

    /**
     * Ad events come as load success and load error for reward, banner and interstitial ads, and
     * close events exist only for reward and interstitial ads.
     */
    public static final String LOAD_REWARD_AD_SUCCESS = "load_reward_ad_success";

    public static final String LOAD_REWARD_AD_ERROR = "load_reward_ad_error";

    public static final String CLOSE_REWARD_AD = "close_reward_ad";

    public static final String LOAD_BANNER_AD_SUCCESS = "load_banner_ad_success";

    public static final String LOAD_BANNER_AD_ERROR = "load_banner_ad_error";

    public static final String LOAD_INTERSTITIAL_AD_SUCCESS = "load_interstitial_ad_success";

    public static final String LOAD_INTERSTITIAL_AD_ERROR = "load_interstitial_ad_error";

    public static final String CLOSE_INTERSTITIAL_AD = "close_interstitial_ad";

    /**
     * %1$s is the event name, placed inside single quotes, and %2$s is inserted raw as the detail,
     * so it must be a valid JS literal. For example, format(fmt, "on_panel_load", "{\"a\":1}")
     * gives detail {"a":1}. The event does not bubble and is cancelable, and fireEvent is used
     * when document.dispatchEvent is missing.
     */
    public static final String DISPATCH_CMD_FORMAT = "javascript:var _ucEvent = new CustomEvent('%1$s', {detail:%2$s,bubbles:false,cancelable:true});if(document.dispatchEvent){document.dispatchEvent(_ucEvent)}else{document.fireEvent(_ucEvent)}";

    static {
        ReportUtil.addClassCallTime(1574397277);
    }
}
