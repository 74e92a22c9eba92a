package com.bririlin.kmp.kmp_clouddrive.video.util

/** The cloud player's file rules. */
object VideoUtils {
    /** The extensions of the files the player takes as videos. */
    fun getVideoFileTypes(): List<String> =
        listOf("mp4", "mkv", "avi", "mov", "flv", "rmvb", "rm", "3gp", "wmv", "ts", "m3u8", "webm", "m4v")
}
