/*
 * Shows a video SurfaceView on the activity's lifecycle scope: after one second it replaces
 * everything in the container with the surface at full size, then marks the first frame as
 * received in the scene and avatar state.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import android.view.SurfaceView
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FirstFrameRenderer(private val activity: MainVoiceChatV2Activity) : (SurfaceView) -> Unit {
    override fun invoke(surfaceView: SurfaceView) {
        activity.lifecycleScope.launch(activity.coroutineExceptionHandler) {
            // The delay suspends, so if the lifecycle scope is cancelled before it ends, the
            // surface is never attached and the state is never updated.
            delay(1000L)
            activity.binding.surfaceViewContainer.run {
                removeAllViews()
                addView(
                    surfaceView,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
            }
            activity.updateSelectSceneAndAvatarState(
                source = "收到视频第一帧",
                isReceivedFirstFrame = true
            )
        }
    }
}
