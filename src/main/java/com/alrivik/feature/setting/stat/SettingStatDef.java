/*
 * Holds the analytics definitions for the settings screens, with one nested holder class per page.
 * Each holder keeps a page name, a page spm string and a set of UtControlEvent constants. Every
 * event is built once, when its holder class is first initialized, from the page name, an event
 * name and an Spm.ofControl value made of the page spm, a block and a control. Callers pass these
 * constants to the stat layer themselves. The one exception is ManageAdBlockSettingPage, whose
 * private click event can only be sent through its helper method, which adds the required
 * parameters.
 */
package com.alrivik.feature.setting.stat;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;

import java.util.HashMap;

/**
 * Only a namespace: it declares no fields or methods of its own. Java initializes each nested
 * holder on its own, so touching one page's events never builds another page's events.
 */
public class SettingStatDef {

    /**
     * The only holder with behaviour as well as constants. MANAGER_AD_BLOCK is public for direct
     * use, while the web protection click event is private and wrapped by a helper method.
     */
    public static class ManageAdBlockSettingPage {
        public static final String UT_PAGE_NAME = "page_webprotect_set";
        public static final String UT_PAGE_SPM = "26919170";
        /**
         * Reads UT_PAGE_NAME and UT_PAGE_SPM, which are declared above it. Because those two are
         * constant variables, the compiler inlines them, and the page name and spm here are fixed
         * at compile time.
         */
        public static final UtControlEvent MANAGER_AD_BLOCK = UtControlEvent.create(UT_PAGE_NAME, "delete_ads", Spm.ofControl(UT_PAGE_SPM, "webprotect", "manage_filter_ads"), "webprotect");
        /**
         * Private so that code outside this class cannot send the event without the button, entry
         * and state parameters that statWebProtectSetClick always attaches.
         */
        private static final UtControlEvent WEBPROTECT_SET_CLICK = UtControlEvent.create(UT_PAGE_NAME, "webprotect_set_click", Spm.ofControl(UT_PAGE_SPM, "set", "webprotect"), "webprotect");

        // Reports a click on the web protection setting with its button, entry and state
        public static void statWebProtectSetClick(String button, String entry, String state) {
            // A new map is built on every call, so parameters from one report never leak into the
            // next. HashMap accepts null values, so a null argument is passed along rather than
            // rejected here. For example, ("switch", "setting", "on") produces three entries:
            // button=switch, entry=setting, state=on.
            HashMap<String, String> params = new HashMap<>();
            params.put("button", button);
            params.put("entry", entry);
            params.put("state", state);
            // The map goes out together with the fixed event definition. The caller chooses only
            // the parameter values, never the event name or the spm.
            StatAgent.onEvent(WEBPROTECT_SET_CLICK, params);
        }
    }

    /**
     * Defines names only and builds no events. Reading these fields does not even initialize the
     * class, because constant variables are inlined at the places that use them.
     */
    public static class AboutPage {
        public static final String UT_PAGE_NAME = "Page_about_browser";
        public static final String UT_PAGE_SPM = "9102313";//关于浏览器页
    }

    /**
     * Holds a single event. Unlike most events in this file, it is created through the
     * three-argument form of create, without a trailing string.
     */
    public static class AdblockSettingPage {
        public static final String UT_PAGE_NAME = "Page_adblock_setting";
        public static final String UT_PAGE_SPM = "12525683";//广告拦截设置页
        /**
         * The event name is the block and control joined by a hyphen ("adblock-set" pairs with the
         * "adblock_setting" block). That joined form is a common pattern in this file, but it is
         * not a rule: here the control is "adblockbutton", not "set".
         */
        public static final UtControlEvent SET_ADBLOCK = UtControlEvent.create(UT_PAGE_NAME, "adblock-set", Spm.ofControl(UT_PAGE_SPM, "adblock_setting", "adblockbutton"));
    }

    /**
     * Both privacy events use the three-argument create form and share the "privacy_setting"
     * block. They differ only in the control and the matching event name.
     */
    public static class PrivacySettingPage {
        public static final String UT_PAGE_NAME = "Page_privacy_setting";
        public static final String UT_PAGE_SPM = "12525684";//隐私设置页
        /**
         * The event name is block, hyphen, control: "privacy_setting" plus
         * "privacy_setting_cookies". DO_NOT_TRACK follows the same rule with
         * "privacy_setting_donottrack".
         */
        public static final UtControlEvent PREVENT_THIRD_PARTY_COOKIE = UtControlEvent.create(UT_PAGE_NAME, "privacy_setting-privacy_setting_cookies", Spm.ofControl(UT_PAGE_SPM, "privacy_setting", "privacy_setting_cookies"));
        public static final UtControlEvent DO_NOT_TRACK = UtControlEvent.create(UT_PAGE_NAME, "privacy_setting-privacy_setting_donottrack", Spm.ofControl(UT_PAGE_SPM, "privacy_setting", "privacy_setting_donottrack"));
    }



    /**
     * Most of the toolbar events use the three-argument form. The last two quantum toast events
     * add "setting" as the fourth argument.
     */
    public static class ToolbarSettingPage {
        public static final String UT_PAGE_NAME = "Page_toolbar_setting";
        public static final String UT_PAGE_SPM = "12525681";//工具栏设置页
        public static final UtControlEvent FIX_TOOLBAR = UtControlEvent.create(UT_PAGE_NAME, "toolbar_setting-fixedtoolbar", Spm.ofControl(UT_PAGE_SPM, "toolbar_setting", "fixedtoolbar"));;
        public static final UtControlEvent SLIDING_BACK_TO_HOME_PAG = UtControlEvent.create(UT_PAGE_NAME, "toolbar_setting-returnhome", Spm.ofControl(UT_PAGE_SPM, "toolbar_setting", "returnhome"));;
        public static final UtControlEvent TOOLBAR_STYLE = UtControlEvent.create(UT_PAGE_NAME, "toolbar_setting-toolbar", Spm.ofControl(UT_PAGE_SPM, "toolbar_setting", "toolbar"));;
        /**
         * Builds the same Spm value as TOOLBAR_STYLE: page spm, "toolbar_setting", "toolbar". The
         * event name, "search_toolbar_setting-toolbar", is the only thing that tells the two
         * events apart.
         */
        public static final UtControlEvent TOOLBAR_SEARCH_STYLE = UtControlEvent.create(UT_PAGE_NAME, "search_toolbar_setting-toolbar", Spm.ofControl(UT_PAGE_SPM, "toolbar_setting", "toolbar"));;
        /**
         * Uses the "set" block, not "toolbar_setting", so its control path differs from
         * TOOLBAR_STYLE even though both use the "toolbar" control.
         */
        public static final UtControlEvent TOOLBAR_STYLE_SET = UtControlEvent.create(UT_PAGE_NAME, "set-toolbar", Spm.ofControl(UT_PAGE_SPM, "set", "toolbar"));
        /**
         * This event and HOMEPAGE_TOOLBAR_STYLE_SET both use "click" as the control. Their blocks
         * differ ("homepage_toolbar_setting" and "setting_option"), and so do their event names.
         */
        public static final UtControlEvent HOMEPAGE_TOOLBAR_STYLE = UtControlEvent.create(UT_PAGE_NAME, "toolbar_setting_click", Spm.ofControl(UT_PAGE_SPM, "homepage_toolbar_setting", "click"));
        public static final UtControlEvent HOMEPAGE_TOOLBAR_STYLE_SET = UtControlEvent.create(UT_PAGE_NAME, "option_click", Spm.ofControl(UT_PAGE_SPM, "setting_option", "click"));
        /**
         * The display event and the click event below share the "toast" block and the
         * "toast_button" control. Only the event names, ending in _display and _click, tell them
         * apart.
         */
        public static final UtControlEvent QUANTUM_MODE_TOAST_SHOW = UtControlEvent.create(UT_PAGE_NAME, "quantum_toast_set_display", Spm.ofControl(UT_PAGE_SPM, "toast", "toast_button"), "setting");
        public static final UtControlEvent QUANTUM_MODE_TOAST_CLICK = UtControlEvent.create(UT_PAGE_NAME, "quantum_toast_set_click", Spm.ofControl(UT_PAGE_SPM, "toast", "toast_button"), "setting");
    }
    /**
     * Two outcome events, success and failure, share the "login" block. Each event name equals its
     * control string.
     */
    public static class UserLoginPage {
        public static final String UT_PAGE_NAME = "Page_user_logining";
        public static final String UT_PAGE_SPM = "12054954";//登陆页
        /**
         * Created with three arguments. The extra semicolon after the declaration is an empty
         * member declaration and has no effect.
         */
        public static final UtControlEvent LOGIN_SUCCESS = UtControlEvent.create(UT_PAGE_NAME, "login_success", Spm.ofControl(UT_PAGE_SPM, "login", "login_success"));;
        public static final UtControlEvent LOGIN_FAILE = UtControlEvent.create(UT_PAGE_NAME, "login_faile", Spm.ofControl(UT_PAGE_SPM, "login", "login_faile"));;
    }

    /**
     * Names only, with no events. As with AboutPage, reading these constants does not trigger
     * class initialization.
     */
    public static class FeedbackPage {
        public static final String UT_PAGE_NAME = "Page_quark_feedback";
        public static final String UT_PAGE_SPM = "9102289";//反馈页
    }

    /**
     * A single event, in the hyphenated block-control naming: "font_size" plus "set" gives
     * "font_size-set".
     */
    public static class FontSettingPage {
        public static final String UT_PAGE_NAME = "Page_font_size";
        public static final String UT_PAGE_SPM = "9102241";//调节字体大小页
        public static final UtControlEvent SET_FONT_SIZE = UtControlEvent.create(UT_PAGE_NAME, "font_size-set", Spm.ofControl(UT_PAGE_SPM, "font_size", "set"));
    }

    /**
     * Both events sit under the "sync" block. Each event name repeats its control, so a click and
     * a completed sync are reported as separate events.
     */
    public static class CloudSyncPage {
        public static final String UT_PAGE_NAME = "Page_cloud_sync";
        public static final String UT_PAGE_SPM = "9102078";//同步页
        public static final UtControlEvent SYNC_SUCCESS = UtControlEvent.create(UT_PAGE_NAME, "sync_success", Spm.ofControl(UT_PAGE_SPM, "sync", "sync_success"));;
        public static final UtControlEvent CLICK_SYNC = UtControlEvent.create(UT_PAGE_NAME, "click_sync", Spm.ofControl(UT_PAGE_SPM, "sync", "click_sync"));;
    }

    /**
     * CLEAR_BUTTON_CLICK is named block-control ("clear_cache-set"), while CLEAR_DOWNLOAD uses its
     * control string alone as the event name.
     */
    public static class CacheSettingPage {
        public static final String UT_PAGE_NAME = "Page_clear_cache";
        public static final String UT_PAGE_SPM = "9102121";//清理缓存页
        public static final UtControlEvent CLEAR_BUTTON_CLICK = UtControlEvent.create(UT_PAGE_NAME, "clear_cache-set", Spm.ofControl(UT_PAGE_SPM, "clear_cache", "set"));;
        public static final UtControlEvent CLEAR_DOWNLOAD = UtControlEvent.create(UT_PAGE_NAME, "clear_download", Spm.ofControl(UT_PAGE_SPM, "clear_cache", "clear_download"));;
    }

    /**
     * All ten events use the "set_download" block and "setting" as the fourth argument. Click and
     * result pairs reuse the same control and differ by the event name suffix.
     */
    public static class DownloadSettingPage {
        public static final String UT_PAGE_NAME = "Page_download_seting";
        public static final String UT_PAGE_SPM = "9102168";//下载设置页
        public static final UtControlEvent UPLOAD_CLICK = UtControlEvent.create(UT_PAGE_NAME, "upload_click", Spm.ofControl(UT_PAGE_SPM, "set_download", "upload"), "setting");
        public static final UtControlEvent MODIFY_CLICK = UtControlEvent.create(UT_PAGE_NAME, "modify_click", Spm.ofControl(UT_PAGE_SPM, "set_download", "modify"), "setting");
        /**
         * Builds the same Spm value as MODIFY_CLICK: page spm, "set_download", "modify". The
         * "_result" suffix on the event name is what separates the outcome from the click.
         */
        public static final UtControlEvent MODIFY_RESULT = UtControlEvent.create(UT_PAGE_NAME, "modify_result", Spm.ofControl(UT_PAGE_SPM, "set_download", "modify"), "setting");
        public static final UtControlEvent CLOUD_DOWNLOAD_CLICK = UtControlEvent.create(UT_PAGE_NAME, "clouddownload_click", Spm.ofControl(UT_PAGE_SPM, "set_download", "clouddownload"), "setting");
        public static final UtControlEvent DOWNLOAD_THREAD_NUM_CLICK = UtControlEvent.create(UT_PAGE_NAME, "download_thread_num_click", Spm.ofControl(UT_PAGE_SPM, "set_download", "download_thread"), "setting");
        public static final UtControlEvent WEB_DOWNLOAD_CLICK = UtControlEvent.create(UT_PAGE_NAME, "webdownload_click", Spm.ofControl(UT_PAGE_SPM, "set_download", "webdownload"), "setting");
        /**
         * Shares the "download_thread" control with DOWNLOAD_THREAD_NUM_CLICK. As with the modify
         * pair, the event name alone separates the result from the click.
         */
        public static final UtControlEvent DOWNLOAD_THREAD_RESULT = UtControlEvent.create(UT_PAGE_NAME, "download_thread_result", Spm.ofControl(UT_PAGE_SPM, "set_download", "download_thread"), "setting");
        public static final UtControlEvent WIFI_CLICK = UtControlEvent.create(UT_PAGE_NAME, "wifi_click", Spm.ofControl(UT_PAGE_SPM, "set_download", "wifi"), "setting");
        public static final UtControlEvent FINISH_TIPS_CLICK = UtControlEvent.create(UT_PAGE_NAME, "finish_tips_click", Spm.ofControl(UT_PAGE_SPM, "set_download", "finish_tips"), "setting");
        public static final UtControlEvent TRANS_MP4_CLICK = UtControlEvent.create(UT_PAGE_NAME, "trans_mp4_click", Spm.ofControl(UT_PAGE_SPM, "set_download", "trans_mp4"), "setting");
    }


    /**
     * Every event here uses the "videoset" block and the "videoset" fourth argument. The event
     * names take the form videoset_ plus a suffix.
     */
    public static class VideoSettingPage {
        public static final String UT_PAGE_NAME = "Page_set_video";
        /**
         * The page spm is a plain word here, not a digit string as on most pages. Spm.ofControl
         * receives it in the same first position either way.
         */
        public static final String UT_PAGE_SPM = "set_video";//视频设置页
        public static final UtControlEvent VIDEOSET_PLAY_STYLE = UtControlEvent.create(UT_PAGE_NAME, "videoset_play_style", Spm.ofControl(UT_PAGE_SPM, "videoset", "play_style"), "videoset");
        public static final UtControlEvent VIDEOSET_INOUT_FLOATING = UtControlEvent.create(UT_PAGE_NAME, "videoset_inout_floating", Spm.ofControl(UT_PAGE_SPM, "videoset", "inout_floating"), "videoset");

        public static final UtControlEvent VIDEOSET_SPEED_SET = UtControlEvent.create(UT_PAGE_NAME, "videoset_speed_set", Spm.ofControl(UT_PAGE_SPM, "videoset", "speed_set"), "videoset");
        public static final UtControlEvent VIDEOSET_PULL_DOWN = UtControlEvent.create(UT_PAGE_NAME, "videoset_pull_down", Spm.ofControl(UT_PAGE_SPM, "videoset", "pull_down"), "videoset");
        /**
         * This event and VIDEOSET_MOBILE_AUTO both build the "pull_down" control, the same one
         * VIDEOSET_PULL_DOWN uses. Their event names are what tell the three apart.
         */
        public static final UtControlEvent VIDEOSET_WIFI_AUTO = UtControlEvent.create(UT_PAGE_NAME, "videoset_wifi_auto", Spm.ofControl(UT_PAGE_SPM, "videoset", "pull_down"), "videoset");
        public static final UtControlEvent VIDEOSET_MOBILE_AUTO = UtControlEvent.create(UT_PAGE_NAME, "videoset_mobile_auto", Spm.ofControl(UT_PAGE_SPM, "videoset", "pull_down"), "videoset");


    }

    /**
     * Each event uses the "set" block and "setting" as the fourth argument. Each event name is
     * "set-" followed by the control string.
     */
    public static class ShowStyleSettingPage {
        public static final String UT_PAGE_NAME = "Page_set_display_style";
        public static final String UT_PAGE_SPM = "28526088";//显示风格设置页
        public static final UtControlEvent ADAPT_SCREEN = UtControlEvent.create(UT_PAGE_NAME, "set-adapt_screen", Spm.ofControl(UT_PAGE_SPM, "set", "adapt_screen"), "setting");
        public static final UtControlEvent STATUS_BAR = UtControlEvent.create(UT_PAGE_NAME, "set-status_bar", Spm.ofControl(UT_PAGE_SPM, "set", "status_bar"), "setting");
        public static final UtControlEvent DOODLE_STYLE = UtControlEvent.create(UT_PAGE_NAME, "set-doodle_style", Spm.ofControl(UT_PAGE_SPM, "set", "doodle_style"), "setting");
        public static final UtControlEvent TOOLBAR_STYLE = UtControlEvent.create(UT_PAGE_NAME, "set-toolbar_style", Spm.ofControl(UT_PAGE_SPM, "set", "toolbar_style"), "setting");
        public static final UtControlEvent FONT_SIZE_SET = UtControlEvent.create(UT_PAGE_NAME, "set-font_size", Spm.ofControl(UT_PAGE_SPM, "set", "font_size"), "setting");
        public static final UtControlEvent NIGHT_MODE_SET = UtControlEvent.create(UT_PAGE_NAME, "set-night_mode", Spm.ofControl(UT_PAGE_SPM, "set", "night_mode"), "setting");
        public static final UtControlEvent SET_WIDGET_CENTER = UtControlEvent.create(UT_PAGE_NAME, "set-widgetcenter", Spm.ofControl(UT_PAGE_SPM, "set", "widgetcenter"), "setting");
    }

    /**
     * Most events follow the "set-" plus control naming under the "set" block.
     * HOMEPAGE_SEARCH_QUERY and WEB_DOCUMENT_TIPS use other blocks.
     */
    public static class SearchBrowserSettingPage {
        public static final String UT_PAGE_NAME = "Page_set_search_browser";
        public static final String UT_PAGE_SPM = "28525922";//搜索浏览设置页
        public static final UtControlEvent SEARCH_HISTORY = UtControlEvent.create(UT_PAGE_NAME, "set-search_history", Spm.ofControl(UT_PAGE_SPM, "set", "search_history"), "setting");
        public static final UtControlEvent SEARCH_AI_TOOL_RECOMMEND = UtControlEvent.create(UT_PAGE_NAME, "set-search_ai_recommend", Spm.ofControl(UT_PAGE_SPM, "set", "search_ai_recommend"), "setting");
        public static final UtControlEvent HOMEPAGE_SEARCH_QUERY = UtControlEvent.create(UT_PAGE_NAME, "homepage_search_query", Spm.ofControl(UT_PAGE_SPM, "homepage", "search_query"), "setting");
        public static final UtControlEvent QUICK_SEARCH = UtControlEvent.create(UT_PAGE_NAME, "set-quick_search", Spm.ofControl(UT_PAGE_SPM, "set", "quick_search"), "setting");
        public static final UtControlEvent SELECT_UA = UtControlEvent.create(UT_PAGE_NAME, "set-select_ua", Spm.ofControl(UT_PAGE_SPM, "set", "select_ua"), "setting");
        public static final UtControlEvent SELECT_SGS = UtControlEvent.create(UT_PAGE_NAME, "set-select_sgs", Spm.ofControl(UT_PAGE_SPM, "set", "select_sgs"), "setting");
        public static final UtControlEvent SEARCH_ENGINE = UtControlEvent.create(UT_PAGE_NAME, "set-search_engine", Spm.ofControl(UT_PAGE_SPM, "set", "search_engine"), "setting");
        /**
         * The event name starts with "set-", but the Spm value is built from the "web" block and
         * the "document_tips" control, so the name cannot be derived from the Spm parts here.
         */
        public static final UtControlEvent WEB_DOCUMENT_TIPS = UtControlEvent.create(UT_PAGE_NAME, "set-web_document_tips", Spm.ofControl(UT_PAGE_SPM, "web", "document_tips"), "setting");
        public static final UtControlEvent SMART_PAGING = UtControlEvent.create(UT_PAGE_NAME, "set-smart_paging", Spm.ofControl(UT_PAGE_SPM, "set", "smart_paging"), "setting");
        public static final UtControlEvent PIC_FREE = UtControlEvent.create(UT_PAGE_NAME, "set-pic_free", Spm.ofControl(UT_PAGE_SPM, "set", "pic_free"), "setting");
        public static final UtControlEvent WEBPROTECT = UtControlEvent.create(UT_PAGE_NAME, "set-webprotect", Spm.ofControl(UT_PAGE_SPM, "set", "webprotect"), "setting");
        public static final UtControlEvent PRELOADING = UtControlEvent.create(UT_PAGE_NAME, "set-preloading", Spm.ofControl(UT_PAGE_SPM, "set", "preloading"), "setting");
        public static final UtControlEvent SEARCH_DISCOVERY = UtControlEvent.create(UT_PAGE_NAME, "set-search_discovery", Spm.ofControl(UT_PAGE_SPM, "set", "search_discovery"), "setting");
    }

    /**
     * All four events use the three-argument form under the "voice_setting" block. Each event name
     * equals its control string.
     */
    public static class VoiceAssistantSettingPage {
        public static final String UT_PAGE_NAME = "Page_lab_voice";
        public static final String UT_PAGE_SPM = "12426528"; //语音助手设置页
        /**
         * The constant names describe the features, while the event and control strings are
         * separate identifiers. Changing a constant name leaves the reported event unchanged.
         */
        public static final UtControlEvent AUTO_WAKE_UP = UtControlEvent.create(UT_PAGE_NAME, "monitor_button", Spm.ofControl(UT_PAGE_SPM, "voice_setting", "monitor_button"));
        public static final UtControlEvent FUTURE_VERSION = UtControlEvent.create(UT_PAGE_NAME, "voice_ai", Spm.ofControl(UT_PAGE_SPM, "voice_setting", "voice_ai"));
        public static final UtControlEvent CONTINUOUS_CONVERSATION = UtControlEvent.create(UT_PAGE_NAME, "full_duplex", Spm.ofControl(UT_PAGE_SPM, "voice_setting", "full_duplex"));
        public static final UtControlEvent VOICE_ASSISTANT = UtControlEvent.create(UT_PAGE_NAME, "voice_button", Spm.ofControl(UT_PAGE_SPM, "voice_setting", "voice_button"));

    }

    /**
     * The largest holder. Most entries follow the "set" block with "setting" as the fourth
     * argument, while later groups use their own blocks, such as "mode_type", "quick_read" and
     * "push_setting".
     */
    public static class CommonSettingPage {
        public static final String UT_PAGE_NAME = "Page_set_common";

        public static final String UT_PAGE_SPM = "9101876";//常用设置页
        /**
         * The event name "navi_more_set_clk" does not follow the set- naming, and the control is
         * "navi_set". Reported data therefore has to be matched on these exact strings, not on the
         * constant name.
         */
        public static final UtControlEvent MORE_NAVI_SWITCH_CLICK = UtControlEvent.create(UT_PAGE_NAME, "navi_more_set_clk", Spm.ofControl(UT_PAGE_SPM, "set", "navi_set"), "setting");
        public static final UtControlEvent CLEAR_CACHE = UtControlEvent.create(UT_PAGE_NAME, "set-clear_cache", Spm.ofControl(UT_PAGE_SPM, "set", "clear_cache"), "setting");
        public static final UtControlEvent DOWNLOAD_CATALOG = UtControlEvent.create(UT_PAGE_NAME, "set-download_catalog", Spm.ofControl(UT_PAGE_SPM, "set", "download_catalog"), "setting");
        public static final UtControlEvent RECOVER_WEBVIEW = UtControlEvent.create(UT_PAGE_NAME, "set-recover_webview", Spm.ofControl(UT_PAGE_SPM, "set", "recover_webview"), "setting");
        public static final UtControlEvent PASSWORD_BOX = UtControlEvent.create(UT_PAGE_NAME, "set-password_box", Spm.ofControl(UT_PAGE_SPM, "set", "password_box"), "setting");
        public static final UtControlEvent HOME_GUIDE = UtControlEvent.create(UT_PAGE_NAME, "set-home_guide", Spm.ofControl(UT_PAGE_SPM, "set", "home_guide"), "setting");
        public static final UtControlEvent PUSH_SWITCH = UtControlEvent.create(UT_PAGE_NAME, "set-push_switch", Spm.ofControl(UT_PAGE_SPM, "set", "push_switch"), "setting");
        public static final UtControlEvent VIDEO_PLAY = UtControlEvent.create(UT_PAGE_NAME, "set-video_play", Spm.ofControl(UT_PAGE_SPM, "set", "video_play"), "setting");
        /**
         * This event and JOINT_PAGE are the only ones on this page created without the fourth
         * argument. JOINT_PAGE's strings say "spell_page" while its constant says joint.
         */
        public static final UtControlEvent CLOAD_SYNC = UtControlEvent.create(UT_PAGE_NAME, "set-cloud_sync", Spm.ofControl(UT_PAGE_SPM, "set", "cloud_sync"));
        public static final UtControlEvent JOINT_PAGE = UtControlEvent.create(UT_PAGE_NAME, "set-spell_page", Spm.ofControl(UT_PAGE_SPM, "set", "spell_page"));
        public static final UtControlEvent GESTURE_CHANGE = UtControlEvent.create(UT_PAGE_NAME, "set-slide_gesture", Spm.ofControl(UT_PAGE_SPM, "set", "slide_gesture"), "setting");
        /**
         * AUTO_OPEN_OFF and PUSH_OFF share the event name "click_off", and their ON counterparts
         * share "click_on". The blocks ("quick_read" and "push_setting") are the only part that
         * tells the two features apart.
         */
        public static final UtControlEvent AUTO_OPEN_OFF = UtControlEvent.create(UT_PAGE_NAME, "click_off", Spm.ofControl(UT_PAGE_SPM, "quick_read", "click"), "setting");
        public static final UtControlEvent AUTO_OPEN_ON = UtControlEvent.create(UT_PAGE_NAME, "click_on", Spm.ofControl(UT_PAGE_SPM, "quick_read", "click"), "setting");
        public static final UtControlEvent PUSH_OFF = UtControlEvent.create(UT_PAGE_NAME, "click_off", Spm.ofControl(UT_PAGE_SPM, "push_setting", "click"), "setting");
        public static final UtControlEvent PUSH_ON = UtControlEvent.create(UT_PAGE_NAME, "click_on", Spm.ofControl(UT_PAGE_SPM, "push_setting", "click"), "setting");

        /**
         * One selector click, one dialog display, and then three choices under the "mode_type"
         * block: button_white, button_black and button_follow.
         */
        public static final UtControlEvent THEME_MODE_SELECT = UtControlEvent.create(UT_PAGE_NAME, "mode_type_click", Spm.ofControl(UT_PAGE_SPM, "set", "mode_set"), "setting");
        public static final UtControlEvent THEME_SELECT_DIALOG_SHOW = UtControlEvent.create(UT_PAGE_NAME, "switch_mode_display", Spm.ofControl(UT_PAGE_SPM, "mode_type", "dialog"), "setting");
        public static final UtControlEvent THEME_SELECT_LIGHT_MODE = UtControlEvent.create(UT_PAGE_NAME, "button_white_click", Spm.ofControl(UT_PAGE_SPM, "mode_type", "button_white"), "setting");
        public static final UtControlEvent THEME_SELECT_DARK_MODE = UtControlEvent.create(UT_PAGE_NAME, "button_black_click", Spm.ofControl(UT_PAGE_SPM, "mode_type", "button_black"), "setting");
        public static final UtControlEvent THEME_SELECT_FOLLOW_MODE = UtControlEvent.create(UT_PAGE_NAME, "button_follow_click", Spm.ofControl(UT_PAGE_SPM, "mode_type", "button_follow"), "setting");

        public static final UtControlEvent NOVELMODE_SWITCH = UtControlEvent.create(UT_PAGE_NAME, "switchnovel", Spm.ofControl(UT_PAGE_SPM, "readertool", "switch"), "setting");

        public static final UtControlEvent BOTTOM_MSG_SWITCH = UtControlEvent.create(UT_PAGE_NAME, "bottom_msg", Spm.ofControl(UT_PAGE_SPM, "bottom_msg_setting", "switch"), "setting");

        public static final UtControlEvent TOOLBAR_BOTTOM_CHINESE_SWITCH = UtControlEvent.create(UT_PAGE_NAME, "toolbar_chinese", Spm.ofControl(UT_PAGE_SPM, "toolbar_chinese_setting", "switch"), "setting");

        public static final UtControlEvent SCREENSHOT_TOOLS_SWITCH = UtControlEvent.create(UT_PAGE_NAME, "set-screenshot_tool", Spm.ofControl(UT_PAGE_SPM, "set", "screenshot_tool"), "setting");

        public static final UtControlEvent DOODLE_PERSONALISE_SWITCH = UtControlEvent.create(UT_PAGE_NAME, "customize_doodle_switch_click", Spm.ofControl(UT_PAGE_SPM, "customize_doodle", "switch"), "setting");
        public static final UtControlEvent DOODLE_ACTIVITY_SWITCH = UtControlEvent.create(UT_PAGE_NAME, "activity_doodle_switch_click", Spm.ofControl(UT_PAGE_SPM, "activity_doodle", "switch"), "setting");

        public static final UtControlEvent SUGGEST_BY_HISTORY = UtControlEvent.create(UT_PAGE_NAME, "history_in_search_click", Spm.ofControl(UT_PAGE_SPM, "history", "history_in_search"), "setting");

        /**
         * The event name ends in "download_new", but the control is "download_set". The Spm value
         * is also not the same as DOWNLOAD_CATALOG's "download_catalog" control.
         */
        public static final UtControlEvent DOWNLOAD_NEW = UtControlEvent.create(UT_PAGE_NAME, "set-download_new", Spm.ofControl(UT_PAGE_SPM, "set", "download_set"), "setting");

    }

    /**
     * The page spm is a word rather than digits. Both events use the three-argument form under the
     * "notice_window" block.
     */
    public static class UserCenterPage {
        public static final String UT_PAGE_NAME = "Page_user_center";
        public static final String UT_PAGE_SPM = "user_center";//个人中心
        /**
         * Paired with the display event below. The controls "buttons" and "display" separate a
         * click on the guide from the guide being shown.
         */
        public static final UtControlEvent TOOLBAR_MENU_GUIDE_CLICK = UtControlEvent.create(UT_PAGE_NAME, "buttons_click", Spm.ofControl(UT_PAGE_SPM, "notice_window", "buttons"));
        public static final UtControlEvent TOOLBAR_MENU_GUIDE_DISPLAY = UtControlEvent.create(UT_PAGE_NAME, "notice_window_display", Spm.ofControl(UT_PAGE_SPM, "notice_window", "display"));
    }
    /**
     * Holds one card click event with "lab" as the fourth argument.
     */
    public static class QuarkLabPage {
        public static final String UT_PAGE_NAME = "Page_lab_homepage";
        public static final String UT_PAGE_SPM = "lab_homepage";//实验室首页
        public static final UtControlEvent QUARKLAB_ITEM_CLICK = UtControlEvent.create(UT_PAGE_NAME, "lab_card_click", Spm.ofControl(UT_PAGE_SPM, "card", "card_click"), "lab");
    }
    /**
     * Holds one mode button event. The "button" block and the "mode_button" control give it a
     * different control path from the generic "button_click" event name.
     */
    public static class QuarkQuantumSetting {
        public static final String UT_PAGE_NAME = "Page_set_quantum";
        public static final String UT_PAGE_SPM = "set_quantum";//浏览模式设置
        public static final UtControlEvent QUANTUM_ITEM_CLICK = UtControlEvent.create(UT_PAGE_NAME, "button_click", Spm.ofControl(UT_PAGE_SPM, "button", "mode_button"), "setting");
    }
    /**
     * Holds one top switch event with "access" as the fourth argument.
     */
    public static class CollectMsgSetting {
        public static final String UT_PAGE_NAME = "page_a2s0k_access_manage";
        public static final String UT_PAGE_SPM = "access_manage";//收集信息总开关
        /**
         * LocationPermissionSetting's event uses the same event name, block, control and fourth
         * argument. Only the page name and page spm differ, and they are what separate the two
         * switches.
         */
        public static final UtControlEvent PERMISSION_ITEM_CLICK = UtControlEvent.create(UT_PAGE_NAME, "access_manage_click", Spm.ofControl(UT_PAGE_SPM, "top", "switch"), "access");
    }
    public static class LocationPermissionSetting {
        public static final String UT_PAGE_NAME = "page_a2s0k_location_permission_manage";
        public static final String UT_PAGE_SPM = "location_permission_manage";// 定位权限管理页
        public static final UtControlEvent PERMISSION_ITEM_CLICK = UtControlEvent.create(UT_PAGE_NAME, "access_manage_click", Spm.ofControl(UT_PAGE_SPM, "top", "switch"), "access");
    }

    /**
     * Entries from the main settings list, mostly "set-" plus control under the "set" block with
     * "setting" as the fourth argument. Several names use underscores instead, such as
     * "set_set_password" and "set_ai_navi".
     */
    public static class MainSettingPage {
        public static final String UT_PAGE_NAME = "Page_set";
        public static final String UT_PAGE_SPM = "9503168";//设置主页
        public static final UtControlEvent ABOUT_BROWSER = UtControlEvent.create(UT_PAGE_NAME, "set-about_browser", Spm.ofControl(UT_PAGE_SPM, "set", "about_browser"), "setting");
        public static final UtControlEvent FEEDBACK = UtControlEvent.create(UT_PAGE_NAME, "set-feedback", Spm.ofControl(UT_PAGE_SPM, "set", "feedback"), "setting");
        public static final UtControlEvent PRIVATE_SETTING = UtControlEvent.create(UT_PAGE_NAME, "set-set_privacy", Spm.ofControl(UT_PAGE_SPM, "set", "set_privacy"), "setting");
        public static final UtControlEvent ADBLOCK = UtControlEvent.create(UT_PAGE_NAME, "set-set_adblock", Spm.ofControl(UT_PAGE_SPM, "set", "set_adblock"), "setting");
        public static final UtControlEvent WALLPAPER_SETTING = UtControlEvent.create(UT_PAGE_NAME, "set-wallpaper", Spm.ofControl(UT_PAGE_SPM, "set", "wallpaper"), "setting");
        public static final UtControlEvent QUESTIONNAIRE = UtControlEvent.create(UT_PAGE_NAME, "set-questionnaire_collection", Spm.ofControl(UT_PAGE_SPM, "set", "questionnaire_collection"), "setting");
        /**
         * The only main-page event whose fourth argument is "password" instead of "setting".
         */
        public static final UtControlEvent SET_PASSWORD = UtControlEvent.create(UT_PAGE_NAME, "set_set_password", Spm.ofControl(UT_PAGE_SPM, "set", "set_password"), "password");
        public static final UtControlEvent SET_RECENT = UtControlEvent.create(UT_PAGE_NAME, "set_set_recently", Spm.ofControl(UT_PAGE_SPM, "set", "set_recently"), "setting");
        public static final UtControlEvent ACCOUNT_SAFE = UtControlEvent.create(UT_PAGE_NAME, "set-account_safe", Spm.ofControl(UT_PAGE_SPM, "set", "account_safe"), "setting");
        public static final UtControlEvent SEARCH_BROWSE = UtControlEvent.create(UT_PAGE_NAME, "set-search_browse", Spm.ofControl(UT_PAGE_SPM, "set", "search_browse"), "setting");
        public static final UtControlEvent COMMON_CLICK = UtControlEvent.create(UT_PAGE_NAME, "set-common_click", Spm.ofControl(UT_PAGE_SPM, "set", "common"), "setting");
        public static final UtControlEvent DISPLAY_STYLE = UtControlEvent.create(UT_PAGE_NAME, "set-display_style", Spm.ofControl(UT_PAGE_SPM, "set", "display_style"), "setting");
        public static final UtControlEvent USE_GUIDE = UtControlEvent.create(UT_PAGE_NAME, "set-use_guide", Spm.ofControl(UT_PAGE_SPM, "set", "use_guide"), "setting");
        public static final UtControlEvent DEFAULT_BROWSER = UtControlEvent.create(UT_PAGE_NAME, "set-default_browser", Spm.ofControl(UT_PAGE_SPM, "set", "default_browser"), "setting");
        public static final UtControlEvent SET_AI_NAVI = UtControlEvent.create(UT_PAGE_NAME, "set_ai_navi", Spm.ofControl(UT_PAGE_SPM, "set", "set_ai_navi"), "setting");
        /**
         * The constant name mentions a cloud third party, while the reported strings are
         * "auth_management_click" and "auth_management". Match reports on those strings.
         */
        public static final UtControlEvent CLOUD_THIRD_PARTY_CLICK = UtControlEvent.create(UT_PAGE_NAME, "auth_management_click", Spm.ofControl(UT_PAGE_SPM, "set", "auth_management"), "setting");
        public static final UtControlEvent SET_SWITCH_LOGIN = UtControlEvent.create(UT_PAGE_NAME, "set_switch_login", Spm.ofControl(UT_PAGE_SPM, "set", "switch_login"), "setting");
        public static final UtControlEvent SET_LOGOUT = UtControlEvent.create(UT_PAGE_NAME, "set_logout", Spm.ofControl(UT_PAGE_SPM, "set", "logout"), "setting");
    }
}
