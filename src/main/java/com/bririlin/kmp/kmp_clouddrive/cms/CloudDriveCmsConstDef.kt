/*
 * Holds the key string for a cloud-drive CMS setting, and registers its companion with the code
 * tracker when the class loads.
 */
package com.bririlin.kmp.kmp_clouddrive.cms

import com.taobao.codetrack.sdk.util.ReportUtil

class CloudDriveCmsConstDef {
    companion object {
        const val CMS_CLOUD_DRIVE_DOWNLOAD_PLAY_VIDEO_REPLACE = "cms_cloud_download_play_video_replace"

        init {
            ReportUtil.addClassCallTime(102384357)
            ReportUtil.addClassCallTime(1584366814)
        }
    }
}
