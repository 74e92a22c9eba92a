/*
 * Contract that builds request headers from a server cookie and a timestamp.
 */
package com.uc.mirror.enhance

interface ICloudDriveCookieService {

    /**
     * 构建云盘视频加速/播放需要的header参数
     */
    fun buildCloudVideoPlayHeaders(serverCookie: String, timeStamp: String): Map<String, String>
}
