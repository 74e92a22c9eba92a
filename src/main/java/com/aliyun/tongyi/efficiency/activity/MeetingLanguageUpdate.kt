/*
 * Builds a RecordState transform that sets the spoken and translation languages from optional
 * meeting data and an optional trans tag.
 */
package com.aliyun.tongyi.efficiency.activity

import com.aliyun.tongyi.efficiency.idl.Language
import com.aliyun.tongyi.efficiency.idl.MeetingData
import com.aliyun.tongyi.efficiency.idl.TransTag
import com.aliyun.tongyi.efficiency.util.RecordState
import com.aliyun.tongyi.kit.utils.atLeastEmpty

/**
 * 【更新】更新 recordState.value 的 sourceLanguage 与 targetLanguage
 */
@Suppress
internal class MeetingLanguageUpdate(
    private val meetingData: MeetingData?,
    private val transInfo: TransTag?
) : (RecordState) -> RecordState {
    /**
     * If meetingData is null or fromString returns null for its lang, the result is FSPK. If there
     * is no trans tag value, 2 is used, and any integer fromInt cannot map falls back to EN.
     */
    override fun invoke(state: RecordState) = state.copy(
        language = Language.Companion.fromString(
            meetingData?.lang.atLeastEmpty()
        ) ?: Language.FSPK,
        translateLanguage = Language.Companion.fromInt(transInfo?.transTargetValue ?: 2)
            ?: Language.EN
    )
}
