/*
 * Defines a flat catalogue of compile-time string constants inside the companion object of an
 * otherwise empty class, so callers reach each one as ChatReportEventName.NAME without creating an
 * instance. Every value is lowercase snake_case, and most end in _click, _display or _expose,
 * pairing a UI element with what happened to it. The class keeps no state and needs no call order.
 * The value string, not the Kotlin name, is what a caller passes on, and several names share one
 * value.
 */
package com.alrivik.chat_native.report

/**
 * The class declares no members of its own, so an instance carries nothing; only the companion
 * object holds data.
 */
class ChatReportEventName {
    /**
     * Each entry is a const val, so the compiler copies the string into every call site. A changed
     * value reaches callers only after they are recompiled.
     */
    companion object {
        /**
         * Names and values do not always match: DEEP_LINK_SUG in the name becomes function_query
         * in the value. Searching emitted data therefore needs the value, not the constant name.
         */
        const val INPUT_DEEP_LINK_SUG_CLICK = "input_function_query_click"
        const val INPUT_DEEP_LINK_SUG_DISPLAY = "input_function_query_display"
        const val INPUT_SUG_QUERY_DISPLAY = "input_sug_query_display"
        const val INPUT_SUG_QUERY_CLICK = "input_sug_query_click"
        const val INPUT_BOX_CLICK = "input_box_click"
        const val INPUT_BOX_FIRST_DISPLAY = "input_box_first_display"
        const val INPUT_BOX_SEND_QUERY = "input_box_send_query"
        /**
         * The value omits the btn from the constant name and reads input_voice_display.
         */
        const val INPUT_VOICE_BTN_DISPLAY = "input_voice_display"
        const val INPUT_VOICE_CLICK = "input_voice_click"
        const val INPUT_CAMERA_CLICK = "input_camera_click"
        const val INPUT_FILE_CLICK = "input_file_click"
        const val INPUT_BOX_LONG_CLICK = "input_box_longpress_click"
        const val INPUT_VOICE_PRESS_CLICK = "input_voice_press_click"
        const val INPUT_VOICE_BOX_DISPLAY = "input_voice_box_display"
        const val INPUT_VOICE_BOX_CANCEL = "input_voice_box_cancel"
        const val INPUT_VOICE_BOX_SEND = "input_voice_box_send"
        /**
         * These two differ only in from versus to, in both name and value.
         */
        const val INPUT_FY_FROM_CLICK = "input_fy_from_click"
        const val INPUT_FY_TO_CLICK = "input_fy_to_click"
        /**
         * The constant name starts with INPUT_, but the value has no input_ prefix. Grouping by
         * value prefix therefore places it with the actionbar_ values below rather than with the
         * input_ ones.
         */
        const val INPUT_ACTIONBAR_SCROLL_CLICK = "actionbar_scroll_click"
        const val INPUT_PANEL_DISPLAY = "input_panel_display"
        const val INPUT_PHOTO_CLICK = "input_photo_click"
        const val INPUT_PHOTOGRAPH_CLICK = "input_photograph_click"
        const val INPUT_PICTURE_CLICK = "input_picture_click"
        const val INPUT_FILE_UPLOAD_DISPLAY = "input_file_upload_display"
        const val INPUT_FILE_UPLOAD_CLICK = "input_file_upload_click"
        const val INPUT_FILE_DELETE_CLICK = "input_file_delete_click"
        const val INPUT_FILE_UPLOAD_DISPLAY_FINISH = "input_file_upload_display_finish"
        const val INPUT_RING_OFF_DISPLAY = "input_ring_off_display"
        const val INPUT_RING_OFF_CLICK = "input_ring_off_click"
        const val INPUT_ADD_CLICK = "input_add_click"
        const val INPUT_WECHAT_CLICK = "input_wechat_click"
        const val INPUT_ADD_MORE_PANEL_SHOW = "input_add_more_panel_display"
        const val INPUT_AI_WRITING_COUNT_CLICK = "input_ai_writing_count_click"

        /**
         * This value is the same string as INPUT_PHOTO_CLICK, and the next line repeats the value
         * of INPUT_PICTURE_CLICK. Either constant in each pair yields an identical string, and the
         * two cannot be told apart afterwards.
         */
        const val INPUT_MORE_PANEL_ALBUM_CLICK = "input_photo_click"//相册
        const val INPUT_MORE_PANEL_PICTURE_CLICK = "input_picture_click"

        const val INPUT_PANEL_PICTURE_CLICK = "input_panel_picture_click"
        const val INPUT_AI_WRITING_SECONDARY_CLICK = "input_ai_writing_secondary_click"
        const val INPUT_AI_WRITING_CUSTOMISE_CLICK = "input_ai_writing_customise_click"
        const val INPUT_AI_WRITING_FORM_CLICK = "input_ai_writing_form_click"

        /**
         * The three vertical panel constants differ only in first, second and third. A deeper
         * level would need a constant of its own.
         */
        const val INPUT_VERTICAL_PANEL_FIRST_CATEGORY_CLICK =
            "input_vertical_panel_first_category_click"
        const val INPUT_VERTICAL_PANEL_SECOND_CATEGORY_CLICK = "input_vertical_panel_second_category_click"
        const val INPUT_VERTICAL_PANEL_THIRD_CATEGORY_CLICK = "input_vertical_panel_third_category_click"

        const val RESULT_TTS_CLICK = "result_tts_click"

        /**
         * The value drops the ET_ prefix of the name and ends in show rather than display.
         */
        const val ET_CHAT_PAGE_SHOW = "chat_page_show"

        const val REFER_CLICK = "refer_click"
        const val QUOTE_CLICK = "quote_click"
        const val NEW_CHAT_CLICK = "new_chat_click"
        const val CHAT_HISTORY_CLICK = "chat_history_click"
        const val RING_OFF = "ring_off"


        /**
         * The values here are longer than the names: SKU_CLICK sends product_picture_click and
         * MODAL_MORE_CLICK sends multimodal_view_more_click.
         */
        const val SKU_CLICK = "product_picture_click"
        const val MODAL_MORE_CLICK = "multimodal_view_more_click"

        const val LONGPRESS_OPERATE_DISPLAY = "longpress_operate_display"

        const val GENERATE_PICTURE_CLICK = "generate_picture_click"
        const val SEARCH_PICTURE_CLICK = "search_picture_click"
        const val SEARCH_CHAT_CLICK = "search_chat_click"
        /**
         * The thinking group mixes display and click values, with first and finish forms for
         * display and separate rag_click and rag_display entries.
         */
        const val THINKING_FIRST_DISPLAY = "thinking_first_display"
        const val THINKING_FINISH_DISPLAY = "thinking_finish_display"
        const val THINKING_PICTURE_DISPLAY = "thinking_picture_display"
        const val THINKING_RAG_CLICK = "thinking_rag_click"
        const val THINKING_RAG_DISPLAY = "thinking_rag_display"
        const val THINKING_MORE_CLICK = "thinking_more_click"

        const val SINGLE_RESOURCE_EXPOSE = "single_resource_expose"

        const val SOURCE_SEARCH = "source_search"

        const val COMMON_VIDEO_PLAY_CLICK = "common_video_click"

        /**
         * Unlike its neighbours, this value names a duration rather than a click or exposure.
         */
        const val ASR_FIRST_TEXT_RENDER_DURATION = "asr_first_text_render_duration"

        const val MULTI_RESOURCE_EXPOSE = "multi_resource_expose"
        const val MULTI_RESOURCE_CLICK = "multi_resource_click"
        const val SINGLE_RESOURCE_CLICK = "single_resource_click"
        const val OPERATE_TOAST_DISPLAY = "operate_toast_display"
        const val OPERATE_TOAST_CLICK = "operate_toast_click"
        const val ANSWER_FIRST_DISPLAY = "answer_first_display"
        const val ANSWER_FINISH_DISPLAY = "answer_finish_display"
        /**
         * The name says ANSWER_TIME, but the value adds read and is answer_read_time.
         */
        const val ANSWER_TIME = "answer_read_time"
        const val FALLBACK_DISPLAY = "fallback_display"


        const val ACTIONBAR_CLICK = "actionbar_click"
        const val DISLIKE_CLICK = "dislike_click"
        const val SHARE_CLICK = "share_click"
        const val FAVORITE_CLICK = "favorite_click"

        const val ACTIONBAR_DISPLAY = "actionbar_display"

        const val EXPORT_FILE_CLICK = "export_file_click"
        const val EXPORT_PDF_CLICK = "export_pdf_click"
        const val EXPORT_WORD_CLICK = "export_word_click"

        const val SHARE_PANEL_CLICK = "share_panel_click"
        const val SHARE_PANEL_DISPLAY = "share_panel_display"

        const val ACTIONBAR_POPUP_CLICK = "actionbar_popup_click"
        const val ACTIONBAR_POPUP_DISPLAY = "actionbar_popup_display"

        const val CHAT_URL_DISPLAY = "chat_url_display"
        /**
         * CHAT_URL_EXPOSE holds the same value as CHAT_URL_DISPLAY, so the two constants are
         * interchangeable at run time.
         */
        const val CHAT_URL_EXPOSE = "chat_url_display"
        const val CHAT_URL_CLICK = "chat_url_click"
        const val CHAT_STAY_TIME = "chat_stay_time"
        const val EXTRACT_TEXT_CLICK = "extract_text_click"

        /**
         * This value is identical to REQUEST_URL_CLICK further down, so both names produce one
         * string.
         */
        const val QUERY_CARD_REQUEST_URL_CLICK = "request_url_click"
        const val QUERY_DELETE_CLICK = "query_delete_click"
        const val QUERY_MODIFY_CLICK = "query_modify_click"
        const val QUERY_COPY_CLICK = "query_copy_click"
        const val QUERY_SHARE_CLICK = "query_share_click"

        const val RESULT_CARD_TAB_CLICK = "result_card_tab_click"
        const val RESULT_CARD_TAB_DISPLAY = "result_card_tab_display"
        const val RESULT_CARD_DISPLAY = "result_card_display"
        const val RESULT_CARD_FINISH_DISPLAY = "result_card_finish_display"
        const val REQUEST_MODEL = "request_model"
        const val MODEL_OUTPUT = "model_output"

        /**
         * This shares its value with QUERY_CARD_REQUEST_URL_CLICK above. Changing only one of the
         * two makes them diverge.
         */
        const val REQUEST_URL_CLICK = "request_url_click"
        const val RESULT_CARD_OUTPUT_URL_CLICK = "output_url_click"
        const val RESULT_CARD_CLICK = "result_card_click"
        const val RESULT_CARD_PC_FALLBACK_DISPLAY = "result_card_pc_fallback_display"
        const val RESULT_CARD_SOURCE_BADGE_DISPLAY = "source_badge_display"
        const val RESULT_CARD_SOURCE_BADGE_CLICK = "source_badge_click"

        const val COPY_CLICK = "copy_click"
        const val REFER_PANEL_CLICK = "refer_panel_click"
        const val REFER_PANEL_FACT_VERIFY_CLICK = "refer_panel_fact_verify_click"
        const val SESSION_CLICK = "session_click"

        const val REQUEST_CARD_CLICK = "request_card_click"
        const val REQUEST_CARD_DISPLAY = "request_card_display"
        const val REQUEST_CARD_MORE_CLICK = "request_card_more_click"
        const val REQUEST_CARD_MORE_DISPLAY = "request_card_more_display"

        const val REFER_PANEL_DISPALY = "refer_panel_dispaly"
        const val REFER_PANEL_FACT_VERIFY_DISPLAY = "refer_panel_fact_verify_display"
        const val REFER_PANEL_CARD_DISPLAY = "refer_panel_card_display"
        const val REFER_PANEL_CARD_CLICK = "refer_panel_card_click"
        const val REFER_PANEL_CLOSE_CLICK = "refer_panel_close_click"

        /**
         * The name says DIALOG_SHOW while the value says panel_display.
         */
        const val REPORT_DIALOG_SHOW = "report_panel_display"
        const val REPORT_CLICK = "report_click"

        const val FEEDBACK_PANEL_DISPLAY = "feedback_panel_display"
        const val FEEDBACK_REASON_CLICK = "feedback_reason_click"
        const val FEEDBACK_SUBMIT_CLICK = "feedback_submit_click"
        const val FEEDBACK_CLOSE_CLICK = "feedback_close_click"

        /**
         * FUTURE_ETA_PANEL has no action suffix, unlike the four constants after it. It is the
         * only value in this group that names neither a display nor a click.
         */
        const val FUTURE_ETA_PANEL = "future_eta_panel"
        const val FUTURE_ETA_PANEL_DISPLAY = "future_eta_panel_display"
        const val FUTURE_ETA_PANEL_CLOSE_CLICK = "future_eta_panel_close_click"
        const val FUTURE_ETA_PANEL_RESET_CLICK = "future_eta_panel_reset_click"
        const val FUTURE_ETA_PANEL_VIEW_CLICK = "future_eta_panel_view_click"

        /**
         * The tts and video groups each have a click, a play_start and a play_end value. Only tts
         * adds a display value, which sits under the name TTS_SHOW.
         */
        const val TTS_CLICK = "tts_click"
        const val TTS_PLAY_START = "tts_play_start"
        const val TTS_PLAY_END = "tts_play_end"
        const val VIDEO_CLICK = "video_click"
        const val VIDEO_PLAY_START = "video_play_start"
        const val VIDEO_PLAY_END = "video_play_end"
        const val TTS_SHOW = "tts_display"

        const val LIKE_CLICK = "like_click"
        const val REFRESH_CLICK = "refresh_click"
        const val TEXT_INNER_CARD_PARTIAL_DISPLAY = "text_inner_card_partial_display"
        const val TEXT_INNER_CARD_CLICK = "text_inner_card_click"
        const val RESULT_CARD_CONTENT_SLIDE = "result_card_content_slide"

        const val RESULT_CARD_PARTIAL_DISPLAY = "result_card_partial_display"
        const val RESULT_CARD_VOTE_DISPLAY = "result_card_vote_display"
        const val RESULT_CARD_VOTE_CLICK = "result_card_vote_click"

        /**
         * In CONTINUE_ASK_PAA_SINGLE_DISPLAY the value puts single before paa, which is the
         * reverse of the name's order.
         */
        const val CONTINUE_ASK_PAA_CLICK = "continue_ask_paa_click"
        const val CONTINUE_ASK_PAA_DISPLAY = "continue_ask_paa_display"
        const val CONTINUE_ASK_PAA_SINGLE_DISPLAY = "continue_ask_single_paa_display"

        const val HISTORY_CHAT_BACK_CLICK = "history_chat_back_click"
        const val CHAT_EXIT_CLICK = "chat_exit_click"

        /**
         * The two file card exposure values end in _exp rather than _expose or _display.
         * FILE_CARD_EDIT below adds _click in its value, which the name lacks.
         */
        const val FILE_CARD_LOADING_EXP = "file_card_loading_exp"
        const val FILE_CARD_COMPLETE_EXP = "file_card_complete_exp"
        const val FILE_CARD_CLICK = "file_card_click"
        const val FILE_CARD_DOWNLOAD_CLICK = "file_card_download_click"
        /**
         * The plain paa values and the topic_paa values below run in parallel, each with display,
         * single_display and click forms. PAA_CARD_CLICK has no topic counterpart.
         */
        const val PAA_CLICK = "paa_click"
        const val PAA_CARD_CLICK = "paa_card_click"
        const val PAA_DISPLAY = "paa_display"
        const val PAA_SINGLE_DISPLAY = "paa_single_display"
        const val TOPIC_PAA_DISPLAY = "topic_paa_display"
        const val TOPIC_PAA_SINGLE_DISPLAY = "topic_paa_single_display"
        const val TOPIC_PAA_CLICK = "topic_paa_click"
        const val FILE_CARD_EDIT = "file_card_edit_click"

        /**
         * Apart from the SPMD_ prefix of most of their names, these constants carry no action
         * suffix, and several of their values are single words such as url and source. ZHILING_ARG
         * follows neither its name nor the SPMD_ pattern in its value.
         */
        const val SPMD_ZHILING = "zhiling_func"
        const val ZHILING_ARG = "chat_zhiling_func_chufa"
        const val SPMD_URL = "url"
        const val SPMD_PAGE_SHOW = "page_show"
        const val SPMD_SOURCE = "source"
        const val SPMD_INNER_CARD = "inner_card"

        /**
         * The write doc values use clk instead of click, so filtering values on _click misses
         * every one of them.
         */
        const val WRITE_DOC_CLK = "write_doc_clk"

        const val WRITE_DOC_CLK_EDIT = "write_doc_clk_edit"
        const val WRITE_LONG_DOC_CLK = "write_long_doc_clk"
        const val WRITE_LONG_DOC_CLK_EDIT = "write_long_doc_clk_edit"
        const val WRITE_LONG_DOC_CLK_TYPESET = "write_long_doc_clk_typeset"
        const val WRITE_LONG_DOC_OUTLINE_EDIT = "write_long_doc_outline_edit"
        const val WRITE_LONG_DOC_OUTLINE_CLK = "write_long_doc_outline_clk"
        const val WRITE_LONG_DOC_OUTLINE_GENERAL = "write_long_doc_outline_general"

        /**
         * Modify and delete each have a plain click and a submit_ click value, which keeps the two
         * taps separate strings.
         */
        const val SESSION_MODIFY_CLICK = "session_modify_click"
        const val SESSION_DELETE_CLICK = "session_delete_click"
        const val SESSION_SUBMIT_MODIFY_CLICK = "session_submit_modify_click"
        const val SESSION_SUBMIT_DELETE_CLICK = "session_submit_delete_click"
        const val SESSION_LONG_PRESS_CLICK = "session_long_press_click"

        const val THINKING_CONTENT_DISPLAY = "thinking_content_display"
        const val QUICK_SLIDE_CLICK = "quick_slide_click"

        const val MORE_CHAT_CLICK = "more_chat_click"
        const val DELETE_CLICK = "delete_click"
        const val EDIT_CLICK = "edit_click"

        const val MARKDOWN_COPY_CLICK = "markdown_copy_click"
        const val MARKDOWN_SCROLL_CLICK = "markdown_scroll_click"
        const val MARKDOWN_FULLSCREEN_CLICK = "markdown_fullscreen_click"

        /**
         * The docview values share the docview_ prefix, with one page display and two click
         * actions.
         */
        const val DOCVIEW_PAGE_DISPLAY = "docview_page_display"
        const val DOCVIEW_SHARE_CLICK = "docview_share_click"
        const val DOCVIEW_DOWNLOAD_CLICK = "docview_download_click"

        const val SUBMIT_DELETE_MSG_CLICK = "submit_delete_msg_click"


        const val DECOR_PICTURE_CLICK = "decor_picture_click"
        const val PICTURE_SAVE_CLICK = "picture_save_click"
        const val TEMPLATE_MORE_CLICK = "template_more_click"
        const val SOURCE_SEARCH_CLICK = "source_search_click"
        const val NOTE_CLICK = "note_click"
        const val OPERATE_DISPLAY = "operate_display"
        const val LONGPRESSMORE_OPERATE_DISPLAY = "longpressmore_operate_display"
        const val RESULT_CARD_VERIFY_COMPLETE = "result_card_verify_complete"

        const val PAA_CARD_PARTIAL_DISPLAY = "paa_card_partial_display"

        const val FILE_SELECTION_PAGE_DISPLAY = "file_selection_page_display"
        const val FILE_SELECTION_UPLOAD_CLICK = "file_selection_upload_click"
        const val HISTORY_PAGE_DISPLAY = "history_page_display"
        /**
         * The pindao pair follows the usual display and click split under the history_top_ prefix.
         */
        const val HISTORY_TOP_PINDAO_DISPLAY = "history_top_pindao_display"
        const val HISTORY_TOP_PINDAO_CLICK = "history_top_pindao_click"

        const val HISTORY_SEARCH_PAGE_DISPLAY = "history_search_page_display"
        const val HISTORY_SEARCH_SEND_QUERY_CLICK = "history_search_send_query_click"
        /**
         * The value inserts item_ before click, which the constant name leaves out.
         */
        const val HISTORY_SEARCH_RESULT_CLICK = "history_search_result_item_click"
        const val VERSION_UPGRADE_DISPLAY = "version_upgrade_display"
        const val VERSION_UPGRADE_CLICK = "version_upgrade_click"

        /**
         * This value has neither a click nor a display suffix; it ends in exit.
         */
        const val RESULT_GENERATING_EXIT = "result_generating_exit"

        /**
         * Most prompt constants come in display and click pairs. GEN_INTERRUPT_PROMPT_DISPLAY has
         * only a display value, and MORE_CLICK in between belongs to no pair.
         */
        const val GEN_INTERRUPT_PROMPT_DISPLAY = "gen_interrupt_prompt_display"
        const val MSG_SEND_FAIL_PROMPT_DISPLAY = "msg_send_fail_prompt_display"
        const val MSG_SEND_FAIL_PROMPT_CLICK = "msg_send_fail_prompt_click"
        const val MORE_CLICK = "more_click"
        const val GEN_FAIL_RETRY_PROMPT_DISPLAY = "gen_fail_retry_prompt_display"
        const val GEN_FAIL_RETRY_PROMPT_CLICK = "gen_fail_retry_prompt_click"

        /**
         * Cite card has click and expose values, while CITATION_CLICK uses a separate citation_
         * prefix rather than cite_.
         */
        const val CITE_CARD_CLICK = "cite_card_click"
        const val CITE_CARD_EXPOSE = "cite_card_expose"
        const val CITATION_CLICK = "citation_click"

    }
}
