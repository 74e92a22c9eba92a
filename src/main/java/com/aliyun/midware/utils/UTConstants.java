/*
 * Holds only String constants, grouped under four nested classes: SPMC, Common, Page and
 * CustomEvent. Nothing here has methods or state, so callers read values directly, as in
 * UTConstants.Page.CHAT. Every field is a public static final String set from a literal, which
 * makes it a compile-time constant: javac copies the value into each class that reads it, so a
 * changed value reaches those classes only after they are recompiled. Many values are built by
 * hand from other values in this file, so related constants must be edited together.
 */
package com.aliyun.midware.utils;

/**
 * The outer class declares no fields of its own and serves only as the enclosing name for the four
 * groups, so no instance of it is ever needed.
 */
public class UTConstants {
    /**
     * SPMC and its siblings are non-static inner classes. They may still hold static fields only
     * because each field is a constant variable; before Java 16, adding a static method or a
     * non-final static field here would not compile.
     */
    public class SPMC {
        /**
         * Page.CAMERA_TAB, then "_", then this value gives "camera_tab_camera_page_show", which is
         * exactly CustomEvent.CAMERA_TAB_CAMERA_PAGE_SHOW.
         */
        public static final String SPMC_CAMERA_PAGE_SHOW = "camera_page_show";
        public static final String SPMC_PAGE = "page";
        public static final String SPMC_RE_SHOT = "re_shot";
        /**
         * Several of these short codes reappear in CustomEvent with "_click" appended: "shot"
         * becomes SHOT_CLICK "shot_click", and the same holds for "re_shot", "album", "change" and
         * "add_pic".
         */
        public static final String SPMC_SHOT = "shot";
        public static final String SPMC_ALBUM = "album";
        public static final String SPMC_LIGNT = "lignt";
        public static final String SPMC_CHANGE = "change";
        public static final String SPMC_PIC_INTO_BOC = "pic_into_boc";
        /**
         * "change_box" plus "_click" is the value of
         * CustomEvent.CAMERA_QUES_SELECT_CHANGE_BOX_CLICK.
         */
        public static final String SPMC_CHANGE_BOX = "change_box";
        public static final String SPMC_ADD_PIC = "add_pic";
    }
    /**
     * Values in Common take two shapes. Most are "5176." followed by digits. Those from the
     * podcast group onward are four dot-separated segments whose second segment repeats a Page
     * value.
     */
    public class Common {
        public static final String SPMb_H5 = "5176.28464742";
        public static final String SPMb_CHAT = "5176.28464742";
        public static final String SPMb_DIALOG_CREATE = "5176.28464742";
        public static final String SPMb_LOGIN = "5176.28505470";
        public static final String SPMb_MINE = "5176.28505476";
        public static final String SPMb_GENERAL = "5176.28516017";
        public static final String SPMb_BAN = "5176.28517637";
        public static final String SPMb_VOICE_CHAT = "5176.28558700";
        public static final String SPMb_VIDEO_CHAT = "5176.29324584";
        public static final String SPMb_AGENT_INDEX = "5176.28857519";
        public static final String SPMB_AGENT_CHAT = "5176.28857528";
        public static final String SPMb_SHARE = "5176.28859217";
        public static final String SPMb_APP_SQUARE = "5176.28893457";
        public static final String SPMb_WELCOME = "5176.28517638";
        public static final String SPMb_ONEKEY_LOGIN = "5176.28991727";
        public static final String SPMb_MOBILE_LOGIN = "5176.28991735";
        public static final String SPMb_SMS_CODE = "5176.28991745";
        public static final String SPMb_NEGATIVE_PAGE = "5176.29528372";
        public static final String SPMb_AGENT_HOME = "5176.29069710";
        public static final String SPMb_ROLE_HOME = "5176.29158265";


        public static final String SPMb_MINE_VOICE_PLAY = "5176.29113276";
        // 音色页面
        public static final String SPMb_MINE_VOICE_TIMBRE = "5176.29113269";
        public static final String SPMB_MINE_CURRENT_SETTING = "5176.28979383";
        // 个人信息修改
        public static final String SPMb_MINE_EDIT_INFO = "5176.28979425";
        // 权限管理
        public static final String SPMb_MINE_PERMISSION_MANAGER = "5176.28518613";

        /**
         * ACCOUNT_ID is a plain lowercase key and does not follow the dotted shape of its
         * neighbours.
         */
        public static final String ACCOUNT_ID = "account_id";

        //播客前景页, 详情页, 更多页日志数据
        public static final String SPMb_PODCAST_CHANNEL = "5176.podcast_channel.0.0";
        /**
         * The second segment of each podcast code is the matching Page value, so
         * "5176.podcast_detail.0.0" embeds Page.PODCAST_DETAIL "podcast_detail". Renaming either
         * side means updating the other by hand.
         */
        public static final String SPMb_PODCAST_DETAIL = "5176.podcast_detail.0.0";
        public static final String SPMb_PODCAST_MORE = "5176.podcast_more.0.0";
        /**
         * The segment "podcast_setting" equals Page.PREFERENCE_SETTING_PAGE, not a value with the
         * same stem as this field name.
         */
        public static final String SPMb_PREFERENCE_SETTING = "5176.podcast_setting.0.0"; //播客页面偏好设置

        //口语练习
        public static final String SPMb_ORAL_PRACTICE = "5176.kouyu_chat.0.0";
        /**
         * The segment "agent_monitor" equals Page.AGENT_MONITOR. Unlike the podcast codes, whose
         * third segment is "0", this one has "display" in that position.
         */
        public static final String SPM_AGENT_MONITOR_DISPLAY = "5176.agent_monitor.display.0";
        // 图片编辑
        public static final String SPMb_IMAGE_EDIT = "5176.image_edit.0.0";

        // 个人中心页面
        public static final String SPMb_INDIVIDUAL_CENTER = "5176.negative_screen.0.0";
    }
    /**
     * Page mixes two styles. Many values start with the APP_PAGE_BASE prefix and use hyphens,
     * while others are bare snake_case names that Common embeds inside its dotted codes.
     */
    public class Page {
        public static final String TAB_ROLE = "Qwen-App-Page-RoleHome";

        public static final String CAMERA_FOOD_RESULT = "camera_food_result";

        public static final String DEFAULT_PAGE_NAME = "UndefinedPageName";
        public static final String AGENT_CHAT = "Qwen-App-Page-AgentChat";
        public static final String AGENT_CHAT_NATIVE = "Agent-Chat-Native";
        public static final String MAIN_CHAT = "Main-Chat-Native";
        public static final String CHAT = "Qwen-App-Page-Chat";
        public static final String H5 = "Qwen-App-Page-H5";
        public static final String SPMb_START = "Global-Events";
        /**
         * APP_PAGE_BASE is the exact prefix shared by values such as TAB_ROLE, CHAT, H5 and the
         * Mine pages. For example, APP_PAGE_BASE + "Chat" equals CHAT, and APP_PAGE_BASE + "Ban"
         * equals BAN.
         */
        public static final String APP_PAGE_BASE = "Qwen-App-Page-";
        public static final String BAN = "Qwen-App-Page-Ban";
        public static final String MOBILE_LOGIN = "Qwen-App-Page-verifyCodeLogin";
        public static final String SMS_CODE = "Qwen-App-Page-verifyCodeInputLogin";
        public static final String AGENT_HOME = "Qwen-App-Page-AgentHome";
        public static final String AGENT_CHAT_PAGE = "agent_chat_page";
        public static final String COMMON_AGENT_CHAT = "agent_chat";
        public static final String AGENT_MONITOR =  "agent_monitor";
        public static final String MAIN_AGENT = "main_agent";
        /**
         * CAMERA_TAB and CAMERA_QUES_SELECT also serve as the leading part of CustomEvent names
         * for the camera screens.
         */
        public static final String CAMERA_TAB = "camera_tab";
        public static final String CAMERA_ALBUM = "camera_album";
        public static final String CAMERA_QUES_SELECT = "camera_ques_select";

        /**
         * "kouyu_chat" is the second segment of Common.SPMb_ORAL_PRACTICE.
         */
        public static final String ORAL_PRACTICE = "kouyu_chat";
        public static final String APP_SQUARE = "Qwen-App-Page-AppSquare";
        public static final String APP_SEARCH = "Qwen-App-Page-Search";
        public static final String PODCAST_CHANNEL = "podcast_channel";
        public static final String PODCAST_DETAIL = "podcast_detail";
        public static final String PODCAST_MORE = "podcast_more";

        public static final String OVERALL_ELEMENT = "overall_element"; //所有元素曝光上报页面名称
        public static final String PREFERENCE_SETTING_PAGE = "podcast_setting"; //播客页面偏好设置
        public static final String PODCAST_SERIES = "tongyi_podcast_series"; //系列专辑
        public static final String PODCAST_NOTIFICATION = "lock_audio"; //通知栏

        public static final String ONEKEY_LOGIN = "Qwen-App-Page-OneClkLogin";              //一键登录
        public static final String WELCOME = "Qwen-App-Page-Welcome";
        public static final String VOICE_CHAT = "Qwen-App-Page-Voice-Chat";
        public static final String VIDEO_CHAT = "Qwen-App-Page-Video-Chat";

        //Mine
        public static final String MINE_VOICE_TIMBRE = "Qwen-App-Page-Mine-VoiceSet"; //声音设置
        public static final String MINE_VOICE_PLAY = "Qwen-App-Page-Mine-VoiceBroadcast"; //语音播报设置
        public static final String OTHER_SETTING = "Qwen-App-Page-Mine-Other"; //其他设置
        public static final String MINE_CURRENT_SETTING = "Qwen-App-Page-Mine-Setting"; //当前场景设置
        public static final String MINE_PERMISSION_MANAGER = "Qwen-App-Page-Mine-RightManagement"; //权限管理
        public static final String MINE_EDIT_INFO = "Qwen-App-Page-Mine-EditPerInfo"; //个人信息修改
        /**
         * The value "negative_screen" does not follow the field name, yet it is the segment
         * embedded in Common.SPMb_INDIVIDUAL_CENTER. Search logs by the value, not the name.
         */
        public static final String INDIVIDUAL_CENTER_PAGE = "negative_screen"; //个人中心
        /**
         * Matches the middle segment of Common.SPMb_IMAGE_EDIT.
         */
        public static final String IMAGE_EDIT =  "image_edit";
    }
    /**
     * Event values come in three styles: snake_case for the camera screens, camelCase for most
     * others, and an "App_" or "Widget_" prefix for a few. Receivers compare exact strings, so the
     * style of each value matters.
     */
    public class CustomEvent {


        public static final String UPLOAD_IMAGE = "uploadImage";
        /**
         * Built as UPLOAD_IMAGE plus "Success". Other pairs below follow the same suffix rule,
         * such as changeAvatar and changeAvatarSuccess.
         */
        public static final String UPLOAD_IMAGE_SUCCESS = "uploadImageSuccess";
        public static final String SHOT_CLICK = "shot_click";
        public static final String ALBUM_CLICK = "album_click";
        public static final String CHANGE_CLICK = "change_click";
        public static final String COMPLETE_CLICK = "complete_click";
        public static final String LIGHT_CLICK = "light_click";
        public static final String RE_SHOT_CLICK = "re_shot_click";
        public static final String ROTATION_CLICK = "rotation_click";
        public static final String PIC_UPLOAD = "pic_upload";
        public static final String ADD_PIC_CLICK = "add_pic_click";

        public static final String CAMERA_QUES_SELECT_CHANGE_BOX_CLICK = "change_box_click";
        /**
         * Starts with Page.CAMERA_QUES_SELECT "camera_ques_select", followed by
         * "_ques_select_show".
         */
        public static final String CAMERA_QUES_SELECT_SHOW = "camera_ques_select_ques_select_show";

        public static final String CAMERA_TAB_CAMERA_PAGE_SHOW = "camera_tab_camera_page_show";
        public static final String PAGE_SHOW = "page_show";


        /****记录点击情况*/
        public static final String CLICK_FUNC_PANEL = "clkFunctionPanel";
        public static final String CLICK_VOICE_BTN = "clickVoiceBtn";
        public static final String KEYBOARD_INPUT = "keyboardInput";
        public static final String VOICE_INPUT = "voiceInput";



        public static final String MIKE_CLK = "mikeClk";
        public static final String CLK_MY_TIMBRE_BTN = "clkMyTimbreBtn";
        public static final String MUTE_BTN_CLK = "muteBtnClk";
        public static final String RELIEVE_MUTE_BTN_CLK = "relieveMuteBtnClk";
        public static final String RETRY_BTN_CLK = "retryBtnClk";
        public static final String QUIT_BTN_CLK = "quitBtnClk";
        public static final String CHOICE_TIMBRE = "choiceTimbre";
        /**
         * COLD_OR_HOT_START, HOT_START and COLD_START are three separate strings, so each counts
         * as a different event name.
         */
        public static final String COLD_OR_HOT_START = "coldOrHotStart";
        public static final String HOT_START = "hotStart";
        public static final String COLD_START = "coldStart";
        /**
         * "evokeApp" and App_evokeApp's "App_evokeApp" differ only by the prefix and are distinct
         * names.
         */
        public static final String evokeApp = "evokeApp";
        /**
         * The field names here do not spell their values. U_LINK_INSTALL holds "firstStartup" and
         * U_LINK_STARTUP holds "channelStartup", so a value seen in data cannot be matched to its
         * field by name alone.
         */
        public static final String U_LINK_INSTALL = "firstStartup";
        public static final String U_LINK_STARTUP = "channelStartup";
        public static final String PUSH_CLICK = "pushClick";
        public static final String CLK_SHARE_WAY = "shareWayClk";
        public static final String CLK_IMAGE_SHARE_WAY = "imageShareChannelClk";
        public static final String CLK_SAVE_IMAGE = "saveImageClk";
        public static final String CLK_SHARE = "shareClk";
        public static final String SHARE_SEND_SHARE = "sendShare";
        public static final String VIDEO_CHAT_TOP_SHARE = "triggerShare";
        public static final String TYINPUTVIEW_MENUCLK = "menuClk";
        public static final String TYINPUT_VIEW_CLK_PROMPT = "recommendPromptClk";
        public static final String UPPRODUCTEXPERIENCE_CLK = "upProductExperienceClk";


        //语音打断打断语音回答
        public static final String VOICE_INTERRUPT_SWITCH_CLK = "voiceInterruptSwitchClk";
        public static final String INTERRUPT_VOICE_ANSWER = "interruptVoiceAnswer";
        public static final String NETWORK_JITTER = "networkJitter";
        public static final String NETWORK_COMPLETELY_FAILED = "networkCompletelyFailed";
        public static final String NETWORK_RECONNECT_RESULT = "networkReconnectResult";
        //用户设置
        public static final String MENU_BTN_FEEDBACK = "openSystemFeedbackModal";
        public static final String MENU_BTN_ABOUT_US = "aboutUs";
        /**
         * MENU_BTN_GENERAL holds "menuBtnRightManagement", a value that does not follow the field
         * name.
         */
        public static final String MENU_BTN_GENERAL = "menuBtnRightManagement";
        public static final String MENU_BTN_ACCOUNT_MANAGER = "menuBtnAccountManager";

        /**
         * These values all end in "Clk". Only HANG_UP_CLK has a digital counterpart in this group.
         */
        public static final String RESERVATION_CLK="reservationClk";
        public static final String VIDEO_CLK="videoClk";
        public static final String RECORD_CLK="recordClk";
        public static final String SCENE_CLK="sceneClk";
        public static final String SUBTITLE_CLK="subtitleClk";
        public static final String UPLOAD_CLK="uploadClk";
        public static final String HANG_UP_CLK="hangUpClk";
        //数字人
        public static final String DIGITAL_INTERRUPT_VOICE_ANSWER="digitalInterruptVoiceAnswer";
        /**
         * Each digital name is "digital" plus its plain counterpart with the first letter
         * capitalised. For example, INTERRUPT_VOICE_ANSWER "interruptVoiceAnswer" becomes
         * "digitalInterruptVoiceAnswer", and HANG_UP_CLK "hangUpClk" becomes "digitalHangUpClk".
         */
        public static final String DIGITAL_CLK_MY_TIMBRE_BTN="digitalClkMyTimbreBtn";
        public static final String DIGITAL_NETWORK_JITTER="digitalNetworkJitter";
        public static final String DIGITAL_NETWORK_COMPLETELY_FAILED="digitalNetworkCompletelyFailed";
        public static final String DIGITAL_NETWORK_RECONNECT_RESULT="digitalNetworkReconnectResult";
        public static final String DIGITAL_QUIT_BTN_CLK="digitalQuitBtnClk";
        public static final String DIGITAL_HANGUP_CLK="digitalHangUpClk";

        /**
         * Unlike the lines above, these two switch names have no plain, undigital counterpart in
         * this class.
         */
        public static final String DIGITAL_TRANSLATION_SWITCH_BTN="digitalTranslationSwitchBtn";
        public static final String DIGITAL_SUBTITLE_SWITCH_BTN="digitalSubtitleSwitchBtn";

        public static final String DIGITAL_VOICE_INTERRUPT_SWITCH_CLK="digitalVoiceInterruptSwitchClk";


        public static final String OPEN_ANYWHERE_DOOR = "openAnywhereDoor";

        // 语音播报设置相关
        public static final String VOICE_PLAY_SETTING_CLICK = "voiceBroadcastSettings";

        public static final String LOGIN_SUCCESS = "loginSuccess";

        //本机号一键登录相关
        public static final String ONE_CLICK_LOGIN = "oneClkLogin";
        /**
         * LOCAL_PHONE_NUMBER_CLICK_LOGIN and ONE_CLICK_LOGIN hold different strings even though
         * both names refer to one-click login.
         */
        public static final String LOCAL_PHONE_NUMBER_CLICK_LOGIN = "localPhoneNumberClickLogin";
        public static final String CHANGE_ACCOUNT_LOGIN = "changeAccountLogin";
        public static final String VERIFICATION_CODE_LONGIN_CLICK = "verificationCodeLoginClk";//验证码登录点击
        public static final String OBTAIN_VERIFICATION_CODE = "obtainVerificationCode";//获取验证码
        public static final String RE_OBTAIN_VERIFICATION_CODE = "reObtainVerificationCode";//重新获取验证码

        public static final String CANCEL_ACCOUNT = "cancelAccount";

        /**
         * These values carry a capitalised prefix joined by "_", and App_Push and App_evokeApp
         * break the upper-case naming of the other fields. References to them must use that exact
         * casing.
         */
        public static final String WIDGET_ADD_SUCCESS = "Widget_addSuccess"; // 小组件添加成功
        public static final String App_Push = "App_Push";
        public static final String App_evokeApp = "App_evokeApp";

        //个人中心相关
        public static final String MINE_CHANGE_HEADER_CLICK = "changeAvatar";
        /**
         * Both success names are their click counterpart plus "Success": "changeAvatar" becomes
         * "changeAvatarSuccess", and "savePerInfo" becomes "savePerInfoSuccess".
         */
        public static final String MINE_CHANGE_HEADER_UPLOAD_SUCCESS = "changeAvatarSuccess";
        public static final String MINE_SAVE_INFO_CLICK = "savePerInfo";
        public static final String MINE_SAVE_INFO_SUCCESS = "savePerInfoSuccess";

        // 上传资料相关
        public static final String UPLOAD_DOC_STATUS = "uploadDocStatus";

        /**
         * 删除文档
         */
        public static final String DELETE_DOC = "deleteDoc";

        /**
         * 上传文档
         */
        public static final String UPLOAD_DOC = "uploadDoc";

        /**
         * 删除图像
         */
        public static final String DELETE_IMAGE = "deleteImage";

        /**
         * 引导礼包取消点击
         */
        public static final String GUIDE_GIF_PACK_CANCEL_CLK ="guideGiftPackCancelClk";

        /**
         * 引导礼包确认点击
         */
        public static final String GUIDE_GIF_PACK_CONFIRM_CLK ="guideGiftPackConfirmClk";


        /**
         * 推送消息弹出
         */

        public static final String PUSH_ALERT_SHOW = "App_popPushAlert";

        /**
         * 推送消息弹窗点击
         */
        public static final String PUSH_ALERT_CLICK = "App_pushAlertClick";
        /**
         * 推送消息弹窗关闭
         */
        public static final String PUSH_ALERT_CLOSE = "App_pushAlertClose";


    }

}
