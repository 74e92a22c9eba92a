/*
 * Enumerates the work divisions of square feed items, each wrapping a raw string, and groups them
 * two ways. biDescription folds the six constants into three labels. The companion's
 * toImageWorkTypes and toVideoWorkTypes return the raw strings of the image and video groups, and
 * ANIMATE_ANYONE is in neither. Each getter defers to surgeonFlag when InstrumentAPI.support
 * reports a handler for its id.
 */
package com.aliyun.tongyi.widget.square

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

enum class TYSquareFeedWorkDivision(val rawValue: String) {

    TEXT_TO_IMAGE_V2("text_to_image_v2"),
    TEXT_TO_IMAGE("text_to_image"),
    TEXT_TO_IMAGE_LITE_V2("text_to_image_lite_v2"),
    TEXT_TO_VIDEO("text_to_video"),
    IMAGE_TO_VIDEO("image_to_video"),
    /**
     * Its rawValue is upper case, unlike the lower-case snake_case of the other five.
     */
    ANIMATE_ANYONE("ANIMATE_ANYONE");


    val biDescription: String
        get() {
            return when (this) {
                // The when is exhaustive over the enum, so a new constant will not compile until
                // it gets a label here.
                TEXT_TO_IMAGE_V2, TEXT_TO_IMAGE, TEXT_TO_IMAGE_LITE_V2 -> "ai生图"
                TEXT_TO_VIDEO, IMAGE_TO_VIDEO -> "ai视频"
                ANIMATE_ANYONE -> "全民舞王"
            }
        }


    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null

        val toImageWorkTypes: List<String>
            get() {
                if (InstrumentAPI.support(surgeonFlag, "755160437")) {
                    return surgeonFlag?.`surgeon$dispatch`(
                        "755160437",
                        arrayOf(this)
                    ) as List<String>
                }
                // A new list is built on each read, in declaration order.
                return listOf(
                    TEXT_TO_IMAGE_V2.rawValue,
                    TEXT_TO_IMAGE.rawValue,
                    TEXT_TO_IMAGE_LITE_V2.rawValue
                )
            }

        val toVideoWorkTypes: List<String>
            get() {
                if (InstrumentAPI.support(surgeonFlag, "-614238635")) {
                    return surgeonFlag?.`surgeon$dispatch`(
                        "-614238635",
                        arrayOf(this)
                    ) as List<String>
                }
                return listOf(TEXT_TO_VIDEO.rawValue, IMAGE_TO_VIDEO.rawValue)
            }

    }
}
