/*
 * Turns incoming message-platform bodies into in-app events or into a banner at the top of the
 * screen. buildEvent maps a body to an empty event object by its messageType and subType.
 * showSnackBar first requires the current activity to be a FragmentActivity. For the top floating
 * window subtype it then parses the body's content JSON and shows a banner. That banner reports
 * exposure, click and close tracking, and its action routes to a URL.
 */
package com.aliyun.tongyi.socket.im

import androidx.fragment.app.FragmentActivity

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.socket.im.event.CreationEvent
import com.aliyun.tongyi.socket.im.event.FloatingTaskEvent
import com.aliyun.tongyi.socket.im.model.BodyModel
import com.aliyun.tongyi.widget.dialog.BigSnackbar
import com.aliyun.tongyi.widget.dialog.bigSnackbar
import com.aliyun.ut.tracker.UTTrackerHelper

object EventHelper {
    private const val TAG = "EventHelper"

    private const val MESSAGE_TYPE_MSG = "msgPlatform"
    private const val MESSAGE_SUB_TYPE_CREATIONS = "creations"
    private const val MESSAGE_SUB_TYPE_FLOATING_WINDOW = "floatingWindow"
    private const val MESSAGE_SUB_TYPE_TOP_FLOATING_WINDOW = "topFloatingWindow"


    /**
     * Copies no payload from the model into the event. Only "creations" and "floatingWindow" under
     * "msgPlatform" yield an event, and every other combination returns null.
     */
    fun buildEvent(model: BodyModel): Any? {
        var result: Any? = null
        if (model.messageType == MESSAGE_TYPE_MSG) {
            when (model.subType) {
                MESSAGE_SUB_TYPE_CREATIONS -> {
                    result = CreationEvent()
                }
                MESSAGE_SUB_TYPE_FLOATING_WINDOW -> {
                    result = FloatingTaskEvent()
                }
            }
        }
        return result
    }

    /**
     * Returns true only when a banner was shown. It returns false when there is no current
     * activity, the activity is not a FragmentActivity, or the type or subtype does not match.
     */
    fun showSnackBar(model: BodyModel): Boolean {
        val activity = AppContext.getInstance()?.currentActiveActivity
        return if (activity != null && activity is FragmentActivity) {
            if (model.messageType == MESSAGE_TYPE_MSG) {
                return if (model.subType == MESSAGE_SUB_TYPE_TOP_FLOATING_WINDOW) {
                    showTopBigSnackbar(activity, model)
                } else false
            }
            false
        } else false
    }

    private fun showTopBigSnackbar(activity: FragmentActivity, model: BodyModel): Boolean {
        var json: JSONObject? = null
        try {
            // Content must parse to an object holding a "data" object. A parse failure or a
            // missing "data" logs and returns false before any tracking is sent.
            json = JSON.parseObject(model.content).getJSONObject("data")
        } catch (e: Exception) {
            TLogger.error(TAG, "topFloatingWindow json data invalid")
            return false
        }
        if (json == null) {
            TLogger.error(TAG, "topFloatingWindow data null")
            return false
        }
        val msg = json.getString("content")
        val icon = json.getString("icon")
        val code = json.getString("code")
        val url = json.getString("url")
        // bizName and taskId default to empty so the tracking maps never carry null, while the
        // display fields may stay null.
        val bizName = json.getString("bizName") ?: ""
        val taskId = json.getString("taskId") ?: ""

        UTTrackerHelper.viewExposureManualReporterSpm("5176.overall_element.pushwindow.exp", "overall_element", "pushwindow_exp", mapOf("c1" to bizName, "c2" to taskId))

        bigSnackbar(activity) {
            title = msg
            iconUrl = icon
            // Only the code "video_type" adds the play tag and its oval background over the icon.
            if (code == "video_type") {
                iconTagResId = R.drawable.ic_play
                iconTagBackgroundResId = R.drawable.bg_oval_background_floating
            }
            action = "去查看"
            showClose = true
            showGravity = BigSnackbar.ShowGravity.Top
            showDuration = 3000
            // Tapping the action reports the click, then navigates from the captured activity to
            // the parsed url.
            click = {
                UTTrackerHelper.viewClickReporterSpm("5176.overall_element.pushwindow.clk", "overall_element", "pushwindow_clk", mapOf("c1" to bizName, "c2" to taskId))
                RouterUtils.routerNavigator(activity, url)
            }
            closeClick = {
                UTTrackerHelper.viewClickReporterSpm("5176.overall_element.pushwindow_off.clk", "overall_element", "pushwindow_off_clk", mapOf("c1" to bizName, "c2" to taskId))
            }
        }.show()
        return true
    }
}
