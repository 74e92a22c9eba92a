/*
 * Supplies the controller's param activity, read again at each call and possibly null.
 */
package com.aliyun.tongyi.voicechatv1.controller

import androidx.fragment.app.FragmentActivity

internal class RecorderActivityProvider(
    private val controller: VoiceChatV2Controller
) : () -> FragmentActivity? {
    override fun invoke(): FragmentActivity? = controller.param.activity
}
