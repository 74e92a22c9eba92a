/*
 * Turns cloud drive downloader events into a single download state and forwards it to every
 * registered CDDownloadStatusChangeListener. Creating an instance registers it with the
 * CloudDriveDownloader singleton. Session-level changes map to Queueing or Pause, and progress,
 * success and failure events map to Downloading, Downloaded and Fail. onStateUpdate passes the
 * record's own state through.
 */
package com.alrivik.feature.clouddrive.download.speed.testspeed

import com.uc.framework.fileupdown.download.FileDownloadRecord
import com.uc.framework.fileupdown.download.session.FileDownloadSession
import com.alrivik.feature.clouddrive.download.CloudDriveDownloader
import com.alrivik.feature.clouddrive.download.ICloudDriveDownloadListener
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 观察CloudDriveDownloader的状态，给定制化的业务方回调
 */
class CDDownloadSpeedTestObserver : ICloudDriveDownloadListener {
    /**
     * A copy-on-write list lets the loops below iterate while listeners are added or removed from
     * another thread; addListener keeps it free of duplicates.
     */
    private val listeners = CopyOnWriteArrayList<CDDownloadStatusChangeListener>()

    init {
        CloudDriveDownloader.getInstance().addDownloadListener(this)
    }

    fun addListener(listener: CDDownloadStatusChangeListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: CDDownloadStatusChangeListener) {
        listeners.remove(listener)
    }

    override fun onSessionStateChanged(sessionState: Int) {
        // KeepOn and ResumeAll count as resuming and give Queueing; every other session code,
        // including PauseAll and Suspend, gives Pause.
        val state = if (sessionState == FileDownloadSession.SessionState.KeepOn.code() || sessionState == FileDownloadSession.SessionState.ResumeAll.code()) {
            //恢复执行
            FileDownloadRecord.State.Queueing
        } else if (sessionState == FileDownloadSession.SessionState.PauseAll.code() || sessionState == FileDownloadSession.SessionState.Suspend.code()) {
            //暂停执行
            FileDownloadRecord.State.Pause
        } else {
            //其他状态
            FileDownloadRecord.State.Pause
        }

        for (listener in listeners) {
            listener.onCloudDlStateChange(state)
        }
    }

    override fun onProgress(record: FileDownloadRecord?, extra: JSONObject?) {
        for (listener in listeners) {
            listener.onCloudDlStateChange(FileDownloadRecord.State.Downloading)
        }
    }

    override fun onSuccess(record: FileDownloadRecord?, extra: JSONObject?) {
        for (listener in listeners) {
            listener.onCloudDlStateChange(FileDownloadRecord.State.Downloaded)
        }
    }

    override fun onFailure(record: FileDownloadRecord?, errorCode: Int, msg: String?, extra: JSONObject?) {
        for (listener in listeners) {
            listener.onCloudDlStateChange(FileDownloadRecord.State.Fail)
        }
    }

    override fun onStateUpdate(record: FileDownloadRecord?, extra: JSONObject?) {
        // A null record notifies no one, unlike the other callbacks, which ignore the record and
        // notify regardless.
        record ?: return
        for (listener in listeners) {
            listener.onCloudDlStateChange(record.state)
        }
    }

    override fun onDelete(id: String?) {
    }
}
