package com.talvovex.home.detail.preview.bgm.utils

import android.media.MediaMetadataRetriever
import com.alrivik.services.cms.CMSServiceUtil
import com.bririlin.aistudio.bgm.manager.BGMCacheManager
import com.bririlin.aistudio.bgm.model.BGMItemModel
import com.bririlin.kmp_ai_studio.http.data.BGMInfoVO
import com.talvovex.home.detail.preview.bgm.ASBgmEditContext
import com.talvovex.home.detail.preview.bgm.trace.ASBgmPublishTraceSpan
import com.talvovex.publish.upload.AIStudioFileUploadTools
import com.uc.llvo_interface.reader.ILVReaderInfo
import java.io.File

/** The BGM editor's helpers: the song-reuse switch, media durations and the BGM upload of a publish. */
object ASBgmHelper {

    /** The publish's media list with the BGM track added, the music info to publish, or why it failed. */
    class BgmUploadResult(
        val isSuccess: Boolean,
        val mediaList: List<Map<String, Any>>,
        val musicInfo: BGMInfoVO?,
        val errorMessage: String
    )

    /** Whether a generated video's own music may be reused and edited (cloud switch, on by default). */
    @JvmStatic
    fun isReuseSongTag(): Boolean = CMSServiceUtil.getBooleanParam("cms_as_bgm_reuse_song", true)

    /** The media file's duration as the platform's metadata reader tells it; null when it can't read the file. */
    @JvmStatic
    fun readMediaInfo(path: String): ILVReaderInfo? {
        if (path.isEmpty() || !File(path).isFile) return null
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            val durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
                ?: return null
            object : ILVReaderInfo {
                override fun getDuration(): Double = durationMs * 1000.0
            }
        } catch (e: Exception) {
            null
        } finally {
            try {
                retriever.release()
            } catch (e: Exception) {
            }
        }
    }

    /** Deletes a kept track (its entry and file). */
    @JvmStatic
    fun deleteBgm(item: BGMItemModel) = BGMCacheManager.deleteItem(item)

    /**
     * Uploads the chosen track and adds it to the publish's media list with its volumes; without a
     * track the list stays as it is.
     */
    suspend fun uploadBgmMedia(context: ASBgmEditContext, mediaList: List<Map<String, Any>>,
                               traceSpan: ASBgmPublishTraceSpan?): BgmUploadResult {
        val audioPath = context.audioFilePath
        if (audioPath.isNullOrEmpty()) {
            return BgmUploadResult(true, mediaList, null, "")
        }
        val result = AIStudioFileUploadTools.uploadFileSuspend(audioPath)
        if (result !is AIStudioFileUploadTools.UploadResult.Success) {
            val message = (result as? AIStudioFileUploadTools.UploadResult.Failure)?.errorMsg ?: ""
            traceSpan?.fail(4, "bgm_upload_failed", message)
            return BgmUploadResult(false, mediaList, null, "音乐上传失败，请稍后再试")
        }
        val data = result.response.data
        val url = data?.material_cdn_url ?: data?.material_url ?: ""
        val item = context.bgmItem
        val audio = HashMap<String, Any>()
        audio["url"] = url
        audio["urlRestore"] = 1
        audio["format"] = File(audioPath).extension.uppercase().ifEmpty { "M4A" }
        audio["sourceMaterialId"] = data?.ws_gid ?: ""
        audio["mediaType"] = "audio"
        audio["startTime"] = context.startTimeMs
        audio["duration"] = context.audioDurationMs
        val musicInfo = BGMInfoVO(item?.musicId, item?.title, url, context.getEffectiveBgmVolume(), context.loop)
        return BgmUploadResult(true, mediaList + audio, musicInfo, "")
    }
}
