package com.alrivik;

import com.alrivik.ui.base.controller.ControllerRegistry;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.NotificationDef;

/**
 * The browser's controllers, one row each: the class, the message ids its onMessage branches
 * take and the notification ids its onNotification branches take. A controller is made on the
 * first of them that reaches it. A controller class that comes into the build gets its row here.
 */
final class ControllerTable {

    private ControllerTable() {
    }

    static void registerAll(ControllerRegistry registry) {
        // the mini series player (the series' deep link, the home page's series bubble);
        // the novel video player (its deep link)
        registry.register(com.alrivik.feature.solvirex.QkSolviRexController.class,
                new int[]{MessageDef.MSG_OPEN_MINI_SERIES_WINDOW, MessageDef.MSG_OPEN_NOVEL_VIDEO_WINDOW}, new int[0]);
        // the picture editor (its deep link's window, its close notification)
        registry.register(com.alrivik.feature.pictureeditor.PictureEditorController.class,
                new int[]{MessageDef.MSG_OPEN_PICTURE_EDITOR_WINDOW},
                new int[]{NotificationDef.N_PICTURE_EDITOR_PAGE_CLOSE});
        // a mini game opened by its link (the JS SDK's minigame call)
        registry.register(com.alrivik.feature.minigame.QuarkMiniGameController.class,
                new int[]{MessageDef.MSG_OPEN_UC_MINI_GAME}, new int[0]);
        // a mini program opened by its link
        registry.register(com.alrivik.feature.miniprogram.QuarkMiniProgramController.class,
                new int[]{MessageDef.MSG_OPEN_UC_MINI_PROGRAM}, new int[0]);

        // the study camera windows (a shortcut's camera link) and the camera loading window
        registry.register(com.alrivik.feature.study.main.StudyWindowController.class, new int[]{
                MessageDef.MSG_OPEN_STUDY_CAMERA_WINDOW, MessageDef.MSG_CLOSE_CURRENT_TOP_STUDY_CAMERA_WINDOW,
                MessageDef.MSG_REMOVE_CAMERA_LOADING_WINDOW}, new int[0]);

        // the agent list window
        registry.register(com.aliyun.tongyi.discovery.agent.QWAgentWindowController.class,
                new int[]{MessageDef.MSG_OPEN_QW_AGENT_WINDOW},
                new int[]{com.ucweb.common.util.msg.NotificationDef.N_THEME_CHANGE});
        // the agent search window that the agent list's search entry opens
        registry.register(com.aliyun.tongyi.discovery.search.window.QWSearchWindowController.class,
                new int[]{MessageDef.MSG_OPEN_QW_SEARCH_WINDOW},
                new int[]{com.ucweb.common.util.msg.NotificationDef.N_THEME_CHANGE});
        // the compass agent chat window
        registry.register(com.aliyun.tongyi.agentChat.compass.QWAgentChatCompassController.class,
                new int[]{MessageDef.MSG_OPEN_QW_AGENT_CHAT_COMPASS_WINDOW},
                new int[]{com.ucweb.common.util.msg.NotificationDef.N_THEME_CHANGE});
        // the settings window
        registry.register(com.aliyun.tongyi.setting.view.QWSettingWindowController.class,
                new int[]{MessageDef.MSG_OPEN_QW_SETTING_WINDOW},
                new int[]{com.ucweb.common.util.msg.NotificationDef.N_THEME_CHANGE});
        // the web windows
        registry.register(com.alrivik.feature.webwindow.WebWindowController.class, new int[]{
                MessageDef.LOAD_URL, MessageDef.RELOAD_URL, MessageDef.MSG_GET_CURRENT_WEBWINDOW,
                MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW, MessageDef.MSG_GET_WEBWINDOW_BY_ID,
                MessageDef.MSG_TRANSLATE_CURRENT_PAGE, MessageDef.GO_HOME, MessageDef.CURRENT_WINDOW_IS_IN_HOME}, new int[0]);
        // a new web window (at its home page, where the home page stands)
        registry.register(com.alrivik.feature.webwindow.WebWindowController.class,
                new int[]{MessageDef.CREATE_WEBWINDOW_IN_NEW_STACK}, new int[0]);
        // the video player's events reach the sniffer's float bar (speed and freezes tips)
        registry.register(com.alrivik.feature.clouddrive.sniffer.SnifferController.class, new int[0], new int[]{
                NotificationDef.N_ON_VIDEO_PLAYER_START, NotificationDef.N_ON_VIDEO_PLAYER_PAUSE,
                NotificationDef.N_ON_VIDEO_PLAYER_ERROR, NotificationDef.N_ON_VIDEO_PLAYER_PREPARED,
                NotificationDef.N_ON_VIDEO_PLAYER_BUFFER_START, NotificationDef.N_ON_VIDEO_PLAYER_BUFFER_END,
                NotificationDef.N_ON_VIDEO_PLAYER_DOWNLOAD_SPEED_CHANGE, NotificationDef.N_ON_VIDEO_PLAYER_CACHE_COMPLETE,
                NotificationDef.N_ON_VIDEO_PLAYER_COMPLETE, NotificationDef.N_ON_VIDEO_PLAYER_PROGRESS_CHANGE,
                NotificationDef.N_ON_VIDEO_PLAYER_FULLSCREEN_CHANGE, NotificationDef.N_ON_VIDEO_PLAYER_BUFFER_PERCENT_UPDATE});
        // the bubbles
        registry.register(com.alrivik.ui.bubble.model.BubbleController.class,
                new int[]{MessageDef.MSG_SHOW_BUBBLE_DIALOG, MessageDef.MSG_INIT_BUBBLE_CMS}, new int[0]);
        // the recent window and its tools and websites windows, the recent websites' records
        registry.register(com.alrivik.feature.recent.RecentController.class, new int[]{
                MessageDef.MSG_OPEN_RECENT_WINDOW, MessageDef.MSG_OPEN_RECENT_TOOLS_DETAIL_WINDOW,
                MessageDef.MSG_ADD_OR_UPDATE_RECENT_WEBSITE_RECORD, MessageDef.MSG_UPDATE_RECENT_WEBSITE_RECORD_TITLE,
                MessageDef.MSG_OPEN_RECENT_WEBSITE_DETAIL_WINDOW, MessageDef.MSG_CLEAR_RECENT_DATA}, new int[]{
                NotificationDef.N_ON_HOMEPAGE_DISPLAY, NotificationDef.N_ON_CONTENT_VIEW_SWITCH_TO_HOMEPAGE});
        // the main menu over the window stack (the address bar's menu button)
        registry.register(com.alrivik.feature.mainmenu.MainMenuController.class, new int[]{
                MessageDef.SHOW_MAIN_MENU, MessageDef.HIDE_MAIN_MENU, MessageDef.SHOW_OR_HIDE_MAIN_MENU_BLUE_DOT},
                new int[]{NotificationDef.ACCOUNT_LOGIN_SUCCESS, NotificationDef.N_THEME_CHANGE});
        // the current window asked for, and the simple (trial) browser's
        // home, search page and search result windows
        registry.register(com.alrivik.ui.base.controller.CurrentWindowController.class,
                new int[]{MessageDef.MSG_GET_CURRENT_WINDOW}, new int[0]);
        registry.register(com.alrivik.simple.controller.SimpleHomePageController.class,
                new int[]{MessageDef.CREATE_SIMPLE_HOMEPAGE, MessageDef.MSG_POP_SIMPLE_HOMEPAGE_WIN}, new int[0]);
        registry.register(com.alrivik.simple.controller.SimpleSearchPageController.class,
                new int[]{MessageDef.MSG_POP_SIMPLE_SEARCH_PAGE_WIN, MessageDef.MSG_ENTER_SIMPLE_SEARCH_PAGE_FROM_HOME,
                        MessageDef.MSG_SIMPLE_SEARCH_PAGE_ON_KEY_BACK}, new int[0]);
        registry.register(com.alrivik.simple.controller.SimplerSearchWebController.class,
                new int[]{MessageDef.MSG_OPEN_SIMPLE_SEARCH_WEB_WINDOW, MessageDef.MSG_SHOW_PRIVACY_VIEW_IN_SIMPLE_SEARCH_WEB,
                        MessageDef.MSG_POP_SIMPLE_SEARCH_WEB_WIN}, new int[0]);
        // the home page
        registry.register(com.alrivik.feature.homepage.HomepageController.class, new int[]{
                MessageDef.CREATE_HOMEPAGE, MessageDef.SWITCH_HOMEPAGE_QRCODE, MessageDef.HOMEPAGE_ADAPTER_NAVI_EDIT_UI,
                MessageDef.SWITCH_HOMEPAGE_LOGO, MessageDef.MESSAGE_REFRESH_DOODLE, MessageDef.MESSAGE_DOODLE_REALTIME_NOTIFY,
                MessageDef.CLOSE_DOODLE, MessageDef.OPEN_DOODLE, MessageDef.SHOW_DEFAULT_LOGO, MessageDef.MSG_HIDE_PRESETWORD,
                MessageDef.MSG_SHOW_PRESETWORD, MessageDef.MSG_HOME_PAGE_CREATED, MessageDef.MSG_PLAY_HOMEPAGE_SEARCHBAR_LOTTIE,
                MessageDef.MSG_SHOW_AI_AGENT_TASK_WINDOW, MessageDef.MSG_HOMEPAGE_PREPARE_TRANSITION,
                MessageDef.MSG_HOMEPAGE_ON_SHOW_WALLPAPER_MENU, MessageDef.MSG_HOMEPAGE_ON_RECEIVE_MESSAGE}, new int[]{
                NotificationDef.ACCOUNT_LOGIN_SUCCESS, NotificationDef.ACCOUNT_LOGOUT_SUCCESS,
                NotificationDef.N_CHANGE_VOICE_ASSISTANT_HOME_PAGE_ENTRANCE,
                NotificationDef.N_CHANGE_VOICE_AUTO_WAKE_UP, NotificationDef.N_DEEP_THINK_STATE_CHANGE,
                NotificationDef.N_ON_DISABLE_WALLPAPER, NotificationDef.N_ON_ENABLE_WALLPAPER,
                NotificationDef.N_ON_HOMEPAGE_DISPLAY, NotificationDef.N_ON_HOMEPAGE_VISIBILITY_CHANGED,
                NotificationDef.N_ON_SETUP_WALLPAPER, NotificationDef.N_PAGE_GO_TO_HOME, NotificationDef.N_THEME_CHANGE,
                NotificationDef.N_WHOLE_HOME_PAGE_CLICK_EVENT,
                NotificationDef.N_ON_RECEIVE_PC_MUTUAL_MESSAGE}); // the computer's messages
        // the home toolbar's lotties, tips, modes and dots
        registry.register(com.alrivik.feature.homepage.HomeToolBarController.class, new int[]{
                MessageDef.MSG_UPGRADE_RED_POINT_DATA, MessageDef.MSG_TEST_HOME_BABY_BUBBLE, MessageDef.MSG_APPLY_TOOLBAR_LOTTIE,
                MessageDef.MSG_INIT_HOME_BABY_TOOLBAR_CMS, MessageDef.MSG_INIT_READING_UPDATE, MessageDef.MSG_QUANTUM_MODE,
                MessageDef.MSG_SHOW_HOME_TOOLBAR_TIPS, MessageDef.MSG_DISMISS_HOME_TOOLBAR_TIPS,
                MessageDef.MSG_CONFIG_HOME_TOOLBAR_TIPS_DISPLAY_CONTAINER, MessageDef.MSG_GET_SHOWING_TOOLBAR_TIPS,
                MessageDef.MSG_IS_TOOLBAR_LOTTIE_SHOWING}, new int[]{
                com.ucweb.common.util.msg.NotificationDef.N_ON_HOMEPAGE_VISIBILITY_CHANGED,
                com.ucweb.common.util.msg.NotificationDef.N_ON_HOMEPAGE_DISPLAY, com.ucweb.common.util.msg.NotificationDef.N_PAGE_GO_TO_HOME,
                com.ucweb.common.util.msg.NotificationDef.N_ON_CONTENT_VIEW_SWITCH_TO_HOMEPAGE,
                com.ucweb.common.util.msg.NotificationDef.N_ON_CONTENT_VIEW_SWITCH_TO_WEBPAGE,
                com.ucweb.common.util.msg.NotificationDef.N_ON_TOOLBAR_LOTTIE_FINISH,
                com.ucweb.common.util.msg.NotificationDef.N_NAVI_EDIT_STATUS_CHANGE, com.ucweb.common.util.msg.NotificationDef.N_THEME_CHANGE,
                com.ucweb.common.util.msg.NotificationDef.N_ON_TOOLBAR_CONFIG_CHANGE_BEFORE,
                com.ucweb.common.util.msg.NotificationDef.N_ON_TOOLBAR_ENSURE_ICON_STATUS});
        // the AI chat window (the home page's AI entries, the search page's chat)
        registry.register(com.alrivik.chat_native.window.ChatWindowController.class,
                new int[]{MessageDef.MSG_OPEN_CHAT_WINDOW}, new int[0]);
        // the scene perception bubbles (registers for the push channel's messages)
        registry.register(com.alrivik.perception.base.CustomPerceptionController.class,
                new int[]{MessageDef.MSG_INIT_SCENE_PERCEPTION_RMB}, new int[0]);
        // the search page
        registry.register(com.alrivik.feature.searchpage.main.SearchPageController.class, new int[]{
                MessageDef.MSG_GET_SEARCH_PAGE, MessageDef.MSG_ENTER_SEARCH_PAGE_FROM_HOME,
                MessageDef.MSG_ENTER_SEARCH_PAGE_WITH_DEEPLINK, MessageDef.MSG_OPEN_AI_PIC_PANEL,
                MessageDef.MSG_SEARCH_PAGE_CLICK_CANCEL, MessageDef.MSG_SEARCH_PAGE_JUST_QUIT,
                MessageDef.MSG_SEARCH_PAGE_CLICK_BLANK, MessageDef.MSG_SEARCH_PAGE_CLICK_SEARCH,
                MessageDef.MSG_SEARCH_PAGE_TO_CHAT, MessageDef.MSG_PAA_CLICK_SEARCH,
                MessageDef.MSG_SEARCH_PAGE_CLICK_AI_GENERATE, MessageDef.MSG_SEARCH_PAGE_AI_TRANSLATE_SEARCH,
                MessageDef.MSG_SEARCH_PAGE_AI_SCHOLARSHIP_SEARCH, MessageDef.MSG_SEARCH_PAGE_AI_PIC_SEARCH,
                MessageDef.MSG_SEARCH_PAGE_AI_PIC_WITH_OUT_POLISH_SEARCH, MessageDef.MSG_SEARCH_PAGE_AI_VIDEO_SEARCH,
                MessageDef.MSG_SEARCH_PAGE_AI_ANALYZE_SEARCH, MessageDef.MSG_SEARCH_PAGE_AI_DEEP_THINK_BTN_SEARCH,
                MessageDef.MSG_SEARCH_PAGE_AI_MODE_SEARCH, MessageDef.MSG_SEARCH_PAGE_LOAD_URL,
                MessageDef.MSG_SEARCH_PAGE_COPY_ASSOCIATE_TO_SEARCH_BAR, MessageDef.MSG_ENTER_SEARCH_PAGE_FROM_WEB,
                MessageDef.MSG_SERACH_PAGE_ON_KEY_BACK, MessageDef.MSG_SEARCH_PAGE_AI_DEEP_THINK_PANEL_SEARCH,
                MessageDef.MSG_SEARCH_PAGE_CLICK_VERTICAL_SEARCH, MessageDef.MSG_SEARCH_PAGE_ON_CLICK_SUG_CARD,
                MessageDef.MSG_SEARCH_PAGE_ON_CHECK_ON_SHOWN, MessageDef.MSG_SEARCH_PAGE_BACK_TO_SUG,
                MessageDef.MSG_SEARCH_PAGE_CLEAR_SUG_CARD, MessageDef.MSG_SEARCH_PAGE_SHOW_KEYBROAD_TIMEOUT,
                MessageDef.MSG_SEARCH_PAGE_WAIT_KEYBROAD_HEIGHT_CHANGED, MessageDef.MSG_SEARCH_PAGE_AUTO_SHOW_KEYBOARD,
                MessageDef.MSG_SEARCH_PAGE_DELETE_ALL_INPUTHISTORY_ANIM, MessageDef.MSG_SEARCH_PAGE_HIDE_KEYBROAD,
                MessageDef.MSG_SEARCH_PAGE_SHOW_KEYBROAD, MessageDef.MSG_H5_PREFETCH_RESOURCE,
                MessageDef.MSG_SEARCH_PAGE_TRACELESS_NOTIFY_HANDLE,
                MessageDef.MSG_REFRESH_SEARCH_RECOMMONEND_VIEW_POSITION, MessageDef.MSG_REFRESH_INPUT_HISTORY,
                MessageDef.MSG_LEAVE_SEARCH_PAGE_TO_WEB, MessageDef.MSG_ON_RECEIVE_SEARCH_PAGE_MESSAGE,
                MessageDef.MSG_EVO_VOICE_SEARCH, MessageDef.MSG_SEARCH_PAGE_GET_DEEP_LINK_FROM,
                MessageDef.MSG_SEARCH_PAGE_AI_MODEL_SETTING, MessageDef.MSG_SEARCH_PAGE_RESET_FROM_AI_VIDEO,
                MessageDef.MSG_SEARCH_PAGE_RESET_EDITTEXT_FOCUS}, new int[]{
                NotificationDef.ACCOUNT_LOGIN_SUCCESS, NotificationDef.ACCOUNT_LOGOUT_SUCCESS,
                NotificationDef.N_INCOGNITO_MODE_CHANGED, NotificationDef.N_THEME_CHANGE,
                NotificationDef.N_USER_MANUAL_CLOSE_AI_SEARCH_ENTRY_DIALOG});
        // the update service's checks
        registry.register(com.alrivik.business.us.UsUpdateMediator.class, new int[]{MessageDef.MSG_INIT_US_REQUEST},
                new int[]{com.ucweb.common.util.msg.NotificationDef.N_ON_ACTIVATION_REQUEST_FINISH});
        // the AI picture panel's image picker; also the common one
        // (the home page's and the search bar's album)
        registry.register(com.alrivik.feature.searchpage.mellazo.imagepicker.AiImagePickerController.class,
                new int[]{MessageDef.MSG_OPEN_AI_PIC_IMAGE_PICKER, MessageDef.MSG_OPEN_COMMON_IMAGE_PICKER}, new int[0]);
        // the home page's navigation
        registry.register(com.alrivik.feature.navigation.NavigationController.class, new int[]{
                MessageDef.CLOSE_ADD_NAVIGATION_VIEW, MessageDef.CREATE_NAVIGATION_VIEW,
                MessageDef.MSG_ADD_CURRENT_PAGE_TO_NAVIGATION, MessageDef.MSG_ADD_FOLDER,
                MessageDef.MSG_ADD_FOLDER_FROM_JSON, MessageDef.MSG_ADD_NAVIGATION_WIDGET,
                MessageDef.MSG_ADD_NAVIGATION_WIDGET_FOR_CMS, MessageDef.MSG_APPLY_CMS_NAVIGATION,
                MessageDef.MSG_APPLY_CMS_NU_NAVIGATION, MessageDef.MSG_APPLY_NAVI_BUBBLE,
                MessageDef.MSG_APPLY_NAVI_LOTTIE, MessageDef.MSG_CHECK_IF_NAVIGATION_FULL,
                MessageDef.MSG_CHECK_IF_TARGET_IN_NAVIGATION,
                MessageDef.MSG_CHECK_IF_URL_AND_TITLE_IN_NAVIGATION,
                MessageDef.MSG_CHECK_IF_URL_IN_NAVIGATION_WITH_REG_EXP, MessageDef.MSG_CHECK_NAVIGATION,
                MessageDef.MSG_CHECK_NAVIGATION_NAVI_LOTTIE, MessageDef.MSG_CLEAR_NAVI_LOTTIE,
                MessageDef.MSG_CLOSE_AI_TOOL_NAVI_LOTTIE, MessageDef.MSG_DISMISS_HOMEPAGE_MORE_NAVIGATION_TIP,
                MessageDef.MSG_EXIT_MORE_NAVI_WINDOW, MessageDef.MSG_GET_ALL_NAVIGATION,
                MessageDef.MSG_GET_HOME_NAVIGATION_DB_DATA, MessageDef.MSG_GET_NAVIGATION_COUNT,
                MessageDef.MSG_GET_NAVIGATION_URLS, MessageDef.MSG_GO_TO_DEFAULT_STATE,
                MessageDef.MSG_HAD_CHANGED_WALLPAPER, MessageDef.MSG_HAD_EDIT_NAVIGATION,
                MessageDef.MSG_HIDE_NAVIGATION_BUBBLE, MessageDef.MSG_HOMEPAGE_ADD_NAVIGATION,
                MessageDef.MSG_HOMEPAGE_DELETE_NAVIGATION, MessageDef.MSG_INIT_HOME_PAGE_NAVIGATION_CMS_SRC,
                MessageDef.MSG_MODIFY_NAVIGATION, MessageDef.MSG_MOVE_HOME_NAVIGATION_BY_CMS,
                MessageDef.MSG_NAVIGATION_CHANGE, MessageDef.MSG_NAVIGATION_FIRST_DRAW_FINISH,
                MessageDef.MSG_NAVIGATION_MERGE_OVERFLOW, MessageDef.MSG_NAVIGATION_RELOAD_DATA,
                MessageDef.MSG_NAVI_CATE_DATA_CHANGE, MessageDef.MSG_ONLY_REFRESH_EVO_NAVIGATION_UI,
                MessageDef.MSG_OPEN_CLOUD_NAVIGATION, MessageDef.MSG_OPEN_MORE_NAVI_WINDOW,
                MessageDef.MSG_OPEN_PLUSNAVI, MessageDef.MSG_PLAY_AI_TOOL_NAVI_LOTTIE,
                MessageDef.MSG_REFRESH_EVO_NAVIGATION, MessageDef.MSG_REFRESH_NAVIGATION,
                MessageDef.MSG_REFRESH_PLUSNAVI, MessageDef.MSG_REMOVE_NAVIGATION_WIDGET,
                MessageDef.MSG_REMOVE_NAVIGATION_WIDGET_BY_CMSID, MessageDef.MSG_SHOW_NAVIGATION_BUBBLE,
                MessageDef.MSG_SHOW_RECENT_NAVI_GUIDE_BUBBLE, MessageDef.MSG_SYNC_NAVIGATION,
                MessageDef.MSG_UPLOAD_AND_SYNC_NAVIGATION, MessageDef.ON_CHOICE_NAVIGATION_ICON_FINISH,
                MessageDef.ON_CROP_NAVIGATION_ICON_FINISH},
                new int[]{
                com.ucweb.common.util.msg.NotificationDef.ACCOUNT_LOGIN_SUCCESS,
                com.ucweb.common.util.msg.NotificationDef.N_CLOUD_SYNC_SETTING_SYNC_FINISH,
                com.ucweb.common.util.msg.NotificationDef.N_FOREGROUND_CHANGE,
                com.ucweb.common.util.msg.NotificationDef.N_NAVI_LOTTIE_CLICKED,
                com.ucweb.common.util.msg.NotificationDef.N_NAVI_LOTTIE_DISPLAY,
                com.ucweb.common.util.msg.NotificationDef.N_ON_CLICK_HOMEPAGE_BOTTOM_BLANK_AREA,
                com.ucweb.common.util.msg.NotificationDef.N_ON_CONTENT_VIEW_SWITCH_TO_WEBPAGE,
                com.ucweb.common.util.msg.NotificationDef.N_ON_CURRENT_WEBWINDOW_VISIBILITY_CHANGED,
                com.ucweb.common.util.msg.NotificationDef.N_ON_HOMEPAGE_VISIBILITY_CHANGED,
                com.ucweb.common.util.msg.NotificationDef.N_PAGE_GO_TO_HOME,
                com.ucweb.common.util.msg.NotificationDef.N_THEME_CHANGE});
        // the AI editor's page (the DRS input) over the window stack
        registry.register(com.alrivik.feature.editor.main.ComposeEditorController.class,
                new int[]{MessageDef.MSG_SHOW_COMPOSE_EDITOR_PAGE, MessageDef.MSG_HIDE_COMPOSE_EDITOR_PAGE,
                        MessageDef.MSG_COMPOSE_EDITOR_PAGE_ON_KEY_BACK}, new int[0]);
        // the wallpaper and the theme over it
        registry.register(com.alrivik.feature.wallpaper.WallpaperController.class, new int[]{
                MessageDef.SHOW_WALLPAPER_CONTEXT_MENU, MessageDef.ON_CHOICE_WALLPAPER_FINISH, MessageDef.SETUP_WALLPAPER,
                MessageDef.ENABLE_WALLPAPER, MessageDef.DISABLE_WALLPAPER, MessageDef.ON_CONFIM_WALLPAPER_SELECT,
                MessageDef.ON_CONFIM_COLLECTION_WALLPAPER_CHANGE, MessageDef.SET_WALLPAPER_ICON_USE_DARK_COLOR,
                MessageDef.UPDATE_WALLPAPER_SETTING_INFO, MessageDef.GET_WALLPAPER_BITMAP}, new int[0]);
        registry.register(com.alrivik.ui.resource.ThemeController.class,
                new int[]{MessageDef.SWITCH_TO_TRANSPARENT_THEME, MessageDef.SWITCH_TO_DEFAULT_THEME}, new int[0]);
        // the shortcut navigation panel and the new shortcut page
        registry.register(com.alrivik.feature.shortcutnavigation.ShortCutNavigationController.class, new int[]{
                MessageDef.MSG_OPEN_SHORTCUT_NAVIGATION, MessageDef.MSG_INIT_SHORT_CUT_CMS,
                MessageDef.MSG_CHECK_SHORT_CUT_NAVI_LOTTIE, MessageDef.MSG_SHOW_NEW_SHORTCUT_PAGE}, new int[]{
                NotificationDef.N_PAGE_GO_TO_HOME, NotificationDef.N_ON_CURRENT_WEBWINDOW_VISIBILITY_CHANGED,
                NotificationDef.N_NAVI_LOTTIE_DISPLAY, NotificationDef.N_NAVI_LOTTIE_CLICKED});
        // the home page's doodle logo and the web doodle's page calls
        registry.register(com.alrivik.business.promotion.doodle.DoodleController.class, new int[]{
                MessageDef.MSG_CREATE_DOODLE_LOGO, MessageDef.MSG_WEBDOODLE_LOADURL, MessageDef.MSG_WEBDOODLE_SHOW}, new int[0]);
        // the choice page, the follow window and the article font dialog
        registry.register(com.alrivik.feature.quarkchoice.QuarkChoiceController.class, new int[]{
                MessageDef.MSG_OPEN_QUARK_CHOICE_PAGE, MessageDef.MSG_OPEN_FOLLOW_PAGE,
                MessageDef.MSG_OPEN_ARTICLE_FONT_SETTING_DIALOG, MessageDef.MSG_CHECK_ACCOUNT_FOLLOW_STATE,
                MessageDef.MSG_FOLLOW_ACCOUNT, MessageDef.MSG_UNFOLLOW_ACCOUNT}, new int[0]);
        // the personal centre's sign-in window; the personal page (我的)
        registry.register(com.alrivik.feature.personal.PersonalController.class, new int[]{
                MessageDef.MSG_SHOW_PERSONAL_LOGIN_WINDOW, MessageDef.MSG_DISMISS_PERSONAL_LOGIN_WINDOW,
                MessageDef.MSG_SET_ACCOUNTDEFINE_WITHOUT_OPEN_PAGE_WINDOW, MessageDef.MSG_ASYNC_SMS_CODE,
                MessageDef.MSG_OPEN_QW_MY_SPACE_WINDOW, MessageDef.MSG_DISMISS_PERSONAL_MAIN_PAGE_WINDOW},
                new int[]{NotificationDef.N_THEME_CHANGE});

        // the debug tool kit's panel, set up and shown on its messages
        registry.register(com.alrivik.feature.pikachu.PiKaChuController.class, new int[]{
                MessageDef.MSG_ENABLE_PIKACHU_DEBUG_TOOL, MessageDef.MSG_INIT_PIKACHU}, new int[0]);
        // the browser settings' windows (MSG_SHOW_DEBUG_MODEL_NEXT_MENU, which its
        // onMessage hands on by sending it again, is the developer menu's and stays off its row)
        registry.register(com.alrivik.feature.setting.controller.SettingController.class, new int[]{
                MessageDef.MSG_SHOW_MAIN_SETTING, MessageDef.MSG_SHOW_ABOUT_SETTING, MessageDef.MSG_SHOW_QUARK_LAB,
                MessageDef.MSG_SHOW_VOICE_SETTING_WINDOW, MessageDef.MSG_SHOW_WIPE_CACHE_SETTING,
                MessageDef.MSG_SHOW_COMMON_SETTING, MessageDef.MSG_SHOW_STYLE_SETTING, MessageDef.MSG_SHOW_SEARCH_BROWSE_SETTING,
                MessageDef.MSG_SHOW_WALLPAPER_SETTING, MessageDef.MSG_MAIN_SETTING_PAGE_REFRESH,
                MessageDef.MSG_SHOW_BROWSE_SETTING, MessageDef.MSG_SHOW_FONT_SIZE_SETTING, MessageDef.MSG_SHOW_PRIVACY_SETTING,
                MessageDef.MSG_SHOW_TOOLBAR_SETTING, MessageDef.MSG_SHOW_OPEN_LINK_WINDOW, MessageDef.MSG_SHOW_ADBLOCK_WINDOW,
                MessageDef.MSG_UPDATE_GLOBAL_WINDOW_GESTURE_SWITCH, MessageDef.MSG_SHOW_DARK_MODE_SETTING,
                MessageDef.MSG_SHOW_WEBPAGE_MASK_SETTING, MessageDef.MSG_SHOW_VIDEO_SETTING, MessageDef.MSG_MODE_CHANGE,
                MessageDef.MSG_USER_CENTER_GUIDE_SETTING, MessageDef.MSG_USER_CENTER_GUIDE_UPDATE,
                MessageDef.MSG_SHOW_HOME_TOOLBAR_SETTING, MessageDef.MSG_SHOW_AD_RECO_WINDOW,
                MessageDef.MSG_SHOW_CONTENT_RECO_WINDOW, MessageDef.MSG_SHOW_COLLECT_MSG_WINDOW,
                MessageDef.MSG_SHOW_SCENE_PERMISSION_MANAGE_WINDOW, MessageDef.MSG_SHOW_SMART_BLOCK_WINDOW,
                MessageDef.MSG_SHOW_DOODLE_SETTING_WINDOW, MessageDef.MSG_OPEN_REMIND_SETTING_WINDOW,
                MessageDef.MSG_SHOW_DOWNLOAD_SETTING}, new int[]{
                NotificationDef.N_THEME_CHANGE, NotificationDef.ACCOUNT_LOGIN_SUCCESS});

        // a light app that is offline offers to remove its entry
        registry.register(com.alrivik.feature.lightapp.LightAppController.class,
                new int[]{MessageDef.MSG_OPEN_LIGHT_APP}, new int[0]);

        // the airship window (a page that slides up over the window stack)
        // and the home page it may put behind itself
        registry.register(com.alrivik.feature.airship.AirShipController.class, new int[]{
                MessageDef.MSG_OPEN_AIRSHIP_WINDOW, MessageDef.MSG_OPEN_AIRSHIP_WINDOW_BEHIND,
                MessageDef.CREATE_NEW_WINDOW_STACK_FINISH, MessageDef.MSG_CLOSE_AIRSHIP_WINDOW,
                MessageDef.MSG_GOTOP_AIRSHIP_WINDOW}, new int[]{NotificationDef.N_THEME_CHANGE,
                NotificationDef.WEBVIEW_CLOSE_PICVIEWER, NotificationDef.N_FOREGROUND_CHANGE});
        registry.register(com.alrivik.feature.airship.business.homepage.FakeHomePageController.class,
                new int[]{MessageDef.MSG_OPEN_FAKE_HOMEPAGE_WINDOW}, new int[0]);

        // the share token's check on the clipboard at each return to the foreground
        registry.register(com.alrivik.feature.utoken.UTokenController.class, new int[0], new int[]{
                NotificationDef.N_FOREGROUND_CHANGE, NotificationDef.N_ON_CLOUD_DRIVE_CLIPBOARD_SHOW});
        // the file index's scan (FileFactory) at each return to the foreground and
        // once storage access is granted
        registry.register(com.alrivik.feature.filemanager.FileManagerController.class, new int[0], new int[]{
                NotificationDef.N_FOREGROUND_CHANGE, NotificationDef.N_STORAGE_PERMISSION_GRANTED,
                NotificationDef.N_MANAGE_ALL_FILE_PERMISSION_GRANTED});
        // the low-activity promotion over the home page and the cloud drive's home page
        registry.register(com.alrivik.feature.lowactivity.controller.LowActivityController.class, new int[0], new int[]{
                NotificationDef.N_ON_HOMEPAGE_DISPLAY, NotificationDef.N_PAGE_GO_TO_HOME,
                NotificationDef.N_ON_HOMEPAGE_VISIBILITY_CHANGED, NotificationDef.N_ON_AIRSHIP_CLOSE_BEFORE,
                NotificationDef.N_ON_LOW_ACTIVITY_PRE_RUN_NO_REC, NotificationDef.N_ON_LOW_ACTIVITY_CLOUD_PRE_RUN_NO_REC});
        // the service provider's migration notice on the home page
        registry.register(com.alrivik.feature.entitymigration.EntityMigrationController.class, new int[0], new int[]{
                NotificationDef.N_ON_HOMEPAGE_DISPLAY, NotificationDef.N_ON_CONTENT_VIEW_SWITCH_TO_HOMEPAGE,
                NotificationDef.ACCOUNT_LOGIN_SUCCESS, NotificationDef.ACCOUNT_LOGOUT_SUCCESS, NotificationDef.ACCOUNT_LOGOUT_BEFORE});
        // the page translation's AI plug-in forgets a web window that goes
        registry.register(com.alrivik.feature.pagetranslate.config.AIWorkerController.class, new int[0],
                new int[]{NotificationDef.N_ON_WEB_WINDOW_DETACH});
        // the bug report's floating entry
        registry.register(com.alrivik.feature.bugreport.QKWoodPeckerController.class, new int[]{
                MessageDef.MSG_INIT_WOODPECKER, MessageDef.MSG_SHOW_WOODPECKER_FLOAT_VIEW,
                MessageDef.MSG_HIDE_WOODPECKER_FLOAT_VIEW}, new int[0]);

        // the search web windows (a query's results, the pre-rendered window and the SGI page's calls)
        registry.register(com.alrivik.feature.searchweb.SearchWebController.class, new int[]{
                MessageDef.MSG_OPEN_SEARCH_WEB_WINDOW, MessageDef.MSG_PRERENDER_SEARCH_WEB_WINDOW,
                MessageDef.MSG_COMMIT_PRERENDER_SEARCH_WEB_WINDOW, MessageDef.MSG_CANCEL_PRERENDER_SEARCH_WEB_WINDOW,
                MessageDef.MSG_DESTROY_PRERENDER_SEARCH_WEB_WINDOW, MessageDef.MSG_PRERENDER_SGI_WEB_WINDOW,
                MessageDef.MSG_SGI_INJECT_INFO, MessageDef.MSG_SGI_GET_WINDOW_BEHIND_INFO, MessageDef.MSG_SGI_GET_QTAB_INFO,
                MessageDef.MSG_SGI_SEARCH_INFO, MessageDef.MSG_SGI_GET_SEARCH_NFO, MessageDef.MSG_SGI_LOADING_STATE_CHANGE},
                new int[]{NotificationDef.N_THEME_CHANGE, NotificationDef.WEBVIEW_CLOSE_PICVIEWER,
                        NotificationDef.N_ON_RESET_TOOLBAR_STYLE, NotificationDef.N_ON_RESET_HOME_INDICATOR,
                        NotificationDef.N_INCOGNITO_MODE_CHANGED, NotificationDef.N_ON_RECEICE_T2,
                        NotificationDef.MSG_ON_WINDOW_STACK_COUNT_CHANGE});

        // the voice note's recording float ball, its recording page and the stop prompt
        registry.register(com.alrivik.feature.asr.ASRNoteController.class, new int[]{
                MessageDef.MSG_ASR_RECORED_SHOW_FLOAT_BALL, MessageDef.MSG_ASR_RECORED_HIDE_FLOAT_BALL,
                MessageDef.MSG_ASR_RECORED_SHOW_RECORD_PAGE, MessageDef.MSG_ASR_RECORED_CHECK_IF_NEED_STOP}, new int[]{
                NotificationDef.ACCOUNT_LOGOUT_SUCCESS, NotificationDef.ACCOUNT_LOGIN_SUCCESS, NotificationDef.N_THEME_CHANGE});
        // the audio player (a piece created and stopped, the cloud drive's float page)
        registry.register(com.alrivik.feature.audio.player.controller.AudioPlayerController.class, new int[]{
                MessageDef.MSG_AUDIO_CREATE, MessageDef.MSG_AUDIO_STOP, MessageDef.MSG_AUDIO_CLOSE_FLOATPANEL,
                MessageDef.MSG_AUDIO_SHOW_FLOAT_PAGE, MessageDef.MSG_AUDIO_UPDATE_FLOAT_PAGE,
                MessageDef.MSG_AUDIO_HIDE_FLOAT_PAGE}, new int[]{
                NotificationDef.ACCOUNT_LOGOUT_SUCCESS, NotificationDef.N_THEME_CHANGE});

        // the cloud drive's transfer sessions, made when a cloud drive page opens;
        // its push channels, registered on sign-in;
        // made at the start (N_FOREGROUND_CHANGE), for an account signed in before;
        // the group host asked for by a sign-in before a text goes to the computer
        registry.register(com.alrivik.feature.clouddrive.CloudDriveController.class,
                new int[]{MessageDef.MSG_INIT_CLOUD_DRIVE_SESSION_IF_NEED, MessageDef.MSG_CONFIRM_GROUP_HOST_SERVICE_INIT},
                new int[]{NotificationDef.N_FOREGROUND_CHANGE, NotificationDef.ACCOUNT_LOGIN_SUCCESS, NotificationDef.ACCOUNT_LOGOUT_SUCCESS});

        // the download page (its deep link: the download widget, the main menu's downloads)
        registry.register(com.alrivik.feature.downloadpage.DownloadPageController.class,
                new int[]{MessageDef.MSG_OPEN_DOWNLOAD_PAGE, MessageDef.RELOAD_DOWNLOAD_TASK}, new int[0]);

        // the AI studio's picture page (expand, definition) for a picture
        registry.register(com.talvovex.AIStudioController.class,
                new int[]{MessageDef.MSG_OPEN_AI_STUDIO_PAGE,
                        MessageDef.MSG_OPEN_AI_IMAGE_EDITOR_WINDOW}, new int[0]);

        // a dialog handed over by message (the AI studio's music dialogs)
        registry.register(com.alrivik.ui.dialogwindow.DialogWindowController.class,
                new int[]{MessageDef.MSG_SHOW_DIALOG_WINDOW}, new int[0]);

        // the label printer's set-up: its Bluetooth request and the printer's init signal
        registry.register(com.alrivik.feature.print.PrinterInitController.class,
                new int[]{MessageDef.MSG_OPEN_BLUETOOTH, MessageDef.MSG_INIT_PRINTER}, new int[0]);

        // the m3u8 videos window (convert to MP4) and its conversion history
        registry.register(com.alrivik.feature.m3u8tomp4.M3U8ManagerController.class, new int[]{
                MessageDef.MSG_SHOW_M3U8_TOOLS_WINDOW, MessageDef.MSG_SHOW_M3U8_CONVERT_HISTORY_WINDOW,
                MessageDef.MSG_M3U8_CONVERT_SOURCE_CHANGE, MessageDef.MSG_M3U8_CONVERT_STATUS_CHANGE}, new int[]{
                NotificationDef.N_THEME_CHANGE, NotificationDef.N_MEDIA_STORE_VIDEO_CACHE_CHANGED,
                NotificationDef.N_DELETE_FILE, NotificationDef.N_MOVE_FILE});

        // a Flutter page of a link in a window of its own (the cast page, the cloud drive's pages ...); theme and foreground go to its pages
        registry.register(com.alrivik.feature.flutter.FlutterAppController.class,
                new int[]{MessageDef.MSG_OPEN_FLUTTER_APP},
                new int[]{NotificationDef.N_THEME_CHANGE, NotificationDef.N_FOREGROUND_CHANGE});

        // the AI picture result page, its history page and the new AI picture panel (open, dismiss)
        registry.register(com.alrivik.feature.mellazo2.base.MellaZoWindowsController.class, new int[]{
                MessageDef.MSG_OPEN_AI_PIC_RESULT_VIEW, MessageDef.MSG_ON_ENTER_AI_PIC_HISTORY_WINDOW,
                MessageDef.MSG_ON_DELETE_AI_PIC_RESULT_RECORD, MessageDef.MSG_OPEN_NEW_AI_PIC_PANEL,
                MessageDef.MSG_DISMISS_NEW_AI_PIC_PANEL}, new int[]{NotificationDef.N_FOREGROUND_CHANGE});

        // the video player core (the shell, core and pinned players, the cast
        // pages, the web videos' full screen and floating modes); the notifications its onNotification and
        // the pinned video's presenter take
        registry.register(com.alrivik.feature.video.VideoController.class, new int[]{
                MessageDef.MSG_CAST_CLOSE_FLUTTER_CAST_PAGE, MessageDef.MSG_CAST_FLUTTER_BEGIN_CAST,
                MessageDef.MSG_CAST_ON_FLUTTER_PLAY_COMPLETE, MessageDef.MSG_CAST_ON_FLUTTER_PLAY_POSITION_UPDATE,
                MessageDef.MSG_CAST_ON_SWITCH_TO_CASTING_PAGE, MessageDef.MSG_CAST_SHOW_FLUTTER_CAST_PAGE,
                MessageDef.MSG_CAST_SHOW_MINIMAL_CAST_PAGE, MessageDef.MSG_CLOSE_CLOUD_DRIVE_DIALOG,
                MessageDef.MSG_CREATE_SHELL_VIDEOVIEW, MessageDef.MSG_CREATE_WEB_VIDEO_VIEW_PRESENTER,
                MessageDef.MSG_DESTORY_SHELL_VIDEOVIEW, MessageDef.MSG_DESTROY_WEB_VIDEO_VIEW_PRESENTER,
                MessageDef.MSG_EXIT_PENDING_SWITCH_EPISODES_SHELL_PLAYER,
                MessageDef.MSG_GET_CURRENT_WINDOW_VIDEO_INFO, MessageDef.MSG_GET_WINDOW_ID,
                MessageDef.MSG_GET_WINDOW_VIDEO_INFO, MessageDef.MSG_IS_SHELL_PLAYER_FULL_SCREEN,
                MessageDef.MSG_IS_SHELL_PLAYER_PENDING_SWITCH_EPISODES,
                MessageDef.MSG_ON_RECEIVE_ANTHOLOGY_VIDEO_URL, MessageDef.MSG_ON_RECEIVE_EPISODES_VIDEO_URL,
                MessageDef.MSG_ON_RECEIVE_JS_EPISODES_LIST, MessageDef.MSG_ON_SHELL_PLAYER_SWITCH_DATA_SOURCE,
                MessageDef.MSG_ON_VIDEO_CLOUD_SAVE_TO_INFO_CHANGED,
                MessageDef.MSG_ON_VIDEO_CLOUD_SAVE_TO_PROGRESS_COMPLETE_TIPS,
                MessageDef.MSG_ON_VIDEO_CLOUD_SAVE_TO_PROGRESS_STATUS_CHANGED,
                MessageDef.MSG_ON_VIDEO_CONTAINER_KEYBACK, MessageDef.MSG_ON_VIDEO_PLAYER_PREENTER_FLOATING_MODE,
                MessageDef.MSG_ON_WEB_VIDEO_EXIT_FULLSCREEN, MessageDef.MSG_ON_WEB_VIDEO_REWARD_ACHIEVED,
                MessageDef.MSG_ON_WEB_VIDEO_REWARD_AD_STATUS_CHANGED, MessageDef.MSG_OPEN_BIZ_VIDEO_VIEW,
                MessageDef.MSG_PLAY_VIDEO_ON_SHELL, MessageDef.MSG_POP_CURRENT_STACK_TO_WEB_WINDOW,
                MessageDef.MSG_REQUEST_CLOSE_SHELL_FLOATING_PLAYER, MessageDef.MSG_REQUEST_LITTLE_WIN_PERMISSION,
                MessageDef.MSG_REQUEST_OPEN_VIDEO_PLAYER, MessageDef.MSG_REQUEST_VIDEO_FULL_SCREEN_PORTRAIT,
                MessageDef.MSG_START_WEB_VIDEO_ACCEL, MessageDef.MSG_UPDATE_CURRENT_FULL_PLAYER_BOTTOM_BAR_CMS_TIPS,
                MessageDef.MSG_VIDEO_BG_PLAY_NOTIFICATION_CLICK, MessageDef.MSG_VIDEO_CHANGE_DISPLAY_STATUS,
                MessageDef.MSG_VIDEO_EXIT_FLOATING_PLAYER, MessageDef.MSG_VIDEO_EXIT_FULL_CORE_VIDEO_PLAYER,
                MessageDef.MSG_VIDEO_FULL_PLAY_SPEED_EVENT, MessageDef.MSG_VIDEO_FULL_SCREEN_BACK_EVENT,
                MessageDef.MSG_VIDEO_FULL_SCREEN_LOCK_VIEW_EVENT, MessageDef.MSG_VIDEO_FULL_SCREEN_PLAY_EVENT,
                MessageDef.MSG_VIDEO_GET_CORE_VIDEO_INSTANCE_INFO, MessageDef.MSG_VIDEO_IS_FULLSCREEN,
                MessageDef.MSG_VIDEO_ON_PAUSE, MessageDef.MSG_VIDEO_OPEN_FLOATING_PLAYER,
                MessageDef.MSG_VIDEO_PAUSE_ALL_WEB_VIDEO_PLAYER, MessageDef.MSG_VIDEO_PAUSE_CURRENT_WEB_VIDEO_PLAYER,
                MessageDef.MSG_VIDEO_REFRESH_CORE_VIDEO_PLAYER, MessageDef.MSG_VIDEO_REQUEST_FULL_SCREEN,
                MessageDef.MSG_VIDEO_RESUME_CORE_VIDEO_PLAYER, MessageDef.MSG_VIDEO_SWITCH_LITTLE_WINDOW,
                MessageDef.MSG_WEB_VIDEO_ENTER_FULL, MessageDef.MSG_WEB_VIDEO_EXIT_FULL}, new int[]{
                NotificationDef.ACCOUNT_LOGOUT_SUCCESS, NotificationDef.N_ACTIVITY_BACK_EXIT,
                NotificationDef.N_CLOUD_DRIVE_UPLOAD_STATE_CHANGED,
                NotificationDef.N_ON_CLOUD_DRIVE_MEMBER_TYPE_CHANGED,
                NotificationDef.N_ON_CONTENT_VIEW_SWITCH_TO_HOMEPAGE, NotificationDef.N_ON_ENTER_MULTI_WINDOW,
                NotificationDef.N_ON_OPEN_FLUTTER_PAGE, NotificationDef.N_ON_SHOULD_LOAD_URL,
                NotificationDef.N_ON_WEB_WINDOW_PAGE_CHANGED, NotificationDef.N_PAGE_GO_BACK,
                NotificationDef.N_PAGE_GO_FORWARD, NotificationDef.N_PAGE_GO_TO_HOME, NotificationDef.N_SCREEN_LOCK,
                NotificationDef.N_SCREEN_UNLOCK, NotificationDef.N_THEME_CHANGE});
    }
}
