/*
 * Lists the input bar's scenes with their code strings, and its companion answers questions about
 * a code by comparing strings with entry codes. Every check takes a nullable code; null matches no
 * entry, so the is-checks return false and getEnum returns null. Several checks are built from
 * others: the upload-button checks take the file or media sets minus NONE, isFileUsFormScene
 * intersects the form and file sets, and getOssSourceByParams chooses between a scene code, an
 * empty string and an agentId.
 */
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

    AI_RETOUCH("aiPhotoRetouch"), // AI 修图

    IMAGE_TO_IMAGE_RETOUCH("image_to_image_retouch"), // 图生图修图

    HEALTH_MANAGE("health_manage"), // 健康管理

    HEALTH_INFO_SAVE("health_info_save"), // 健康信息保存

    DEEP_THINKING("deep_thinking"), // 深度思考（场景）

    DEEP_THINK_SWITCH("deep_think"), // 深度思考开关

    DEEP_RESEARCH("deep_research"), // 深度调研开关

    SPEED_READING("speed_reading"), // 速读

    DOC_READ("doc_read"), // 文档阅读

    AI_NOTE("ai_note"), // AI 笔记

    CHIT_CHAT("chit_chat"), // 闲聊

    PHOTO_QUESTION("photo_question"); // 拍照问答

    companion object {

        fun getEnum(code: String?): InputViewNavBarEnum? {
            // Linear scan; with distinct codes at most one entry matches. An unknown code such as
            // "foo" gives null.
            return values().firstOrNull { it.code == code }
        }

        /**
         * 工具栏埋点值：不在枚举中的 code 没有埋点值
         */
        fun getSpmValue(code: String?): String? {
            // Echoes a known code, e.g. "translate" gives "translate", and maps an unknown one to
            // null.
            return getEnum(code)?.code
        }

        fun isDeepThinkSwitch(code: String?): Boolean {
            return code == DEEP_THINK_SWITCH.code
        }

        fun isDeepResearchSwitch(code: String?): Boolean {
            return code == DEEP_RESEARCH.code
        }

        fun isRecordScene(code: String?): Boolean {
            return code == RECORD.code
        }

        /**
         * 除普通对话外，可以打开深度思考的场景
         */
        fun isDeepThinkSupportScene(code: String?): Boolean {
            return code == SMART_WRITE.code || code == TRANSLATE.code || code == HEALTH_MANAGE.code
        }

        /**
         * 切入场景时不弹键盘的表单场景（先展示表单）
         */
        fun isNotShowKeyBoardFormScene(code: String?): Boolean {
            return code == AI_VIDEO.code || code == AI_RETOUCH.code || code == IMAGE_TO_IMAGE_RETOUCH.code ||
                code == TRAINING_RECORD.code
        }

        /**
         * 使用通用图片理解（输入框上方的图片列表）的场景
         */
        fun isCommonMediaUsScene(code: String?): Boolean {
            return code == NONE.code || code == SMART_WRITE.code || code == HEALTH_MANAGE.code
        }

        /**
         * 场景自己持有媒体理解列表（AI 修图、图生图修图）
         */
        fun isSelfUseMediaUsScene(code: String?): Boolean {
            return code == AI_RETOUCH.code || code == IMAGE_TO_IMAGE_RETOUCH.code
        }

        /**
         * 场景里的上传按钮：可上传文件
         */
        fun showSceneUploadFile(code: String?): Boolean {
            // Of the file scenes this leaves SMART_WRITE, AI_PPT, TRANSLATE and CREATE_PODCAST;
            // ordinary chat gives false.
            return code != NONE.code && isFileUsScene(code)
        }

        /**
         * 场景里的上传按钮：可上传图片
         */
        fun showSceneUploadImage(code: String?): Boolean {
            // Leaves SMART_WRITE and HEALTH_MANAGE of the common media scenes.
            return code != NONE.code && isCommonMediaUsScene(code)
        }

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

        /**
         * 可上传文件理解的表单场景
         */
        fun isFileUsFormScene(code: String?): Boolean {
            // True for SMART_WRITE, AI_PPT, TRANSLATE and CREATE_PODCAST; NONE is a file scene but
            // not a form scene.
            return isFormScene(code) && isFileUsScene(code)
        }

        /**
         * 表单场景里的上传文件：与普通对话相同，可选本地文件或微信文件
         */
        fun isFormSceneSupportWechat(code: String?): Boolean {
            // Delegates unchanged, so the same four scenes answer true.
            return isFileUsFormScene(code)
        }

        /**
         * 上传文件的 source：场景中为场景 code；普通对话在主对话为空（不带 source），在智能体对话为 agentId
         */
        fun getOssSourceByParams(isMainChat: Boolean, agentId: String?, scene: String?): String {
            // A scene wins only if it is non-null, not NONE and a known code; e.g. "translate"
            // returns "translate" even in main chat, while "foo" falls through.
            if (scene != null && scene != NONE.code && isInEnum(scene)) {
                return scene
            }
            // A null agentId in agent chat also yields an empty source.
            return if (isMainChat) "" else agentId.orEmpty()
        }
    }
}
