/*
 * Holds, as static constants, the statistics events for the web view page and for the login rows
 * of the main menu that is shown over it. Each constant is built once from a page name, an event
 * name and an spm, either passed as a whole string or assembled with Spm.create from three
 * segments. Most web view events use PAGE_NAME, some repeat its literal value, and every menu
 * event uses MENU_PAGE with MENU_SPM_B as its first spm segment.
 */
package com.alrivik.feature.webwindow;

import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;

/** The web page's statistics events (the page itself, and the main menu's sign-in row over it). */
public class WebPageStatDef {
    /**
     * The page name shared by every menu login event below.
     */
    private static final String MENU_PAGE = "menu_bar";
    /**
     * The first spm segment shared by the menu login events; the second segment is always "login".
     */
    private static final String MENU_SPM_B = "9043158";
    /**
     * The page name under which most events here are counted; the events that pass the literal
     * "page_webview" are counted under the same value.
     */
    public static final String PAGE_NAME = "page_webview";
    /**
     * This four-argument form takes the whole spm as one string; WEBVIEW, EVO_VOICE_TOKEN_EXPIRE
     * and COPPER all pass the same one.
     */
    public static final UtControlEvent WEBVIEW = UtControlEvent.create(PAGE_NAME, "webview", "a2s0k.webview.0.0", "webview");
    // the airship page's long press menu and form saving
    /** A long-pressed picture that the picture mode cannot show. */
    public static final UtControlEvent CANT_PICTURE_MODE = UtControlEvent.create(PAGE_NAME, "cant_picture_mode", "a2s0k.webview.menu.picture", "webview");
    /**
     * The exposure of the form-saving prompt; the two constants after it are its save and
     * don't-save clicks.
     */
    public static final UtControlEvent WEB_FORMSAVE_EXPOSURE = UtControlEvent.create(PAGE_NAME, "formsave_exposure", "a2s0k.webview.formsave.0", "webview");
    public static final UtControlEvent WEB_FORMSAVE_SAVE_CLICK = UtControlEvent.create(PAGE_NAME, "formsave_save_click", "a2s0k.webview.formsave.save", "webview");
    public static final UtControlEvent WEB_FORMSAVE_NOSAVE_CLICK = UtControlEvent.create(PAGE_NAME, "formsave_nosave_click", "a2s0k.webview.formsave.nosave", "webview");
    /** The voice search's speech token expired (its service answered so). */
    public static final UtControlEvent EVO_VOICE_TOKEN_EXPIRE = UtControlEvent.create(PAGE_NAME, "evo_voice_token_expire", "a2s0k.webview.0.0", "voice");
    public static final UtControlEvent COPPER = UtControlEvent.create(PAGE_NAME, "copper", "a2s0k.webview.0.0", "webview");

    /**
     * In each menu event the spm's last segment repeats the event name.
     */
    public static final UtControlEvent MENU_AGREEMENT_EXPOSURE = UtControlEvent.create(MENU_PAGE,
            "agreement_show", Spm.create(MENU_SPM_B, "login", "agreement_show"));
    public static final UtControlEvent MENU_AGREEMENT_AGREE_CLICK = UtControlEvent.create(MENU_PAGE,
            "agreement_agree", Spm.create(MENU_SPM_B, "login", "agreement_agree"));
    public static final UtControlEvent MENU_AGREEMENT_DISAGREE_CLICK = UtControlEvent.create(MENU_PAGE,
            "agreement_disagree", Spm.create(MENU_SPM_B, "login", "agreement_disagree"));
    public static final UtControlEvent MENU_MOBILE_AUTH_EXPOSURE = UtControlEvent.create(MENU_PAGE,
            "mobile_auth_show", Spm.create(MENU_SPM_B, "login", "mobile_auth_show"));
    public static final UtControlEvent MENU_MOBILE_AUTH_CLICK = UtControlEvent.create(MENU_PAGE,
            "mobile_auth_click", Spm.create(MENU_SPM_B, "login", "mobile_auth_click"));
    public static final UtControlEvent MENU_THIRD_LOGIN_CLICK = UtControlEvent.create(MENU_PAGE,
            "third_login_click", Spm.create(MENU_SPM_B, "login", "third_login_click"));
    /**
     * The event names and segments read "guide_login" while the constant names read GUILD; the
     * strings are what get counted.
     */
    public static final UtControlEvent MENU_GUILD_LOGIN_EXPOSURE = UtControlEvent.create(MENU_PAGE,
            "guide_login_show", Spm.create(MENU_SPM_B, "login", "guide_login_show"));
    public static final UtControlEvent MENU_GUILD_LOGIN_CLICK = UtControlEvent.create(MENU_PAGE,
            "guide_login_click", Spm.create(MENU_SPM_B, "login", "guide_login_click"));

    // a save to the cloud drive (the video cache's)
    public static final UtControlEvent CLOUDDRIVE_SAVEFILE = UtControlEvent.create("page_webview",
            "clouddrive_savefile", Spm.create("webview", "clouddrive", "savefile"));

    // the high-speed download's prompts (the restart confirm, the tip after saving to the cloud drive)
    public static final UtControlEvent FAST_DOWN_RESTART_NOTICE_SHOW = UtControlEvent.create("page_webview",
            "fast_down_restart_notice_show", Spm.create("webview", "fast_down", "restart_notice_show"));
    /**
     * Its spm differs from the show event only in the last segment, "restart_notice_click" against
     * "restart_notice_show".
     */
    public static final UtControlEvent FAST_DOWN_RESTART_NOTICE_CLICK = UtControlEvent.create("page_webview",
            "fast_down_restart_notice_click", Spm.create("webview", "fast_down", "restart_notice_click"));
    /**
     * The event names start with "fast_download_" where the restart events start with
     * "fast_down_", but all four share the spm segments "webview" and "fast_down".
     */
    public static final UtControlEvent FAST_DOWNLOAD_NOTICE_SHOW = UtControlEvent.create("page_webview",
            "fast_download_notice_show", Spm.create("webview", "fast_down", "notice_show"));
    public static final UtControlEvent FAST_DOWNLOAD_NOTICE_CLICK = UtControlEvent.create("page_webview",
            "fast_download_notice_click", Spm.create("webview", "fast_down", "notice_click"));
    // the video download board and its banner
    public static final UtControlEvent VIDEO_LOCALDOWN = UtControlEvent.create(PAGE_NAME,
            "video_localdown", Spm.create("webview", "video", "localdown"));
    /**
     * Closing the banner once and closing it for good are counted as separate events, told apart
     * by the spm's last segment.
     */
    public static final UtControlEvent VIDEO_BANNER_CLOSE = UtControlEvent.create(PAGE_NAME,
            "video_banner_close", Spm.create("webview", "video_banner", "close"));
    public static final UtControlEvent VIDEO_BANNER_CLOSE_FOREVER = UtControlEvent.create(PAGE_NAME,
            "video_banner_close_forever", Spm.create("webview", "video_banner", "close_forever"));
    /**
     * The board event and its fast-download exposure share the middle segment "download_board".
     */
    public static final UtControlEvent DOWNLOAD_BOARD = UtControlEvent.create(PAGE_NAME,
            "download_board", Spm.create("webview", "download_board", "board"));
    public static final UtControlEvent DOWNLOAD_BOARD_FASTDOWN_SHOW = UtControlEvent.create(PAGE_NAME,
            "download_board_fastdown_show", Spm.create("webview", "download_board", "fastdown"));
    /**
     * It shares "webview" and "clouddrive" with CLOUDDRIVE_SAVEFILE and differs from it only in
     * the last segment, "video_savefile".
     */
    public static final UtControlEvent CLOUDDRIVE_VIDEO_SAVEFILE = UtControlEvent.create(PAGE_NAME,
            "clouddrive_video_savefile", Spm.create("webview", "clouddrive", "video_savefile"));
}
