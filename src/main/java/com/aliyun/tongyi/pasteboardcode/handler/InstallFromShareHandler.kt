/*
 * Recognizes clipboard text made of the TY_SHARE: prefix and an id, and reports an
 * app-activation-from-share tracking event carrying that id. It opens no UI and ignores share
 * beans.
 */
package com.aliyun.tongyi.pasteboardcode.handler

import android.app.Activity
import com.aliyun.tongyi.beans.ShareOtherBean
import com.aliyun.ut.tracker.UTTrackerHelper
import java.util.regex.Pattern

class InstallFromShareHandler : IClipBoardHandler {

    private val pattern = Pattern.compile("^TY_SHARE:([a-zA-Z0-9_]+)$")

    /**
     * Both anchors make find() succeed only when the whole text is the prefix followed by one or
     * more letters, digits or underscores.
     */
    override fun checkTextMatch(clipText: String): Boolean {
        return pattern.matcher(clipText).find()
    }

    override fun handle(clipText: String, activity: Activity) {
        // The id is everything after the nine-character prefix, so TY_SHARE:ab_1 gives ab_1. If
        // substring throws, the method returns without reporting.
        val shareId: String = try {
            clipText.substring(9)     //从 “TY_SHARE:” 后面开始截取直到结尾
        } catch (exception: Exception){
            return
        }
        UTTrackerHelper.customReporterSpm("5176.main_agent.app_active_from_share.0", "main_agent",
            "main_agent_app_active_from_share", mapOf("c1" to shareId))
    }

    override fun handleShareOtherBean(shareOtherBean: ShareOtherBean, activity: Activity) {

    }
}
