package com.aliyun.tongyi.voicechatv1.mainchat

import android.content.Context
import com.aliyun.tongyi.voicechatv1.bean.DigitalHumanConfig
import com.aliyun.tongyi.voicechatv1.utils.VoiceChatSP

/**
 * Which mode a sub-scene change switches the main voice chat to: the digital human when the new
 * sub-scene has a valid digital human and the user chose to show it, else voice only.
 */
object SwitchLogic {
    fun getSwitchModeResponses(
        digitalHumanConfig: DigitalHumanConfig?,
        context: Context,
        response: (isDigitalHumanMode: Boolean) -> Unit,
    ) {
        response(digitalHumanConfig?.isValid() == true && VoiceChatSP.isUserSelectShowDigitalHuman)
    }
}
