package com.bririlin.kmp.kmp_clouddrive.api.subtitle

import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleAIResultData
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleAISubmitData
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleCheckAIData

/** The progress of an AI subtitle task, and at the end its subtitle's address (status 2) or its failure (3). */
interface ResultListener {
    fun onSuccess(progress: Int, subtitleUrl: String?, sourceLang: String, translateLang: String, vendor: String, status: Int)

    fun onFailed(source: String, vendor: String, status: Int, errorMessage: String)
}

/** The server's answer to a submitted AI subtitle task. */
interface SubmitResultListener {
    fun onFailed(errCode: Int, errorMessage: String)

    fun onSuccess(tips: String, data: SubtitleAISubmitData)
}

/** The finished task's result, for the caller that submitted it. */
interface ResumeResultListener {
    fun onSuccess(taskId: String, messageType: Int, segmentId: String?, data: SubtitleAIResultData)

    fun onFailed(code: Int, errorMessage: String, taskId: String, subCode: Int, data: SubtitleAIResultData?)
}

/** Where the current AI subtitle task stands (ISubtitleAIRepositoryKt's GENERATE_STATUS_ values). */
class AISubtitleGenerateState(val taskId: String? = null, private val status: Int = ISubtitleAIRepositoryKt.GENERATE_STATUS_NO) {
    fun generateStatus(): Int = status
}

/**
 * The cloud drive's AI subtitles of a video: a task that makes the subtitle from the video's speech
 * (or translates the one made before), whose progress is followed until the subtitle is made.
 */
interface ISubtitleAIRepository {
    fun setResultListener(listener: ResultListener?)

    fun generateState(): AISubtitleGenerateState

    fun submitAISubtitle(
        fid: String,
        checkData: SubtitleCheckAIData,
        sourceLanguage: String,
        translateLanguage: String,
        bilingual: Int,
        listener: SubmitResultListener,
        resumeResultListener: ResumeResultListener,
    )

    fun submitAISubtitleTranslate(
        transferTaskId: String,
        fid: String,
        checkData: SubtitleCheckAIData,
        sourceLanguage: String,
        translateLanguage: String,
        bilingual: Int,
        listener: SubmitResultListener,
        resumeResultListener: ResumeResultListener,
    )
}
