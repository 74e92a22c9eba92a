/*
 * When a guide view is dismissed, posts an EventMessage with key event_guide_subscribe_ability and
 * an empty payload to the default EventBus; showing the guide does nothing.
 */
package com.aliyun.tongyi.conversation

import com.aliyun.tongyi.guideview.GuideBuilder
import com.aliyun.tongyi.kit.utils.EventMessage

import org.greenrobot.eventbus.EventBus

class GuideDismissListener : GuideBuilder.OnVisibilityChangedListener {

    override fun onShown() {}

    override fun onDismiss() {
        EventBus.getDefault().post(
            EventMessage(
                "event_guide_subscribe_ability", ""
            )
        )
    }
}
