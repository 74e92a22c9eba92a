/*
 * Adds each SurfaceView it is invoked with to flSurfaceContainer, launching in the activity's
 * lifecycleScope so the view change runs on the main dispatcher.
 */
package com.aliyun.tongyi.oralpractice

import android.view.SurfaceView

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.launch

class OralPracticeSurfaceAttacher(private val activity: OralPracticeActivity) : (SurfaceView) -> Unit {
    override fun invoke(surfaceView: SurfaceView) {
        activity.lifecycleScope.launch {
            activity.binding.flSurfaceContainer.addView(surfaceView)
        }
    }
}
