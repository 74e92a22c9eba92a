package com.aliyun.tongyi.aec.internal

/**
 * out holds two 128-sample buffers; data-class equals compares the array reference, not contents.
 */
data class SystemInfo(
    var volumeLevel: Float = 0F, // 音量大小0～1.0
    val ttsUpdateFlag: Int = 0, // 是否打开tts计算， 默认不开，不生效
    val audioType: Int = 0, // 目前无用
    val fullDuplexMode: Int = 1, // 目前无用
    val asrMode: Int = 0, // 目前无用
    val disableNnet: Int = 0, // 0生效，1不生效
    val logFlag: Int = 0, // 0不打印内部日志，1打印内部日志
    val ttsSgpFlag: Int = 1, // 是否使用多路tts轮询，默认1生效
    val nnaecOnFlag: Int = 1, // aec的开关，默认1，不要关闭
    var out: Array<ShortArray> = arrayOf(ShortArray(128), ShortArray(128))
)
