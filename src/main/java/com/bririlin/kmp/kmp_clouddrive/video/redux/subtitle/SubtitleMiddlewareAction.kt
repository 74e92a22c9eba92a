/*
 * Submits AI subtitle generation and translation requests through an ISubtitleAIRepository and
 * turns their callbacks into store dispatches and one-off UI events. The three public functions
 * are thin entry points. observeSubtitleGeneration registers a long-lived result listener on the
 * repository of a CloudPlayerItemStore. The two submit functions send one request and handle only
 * its immediate acknowledgement. Both submit paths need subtitleCheckAIData to be present in the
 * subtitle state, and otherwise they log and return. Progress and final results after submission
 * are handled by the registered result listener, not by the submit callbacks.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle

import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.kmp.base.log.ULog
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.ISubtitleAIRepository
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.ResultListener
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.ResumeResultListener
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.SubmitResultListener
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerHostService
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemEvent
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.ShowPayDialogScene
import com.bririlin.kmp.kmp_clouddrive.video.VideoContext
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleAISubmitData
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleInfo
import com.bririlin.kmp.kmp_clouddrive.video.redux.CloudPlayerItemStore
import com.alrivik.feature.video.stat.KmpVideoUtStatHelper

const val TAG = "SubtitleMiddlewareAction"

/**
 * The store must be a CloudPlayerItemStore, because the binding casts to that type and takes the
 * repository from it.
 */
fun observeSubtitleGeneration(
    store: Store<CloudPlayerItemState>,
    context: VideoContext
) {
    bindSubtitleGenerationResult(store, context)
}

/**
 * Forwards its arguments unchanged to submitAiSubtitle; callers see the outcome only through store
 * dispatches, events and the resume listener.
 */
fun dispatchSubmitAiSubtitle(
    context: VideoContext,
    store: Store<CloudPlayerItemState>,
    subtitleAIRepository: ISubtitleAIRepository,
    state: CloudPlayerItemState,
    newSubtitleInfo: SubtitleInfo?,
    resumeResultListener: ResumeResultListener
) {
    submitAiSubtitle(context, store, subtitleAIRepository, state, newSubtitleInfo, resumeResultListener)
}

/**
 * Suspending entry point for translating an already generated subtitle; it forwards to
 * submitAiSubtitleTranslate, which sends the stored transferTaskId to the repository.
 */
suspend fun suspendSubmitAiSubtitleTranslate(
    context: VideoContext,
    store: Store<CloudPlayerItemState>,
    subtitleAIRepository: ISubtitleAIRepository,
    state: CloudPlayerItemState,
    newSubtitleInfo: SubtitleInfo?,
    resumeResultListener: ResumeResultListener
) {
    submitAiSubtitleTranslate(
        context,
        store,
        subtitleAIRepository,
        state,
        newSubtitleInfo,
        resumeResultListener
    )
}

private fun bindSubtitleGenerationResult(
    store: Store<CloudPlayerItemState>,
    context: VideoContext
) {
    // This is an unchecked cast, so any other Store implementation throws ClassCastException here.
    val cloudPlayerStore = store as CloudPlayerItemStore
    val subtitleAIRepository = cloudPlayerStore.subtitleAIRepository()
    subtitleAIRepository.setResultListener(object : ResultListener {
        override fun onSuccess(
            progress: Int,
            subtitleUrl: String?,
            sourceLang: String,
            translateLang: String,
            vendor: String,
            status: Int
        ) {
            // The status comes from the repository's generate state, not from the status argument.
            // It is read once, so the progress action and the transfer-status action see the same
            // value; UpdateAIProgress shows tips only when this value equals 1.
            val generateStatus = cloudPlayerStore.subtitleAIRepository().generateState().generateStatus()
            cloudPlayerStore.dispatch(
                UpdateAIProgress(progress, generateStatus)
            )
            // The whole subtitleState is replaced with a copy of the store's current value, so
            // only the source and target languages change relative to what the store holds at this
            // moment.
            cloudPlayerStore.dispatch(
                UpdateSubtitleReducerAction(
                    cloudPlayerStore.stateFlow().value.subtitleState.copy(
                        sourceLanguage = sourceLang,
                        targetLanguage = translateLang
                    )
                )
            )
            cloudPlayerStore.dispatch(
                UpdateTransferStatus(
                    generateStatus
                )
            )
            // With a null or empty URL, only progress, languages and status are updated; the
            // result action is dispatched only once a non-empty URL arrives.
            if (subtitleUrl != null && subtitleUrl.isNotEmpty()) {
                cloudPlayerStore.dispatch(
                    HandleAISubtitleResult(
                        true,
                        subtitleUrl,
                        vendor,
                        context
                    )
                )
            }
        }

        override fun onFailed(source: String, vendor: String, status: Int, errorMessage: String) {
            // Null progress and null status make UpdateAIProgress clear both tips before the
            // failure is handled with an empty URL and the error details.
            cloudPlayerStore.dispatch(UpdateAIProgress(null, null))
            cloudPlayerStore.dispatch(
                HandleAISubtitleResult(
                    false,
                    "",
                    vendor,
                    context,
                    status,
                    errorMessage
                )
            )
        }
    })
}

/**
 * Sends a generation request for state.fid. When aiInfo is missing, it falls back to empty
 * language codes and bilingual 0, and the same fallbacks are reused for stats and for the stored
 * isBilingual flag.
 */
private fun submitAiSubtitle(
    context: VideoContext,
    store: Store<CloudPlayerItemState>,
    subtitleAIRepository: ISubtitleAIRepository,
    state: CloudPlayerItemState,
    newSubtitleInfo: SubtitleInfo?,
    resumeResultListener: ResumeResultListener
) {
    // Precondition: without check data, nothing is submitted, no listener fires and the store is
    // left unchanged.
    if (state.subtitleState.subtitleCheckAIData == null) {
        ULog.error("VideoSubtitle", "submitAiSubtitle subtitleCheckAIData is null.")
        return
    }
    subtitleAIRepository.submitAISubtitle(
        state.fid,
        state.subtitleState.subtitleCheckAIData!!,
        newSubtitleInfo?.aiInfo?.sourceLanguage ?: "",
        newSubtitleInfo?.aiInfo?.translateLanguage ?: "",
        newSubtitleInfo?.aiInfo?.bilingual ?: 0,
        object : SubmitResultListener {
            override fun onFailed(errCode: Int, errorMessage: String) {
                // The pending subtitle is cleared on every failure before any tip or dialog is
                // shown.
                store.dispatch(ResetPendingSubtitle())
                // Usage quota exhausted
                if (errCode == 100000) {
                    // The user's tier decides the reaction: SVipPlus users get a limit tip, SVip
                    // users get the PLUS pay scene, and everyone else gets the basic pay scene.
                    if (CloudPlayerHostService.isSVipPlus()) {
                        store.sendEvent(SubtitleEvent.ShowSubtitleAILoadStatusTips("本月使用次数已达上限"))
                    } else {
                        val scene = if (CloudPlayerHostService.isSVip()) {
                            ShowPayDialogScene.VIDEO_AI_SUBTITLE_PLUS
                        } else {
                            ShowPayDialogScene.VIDEO_AI_SUBTITLE
                        }
                        store.sendEvent(CloudPlayerItemEvent.OnShowPayDialog(scene))
                    }
                } else {
                    // Any other error code shows a generic failure tip.
                    store.sendEvent(SubtitleEvent.ShowSubtitleAILoadStatusTips("字幕生成失败"))
                }
                // The failure is recorded with an empty URL together with the server's code and
                // message.
                KmpVideoUtStatHelper.statAISubtitleResult(
                    context,
                    newSubtitleInfo,
                    false,
                    "",
                    errorMessage,
                    errCode
                )
            }

            override fun onSuccess(tips: String, data: SubtitleAISubmitData) {
                KmpVideoUtStatHelper.statAISubtitleSubmitSuccess(
                    context,
                    data,
                    newSubtitleInfo?.aiInfo?.sourceLanguage ?: "",
                    newSubtitleInfo?.aiInfo?.translateLanguage ?: ""
                )
                // The new state is built from the store's current value rather than the snapshot
                // passed in, so changes made since submission are kept. The returned task id is
                // saved as transferTaskId, which the translate request later reads.
                val newSubtitleState = store.stateFlow().value.subtitleState.copy(
                    transferTaskId = data.taskId,
                    isBilingual = newSubtitleInfo?.aiInfo?.bilingual ?: 0
                )
                store.dispatch(
                    UpdateSubtitleReducerAction(newSubtitleState)
                )
                store.dispatch(
                    UpdateAISubmitResult(
                        true,
                        newSubtitleInfo,
                        data
                    )
                )
                // The transfer status here comes from the submit response; later status updates
                // come from the result listener.
                store.dispatch(UpdateTransferStatus(data.status))
                // The tips text from the repository is shown unchanged.
                store.sendEvent(SubtitleEvent.ShowSubtitleAILoadStatusTips(tips))
            }
        },
        resumeResultListener
    )
}

/**
 * Follows the same flow as submitAiSubtitle but for translation. It sends the stored
 * transferTaskId, or an empty string when none was saved, and records the returned task id as
 * translateTaskId.
 */
private suspend fun submitAiSubtitleTranslate(
    context: VideoContext,
    store: Store<CloudPlayerItemState>,
    subtitleAIRepository: ISubtitleAIRepository,
    state: CloudPlayerItemState,
    newSubtitleInfo: SubtitleInfo?,
    resumeResultListener: ResumeResultListener
) {
    if (state.subtitleState.subtitleCheckAIData == null) {
        ULog.error("VideoSubtitle", "submitAiSubtitleTranslate subtitleCheckAIData is null.")
        return
    }
    subtitleAIRepository.submitAISubtitleTranslate(
        state.subtitleState.transferTaskId ?: "",
        state.fid,
        state.subtitleState.subtitleCheckAIData!!,
        newSubtitleInfo?.aiInfo?.sourceLanguage ?: "",
        newSubtitleInfo?.aiInfo?.translateLanguage ?: "",
        newSubtitleInfo?.aiInfo?.bilingual ?: 0,
        listener = object : SubmitResultListener {
            override fun onFailed(errCode: Int, errorMessage: String) {
                // Failure handling matches submitAiSubtitle, except for a different generic tip
                // and an extra translate-failure stat before the shared result stat.
                store.dispatch(ResetPendingSubtitle())
                // Usage quota exhausted
                if (errCode == 100000) {
                    if (CloudPlayerHostService.isSVipPlus()) {
                        store.sendEvent(SubtitleEvent.ShowSubtitleAILoadStatusTips("本月使用次数已达上限"))
                    } else {
                        val scene = if (CloudPlayerHostService.isSVip()) {
                            ShowPayDialogScene.VIDEO_AI_SUBTITLE_PLUS
                        } else {
                            ShowPayDialogScene.VIDEO_AI_SUBTITLE
                        }
                        store.sendEvent(CloudPlayerItemEvent.OnShowPayDialog(scene))
                    }
                } else {
                    store.sendEvent(SubtitleEvent.ShowSubtitleAILoadStatusTips("AI字幕生成失败"))
                }
                KmpVideoUtStatHelper.statAISubtitleTranslateFailed(
                    context,
                    newSubtitleInfo?.aiInfo?.sourceLanguage ?: "",
                    newSubtitleInfo?.aiInfo?.translateLanguage ?: "",
                    errCode,
                    errorMessage
                )
                KmpVideoUtStatHelper.statAISubtitleResult(
                    context,
                    newSubtitleInfo,
                    false,
                    "",
                    errorMessage,
                    errCode
                )
            }

            override fun onSuccess(tips: String, data: SubtitleAISubmitData) {
                KmpVideoUtStatHelper.statAISubtitleSubmitSuccess(
                    context,
                    data,
                    newSubtitleInfo?.aiInfo?.sourceLanguage ?: "",
                    newSubtitleInfo?.aiInfo?.translateLanguage ?: ""
                )
                val oldSubtitleState = store.stateFlow().value.subtitleState
                // Only translateTaskId and isBilingual change, so the transferTaskId saved by
                // generation stays in place.
                val newSubtitleState = oldSubtitleState.copy(
                    translateTaskId = data.taskId,
                    isBilingual = newSubtitleInfo?.aiInfo?.bilingual ?: 0
                )
                store.dispatch(
                    UpdateSubtitleReducerAction(newSubtitleState)
                )
                store.dispatch(
                    UpdateAISubmitResult(
                        true,
                        newSubtitleInfo,
                        data
                    )
                )
                store.sendEvent(SubtitleEvent.ShowSubtitleAILoadStatusTips(tips))
            }
        },
        resumeResultListener = resumeResultListener
    )
}
