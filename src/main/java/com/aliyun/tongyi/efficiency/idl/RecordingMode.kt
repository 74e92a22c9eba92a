/*
 * Lists two recording sources, each with an id and two report names; toEnumRecordingMode turns an
 * id string back into its mode.
 */
package com.aliyun.tongyi.efficiency.idl

enum class RecordingMode(
        val id: String,
        // MIC 用 `microphone`，PROJECTION 用 `systemaudio`
        val uTName: String,
        // 备用名称，PROJECTION 用 `audio`
        val uTName2: String,
) {
    MIC("mic", "microphone", "microphone"),
    PROJECTION("projection", "systemaudio", "audio"),
}

/**
 * Matches the exact, case-sensitive id: "mic" gives MIC and "projection" gives PROJECTION, while
 * null, "Mic" or any other string gives null.
 */
fun String?.toEnumRecordingMode(): RecordingMode? {
    if (this == null) {
        return null
    }
    return if (this == RecordingMode.MIC.id) {
        RecordingMode.MIC
    } else if (this == RecordingMode.PROJECTION.id) {
        RecordingMode.PROJECTION
    } else null
}
