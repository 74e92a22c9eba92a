package com.aliyun.tongyi.camerax.constants

/**
 * The business scene the camera is opened for; its code travels in the camera's intent extras.
 */
enum class TYCameraSceneEnum(val code: String) {
    COMMON("common"),
    SIMPLE("simple"),
    FOOD("food"),
    IMAGE_TRANSLATE("image_translate"),
    VOICE_CHAT("voice_chat"),
    WIDGET("widget");

    companion object {
        @JvmStatic
        fun fromCode(code: String?): TYCameraSceneEnum? = entries.find { it.code == code }

        /** The guide popup is shown on the common camera only. */
        @JvmStatic
        fun isCameraGuideScene(scene: TYCameraSceneEnum?): Boolean = scene == COMMON

        /** The recommended cases are shown on the common camera only. */
        @JvmStatic
        fun isRecommendCaseScene(scene: TYCameraSceneEnum?): Boolean = scene == COMMON
    }
}
