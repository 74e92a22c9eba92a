/*
 * Takes a preview SurfaceView, adds it full-size to the activity's preview container in mainScope,
 * and then hides the ready mask.
 */
package com.aliyun.tongyi.voicechatv1.mainchat.video

import android.view.SurfaceView
import android.widget.FrameLayout
import com.aliyun.tongyi.kit.extension.gone
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class PreviewAttachCallback(private val activity: MainVideoChatActivity) : (SurfaceView) -> Unit {
    override fun invoke(view: SurfaceView) {
        activity.mainScope.launch {
            activity.binding.previewContainer.addView(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            // This suspends the coroutine without blocking the thread, so the mask stays visible
            // for 500 ms after the view is added.
            delay(500)
            activity.binding.readyMask.gone()
        }
    }
}
