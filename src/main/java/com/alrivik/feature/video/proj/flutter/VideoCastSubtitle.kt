package com.alrivik.feature.video.proj.flutter

import com.ucweb.common.util.string.Md5Utils
import com.uc.mirror.VideoCastSubtitleDownloadStatus
import com.uc.mirror.VideoCastSubtitleType

class VideoCastSubtitle(
    var pdFid: String,
    var fid: String,
    var downloadUrl: String,
    var filePath: String,
    var index: Int = -1,
    var size: Long,
    var errorInfo: String,
    var type: VideoCastSubtitleType,
    var language: String,
    var title: String,
    var downloadStatus: VideoCastSubtitleDownloadStatus
) {
    fun hasFilePath(): Boolean {
        return !filePath.isNullOrBlank()
    }

    fun isInternal(): Boolean {
        // A file path makes the subtitle external even when a track index is set.
        return !hasFilePath() && index >= 0
    }

    fun isAvailable(): Boolean {
        // Index -1 marks no embedded track.
        return index >= 0 || !filePath.isNullOrBlank()
    }

    override fun toString(): String {
        return "[VideoCastSubTitle pdFid:$pdFid fid:$fid downloadUrl:$downloadUrl filePath:$filePath index:$index size:$size error:$errorInfo type:$type lan:$language title:$title downloadStatus:$downloadStatus]"
    }

    /**
     * Key built from the MD5 of the first non-empty of title, language and pdFid,
     * prefixed by whether the subtitle is an external file or an internal track.
     */
    fun getCacheKey(): String {
        var name = title
        // Only an empty value is skipped; a blank title is still hashed.
        if (name.isNullOrEmpty()) {
            name = language
        }
        if (name.isNullOrEmpty()) {
            name = pdFid
        }
        if (name.isNullOrEmpty()) {
            return ""
        }
        try {
            name = Md5Utils.md5(name)
        } catch (ignore: Throwable) {
            // keep the unhashed name if hashing fails
        }
        // The prefix stops external and internal subtitles with the same name from sharing a key.
        if (hasFilePath()) {
            return "extsub_$name"
        }
        return "intsub_$name"
    }
}
