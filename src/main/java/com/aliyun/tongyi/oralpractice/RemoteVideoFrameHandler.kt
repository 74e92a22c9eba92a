/*
 * Fits remote video frames into the activity's background area and decides how much room the
 * listening wave gets. Each frame is handled inside the activity's lifecycleScope, and only a
 * change in frame size does any work. The surface container is sized to a fit-center of the frame
 * inside flBackground and replaces the static background image. The space under the title bar then
 * becomes a wave-space ratio passed to postBlankAreaChange. When the parent is not yet laid out,
 * the same steps wait for its next layout.
 */
package com.aliyun.tongyi.oralpractice

import android.util.Size
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import com.aliyun.midware.rtc.RTCRemoteVideoFrame
import com.aliyun.tongyi.kit.utils.ScaleTypeUtils
import com.aliyun.tongyi.kit.utils.TLogger
import kotlinx.coroutines.launch
import kotlin.math.min

class RemoteVideoFrameHandler(
    private val activity: OralPracticeActivity
) : (RTCRemoteVideoFrame) -> Unit {

    override fun invoke(frameData: RTCRemoteVideoFrame) {
        // lifecycleScope runs on the main thread by default and is cancelled with the activity, so
        // the view changes below run on the UI thread.
        activity.lifecycleScope.launch {
            // A frame with the same width and height as the stored frameSize returns early, so
            // steady streams do not re-measure views.
            if (activity.frameSize?.width == frameData.width
                && activity.frameSize?.height == frameData.height
            ) {
                return@launch
            }
            // frameSize is stored before layout is checked, so more frames of this size arriving
            // before layout add no extra listeners.
            activity.frameSize = Size(frameData.width, frameData.height)
            val parentView = activity.binding.flBackground
            // The parent's width and height are valid only once it has been laid out and has no
            // pending layout request.
            if (ViewCompat.isLaidOut(parentView) && !parentView.isLayoutRequested) {
                val result = ScaleTypeUtils.calculateFitCenter(
                    frameData.width, frameData.height,
                    parentView.width, parentView.height,
                )
                activity.binding.flSurfaceContainer.updateLayoutParams<ViewGroup.LayoutParams> {
                    width = result.width
                    height = result.height
                }
                // The static background image is hidden once the video surface has a size.
                activity.binding.flSurfaceContainer.visibility = View.VISIBLE
                activity.binding.ivBackground.visibility = View.GONE

                // The blank area is 58% of the fitted video height minus the title bar height and
                // its top margin. For a 2000px result, a 100px bar and a 60px margin: 1160 - 100 -
                // 60 = 1000.
                val currentMaxHeight = 0.58f
                val currentMarginTop = currentMaxHeight * result.height - activity.binding.clTitleBar.height
                val blankAreaHeight = (currentMarginTop - ((activity.binding.clTitleBar.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)).toInt()
                // The blank height is divided by flPhaContainer's height and capped at 0.8. For
                // example, 1000 / 1500 gives about 0.67.
                val waveSpacePercent = min(
                    0.8f,
                    blankAreaHeight.toFloat() / activity.binding.flPhaContainer.height
                )
                activity.postBlankAreaChange(waveSpacePercent)
                TLogger.debug(
                    "OralPracticeActivity",
                    "onRemoteVideoFrame:origin = ${parentView.width} ${parentView.height}, result = ${result.width} ${result.height}"
                )
            } else {
                // This runs the same sizing once the parent's next layout gives it real
                // dimensions.
                parentView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // The listener removes itself first, so it runs only for one layout pass.
                        view.removeOnLayoutChangeListener(this)
                        val result = ScaleTypeUtils.calculateFitCenter(
                            frameData.width, frameData.height,
                            view.width, view.height
                        )
                        activity.binding.flSurfaceContainer.updateLayoutParams<ViewGroup.LayoutParams> {
                            width = result.width
                            height = result.height
                        }
                        activity.binding.flSurfaceContainer.visibility = View.VISIBLE
                        activity.binding.ivBackground.visibility = View.GONE

                        val currentMaxHeight = 0.58f
                        val currentMarginTop = currentMaxHeight * result.height - activity.binding.clTitleBar.height
                        val waveSpacePercent = min(
                            0.8f,
                            (currentMarginTop - ((activity.binding.clTitleBar.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)).toInt().toFloat() / activity.binding.flPhaContainer.height
                        )
                        activity.postBlankAreaChange(waveSpacePercent)
                        TLogger.debug(
                            "OralPracticeActivity",
                            "onRemoteVideoFrame:origin = ${view.width} ${view.height}, result = ${result.width} ${result.height}"
                        )
                    }
                })
            }
        }
    }
}
