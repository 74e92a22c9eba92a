/*
 * Publishes a note from the preview settings in one suspend pass. It shows a loading indicator,
 * uploads the local settings file if there is one, and has the view model build the media
 * parameters. When a background-music edit context exists, it uploads the music and swaps in the
 * resulting media list and music fields before calling the publish API. After a successful publish
 * it deletes the settings file in a separate scope, fetches the note list for the new note id and
 * passes the first template and the published note to the callback.
 */
package com.alrivik.feature.aivideo.preview

import android.text.TextUtils
import android.widget.Toast
import com.talvovex.ASUtil
import com.talvovex.home.ASActEventHelper
import com.talvovex.home.detail.preview.ASPublishSettingsData
import com.talvovex.home.detail.preview.bgm.trace.ASBgmPublishTraceSpan
import com.talvovex.home.detail.preview.bgm.utils.ASBgmHelper
import com.talvovex.publish.data.AIPublishRouteData
import com.talvovex.publish.upload.AIStudioFileUploadTools
import com.bririlin.kmp.base.kmp_base.catchScope
import com.bririlin.kmp_ai_studio.http.AIStudioDataAPI
import com.alrivik.ui.toast.ToastManager
import kotlinx.coroutines.launch

/**
 * 发布
 *
 * 主要是两步：
 * 1、构造一些参数来调用发布，如果在这一步报错就停止发布
 * 2、发布成功后再请求一次列表接口，把第一条结果通过回调返回
 */
class SendPublishCoroutine(
    private val settings: ASPublishSettingsData,
    private val viewModel: ZaoDianVideoPreviewViewModel,
    private val publishCallback: AIPublishRouteData.PublishCallback?,
) {
    /**
     * Each normal return calls the callback exactly once and hides the loading indicator; failures
     * report (null, null).
     */
    suspend fun execute() {
        ASUtil.showLoading("正在发布")

        // A blank or missing path skips the upload, and the resulting null is passed to
        // buildPublishParams.
        val uploadResult = if (settings.filePath.isNullOrEmpty()) {
            null
        } else {
            AIStudioFileUploadTools.uploadFileSuspend(settings.filePath!!)
        }
        // Parameters are built only when the route data carries video data; otherwise the list is
        // empty unless the music upload replaces it.
        var publishParams = viewModel.routeData?.publishData?.videoData?.let {
            viewModel.buildPublishParams(uploadResult)
        } ?: emptyList()

        // 音频相关
        val bgmContext = viewModel.routeData?.bgmEditContext
        val textToImgExtra = viewModel.routeData?.spaceItem?.content?.textToImgExtra
        // These defaults come from the space item and are overwritten only when the music upload
        // succeeds.
        var musicVolume = textToImgExtra?.musicVolume
        var musicInfo = textToImgExtra?.musicInfo
        var traceSpan: ASBgmPublishTraceSpan? = null
        // The trace span exists only in this branch, so every later traceSpan call is a no-op when
        // there is no edit context.
        if (bgmContext != null) {
            traceSpan = ASBgmPublishTraceSpan().also {
                it.setCommonStat(viewModel.getCommonStatMap())
                it.setEditContext(bgmContext)
                it.setBgmInfo(
                    bgmContext.bgmItem?.musicId, bgmContext.bgmItem?.title,
                    bgmContext.startTimeMs, bgmContext.audioDurationMs,
                    bgmContext.originalVolume, bgmContext.bgmVolume
                )
            }
            val bgmResult = ASBgmHelper.uploadBgmMedia(bgmContext, publishParams, traceSpan)
            // A failed music upload ends the whole publish here, before the publish API is called.
            if (bgmResult.isSuccess) {
                publishParams = bgmResult.mediaList
                musicVolume = bgmContext.getEffectiveBgmVolume()
                musicInfo = bgmResult.musicInfo
            } else {
                ToastManager.getInstance().showToast(bgmResult.errorMessage, Toast.LENGTH_SHORT)
                ASUtil.hideLoading()
                publishCallback?.onReceiveValue(null, null)
                return
            }
        }

        val templateId = viewModel.routeData?.publishData?.templateId ?: ""
        val isPublicOnline = settings.publicOnline
        val isPublicFans = settings.publicFans
        val taskId: String = viewModel.routeData?.publishData?.taskId ?: ""
        val pQuaidList = ArrayList<String>()
        // Holds zero or one label; its first element is later passed to onPublished.
        val aigcLabelList = if (settings.aigcLabel.isNullOrEmpty()) {
            ArrayList()
        } else {
            arrayListOf(settings.aigcLabel!!)
        }
        // The start and end calls bracket only the publish API request.
        traceSpan?.onPublishApiStart()
        val publicRet = AIStudioDataAPI.publishNote(
            taskId = taskId,
            coverUrl = viewModel.routeData?.publishData?.coverUrl?:"",
            adOnlineFlag = if (settings.isAdOnline) 1 else 0,
            adRelationFlag = if (settings.isAdRelation) 1 else 0,
            isPublicOnline = isPublicOnline,
            isPublicFans = isPublicFans,
            publishStructure = templateId,
            pQuaid = "",
            spread = if (settings.isSpread) 1 else 0,
            aigcMap = pQuaidList,
            datas = publishParams,
            aigcLabel = aigcLabelList,
            musicFlag = musicVolume,
            musicInfo = musicInfo
        )
        traceSpan?.onPublishApiEnd()
        val note = publicRet.publishData
        val mediaId = note?.noteId
        // Success needs code 0, non-null publish data and a non-empty noteId; anything else is a
        // failure.
        if (publicRet.code != 0 || note == null || mediaId == null || mediaId.length <= 0) {
            traceSpan?.fail(5, "publish_api_failed", publicRet.msg)
            // 直接toast错误
            publishCallback?.onReceiveValue(null, null)
            // The default text asks the user to retry later; a non-empty server message switches
            // it to the network-check wording.
            var text = String.format("发布失败 %s", "请稍后再试")
            if (!TextUtils.isEmpty(
                    publicRet.msg
                )
            ) {
                text = String.format("发布失败，%s", "请检查网络重试")
            }
            ToastManager.getInstance().showCommonToast(text, Toast.LENGTH_SHORT)
            ASUtil.hideLoading()
            return
        }
        traceSpan?.success()

        // The deletion is launched in its own scope, so it runs alongside the list fetch instead
        // of delaying it.
        if (!settings.filePath.isNullOrEmpty()) {
            catchScope().launch {
                removePublishSettingsFile(settings)
            }
        }

        // Looks up at most 10 items for the newly published note id.
        val nl = AIStudioDataAPI.fetchNoteList(
            location = "304",
            vid = note.noteId,
            ps = 10
        )
        val notelist = nl.noteListData?.templateList
        // A failed or empty list still reports (null, null), even though the note was already
        // published.
        if (nl.code != 0 || notelist == null || notelist.isEmpty()) {
            publishCallback?.onReceiveValue(null, null)
        } else {
            publishCallback?.onReceiveValue(nl.noteListData?.templateList?.getOrNull(0), note)
        }

        // Fires after every successful publish, whatever the list fetch returned.
        ASActEventHelper.onPublished(taskId, aigcLabelList.firstOrNull())
        ASUtil.hideLoading()
    }
}
