/*
 * Converts voice and assistant data into the objects the UI works with. Server config entries and
 * custom voice records become timbre items, and a timbre item of either subtype can then be turned
 * into a plain VoiceItem. Each converter that builds a timbre item also marks it selected when its
 * code matches the caller's selected code, so one pass both converts and flags the current choice.
 * Background colors arrive as hex text and become both a packed color int and an [r, g, b] array.
 * A small rule set reduces an assistant's humanization flags to one status string.
 */
package com.aliyun.tongyi.assistant.utils

import android.content.Context
import android.graphics.Color
import com.aliyun.tongyi.R
import com.aliyun.tongyi.assistant.bean.AssistantBean
import com.aliyun.tongyi.assistant.bean.CustomVoiceData
import com.aliyun.tongyi.assistant.bean.VoiceItem
import com.aliyun.tongyi.assistant.enum_.HumanizationStatusEnum
import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.kit.utils.MediaTimeFormatter
import com.aliyun.tongyi.setting.bean.ConfigBean
import com.aliyun.tongyi.setting.bean.CustomVoiceTimbreItem
import com.aliyun.tongyi.setting.bean.OfficialVoiceTimbreItem
import com.aliyun.tongyi.mine.bean.TtsItemBean
import com.aliyun.tongyi.setting.bean.VoiceTimbreItem

object AssistantUtils {

    /**
     * Copies the shared fields of a timbre item into a new VoiceItem and sets a type string by
     * subtype. A null item or any other subtype yields null. Only the official branch copies
     * isRecommend, so custom items keep VoiceItem's default for it.
     */
    fun voiceTimbreItemToVoiceItem(voiceTimbreItem: VoiceTimbreItem?): VoiceItem? {
        return if (null == voiceTimbreItem) {
            null
        } else if (voiceTimbreItem is OfficialVoiceTimbreItem) {
            VoiceItem().apply {
                gender = voiceTimbreItem.gender
                name = voiceTimbreItem.title
                code = voiceTimbreItem.code
                type = "official"
                isRecommend = voiceTimbreItem.isRecommend
                isDialect = voiceTimbreItem.isDialect
                isStylized = voiceTimbreItem.isStylized
                ageStage = voiceTimbreItem.ageStage
                emotion = voiceTimbreItem.emotion
                isAdjSpeed = voiceTimbreItem.isAdjSpeed
                message = voiceTimbreItem.message
            }
        } else if (voiceTimbreItem is CustomVoiceTimbreItem) {
            VoiceItem().apply {
                gender = voiceTimbreItem.gender
                name = voiceTimbreItem.title
                code = voiceTimbreItem.code
                // Among the fields set here, this type string is the only one that tells the two
                // origins apart in the result.
                type = "quark"
                isDialect = voiceTimbreItem.isDialect
                isStylized = voiceTimbreItem.isStylized
                ageStage = voiceTimbreItem.ageStage
                emotion = voiceTimbreItem.emotion
                isAdjSpeed = voiceTimbreItem.isAdjSpeed
                message = voiceTimbreItem.message
            }
        } else {
            null
        }
    }

    /**
     * Wraps a custom voice record in a timbre item keyed by workId; the 2 is a fixed constructor
     * value, not taken from the record.
     */
    fun customToVoiceTimbreItem(selectedCode: String?, dto: CustomVoiceData): CustomVoiceTimbreItem {
        val voiceItem = CustomVoiceTimbreItem(
            dto.workId,
            dto.workName,
            dto.workStatus,
            dto.readStatus,
            dto.workAudioUrl,
            2,
            dto.workCode,
            dto.workDivision
        )
        // The match is case-insensitive and uses workId, not workCode. Kotlin's nullable equals
        // gives false for a null selectedCode unless workId is also null, so a null selection
        // leaves the item unselected.
        if (selectedCode.equals(dto.workId, ignoreCase = true)) {
            voiceItem.isSelected = true
        }
        return voiceItem
    }

    /**
     * Builds an official timbre item from a config entry, using the given context to resolve the
     * fallback background color. Missing JSON fields fall back to empty strings, false, or the
     * defaults in the constructor call.
     */
    fun officialToVoiceTimbreItem(selectedCode: String?, dto: ConfigBean<TtsItemBean>, context: Context): OfficialVoiceTimbreItem {
        val color = context.resources.getColor(R.color.tts_voice_2)
        var bgColorValue = dto.valueJsonObject?.bgColor
        var bgColor = color
        // A six-character value without '#' gets one prepended so parseColor can read it: "ff8800"
        // becomes "#ff8800". If parsing still throws, bgColor keeps the resource color.
        if (bgColorValue != null && bgColorValue.isNotEmpty()) {
            if (bgColorValue.length == 6 && !bgColorValue.startsWith("#")) {
                bgColorValue = "#$bgColorValue"
            }
            try {
                bgColor = Color.parseColor(bgColorValue)
            } catch (e: Exception) {
            }
        }

        // The hex text is also split into channels, so "#ff8800" yields [255, 136, 0]. Duration is
        // in seconds: 12 gives a length of 12000 ms. A missing duration gives 4000 ms, while the
        // formatted label uses 0.
        val vc = OfficialVoiceTimbreItem(
            dto.code,
            dto.valueJsonObject?.name,
            MediaTimeFormatter.formatDuration(dto.valueJsonObject?.duration ?: 0),
            bgColor,
            bgColorValue?.let { hexToRGBArray(it) },
            1000L * (dto.valueJsonObject?.duration ?: 4),
            dto.valueJsonObject?.hotCount ?: "",
            dto.valueJsonObject?.format ?: "opu",
            dto.valueJsonObject?.timbre ?: "",
            dto.valueJsonObject?.voiceFrom,
            dto.valueJsonObject?.voiceUrl ?: "",
            dto.source,
            3
        )
        vc.gender = dto.valueJsonObject?.gender ?: ""
        vc.sampleRate = dto.valueJsonObject?.sampleRate
        vc.tags = dto.valueJsonObject?.tags
        vc.isRecommend = dto.valueJsonObject?.recommend ?: false
        vc.isDialect = dto.valueJsonObject?.dialect ?: false
        vc.isStylized = dto.valueJsonObject?.stylized ?: false
        vc.ageStage = dto.valueJsonObject?.ageStage ?: ""
        vc.emotion = dto.valueJsonObject?.emotion ?: ""
        vc.isAdjSpeed = dto.valueJsonObject?.adjSpeed ?: false
        vc.message = dto.valueJsonObject?.message ?: ""

        // With no selected code, the entry whose isDefault is "1" is preselected; otherwise the
        // code must match case-insensitively.
        if (selectedCode == null) {
            if ("1" == dto.isDefault) {
                vc.isSelected = true
            }
        } else if (selectedCode.equals(dto.code, ignoreCase = true)) {
            vc.isSelected = true
        }

        return vc
    }

    /**
     * Same mapping as the context overload, but the color comes through AppContext. A null
     * selectedCode never falls back to the isDefault flag, so nothing is preselected unless
     * dto.code is also null.
     */
    fun officialToVoiceTimbreItem(selectedCode: String?, dto: ConfigBean<TtsItemBean>): OfficialVoiceTimbreItem {
        val color = AppContext.get().resources.getColor(R.color.tts_voice_2)
        var bgColorValue = dto.valueJsonObject?.bgColor
        var bgColor = color
        if (bgColorValue != null && bgColorValue.isNotEmpty()) {
            if (bgColorValue.length == 6 && !bgColorValue.startsWith("#")) {
                bgColorValue = "#$bgColorValue"
            }
            try {
                bgColor = Color.parseColor(bgColorValue)
            } catch (e: Exception) {
            }
        }

        val vc = OfficialVoiceTimbreItem(
            dto.code,
            dto.valueJsonObject?.name,
            MediaTimeFormatter.formatDuration(dto.valueJsonObject?.duration ?: 0),
            bgColor,
            bgColorValue?.let { hexToRGBArray(it) },
            1000L * (dto.valueJsonObject?.duration ?: 4),
            dto.valueJsonObject?.hotCount ?: "",
            dto.valueJsonObject?.format ?: "opu",
            dto.valueJsonObject?.timbre ?: "",
            dto.valueJsonObject?.voiceFrom,
            dto.valueJsonObject?.voiceUrl ?: "",
            dto.source,
            3
        )
        vc.gender = dto.valueJsonObject?.gender ?: ""
        vc.sampleRate = dto.valueJsonObject?.sampleRate
        vc.tags = dto.valueJsonObject?.tags
        vc.isRecommend = dto.valueJsonObject?.recommend ?: false
        vc.isDialect = dto.valueJsonObject?.dialect ?: false
        vc.isStylized = dto.valueJsonObject?.stylized ?: false
        vc.ageStage = dto.valueJsonObject?.ageStage ?: ""
        vc.emotion = dto.valueJsonObject?.emotion ?: ""
        vc.isAdjSpeed = dto.valueJsonObject?.adjSpeed ?: false
        vc.message = dto.valueJsonObject?.message ?: ""

        if (selectedCode.equals(dto.code, ignoreCase = true)) {
            vc.isSelected = true
        }

        return vc
    }

    // Parses a "#rrggbb" color into [r, g, b]; other forms give null
    private fun hexToRGBArray(hex: String): IntArray? {
        return if (!hex.startsWith("#") || hex.length != 7) {
            null
        } else {
            // A non-hex character in any pair raises NumberFormatException, which becomes null
            // instead of propagating.
            try {
                intArrayOf(
                    hex.substring(1, 3).toInt(16),
                    hex.substring(3, 5).toInt(16),
                    hex.substring(5, 7).toInt(16)
                )
            } catch (e: NumberFormatException) {
                null
            }
        }
    }

    /**
     * Reduces an assistant's flags to one status string. If allowHumanization is true and
     * alreadyGen is false, the result is ALREADY_GENERATED's value. If alreadyGen is true and the
     * status is FINISHED, it is AGENT when readStatus is 1 and FINISHED otherwise. If alreadyGen
     * is true with another status, it is that status, or "" when null. Everything else gives "".
     */
    fun getHumanizationStatus(item: AssistantBean): String {
        return if (item.allowHumanization && !item.alreadyGen) {
            HumanizationStatusEnum.ALREADY_GENERATED.value
        } else if (item.alreadyGen) {
            if (item.humanizationStatus == HumanizationStatusEnum.FINISHED.value) {
                if (item.readStatus == 1) {
                    HumanizationStatusEnum.AGENT.value
                } else {
                    HumanizationStatusEnum.FINISHED.value
                }
            } else {
                item.humanizationStatus ?: ""
            }
        } else {
            ""
        }
    }
}
