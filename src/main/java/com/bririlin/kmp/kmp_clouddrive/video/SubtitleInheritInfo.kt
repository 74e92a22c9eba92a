package com.bririlin.kmp.kmp_clouddrive.video

/** 字幕继承信息 */
data class SubtitleInheritInfo(
    /** 字幕 fid */
    val subtitleFid: String,
    /** 字幕文件名 */
    val fileName: String,
    /** 字幕类型 */
    val subtitleType: Int,
    /** 导入来源 */
    val importFrom: Int = 0,
)
