/*
 * Holds fixed frame lengths, with the stereo frame twice the mono one.
 */
package com.aliyun.tongyi.aec.service

object SGPEngineConst {

    const val STEREO_DATA_FRAME_LENGTH: Int = 512
    const val MONO_DATA_FRAME_LENGTH: Int = 256
}
