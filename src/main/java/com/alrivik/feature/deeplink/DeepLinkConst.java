/*
 * Holds the string names that deep links are compared with: five keys prefixed by QK_ at the top,
 * then nested classes of biz values, module values, tech values and integer UI codes.
 * DeepLinkChecker compares a link's getBiz and getModule results with strings equal to Biz.NAVI
 * and Module.WEB. Each class reports its own initialization through ReportUtil in a static block.
 * Every field except Biz.AI_CHAT_NATIVE is a compile-time constant.
 */
package com.alrivik.feature.deeplink;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.chat.config.BizId;

public class DeepLinkConst {
    /**
     * QK_PARAM holds the plural qk_params and QK_ENABLE_TOAST holds enable_toast with no qk_
     * prefix, so code should use these constants rather than strings built from the field names.
     */
    public static final String QK_BIZ = "qk_biz";
    public static final String QK_ENABLE_TOAST = "enable_toast";
    public static final String QK_MODULE = "qk_module";
    public static final String QK_PARAM = "qk_params";
    public static final String QK_TECH = "qk_tech";

    /**
     * The literal Biz values are all distinct from each other. Several equal Module values, such
     * as ai_chat, camera, camera_assets, bookmark, download, cloud_sync, setting, wallpaper,
     * ai_track and homepage, so a string alone does not tell which table it came from.
     */
    public static class Biz {
        public static final String ACCOUNT = "account";
        public static final String ACCOUNT_HISTORY = "account_history";
        /**
         * Holds ai_agent; Module.AI_AGENT_TASK has the same field name but holds list_page, so the
         * class must be named when either is used.
         */
        public static final String AI_AGENT_TASK = "ai_agent";
        public static final String AI_CAMERA = "ai_camera";
        public static final String AI_CHAT = "ai_chat";
        /**
         * Assigned in the static block from BizId, so it is not a compile-time constant: it cannot
         * be a switch case label, its value is read at run time rather than copied into callers,
         * and reading it runs the static initializer of Biz.
         */
        public static final String AI_CHAT_NATIVE;
        public static final String AI_CHAT_TEST = "ai_chat_test";
        public static final String AI_GENERATE = "ai_generate";
        public static final String AI_STUDIO = "ai_studio";
        public static final String AI_TRACK = "ai_track";
        public static final String ANSWER = "answer";
        public static final String ARTASCOPE = "artascope";
        public static final String BIOMETRIC = "biometric";
        public static final String BOOKMARK = "bookmark";
        public static final String BOOKMARK_HISTORY = "bookmark_history";
        public static final String BROWSER = "browser";
        public static final String CAMERA = "camera";
        public static final String CAMERA_ALBUM = "camera_album";
        public static final String CAMERA_ASSETS = "camera_assets";
        public static final String CAMERA_BUBBLE = "camera_bubble";
        public static final String CLEAN_UTIL = "clean_util";
        public static final String CLOUD_DISK = "cloud_disk";
        public static final String CLOUD_NOTE = "cloud_note";
        public static final String CLOUD_SYNC = "cloud_sync";
        public static final String COMICS = "comics";
        public static final String DEV = "dev";
        public static final String DOWNLOAD = "download";
        public static final String EXTEND = "extend";
        public static final String EXTERNAL = "external";
        public static final String FILE_MANAGER = "filemanager";
        public static final String FORMAT_CONVERSION = "format_conversion";
        /**
         * The same string homepage is held by three Module fields (ACCOUNT_HISTORY_HOME,
         * CLOUD_NOTE_HOME and PASSWORD_BOX_HOME), so it can match as either a biz or a module.
         */
        public static final String HOMEPAGE = "homepage";
        public static final String INTEGTATE = "integrate";
        public static final String LEARN = "learn";
        public static final String LIVE_CHAT = "live_chat";
        public static final String M3U8_TO_MP4 = "m3u8tomp4";
        public static final String MAIN_MENU = "main_menu";
        public static final String MUlTI_WINDOW = "multi_window";
        /**
         * DeepLinkChecker.isNaviWeb checks for this biz together with Module.WEB, but it compares
         * against its own equal literals, so changing either value here does not change that
         * check.
         */
        public static final String NAVI = "navi";
        public static final String NEARBY = "nearby";
        public static final String NOVEL = "novel";
        public static final String P3D = "p3d";
        public static final String PASSWORD_BOX = "password_box";
        public static final String PDF = "pdf";
        public static final String PICTURE_EDITOR = "picture_editor";
        public static final String QUARK_AI = "quark_ai";
        public static final String QUARK_CHOICE = "quark_choice";
        public static final String READING = "reading";
        public static final String SETTING = "setting";
        public static final String SMART_BLOCK = "smart_block";
        public static final String TINYAPP = "tinyapp";
        public static final String ULIVE = "ulive";
        public static final String USER_CENTER = "user_center";
        public static final String VIDEO_FLOW = "video_flow";
        public static final String VOLUME_SETTING = "volume_setting";
        public static final String WALLPAPER = "wallpaper";
        public static final String BRIVANIX = "brivanix";
        public static final String WEB_CAMERA = "web_camera";
        public static final String WEB_CONTAINER = "web_container";
        public static final String WEB_EXPORT = "web_export";
        public static final String WINDOW_MANAGER = "window_manager";

        static {
            // javac copies the literal String fields into each place they are used, so reading
            // them does not initialize Biz; this block, and so this report, runs only on an
            // initializing access such as reading AI_CHAT_NATIVE.
            ReportUtil.addClassCallTime(1812411361);
            // If the BizId getter throws, Biz fails to initialize: that first access throws
            // ExceptionInInitializerError, and every later use of the class throws
            // NoClassDefFoundError.
            AI_CHAT_NATIVE = BizId.Companion.getAiChatNative();
        }
    }

    /**
     * Module values are compared with a link's module string, and many repeat across fields:
     * homepage, home, history, editpage and open each back two or three fields. A lookup by value
     * alone cannot tell which field was meant, so code that must tell them apart also has to check
     * the biz.
     */
    public static class Module {
        public static final String ACCOUNTLIST = "accountlist";
        public static final String ACCOUNT_HISTORY_HOME = "homepage";
        public static final String ADBLOCK = "adblock";
        public static final String ADD_BOOKMARK = "add_bookmark";
        public static final String ADD_NAVIGATION = "add_navi";
        public static final String AGENT_CHAT = "agent_chat";
        /**
         * Holds list_page, not ai_agent, which is the value of Biz.AI_AGENT_TASK.
         */
        public static final String AI_AGENT_TASK = "list_page";
        public static final String AI_CHAT = "ai_chat";
        public static final String AI_ENTRY_DIALOG = "ai_entry_dialog";
        /**
         * M3U8_TO_MP4_HOME holds the same home value.
         */
        public static final String AI_HOME = "home";
        public static final String AI_IMAGE_PICKER = "image_picker";
        public static final String AI_TRACK = "ai_track";
        public static final String ALBUM = "album";
        public static final String ANDROID_SETTING = "android_setting";
        public static final String ANSWER_SHARE = "answer_share";
        public static final String APP_WIDGET = "app_widget";
        public static final String AUTHENTICATION_ERROR_PARDON = "authentication_error_pardon";
        public static final String AUTHENTICATION_ERROR_PARDON_CUR_PROCESS = "authentication_error_pardon_cur_process";
        public static final String BACK_TO_HOME = "back_to_home";
        public static final String BIND_PHONE = "bind_phone";
        public static final String BOOKMARK = "bookmark";
        public static final String BOOK_CITY = "bookcity";
        /**
         * Comparison is by exact string, so a link matches only with bookhostory spelled as it is
         * here.
         */
        public static final String BOOK_HISTORY = "bookhostory";
        public static final String BOOK_READER = "bookreader";
        public static final String BOOK_SCAN = "bookscan";
        public static final String BOOK_SEARCH = "booksearch";
        public static final String BOOK_SHELF = "bookshelf";
        public static final String BOOK_VIP_PAGE = "book_vip_page";
        public static final String CACHE = "cache";
        public static final String CAMERA = "camera";
        public static final String CAMERA_ASSETS = "camera_assets";
        public static final String CHAT = "chat";
        public static final String CLEAN_DOWNLOAD_FILES_PAGE = "clean_download_files_page";
        public static final String CLEAN_DOWNLOAD_MEDIS_FILES_PAGE = "clean_download_medis_files_page";
        public static final String CLOUDDRIVE_BOOK_SHELF = "clouddrive_bookshelf";
        public static final String CLOUD_ACCELERATE = "cloud_accelerate";
        public static final String CLOUD_NOTE_EDIT = "editpage";
        public static final String CLOUD_NOTE_HOME = "homepage";
        public static final String CLOUD_NOTE_MANAGE = "device_manage";
        public static final String CLOUD_NOTE_SEARCH = "search";
        public static final String CLOUD_SYNC = "cloud_sync";
        public static final String CLOUD_SYNC_SETTING_PAGE = "cloud_sync_setting_page";
        public static final String DEBUG_INFO_PAGE = "debug_info_page";
        /**
         * default_module and default_flutter_module are different strings, so one never matches a
         * check for the other.
         */
        public static final String DEFAULT_MODULE = "default_module";
        public static final String DEFAULT_MODULE_FLUTTER = "default_flutter_module";
        public static final String DIAL = "dial";
        public static final String DOWNLOAD = "download";
        public static final String DOWNLOAD_COMBINE = "download_combine";
        public static final String EDIT_NICKNAME = "edit_nickname";
        public static final String ENABLE_NOVEL = "enable_novel";
        public static final String ERASER = "eraser";
        /**
         * The only module value with a leading slash and path segments; string equality means a
         * link must include the slash to match.
         */
        public static final String EXPORT_BOOKSHELF_SELECTOR_PAGE = "/clouddrive/export_bookshelf_selector_page";
        public static final String FEEDBACK = "feedback";
        /**
         * Holds home_page with an underscore, which is not equal to the homepage or home held by
         * other fields.
         */
        public static final String FILE_MANAGER_INDEX = "home_page";
        public static final String FILE_PICK = "file_pick";
        public static final String FIT_SCREEN = "fit_screen";
        public static final String FONT_PAGE = "font_page";
        public static final String FONT_SIZE = "font_size";
        public static final String FUNC_INTRO = "func_intro";
        public static final String HISTORY = "history";
        public static final String HISTORY_AI_SEARCH = "history_ai_search";
        public static final String HISTORY_VIDEO = "history_video";
        public static final String JINGXUAN = "jingxuan";
        public static final String JOIN_PAGE = "join_page";
        public static final String LIVE_CHAT_MAIN = "main";
        public static final String LOGIN = "login";
        public static final String LOGIN_BY_PHONE = "login_by_phone";
        public static final String LOGOUT = "logout";
        public static final String LOGO_CLICK = "logo_click";
        /**
         * Equal to HISTORY, so a check for history matches links meant for either field.
         */
        public static final String M3U8_TO_MP4_HISTORY = "history";
        public static final String M3U8_TO_MP4_HOME = "home";
        public static final String MAIN_PAGE = "main_page";
        public static final String MANAGE_CLOUD_NAVIGATION = "manage_cloud_navigation";
        public static final String MINI_SERIES = "mini_series";
        public static final String MY_SPACE = "my_space";
        public static final String NAVI_ICON_EDIT = "iconedit";
        public static final String NEARBY_QR = "qr";
        public static final String NEW_WINDOW = "new_window";
        public static final String NEXT_PAGE = "next_page";
        public static final String NIGHT_MODE = "night_mode";
        public static final String NOVEL_VIDEO = "novel_video";
        /**
         * The value is openvip, not a form of the field name, so callers should compare with the
         * constant.
         */
        public static final String NOVEL_VIP = "openvip";
        public static final String OFFICE = "office";
        public static final String OFFICIAL_WALLPAPER = "official_wallpaper";
        public static final String OLD_USER_CENTER = "old_usercenter";
        public static final String OPEN = "open";
        public static final String OPENPAGE = "openpage";
        public static final String OPEN_ANSWER = "open_answer";
        public static final String OPEN_ANSWER_WEB = "open_answer_web";
        public static final String OPEN_BROWSER = "open_browser";
        public static final String OPEN_CAMERA = "open_camera";
        public static final String OPEN_HEART_RATE_WINDOW = "open_heart_rate_window";
        public static final String OPEN_NOVEL = "open_novel";
        public static final String OPEN_PAGEURL = "open_pageurl";
        public static final String OPEN_READER = "open_reader";
        /**
         * OPEN, OPEN_WEB_AR_WINDOW and VF_OPEN all hold open, so a module check alone cannot tell
         * them apart.
         */
        public static final String OPEN_WEB_AR_WINDOW = "open";
        public static final String PAGE_TAB = "page_tab";
        public static final String PASSWORD_BOX_HOME = "homepage";
        public static final String PDF_SELECT = "pdf_select";
        /**
         * Shares editpage with CLOUD_NOTE_EDIT.
         */
        public static final String PICTURE_EDITOR_EDIT_PAGE = "editpage";
        public static final String PIC_PICK = "pic_pick";
        public static final String PLUSNAVI = "plusnavi";
        public static final String PREV_PAGE = "prev_page";
        public static final String PRIVACY = "privacy";
        public static final String PRIVATE = "private";
        public static final String QRCODE = "qrcode";
        public static final String QUARK_INFO_PAGE = "quark_info_page";
        public static final String QUARK_LAB = "quark_lab";
        public static final String QUARK_LEARN_VIDEO_PLAY = "videoplay";
        public static final String RED_PACK = "red_pack";
        public static final String REFRESH = "refresh";
        public static final String SEARCH_PAGE = "search_page";
        public static final String SETTING = "setting";
        public static final String SGS_SETTING = "sgs_setting";
        public static final String SHORTCUTS = "shortcuts";
        public static final String SHOW_BUBBLE = "show";
        public static final String SMALL_TOOLS = "smalltools";
        public static final String SMART_BLOCK_IMG = "smart_block_img";
        public static final String SMART_BLOCK_PAGE = "smart_block_page";
        public static final String TINYAPP_OPEN = "tinyapp_open";
        /**
         * TOOLBOX and TOOL_BOX hold different strings, toolbox and tool_box, so a link carrying
         * one never equals the other.
         */
        public static final String TOOLBOX = "toolbox";
        public static final String TOOL_BOX = "tool_box";
        public static final String TRACELESS = "traceless";
        public static final String TRANSLATION = "translation";
        public static final String UA_SETTING = "ua_setting";
        /**
         * Holds usercenter with no underscore, while Biz.USER_CENTER holds user_center, so the two
         * do not match each other.
         */
        public static final String USER_CENTER = "usercenter";
        public static final String USER_CENTER_BOTTOMBAR = "user_center_bottom_bar";
        public static final String USER_CENTER_GUIDE = "user_center_guide";
        public static final String USER_CENTER_TAB = "user_center_tab";
        public static final String USER_IMPROFILE = "user_improfile";
        public static final String USER_PROFILE = "user_profile";
        public static final String VF_OPEN = "open";
        public static final String VIDEO_PAGE = "video_page";
        public static final String VIDEO_SETTING = "video_setting";
        public static final String VOICE_ASSISTANT = "voice_assistant";
        public static final String VOLUME_DOWN = "volume_down";
        public static final String VOLUME_SET = "volume_set";
        public static final String VOLUME_SLIENT = "volume_slient";
        public static final String VOLUME_UP = "volume_up";
        public static final String WALLPAPER = "wallpaper";
        public static final String WALLPAPER_EDIT = "wallpaper_edit";
        public static final String WALLPAPER_PHOTO_BUCKET_SELECT = "wallpaper_photo_bucket_select";
        public static final String WALLPAPER_PHOTO_SELECT = "wallpaper_photo_select";
        public static final String WALLPAPER_PREVIEW = "wallpaper_preview";
        public static final String WALLPAPER_SETTING = "wallpaper_setting";
        /**
         * This is the module value DeepLinkChecker.isNaviWeb looks for alongside the navi biz.
         */
        public static final String WEB = "web";
        public static final String WEBSITE = "website";
        public static final String WEB_CHAT = "web_chat";
        public static final String WEB_DIALOG = "webdialog";
        public static final String WEB_DIALOG_PRELOAD = "webdialog_preload";
        public static final String WEB_LAYER = "weblayer";
        public static final String WEB_LAYER_PRELOAD = "weblayer_preload";
        /**
         * The value is long_img, so matching must use the constant, not a string built from the
         * field name.
         */
        public static final String WEB_SAVE_AS_LONG_PIC = "long_img";
        /**
         * Holds pdf, the same string as Biz.PDF.
         */
        public static final String WEB_SAVE_AS_PDF = "pdf";
        public static final String WX_MINIPROGRAM = "wx_miniprogram";

        static {
            ReportUtil.addClassCallTime(1664971939);
        }
    }

    /**
     * Two literal values, flutter and native; since they are copied into callers at compile time,
     * reading them does not run this block.
     */
    public static class QKTech {
        public static final String FLUTTER = "flutter";
        public static final String NATIVE = "native";

        static {
            ReportUtil.addClassCallTime(167566993);
        }
    }

    /**
     * Integer codes rather than strings: 0 for NO_UI and 1 for WINDOW_UI. As compile-time ints
     * they can serve as switch case labels.
     */
    public static class UIType {
        public static final int NO_UI = 0;
        public static final int WINDOW_UI = 1;

        static {
            ReportUtil.addClassCallTime(444551787);
        }
    }

    static {
        // Runs only when DeepLinkConst itself is initialized. Reading the QK_ keys does not
        // trigger it, since they are copied into callers, and each nested class initializes on its
        // own, apart from this one.
        ReportUtil.addClassCallTime(1734520928);
    }
}
