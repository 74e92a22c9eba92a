/*
 * Holds string keys as compile-time constants, grouped by feature, that name events and messages
 * passed between parts of the app. No code runs here. Each `const val` is inlined into its callers
 * when they compile, so a sender and a receiver agree only if both compare against the same
 * literal. Values mix snake_case, camelCase and all-caps styles, and Kotlin string equality is
 * case-sensitive. A value must therefore be copied exactly, not rebuilt from its constant's name.
 * A new key must differ from every existing value, or its listeners cannot tell the two apart.
 */
package com.aliyun.tongyi.event

/**
 * An object with only const members holds no state and is never instantiated; callers write
 * EventConst.X and the compiler substitutes the literal, which also lets these keys appear in when
 * branches and annotations.
 */
object EventConst {

    // WebView Event
    /**
     * H5主动关闭全屏
     */
    const val WV_EVENT_CLOSE_FULL_SCREEN = "wv_event_close_full_screen"

    /**
     * H5请求全屏
     */
    const val WV_EVENT_OPEN_FULL_SCREEN = "wv_event_open_full_screen"

    /**
     * 加载H5时，原生提前预加载全屏页面
     */
    const val WV_EVENT_PRELOAD_FULL_SCREEN = "wv_event_preload_full_screen"

    /**
     * H5更新聊天输入框状态
     */
    const val WV_EVENT_UPDATE_CHAT_INPUT_STATUS = "wv_event_update_chat_input_status"

    // H5页面业务文件上传相关的事件Event
    const val WV_EVENT_BIZ_TRANS_UPLOAD_FILE = "wv_event_biz_trans_upload_file"
    /**
     * The cancel and file-info keys share the wv_event_biz_trans_ prefix with the upload key
     * above, so a prefix test on that string matches all three.
     */
    const val WV_EVENT_BIZ_TRANS_CANCEL_UPLOAD = "wv_event_biz_trans_cancel_upload"
    const val WV_EVENT_BIZ_TRANS_GET_FILE_INFO = "wv_event_biz_trans_get_file_info"

    // JSB Request
    const val JSB_NUI_INIT = "jsb_nui_init"
    /**
     * Every key in this NUI group keeps jsb_nui_ in its value, so these five can be told apart
     * from the other jsb_ keys by prefix alone.
     */
    const val JSB_NUI_STOP_DIALOG = "jsb_nui_stop_dialog"
    const val JSB_NUI_RELEASE = "jsb_nui_release"
    const val JSB_NUI_SUPPORT_PROJECTION = "jsb_nui_support_projection"
    const val JSB_NUI_SHOW_FLOATING_DIALOG = "jsb_nui_show_floating_dialog"
    const val JSB_DOWNLOAD_FILE = "jsb_download_file"
    /**
     * The value repeats the jsb_ segment ("jsb_jsb_create_shortcut"), so any match must use this
     * exact string rather than one spelled from the name.
     */
    const val JSB_CREATE_SHORTCUT = "jsb_jsb_create_shortcut"
    /**
     * The value starts with jsvb_ rather than jsb_, so a test for the jsb_ prefix does not match
     * it.
     */
    const val JSB_RENDER_COMPLETED = "jsvb_render_completed"

    // JSB Message
    /**
     * Java通知JS更新翻译设置
     */
    const val JSB_UPDATE_TRANSLATE_CONFIG = "jsb_update_translate_config"

    /**
     * Java通知JS分享文件消息
     */
    const val JSB_SHARE_FILE_MESSAGE = "jsb_share_file_message"

    /**
     * The value starts with message_ rather than event_ or jsb_, so it falls outside every prefix
     * used by the groups above.
     */
    const val MESSAGE_MODE_SWITCH_TO_CHAT = "message_mode_switch_to_chat"
    const val MESSAGE_INTEREST_FIELD_DID_SAVE = "message_interest_field_did_save"

    //注册完成
    const val MESSAGE_ON_FINISH_REGISTER = "message_on_finish_register"


    // 用于vm处理一些事务，如：Toast提示等
    // 比如 viewModel.sendEvent(EventConst.EVENT_TOAST_INFO, "123")
    const val EVENT_TOAST_INFO = "event_toast_info"

    // FIXME WebView event - 统一使用前缀WV_EVENT_
    // 用于设置输入框hint，固定hint
    const val WV_EVENT_SET_INPUT_PLACEHOLDER = "setInputPlaceholder"

    // 用于H5请求端渲染停止语音播报
    const val WV_EVENT_STOP_SPEECH = "stopSpeech"

    // 用于H5请求端渲染播放语音播报
    const val WV_EVENT_PLAY_SPEECH = "playSpeech"

    // 用于H5请求端渲染暂停语音播报
    const val WV_EVENT_PAUSE_SPEECH = "pauseSpeech"

    // 语音播报状态
    const val EVENT_TTS_ON_PLAY = "event_tts_on_play"
    /**
     * With EVENT_TTS_ON_PLAY above, these form four playback-state keys whose values differ only
     * in their last word: play, pause, stop, error.
     */
    const val EVENT_TTS_ON_PAUSE = "event_tts_on_pause"
    const val EVENT_TTS_ON_STOP = "event_tts_on_stop"
    const val EVENT_TTS_ON_ERROR = "event_tts_on_error"

    // 用于H5获取输入框数据
    const val WV_EVENT_GET_INPUT_DATA = "getInputData"

    // ppt 开始生成的回调
    const val WV_MESSAGE_ON_PPT_START_GENERATE = "message_on_ppt_start_generate"
    // 回答开始和结束
    const val WV_MESSAGE_ON_START_ANSWER = "message_on_start_answer"
    /**
     * Pairs with WV_MESSAGE_ON_START_ANSWER; despite the WV_ in both names, both values start with
     * message_ and not wv_.
     */
    const val WV_MESSAGE_ON_FINISH_ANSWER = "message_on_finish_answer"

    // ppt 模版变更
    const val WV_MESSAGE_ON_PPT_TEMPLATE_SELECT = "message_on_ppt_template_select"
    // ppt 模版删除
    const val WV_MESSAGE_ON_PPT_DELETE = "message_on_ppt_template_delete"

    // Agent 会话列表变更
    const val EVENT_AGENT_HISTORY_SESSION_CHANGE = "event_agent_history_session_change"
    /**
     * The non-Agent counterpart of the key above; its value omits the agent_ segment, so a
     * listener for one string never receives the other.
     */
    const val EVENT_HISTORY_SESSION_CHANGE = "event_history_session_change"

    // Agent 删除会话数据
    const val EVENT_AGENT_HISTORY_SESSION_DATA_DELETE = "event_agent_history_session_data_delete"
    /**
     * Likewise the non-Agent form of the delete key, differing from it only by the missing agent_
     * segment.
     */
    const val EVENT_HISTORY_SESSION_DATA_DELETE = "event_history_session_data_delete"

    // Session 分组
    const val EVENT_SESSION_GROUP_CHANGE = "event_session_group_change"
    // Agent 切换模式
    const val EVENT_MAIN_CHAT_MODE_SWITCHED = "event_main_chat_mode_switch"

    // 带参数跳转主聊天
    const val EVENT_PUSH_MAIN_CHAT_WITH_ARGS = "event_main_chat_with_args"

    // Agent 正在发送消息
    const val EVENT_AGENT_SEND_MESSAGE = "event_agent_send_message"

    // 声纹模式语音浮窗（新版）
    const val EVENT_AGENT_VOICE_CHAT = "event_agent_voice_chat"

    /**
     * The value is "motion_to_small", with no event_ prefix and no word from the name's AGENT_CHAT
     * part, so a search by prefix will not find it.
     */
    const val EVENT_AGENT_CHAT_MOTION_TO_SMALL_CARD = "motion_to_small"

    // Agent 创建会话完成通知
    const val EVENT_AGENT_CREATED_SESSION = "event_agent_created_session"

    // 创建新会话
    const val EVENT_CREATED_SESSION = "event_created_new_session"

    // h5收到的聊天数据
    const val EVENT_RECEIVED_CHAT_MESSAGE_NATIVE = "EVENT_RECEIVED_CHAT_MESSAGE_NATIVE"

    //处理离开聊天页面和语音通话页面 销毁资源
    const val WV_MESSAGE_ON_NEW_CONVERSATION = "message_on_new_conversation"
    /**
     * Wrapped onto the next line only for length; the value is one literal.
     */
    const val MESSAGE_LIFECYCLE_AGENT_CONVERSATION_CLEAR_CHAT_CONTEXT =
        "message_lifecycle_agent_conversation_clear_chat_context"

    /**
     * Sits with WV_MESSAGE_ON_NEW_CONVERSATION in the conversation-reset group but uses the event_
     * prefix instead of message_.
     */
    const val EVENT_NEW_CONVERSATION_DISMISS_ALL_POPUP_WINDOW =
        "event_new_conversation_dismiss_all_popup_window"

    //打开H5页面
    const val EVENT_OPEN_H5 = "event_open_h5"

    //通知更新当前人格和更新音色
    const val EVENT_UPDATE_CHARACTER_SETTING = "event_update_character_setting"
    /**
     * Listed under the character-setting comment but a separate key; its value shares only the
     * event_update_ prefix with EVENT_UPDATE_CHARACTER_SETTING.
     */
    const val EVENT_UPDATE_ABMATE_LIST = "event_update_abmate_list"

    //用来web和native交互，web告诉native开启刷新，切账号退出刷新
    const val EVENT_TAB_SYNC_REFRESH = "event_tab_sync_refresh"

    // Agent 编辑助手成功
    const val MESSAGE_LIFECYCLE_AGENT_EDIT_SUCCESS = "message_lifecycle_agent_edit_success"

    //pha 语音通话
    const val EVENT_VOICE_CHAT_START_RECORD = "event_voice_chat_start_record"
    /**
     * Along with the start key above, every value through the share-panel key begins with
     * event_voice_; the record start, cancel and stop keys differ only in their verb.
     */
    const val EVENT_VOICE_CHAT_CANCEL_RECORD = "event_voice_chat_cancel_record"
    const val EVENT_VOICE_CHAT_STOP_RECORD = "event_voice_chat_stop_record"
    const val EVENT_VOICE_CHAT_SEND_PROMPT = "event_voice_chat_send_prompt"
    const val EVENT_VOICE_CHAT_SEND_HANG_UP_THE_CALL = "event_voice_chat_send_hang_up_the_call"
    /**
     * Wrapped onto the next line only for length.
     */
    const val EVENT_VOICE_CHAT_SEND_MIC_PHONE_SWITCH_MUTE =
        "event_voice_chat_send_mic_phone_switch_mute"
    const val EVENT_VOICE_CHAT_SEND_REFRESH_TIME = "event_voice_chat_send_refresh_time"
    const val EVENT_VOICE_CHAT_UPDATE_MESSAGE = "event_voice_chat_update_message"
    const val EVENT_VOICE_CHAT_RESULT = "event_voice_chat_result"
    /**
     * There are three result keys: the plain one and the _old and _agent variants. Each is a
     * distinct string, so a sender must pick the one its receiver compares against.
     */
    const val EVENT_VOICE_CHAT_RESULT_OLD = "event_voice_chat_result_old"
    const val EVENT_VOICE_CHAT_RESULT_AGENT = "event_voice_chat_result_agent"
    const val EVENT_VOICE_CHAT_INTERRUPT = "event_voice_chat_interrupt"
    /**
     * The value drops the chat_ segment that the rest of the group carries.
     */
    const val EVENT_VOICE_CHAT_OPEN_SHARE_PANEL = "event_voice_open_share_panel"

    const val EVENT_SEND_MESSAGE = "event_send_message"
    /**
     * These keys have no voice segment, so they stay distinct from the voice-chat keys for the
     * same action; for example, "event_stop_record" is not "event_voice_chat_stop_record".
     */
    const val EVENT_STOP_RECORD = "event_stop_record"
    const val EVENT_CLOSE_INPUT_VIEW = "event_close_input_view"
    const val EVENT_OPEN_CAMERA = "event_open_camera"
    const val EVENT_OPEN_SHARE_PANEL = "event_open_share_panel"
    const val EVENT_OPEN_AUDIO_MIC = "event_open_audio_mic"

    //pha 视频通话
    const val EVENT_ERROR_FILE_STATUS = "event_error_file_status"

    /**
     * Its value is event_video_chat_result, which shares the event_video_chat_ stem with the PHA
     * video-chat keys further down but not their pha_ segment.
     */
    const val EVENT_VIDEO_CHAT_RESULT = "event_video_chat_result"

    // pha 插件相关
    const val EVENT_PHA_SET_UT_PAGE_NAME = "event_pha_set_ut_page_name"
    const val EVENT_PHA_TOP_TAB_CHANGE = "event_pha_top_tab_change"
    /**
     * The auto-TTS key sits in the plugin group, but its value has no pha segment.
     */
    const val EVENT_UPDATE_AUTO_TTS_SETTING = "event_update_auto_tts_setting"
    /**
     * The busy-page reload key below appends _for_busy_page to this value, so an exact match on
     * one never fires for the other.
     */
    const val EVENT_RELOAD_PHA_PAGE = "event_reload_pha_page"
    const val EVENT_PHA_FILE_CHOOSE = "event_pha_file_choose"
    const val EVENT_STOP_POLL_PARSE_STATUS = "event_stop_poll_parse_status"
    const val EVENT_DEL_FILE = "event_del_file"

    // pha 播客
    const val EVENT_PODCAST_CRATE = "event_podcast_create"
    /**
     * EVENT_PODCAST_CRATE above carries the value event_podcast_create; comparisons go by that
     * value, whatever the name spells.
     */
    const val EVENT_PODCAST_SUBSCRIBE = "event_podcast_subscribe"
    /**
     * Distinct from EVENT_DEL_FILE: the podcast value inserts podcast_, so the two deletions never
     * match each other.
     */
    const val EVENT_PODCAST_DEL_FILE = "event_podcast_del_file"

    //pha 个人播客
    const val EVENT_PERSONAL_PODCAST_SERIES_CREATE = "event_personal_podcast_series_create"
    /**
     * Create and update form a pair under the event_personal_podcast_series_ prefix.
     */
    const val EVENT_PERSONAL_PODCAST_SERIES_UPDATE = "event_personal_podcast_series_update"

    // pha show busy page
    const val EVENT_RELOAD_PHA_PAGE_FOR_BUSY_PAGE = "event_reload_pha_page_for_busy_page"
    const val EVENT_SHOW_BUSY_PAGE = "event_show_busy_page"
    /**
     * This value extends EVENT_SHOW_BUSY_PAGE with _for_main_chat. An exact comparison separates
     * them, while a startsWith test on the shorter value would catch both.
     */
    const val EVENT_SHOW_BUSY_PAGE_FOR_MAIN_CHAT = "event_show_busy_page_for_main_chat"

    // 扫题组件
    const val EVENT_PARSE_SUCCESS = "event_parse_success"
    const val EVENT_SEARCH_QUESTION_AGAIN = "event_search_question_again"

    // 媒体文件上传
    const val EVENT_MEDIA_UPLOAD_START = "event_media_upload_start"
    const val EVENT_MEDIA_STATE_CHANGE = "event_media_state_change"

    /**
     * The three widget keys share the event_widget_ prefix.
     */
    const val EVENT_WIDGET_MODULE_ITEM = "event_widget_module_item"
    const val EVENT_WIDGET_SHOW_GUIDE_WINDOW = "event_widget_show_guide_window"
    const val EVENT_WIDGET_ADD_SUCCESS = "event_widget_add_success"

    // 拍照答疑、拍照翻译、全文翻译
    const val EVENT_INPUT_VIEW_HINT_UPDATE = "event_input_view_hint_update"
    /**
     * From the hint update through the PPT template update, and on into the AI tool keys, every
     * value starts with event_input_view_. The longer ones wrap onto a second line but remain
     * single literals.
     */
    const val EVENT_INPUT_VIEW_SEND_MSG_FROM_CAMERA_CASE =
        "event_input_view_send_msg_from_camera_case"
    const val EVENT_INPUT_VIEW_SEND_MSG_TO_PHOTO_QUESTION =
        "event_input_view_send_msg_to_photo_question"
    const val EVENT_INPUT_VIEW_SEND_MSG_FROM_DICTIONARY =
        "event_input_view_send_msg_from_dictionary"
    const val EVENT_INPUT_VIEW_SEND_MSG_FROM_VIDEO_EFFECT =
        "event_input_view_send_msg_from_video_effect"
    const val EVENT_INPUT_VIEW_IMAGE_CROP_RESULT = "event_input_view_image_crop_result"
    const val EVENT_INPUT_VIEW_IMAGE_UPLOAD_START = "event_input_view_image_upload_start"
    const val EVENT_INPUT_VIEW_BUTTONS_VISIBLE = "event_input_view_buttons_visible"
    const val EVENT_INPUT_VIEW_CHAT_CONFIG_UPDATE = "event_input_view_chat_config_update"
    const val EVENT_INPUT_VIEW_SHOW_KEYBOARD = "event_input_view_show_keyboard"
    const val EVENT_INPUT_VIEW_VIDEO_EFFECT_PLAY_NUM = "event_input_view_video_effect_play_num"
    const val EVENT_INPUT_VIEW_DOC_UPLOAD_START = "event_input_view_doc_upload_start"
    const val EVENT_INPUT_VIEW_OPEN_PHOTO_TRANSLATE = "event_input_view_open_photo_translate"
    const val EVENT_INPUT_VIEW_SMART_WRITE_CLAIM_UPDATE_VIEW =
        "event_input_view_smart_write_claim_update_view"
    const val EVENT_INPUT_VIEW_PPT_TEMPLATE_UPDATE = "event_input_view_ppt_template_update"

    // AI 修图工具
    const val EVENT_INPUT_VIEW_AI_OUT_PAINTING_RATIO = "event_input_view_ai_out_painting_ratio"
    /**
     * The name says RETOUCH while the value says ai_pic_redrawing; matching goes by the value.
     */
    const val EVENT_INPUT_VIEW_AI_RETOUCH_MODIFY = "event_input_view_ai_pic_redrawing_modify"
    const val EVENT_INPUT_VIEW_AI_RETOUCH_FILTER = "event_input_view_ai_pic_redrawing_filter"

    // Agent 系统本地分享模块
    const val EVENT_SYSTEM_SHARE_TXT = "event_system_share_txt"
    /**
     * The text, image and file share keys differ only in their final word.
     */
    const val EVENT_SYSTEM_SHARE_IMAGE = "event_system_share_image"
    const val EVENT_SYSTEM_SHARE_FILE = "event_system_share_file"


    // 向 JS 发送事件
    const val EVENT_POST_JS_EVENT = "event_post_js_event"

    // 私人订制到气泡消息 消息过期
    const val EVENT_TYPE_ASSISTANT_FINISH = "event_type_assistant_finish"

    // AI智慧屏
    const val EVENT_DEEP_RESEARCH_WORKING = "event_deep_research_working"
    const val EVENT_RECORDING_WORKING = "event_recording_working"
    /**
     * This value is all uppercase, so a lowercase spelling of it will not match.
     */
    const val HEALTH_MSG_INFO_SAVE = "HEALTH_MSG_INFO_SAVE"
    const val EVENT_UPDATE_BOOK_CARD = "event_update_book_card"

    // 录音session
    const val EVENT_RECORD_SESSION_CHANGE = "event_record_session_change"
    /**
     * Change, delete and update share the event_record_session_ prefix.
     */
    const val EVENT_RECORD_SESSION_DELETE = "event_record_session_delete"
    const val EVENT_RECORD_SESSION_UPDATE = "event_record_session_update"

    // 视频对话
    const val EVENT_VIDEO_CHAT_PHA_SEND_SAY_MESSAGE = "event_video_chat_pha_send_say_message"
    /**
     * Both keys carry event_video_chat_pha_, which keeps them apart from EVENT_VIDEO_CHAT_RESULT's
     * shorter event_video_chat_ value.
     */
    const val EVENT_VIDEO_CHAT_PHA_TRANSLATE_SWITCH = "event_video_chat_pha_translate_switch"

    // 收发票流程
    const val EVENT_INVOICE_INPUT_START = "event_invoice_input_start"
    /**
     * Start and end form a pair under event_invoice_input_.
     */
    const val EVENT_INVOICE_INPUT_END = "event_invoice_input_end"

    // 原生入口涂鸦编辑工具
    const val EVENT_PHOTO_FOOD_ADD_DEMO = "event_photo_food_add_demo"
    const val EVENT_PHOTO_FOOD_THUMB_SELECT = "event_photo_food_thumb_select"
    /**
     * From here the WV_EVENT_ values switch to bare camelCase with no prefix at all.
     */
    const val WV_EVENT_OPEN_TRANSLATE = "openTranslate"
    const val WV_EVENT_SET_NAV_BAR_BTN_STATE = "setNavBarBtnState"
    const val WV_EVENT_SET_EXT_PANEL_HIDDEN = "setExtPanelHidden"
    const val WV_EVENT_SET_INPUT_BOX_HIDDEN = "setInputBoxHidden"

    // 导航栏及按钮显示控制
    const val WV_EVENT_SET_NAVIGATION_BAR_HIDDEN = "setNavigationBarHidden"
    const val WV_EVENT_SET_NAV_BAR_BTNS_HIDDEN = "setNavBarBtnsHidden"
    /**
     * The navigation-bar keys are camelCase verbs starting with set; setNavBarBtnsHidden differs
     * from setNavBarBtnState above by more than the plural.
     */
    const val WV_EVENT_SET_NAV_BAR_HISTORY_BTN_SELECTED = "setNavBarHistoryBtnSelected"
    const val WV_EVENT_SET_STOP_BTN_HIDDEN = "setStopBtnHidden"

    /**
     * Uses event_ snake_case, unlike its camelCase neighbours.
     */
    const val EVENT_SET_INTERFACE_ORIENTATION = "event_set_interface_orientation"


    //换肤
    const val WV_EVENT_CHANGE_AGENT_BG_IMAGE = "changeAgentBgImage"

    //妙搭 清空唤醒词相关数据
    const val WV_EVENT_CLEAR_INPUT_DATA = "clearInputData"
    /**
     * The screen-on and audio-focus keys sit under the wake-word comment but use event_ values.
     */
    const val EVENT_KEEP_SCREEN_ON = "event_keep_screen_on"
    const val EVENT_RELEASE_AUDIO_FOCUS = "event_release_audio_focus"

    /**
     * The left and right menu keys differ only in the side word.
     */
    const val EVENT_MAIN_TAB_LEFT_MENU_SHOW = "event_main_tab_left_menu_show"
    const val EVENT_MAIN_TAB_RIGHT_MENU_SHOW = "event_main_tab_right_menu_show"


    //性能测试的 js 事件
    const val WV_MESSAGE_ON_CHAT_PAGE_READY = "message_on_chat_page_ready"
    /**
     * Pairs with the chat-page-ready key; both start with message_on_ and end with _page_ready.
     */
    const val WV_MESSAGE_ON_VOICE_PAGE_READY = "message_on_voice_page_ready"

    //h5主动获取原生权限申请状态
    const val EVENT_REQUEST_NOTIFICATION = "event_request_notification"
    /**
     * Unlike its neighbours, the value has no event_ prefix: it is just request_update.
     */
    const val EVENT_REQUEST_UPDATE = "request_update"
    const val EVENT_REQUEST_MICROPHONE = "event_request_microphone"
    const val EVENT_REQUEST_CAMERA = "event_request_camera"
    const val EVENT_REQUEST_PHOTO_LIBRARY = "event_request_photo_library"
    /**
     * A general permission key that sits beside the notification, microphone, camera and
     * photo-library keys.
     */
    const val EVENT_REQUEST_PERMISSION = "event_request_permission"
    //  Home 聊天文本输入设置
    const val WV_EVENT_SET_INPUT_CONTENT = "setInputContent"
    /**
     * The get and set input-box-enabled keys differ only in their leading verb.
     */
    const val WV_EVENT_GET_INPUT_BOX_ENABLED = "getInputBoxEnabled"
    const val WV_EVENT_SET_INPUT_BOX_ENABLED = "setInputBoxEnabled"
    const val WV_EVENT_OPEN_VOICE_CHAT = "openVoiceChat"
    const val WV_EVENT_OPEN_VIDEO_CHAT = "openVideoChat"
    const val WV_EVENT_OPEN_MESSAGE_DETAIL = "openMessageDetail"
    /**
     * Enter and exit share mode form a camelCase pair.
     */
    const val WV_EVENT_ENTER_SHARE_MODE = "enterShareMode"
    const val WV_EVENT_EXIT_SHARE_MODE = "exitShareMode"
    const val EVENT_SET_SCROLL_ENABLED = "event_set_scroll_enabled"
    const val EVENT_DOWNLOAD_VIDEO_TO_LIBRARY = "event_download_video_to_library"
    /**
     * Neither the name nor the value carries a group prefix.
     */
    const val SAVE_PHOTO_TO_LIBRARY = "savePhotoToLibrary" // js向原生传递保存媒体库操作,用于在新版本中改用媒体库写入形式

    // 图片预览
    const val EVENT_PIC_PREVIEW = "event_pic_preview"
    /**
     * The preview, permission and share keys share event_pic_preview_; the share-action key below
     * extends the share value once more.
     */
    const val EVENT_PIC_PREVIEW_PERMISSION = "event_pic_preview_permission"
    const val EVENT_PIC_PREVIEW_SHARE = "event_pic_preview_share"

    //  copy 内容
    const val EVENT_PIC_PREVIEW_SHARE_ACTION = "event_pic_preview_share_action"

    /**
     * Each send key below begins with send and ends with Message, differing only in the middle
     * words.
     */
    const val WV_EVENT_SEND_TRANSLATE_MESSAGE = "sendTranslateMessage"
    const val WV_EVENT_SEND_PHOTO_FOOD_MESSAGE = "sendPhotoFoodMessage"
    /**
     * AI is uppercase inside this value and in sendAIRetouchMessage, so a camelCase form spelled
     * from the name would not match.
     */
    const val WV_EVENT_SEND_SMART_WRITE_AI_NOTE_MESSAGE = "sendSmartWriteAINoteMessage"
    const val WV_EVENT_SEND_SPEED_READING_MESSAGE = "sendSpeedReadingMessage"
    const val WV_EVENT_SEND_RECORD_MESSAGE = "sendRecordMessage"
    const val WV_EVENT_SEND_NOTE_MESSAGE = "sendNoteMessage"
    const val WV_EVENT_SEND_AI_RETOUCH_MESSAGE = "sendAIRetouchMessage"

    // h5发送数字人消息 直接发送文字到会话
    const val WV_SEND_DIGITAL_HUMAN_MESSAGE = "wv_send_digital_human_message"
    /**
     * A snake_case event_ key placed after the digital-human message key, under no group comment
     * of its own.
     */
    const val EVENT_DOCUMENT_STATE_CHANGE = "event_document_state_change"


    //tab 点击相关事件
    const val EVENT_SET_BACK_ENABLED = "event_set_back_enabled"

    //注销成功
    const val EVENT_UNREGISTER_SUCCESS = "unregister_success"

    // 阿里云登录
    const val ALIYUN_LOGIN_SUCCESS = "aliyun_login_success"

    //取消登录
    const val ALIYUN_LOGIN_CANCEL = "aliyun_login_cancel"

    //登录打开失败
    const val ALIYUN_LOGIN_FAIL = "aliyun_login_fail"

    //成功退出登录
    const val ALIYUN_LOGOUT = "aliyun_logout"

    /**
     * Distinct from EVENT_HISTORY_SESSION_CHANGE: this value adds a _tab segment.
     */
    const val EVENT_HISTORY_SESSION_TAB_CHANGE = "event_history_session_tab_change"

    //键盘切换
    const val ON_SOFT_KEYBOARD_STATE_CHANGED="onSoftKeyboardStateChanged"

    //禁用
    const val EVENT_BAN = "event_ban"

    // 引导
    const val EVENT_GUIDE_2 = "event_guide_2"
    /**
     * The numbered guide keys start at 2, and their values differ only in the trailing digit.
     */
    const val EVENT_GUIDE_3 = "event_guide_3"


}
