package com.aliyun.tongyi.widget.inputview.scene.constants

/**
 * 输入组件底导功能（场景）；code 与后台配置及跳转链接的 action 参数一致
 */
enum class InputViewNavBarEnum(val code: String) {

    NONE(""), // 普通对话

    RECORD("record"), // 录音

    SMART_WRITE("smart_writing"), // 帮我写

    AI_IMAGE("ai_image"), // AI 作画

    AI_PPT("ai_ppt"), // AI PPT

    TRANSLATE("translate"), // 翻译

    TRAINING_RECORD("health_exercise_record"), // 运动记录

    AI_VIDEO("ai_video"), // AI 视频

    CREATE_PODCAST("create_podcast"), // 创建播客

    PERSONAL_PODCAST("personal_podcast"), // 个人播客

    PERSONAL_SERIES_PODCAST("personal_series_podcast"), // 个人播客节目单

    AI_RETOUCH("aiPhotoRetouch"); // AI 修图

    companion object {

        fun isInEnum(code: String?): Boolean {
            return values().any { it.code == code }
        }

        /**
         * 表单场景：发送时带上表单参数
         */
        fun isFormScene(code: String?): Boolean {
            return code == SMART_WRITE.code || code == AI_IMAGE.code || code == AI_PPT.code ||
                code == TRANSLATE.code || code == TRAINING_RECORD.code || code == AI_VIDEO.code ||
                code == CREATE_PODCAST.code || code == PERSONAL_SERIES_PODCAST.code ||
                code == AI_RETOUCH.code
        }

        /**
         * 支持上传文件理解的场景
         */
        fun isFileUsScene(code: String?): Boolean {
            return code == NONE.code || code == SMART_WRITE.code || code == AI_PPT.code ||
                code == TRANSLATE.code || code == CREATE_PODCAST.code
        }
    }
}
