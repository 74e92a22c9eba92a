/*
 * Looks up the registered subtitle download service and supplies an Android implementation that
 * turns the drive's subtitle models into download requests for the player. Results come back
 * through the manager's single callback and go out to every listener in a list, each call tagged
 * with the file id.
 */
package com.bririlin.kmp.kmp_clouddrive.api.subtitle

import com.alrivik.feature.video.subtitle.VideoSubtitleCallback
import com.alrivik.feature.video.subtitle.VideoSubtitleDownloadManager
import com.alrivik.feature.video.subtitle.VideoSubtitleInfo
import com.bririlin.kmp.base.KtServices
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleInfo
import java.util.concurrent.CopyOnWriteArrayList

/**
 * There is no fallback. If no implementation is registered, `!!` throws a NullPointerException.
 */
fun getSubtitleDownloadService(): ISubtitleDownloadService {
    val service = KtServices.getService(ISubtitleDownloadService::class.java)
    return service!!
}

/**
 * The Android side's subtitle downloader: the video player's download manager (its own instance and
 * callback) fetches a subtitle file of the drive into the subtitle cache, and each registered callback
 * hears its local path, or null when it failed.
 */
class VideoSubtitleDownloadService : ISubtitleDownloadService {
    /**
     * Copy-on-write means each `forEach` walks a snapshot. Listeners can therefore be added or
     * removed while a result is being delivered.
     */
    private val callbacks = CopyOnWriteArrayList<ISubtitleDownloadCallback>()
    private val manager = VideoSubtitleDownloadManager.create(null).apply {
        // The callback is set once, at construction. A result is sent to whichever listeners are
        // registered when it arrives.
        setCallback(VideoSubtitleCallback.ISubtitleDownloadCallback { success, info, _, _ ->
            callbacks.forEach { it.onSubtitleDownloaded(info.fid, if (success) info.filePath else null) }
        })
    }

    /**
     * The drive's `isGraphic` flag is passed on as `isSupSubtitle`. `filePath` is not set here.
     */
    override fun checkDownloadSubtitle(subtitleInfo: SubtitleInfo) {
        manager.download(VideoSubtitleInfo().apply {
            fid = subtitleInfo.fid
            fileName = subtitleInfo.fileName
            size = subtitleInfo.size
            index = subtitleInfo.index
            subtitleType = subtitleInfo.subtitleType
            isSupSubtitle = subtitleInfo.isGraphic
            isAutoResume = subtitleInfo.isAutoResume
            loadStartTime = subtitleInfo.loadStartTime
        })
    }

    /**
     * Only `fid` and `filePath` are set. All other request fields keep the `VideoSubtitleInfo`
     * defaults.
     */
    override fun checkDownloadSubtitleWithLocalPath(fid: String, filePath: String) {
        manager.download(VideoSubtitleInfo().apply {
            this.fid = fid
            this.filePath = filePath
        })
    }

    override fun addDownloadCallback(callback: ISubtitleDownloadCallback?) {
        // Null is ignored, and so is a listener that is already registered. A listener added twice
        // is therefore told of each result only once.
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback)
    }

    override fun removeDownloadCallback(callback: ISubtitleDownloadCallback?) {
        callbacks.remove(callback)
    }

    override fun downloadSubtitlesBySimpleSubtitles(subtitles: List<SimpleSubtitle>) {
        // Each entry becomes its own request carrying only `fid`, `fileName` and `size`. Results
        // arrive one file at a time through the callbacks.
        subtitles.forEach { checkDownloadSubtitle(SubtitleInfo(fid = it.fid, fileName = it.fileName, size = it.size)) }
    }
}
