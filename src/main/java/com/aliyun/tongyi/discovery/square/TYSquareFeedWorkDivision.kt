/*
 * Maps backend work-type strings to enum constants. It groups the raw values into image and video
 * families and gives each constant a BI label. ANIMATE_ANYONE's raw value is uppercase and belongs
 * to neither family list.
 */
package com.aliyun.tongyi.discovery.square

enum class TYSquareFeedWorkDivision(val rawValue: String) {
    TEXT_TO_IMAGE_V2("text_to_image_v2"),
    TEXT_TO_IMAGE("text_to_image"),
    TEXT_TO_IMAGE_LITE_V2("text_to_image_lite_v2"),
    TEXT_TO_VIDEO("text_to_video"),
    IMAGE_TO_VIDEO("image_to_video"),
    ANIMATE_ANYONE("ANIMATE_ANYONE");

    companion object {
        /**
         * Returns raw strings, not constants, so callers compare against server values directly.
         */
        fun getToImageWorkTypes(): List<String> {
            return listOf(
                TEXT_TO_IMAGE_V2.rawValue,
                TEXT_TO_IMAGE.rawValue,
                TEXT_TO_IMAGE_LITE_V2.rawValue,
            )
        }

        fun getToVideoWorkTypes(): List<String> {
            return listOf(
                TEXT_TO_VIDEO.rawValue,
                IMAGE_TO_VIDEO.rawValue,
            )
        }
    }

    // 文生图：ai生图
    // 文生视频、图生视频：ai视频
    // 舞王：全民舞王
    val biDescription: String
        get() = when (this) {
            // All three image variants share one label, so the label alone cannot tell them apart.
            TEXT_TO_IMAGE_V2, TEXT_TO_IMAGE, TEXT_TO_IMAGE_LITE_V2 -> {
                "ai生图"
            }

            TEXT_TO_VIDEO, IMAGE_TO_VIDEO -> {
                "ai视频"
            }

            ANIMATE_ANYONE -> {
                "全民舞王"
            }
        }

}
