/*
 * Holds the chosen voice, the assistant and its details as plain mutable fields for the official
 * assistant settings screen, with no observers.
 */
package com.aliyun.tongyi.assistant.viewmodel

import com.aliyun.tongyi.assistant.bean.AssistantBean
import com.aliyun.tongyi.assistant.bean.AssistantDetailBean
import com.aliyun.tongyi.assistant.bean.VoiceItem
import com.aliyun.tongyi.base.TYBaseViewModel

class OfficialAssistantSettingViewModel : TYBaseViewModel() {

    var selectedVoiceItem: VoiceItem? = null
    var assistantBean: AssistantBean? = null

    var detailBean:AssistantDetailBean? = null

}
