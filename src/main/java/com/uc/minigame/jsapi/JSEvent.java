/*
 * Names of events the native side raises in the game page, plus the script template that raises
 * them as DOM CustomEvents. The panel event names get the panel id appended by WebPanelManager,
 * e.g. on_panel_message2.
 */
package com.uc.minigame.jsapi;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class JSEvent {
    /**
     * %1$s is the event name and goes inside single quotes; %2$s is inserted raw as the detail, so
     * it must be a valid JS expression such as JSON text. e.g. game_page_show with {} builds a
     * non-bubbling, cancelable CustomEvent('game_page_show', {detail:{},...}), and
     * document.fireEvent is used where dispatchEvent is missing.
     */
    public static final String DISPATCH_CMD_FORMAT="javascript:var _ucEvent = new CustomEvent('%1$s', {detail:%2$s,bubbles:false,cancelable:true});if(document.dispatchEvent){document.dispatchEvent(_ucEvent)}else{document.fireEvent(_ucEvent)}";
    /**
     * 游戏页面隐藏(进入后台)
     */
    public static final String GAME_PAGE_HIDE = "game_page_hide";
    /**
     * 游戏页面展示(进入前台)
     */
    public static final String GAME_PAGE_SHOW = "game_page_show";

    /**
     * 游戏页面启动
     */
    public static final String GAME_PAGE_LAUNCH ="game_page_launch";
    /**
     * 游戏拦截宿主退出逻辑
     */
    public static final String GAME_EXIT_INTERCEPT = "game_exit_intercept";
    public static final String CLOSE_REWARD_AD = "close_reward_ad";
    public static final String LOAD_REWARD_AD_ERROR = "load_reward_ad_error";
    public static final String LOAD_REWARD_AD_SUCCESS = "load_reward_ad_success";
    public static final String LOAD_BANNER_AD_ERROR = "load_banner_ad_error";
    public static final String LOAD_BANNER_AD_SUCCESS = "load_banner_ad_success";
    /**
     * Unlike the other names these keep mixed case, and DOM event names match only by exact,
     * case-sensitive string.
     */
    public static final String UCEVT_MINIGAME_GAME_DURATION_NOTIFY = "UCEVT_MiniGame_GameActiveDurationNotify";
    public static final String UCEVT_MINIGAME_GAME_SHOWN_DURATION_NOTIFY = "UCEVT_MiniGame_GameShownDurationNotify";
    public static final String CLOSE_INTERSTITIAL_AD = "close_interstitial_ad";
    public static final String LOAD_INTERSTITIAL_AD_ERROR = "load_interstitial_ad_error";
    public static final String LOAD_INTERSTITIAL_AD_SUCCESS = "load_interstitial_ad_success";
    /**
     * 用户账号状态有变动
     */
    public static final String ON_ACCOUNT_STATUS_CHANGED = "on_account_status_changed";

    //　webview容器的加载回调, event_id+instance_id, {"result": true}
    public static final String ON_PANEL_LOAD = "on_panel_load";
    //　webview容器子层发给父层的消息, event_id+instance_id
    public static final String ON_PANEL_MESSAGE = "on_panel_message";
    //　webview容器子层切换到后台或前台, event_id+instance_id
    public static final String ON_PANEL_STATE_CHANGE = "on_panel_state_change";

    static {
        ReportUtil.addClassCallTime(1226380781);
    }
}
