/*
 * Keys for per-message payload parameters. Each constant's type is the string key, and most keys
 * are snake case forms of the constant name, but several differ, so code reading or writing the
 * payload should use type rather than building a key from the name.
 */
package com.aliyun.tongyi.hybridfeed.bean.enums

enum class PayloadParamType(val type: String) {
    CONTENT_VISIBILITY("content_visibility"),

    SESSION_ID("session_id"),
    MESSAGE_ID("message_id"),
    PARENT_MESSAGE_ID("parent_message_id"),

    MSG_CONTENT_TYPE("msg_content_type"),
    MSG_CONTENT_FROM("msg_content_from"),
    /**
     * This key is camel case "answerFeature", unlike the snake case keys around it.
     */
    ANSWER_FEATURE("answerFeature"),//答案特征，目前用了标识多轮问答答案与用户消息是否同一轮
    SHOW_ANSWER_FOOTER("show_answer_footer"),
    SHOW_ANSWER_SUGGESTION("show_answer_suggestion"),
    MSG_SUPPORT_COPY("msg_support_copy"),
    MSG_SUPPORT_TTS("msg_support_tts"),
    MSG_SUPPORT_AI_NOTE("msg_support_ai_note"),
    MSG_SUPPORT_FEEDBACK("msg_support_feedback"),
    MSG_SUPPORT_SHARE("msg_support_share"),
    MSG_SUPPORT_GENERATE_PODCAST("msg_support_generate_podcast"),
    MSG_FEEDBACK_TRANSLATE("msg_feedback_translate"),
    MSG_FEEDBACK_STATUS("msg_feedback_status"),
    MSG_FEEDBACK_AI_WRITE_MULTI_RESULT_STATUS("msg_feedback_ai_write_multi_result_status"),
    MSG_TOTAL_STATUS("msg_total_status"),
    MSG_TTS_PLAYING("msg_tts_playing"),
    MSG_LAST_STATUS("msg_last_status"),
    ITEM_SELECT_STATUS("item_select_status"),
    ITEM_CAN_SHOW_CHECKBOX("item_can_show_checkbox"),
    FEED_SHOW_MODE("feed_show_mode"),
    IS_HEAD("is_head"),
    IS_TAIL("is_tail"),
    IS_TAIL_BOT_CARD("is_tail_bot_card"),
    IS_TAIL_USER_CARD("is_tail_user_card"),//目前是初冷引导最后是user的卡片 动画结束要显示“你可以试试问问：”这个Text
    IS_DELETED("is_deleted"),
    IS_GONE("is_gone"), // 选择模式时，需要隐藏当前item
    IS_HIDE("is_hide"), // 选择模式时，需要隐藏当前item

    UUID("uuid"),
    VIDEO_GEN_IS_INITIALIZED("video_gen_is_initialized"),
    VIDEO_GEN_TASK_RESULT("video_gen_task_result"),
    RECORD_PROCESS_STATUS("record_process_status"),
    MERGED_IDS("merged_ids"), // 表示当前message由哪些合并而来 例如 ["srvmsgId", "uuid"]
    PPT_GEN_TASK_RESULT("ppt_gen_task_result"),
    PPT_GEN_TASK_STATUS("ppt_gen_task_status"),


    //联网搜索插件
    REF_LINKS_PLUGIN("ref_links_plugin"), //对应ReferPlugin
    REF_LINKS_METADATA("ref_links_metadata"), //元数据
    DEEP_RESEARCH_SELECT_STEP_ID("deep_research_select_step_id"), //深入研究获取补充问题卡片插入位置

    LOCAL_CREATE_TIME("local_create_time"), //消息本地创建时间

    WEB_SEARCH_IS_INITIALIZED("web_search_is_initialized"),

    TRANSLATE_GEN_IS_INITIALIZED("translate_gen_is_initialized"),
    TRANSLATE_GEN_TASK_RESULT("translate_gen_task_result"),


    ITEM_ANIMATION_PLAYED("item_animation_played"),


    DONE_MCP_YET("done_mcp_yet"),

    CARD_IS_GONE("card_is_gone"),

    /**
     * IS_EXECUTED maps to "is_execute", without the trailing d, so the key cannot be built from
     * the constant name.
     */
    IS_EXECUTED("is_execute"),
    /**
     * The SPEEDREADING constants put an underscore in their keys, for example
     * "speed_reading_gen_error", which the constant names lack.
     */
    SPEEDREADING_GEN_IS_INITIALIZED("speed_reading_gen_is_initialized"),
    SPEEDREADING_GEN_ERROR("speed_reading_gen_error"),

    AI_WRITE_MULTI_RESULT_SELECTED_TAB_INDEX("ai_write_multi_result_selected_tab_index"),
    AI_WRITE_MULTI_RESULT_TAB_LIST("ai_write_multi_result_tab_list"),
    AI_WRITE_MULTI_RESULT_CONTENT_PREFIX("ai_write_multi_result_content_prefix"),
    AI_WRITE_MULTI_RESULT_IS_MENU_CLICK("ai_write_multi_result_is_menu_click"),//是否是功能按钮点击生成，功能按钮不走tab切换
    AI_WRITE_MULTI_RESULT_TAB_ACTION_PREFIX("ai_write_multi_result_tab_action_prefix"),//生成tab时的准备字段，所有tab的action都要存

    DONE_RETRY("done_retry"),
    /**
     * SELECTED_QUESTION_INDEX's key is "selected_question", without "index".
     */
    SELECTED_QUESTION_INDEX("selected_question"),
    REGENERATE_CAN_LEFT("regenerate_can_left"),//是否可以进行多轮回答左滑
    REGENERATE_CAN_RIGHT("regenerate_can_right"),//是否可以进行多轮回答右滑
    /**
     * The lone semicolon ends the constant list so that members could follow it; new constants
     * must be added before it.
     */
    ;
}
