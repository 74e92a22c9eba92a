/*
 * Holds the string constants used by the study-topic scene: file upload states and error codes,
 * message and event names exchanged with the H5 page, result parameter keys, the CMS key and
 * default for the lecture result URL, and deeplink scene values.
 */
package com.alrivik.feature.study.main.studytopic;

public final class QwenStudyTopicSceneConst {

    public static final String FILE_STATUS_UPLOADING = "uploading";
    public static final String FILE_STATUS_FINISHED = "finished";
    public static final String FILE_STATUS_FAILED = "failed";

    public static final String ERROR_UPLOAD_FAILED = "upload_failed";
    public static final String ERROR_INVALID_IMAGE = "invalid_image";

    public static final String H5_MSG_TYPE_CONTAINER = "H5EVT_Container";
    public static final String H5_MSG_TYPE_CHAT_COMMUNICATE = "H5EVT_Chat_Commuicate";

    public static final String H5_EVENT_CHAT_FILE_STATUS_REPORT = "chat_file_status_report";
    public static final String H5_EVENT_FIRST_FRAME_RENDER = "FirstFrameRender";

    public static final String NATIVE_EVENT_CHAT_COMMUNICATE = "UCEVT_Chat_Communicate";

    public static final String RESULT_PARAM_CACHE_ID = "cache_id";
    public static final String RESULT_PARAM_BRIVANIX_CACHE_ID = "brivanixCacheId";

    /**
     * Config key for the lecture result URL, with its default value declared on the next line.
     */
    public static final String CMS_KEY_AI_QWEN_VQA_LECTURE_RESULT_URL = "cms_ai_qwen_vqa_lecture_result_url";
    public static final String AI_LECTURE_RESULT_URL_DEFAULT = "https://web.example/mentorx/index?uc_param_str=utkpddprfrlo&uc_biz_str=OPT%3ABACK_BTN_STYLE%400%7COPT%3ASAREA%400%7COPT%3AIMMERSIVE%401%7COPT%3AW_PAGE_REFRESH%400%7Cqk_enable_gesture%3Afalse%7COPT%3AHANDLE_BACK_EVENT%401%7COPT%3AFORCE_USER_SELECT%400&entry=jiangtimu";

    public static final String DEEPLINK_PARAM_AI_TOOL_SCENE = "ai_tool_scene";
    public static final String AI_TOOL_SCENE_AI_LECTURE = "ai_lecture";

    /**
     * Generic status strings, separate from the FILE_STATUS values above.
     */
    public static final String STATUS_FAIL = "fail";
    public static final String STATUS_SUCCESS = "success";

    public static final String AI_LECTURE_H5_SCENE = "xiaojiangtang";

    public static final String EXT_KEY_AI_LECTURE_H5_RESULT_HELPER = "key_ai_lecture_h5_result_helper";

    /**
     * A private constructor on a final class keeps this a holder of constants that is never
     * instantiated.
     */
    private QwenStudyTopicSceneConst() {

    }
}
