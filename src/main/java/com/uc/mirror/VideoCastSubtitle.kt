/*
 * Describes one subtitle track for a cast video, either an external file on disk or an internal
 * track chosen by index. It also derives a fingerprint that matches the same subtitle across both
 * kinds.
 */
package com.uc.mirror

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
    fun isExternalSubtitle():Boolean{
        return !filePath.isNullOrBlank()
    }

    fun isInternalSubtitle():Boolean{
        return !isExternalSubtitle() && index >= 0
    }

    fun isValid():Boolean{
        return index >= 0 || !filePath.isBlank()
    }

    override fun toString(): String {
        return "[VideoCastSubTitle pdFid:$pdFid fid:$fid downloadUrl:$downloadUrl filePath:$filePath index:$index size:$size error:$errorInfo type:$type lan:$language title:$title downloadStatus:$downloadStatus]"
    }

    /**
     * 外挂字幕和内嵌字幕根据title\language来判断是否是同一字幕
     */
    fun uniqueFingerprint():String{
        // The fingerprint text falls back from title to language to pdFid. Only empty strings are
        // skipped, so a blank title is still used.
        var fps = title
        if (fps.isEmpty()){
            fps = language
        }
        if (fps.isEmpty()){
            fps = pdFid
        }
        if (fps.isEmpty()){
            return ""
        }
        // If encoding throws, the unencoded text is kept.
        try {
            fps = CastUtils.encode(fps)
        }catch (ex:Throwable){
            // 编码失败时使用原始值
        }
        return if (isExternalSubtitle()){
            "extsub_$fps"
        }else{
            "intsub_$fps"
        }
    }
}
