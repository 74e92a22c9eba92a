/*
 * Holds the query parameters for a video preview request and flattens them into a string map with
 * snake_case keys. Resolution and audio lookups default to 1, so they are requested unless the
 * caller passes null.
 */
package com.bririlin.kmp.kmp_clouddrive.video

/** 视频预览参数 */
data class VideoPreviewParams(
    /** pwd_id */
    val pwdId: String,
    /** stoken */
    val stoken: String,
    /** 文件 fid */
    val fid: String,
    /** 文件 fid token */
    val fidToken: String,
    /** 路径编号 */
    val pathNo: Int? = null,
    /** 是否获取最近保存文件 */
    val fetchRecentSaveFile: Int? = null,
    /** 是否获取支持的分辨率 */
    val fetchSupportResolution: Int? = 1,
    /** 是否获取支持的音轨 */
    val fetchSupportAudio: Int? = 1,
    /** 支持的能力 */
    val supports: String? = null,
    /** 是否获取视频时长 */
    val fetchVideoDuration: Int? = null,
    /** 是否获取试看视频 */
    val fetchTrialVideo: Int? = null,
) {
    /** 转为请求参数，值为 null 的参数不放入 */
    fun toQueryMap(): Map<String, String> = buildMap {
        // The four identifiers are always included, whatever their values.
        put("pwd_id", pwdId)
        put("stoken", stoken)
        put("fid", fid)
        put("fid_token", fidToken)
        // Nullable fields are added only when set; for example pathNo = 3 yields path_no = "3",
        // while null leaves the key out.
        pathNo?.let { put("path_no", it.toString()) }
        fetchRecentSaveFile?.let { put("fetch_recent_save_file", it.toString()) }
        fetchSupportResolution?.let { put("fetch_support_resolution", it.toString()) }
        fetchSupportAudio?.let { put("fetch_support_audio", it.toString()) }
        // supports is already a string, so it goes in unchanged.
        supports?.let { put("supports", it) }
        fetchVideoDuration?.let { put("fetch_video_duration", it.toString()) }
        fetchTrialVideo?.let { put("fetch_trial_video", it.toString()) }
    }
}
