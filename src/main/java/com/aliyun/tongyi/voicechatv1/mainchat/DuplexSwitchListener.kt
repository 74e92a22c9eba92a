/*
 * Turns a duplex switch toggle into a SetDuplexState update on the activity's conversation
 * controller.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

class DuplexSwitchListener(private val activity: MainVoiceChatActivity) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        // Ignores toggles that already match the current isDuplex.
        if (checked == activity.controllerState.isDuplex) return
        activity.convController.updateControllerState(SetDuplexState(checked))
    }
}
