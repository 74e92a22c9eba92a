/*
 * Forwards cloud-drive download events to GroupUpDownManager as JSON strings. The four record
 * callbacks pass their JSON through notifyCallback, which drops frequent state-1 updates, and they
 * ignore the record and the error arguments. Deletions pass on only the record id. Session state
 * changes become a small JSON that carries a pause_code. The throttle timestamp is the only state
 * kept between calls.
 */
package com.alrivik.feature.clouddrive.group.download

import com.elmeza.group.updown.GroupUpDownManager
import com.uc.framework.fileupdown.download.FileDownloadRecord
import com.uc.framework.fileupdown.download.session.FileDownloadSession
import com.alrivik.feature.clouddrive.download.CDDownloadSessionCenter
import com.alrivik.feature.clouddrive.download.ICloudDriveDownloadListener
import org.json.JSONException
import org.json.JSONObject

class GroupDownloadObserver : ICloudDriveDownloadListener {

    private val tag = "CDGroupDownloader"
    /**
     * Time in milliseconds of the last forwarded callback; every forwarded message resets it, not
     * only state-1 ones.
     */
    private var lastCallbackTime: Long = 0L

    private fun notifyCallback(json: JSONObject) {
        val msg = json.toString()
        // 下载中（state == 1）的回调 500ms 内只通知一次
        if (json.optInt("state") == 1 && System.currentTimeMillis() - lastCallbackTime < 500) {
            return
        }
        // Example: a message sent at t=1000 and a state-1 message at t=1300 means the second is
        // dropped. A state-3 message at t=1300 still goes through and moves the window to start at
        // 1300.
        lastCallbackTime = System.currentTimeMillis()
        GroupUpDownManager.getInstance().onDownloadCallback(msg)
    }

    override fun onProgress(record: FileDownloadRecord?, json: JSONObject?) {
        json?.apply {
            notifyCallback(this)
        }
    }

    override fun onStateUpdate(record: FileDownloadRecord?, json: JSONObject?) {
        json?.apply {
            notifyCallback(this)
        }
    }

    override fun onSuccess(record: FileDownloadRecord?, json: JSONObject?) {
        json?.apply {
            notifyCallback(this)
        }
    }

    override fun onFailure(record: FileDownloadRecord?, errorCode: Int, errorMsg: String?, json: JSONObject?) {
        json?.apply {
            notifyCallback(this)
        }
    }

    override fun onDelete(recordId: String) {
        if (recordId.isNotEmpty()) {
            GroupUpDownManager.getInstance().onDownloadDelete(recordId)
        }
    }

    override fun onSessionStateChanged(state: Int) {
        val json = JSONObject()
        if (state == FileDownloadSession.SessionState.Suspend.code()) {
            val suspendReason = CDDownloadSessionCenter.getInstance().getSuspendReason()
            // Maps the session centre's suspend reason to pause_code: reason 2 stays 2, 1 becomes
            // 3, 3 becomes 4, and anything else gives -1. PauseAll below uses 1, and any other
            // state sends an empty JSON object.
            val code : Int = when (suspendReason) {
                2 -> 2
                1 -> 3
                3 -> 4
                else -> -1
            }
            try {
                json.put("pause_code", code)
            } catch (e: JSONException) {
            }
        } else if(state == FileDownloadSession.SessionState.PauseAll.code()) {
            try {
                json.put("pause_code", 1)
            } catch (e: JSONException) {
            }
        }
        GroupUpDownManager.getInstance()
            .onDownloadSessionCallback(state, json.toString())
    }
}
