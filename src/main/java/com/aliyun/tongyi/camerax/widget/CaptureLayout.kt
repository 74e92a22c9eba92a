/*
 * Builds the capture bar in code and turns touches on the round button into capture and record
 * calls on a CaptureListener. buttonState follows the bar through idle, banned, capture, record
 * and done states. A press arms a 500ms long-press Runnable unless the mode is CAPTURE; a release
 * stops a recording or, from idle, takes a picture. The record timer runs on a main-thread handler
 * from onRecordCountDownStart, once a second, until onRecordEnd, resetCaptureLayout or the maximum
 * length stops it.
 */
package com.aliyun.tongyi.camerax.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.aliyun.tongyi.camerax.TYCameraInnerConfig
import com.aliyun.tongyi.camerax.TYCameraViewHelper
import com.aliyun.tongyi.camerax.constants.TYCameraButtonStateEnum
import com.aliyun.tongyi.camerax.constants.TYCameraCaptureBindEnum
import com.aliyun.tongyi.camerax.constants.TYCameraFunctionModeEnum
import com.aliyun.tongyi.camerax.constants.TYCameraStateEnum
import com.aliyun.tongyi.camerax.listener.CaptureListener
import com.bririlin.browser.R

/**
 * The camera screen's capture bar: the album button, the capture button and the switch-camera
 * button. A tap on the capture button takes a picture, a long press records (in record mode, or in
 * the all mode, which then binds the video use case too) until it is released or the maximum length
 * is reached; a recording shorter than the minimum is reported as short.
 */
class CaptureLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    /**
     * Main looper, so longPress and tick run on the UI thread where the views are changed.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var config: TYCameraInnerConfig? = null
    private var captureListener: CaptureListener? = null
    private var albumClickListener: (() -> Unit)? = null
    private var switchCameraClickListener: (() -> Unit)? = null
    private var buttonState = TYCameraButtonStateEnum.IDLE
    /**
     * Set when the long press starts recording and again when the recorder reports its start, so
     * stopRecord measures from the latest of the two.
     */
    private var recordStartTime = 0L

    private val albumView = ImageView(context).apply {
        setImageResource(R.drawable.ic_camera_album)
        contentDescription = context.getString(R.string.camera_album)
    }
    private val switchCameraView = ImageView(context).apply {
        setImageResource(R.drawable.ic_camera_switch)
        contentDescription = context.getString(R.string.camera_switch)
    }

    /** The round capture button (the anchor of the camera's guide popup). */
    val captureButtonView: View = View(context).apply {
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.WHITE)
            setStroke((4 * density).toInt(), Color.LTGRAY)
        }
        contentDescription = context.getString(R.string.camera_capture)
    }

    /**
     * Posted 500ms after a press and removed on release, so a release sooner counts as a tap.
     */
    private val longPress = Runnable { startRecord() }
    private val tick = object : Runnable {
        override fun run() {
            val duration = System.currentTimeMillis() - recordStartTime
            captureListener?.changeTime(duration)
            val max = config?.recordVideoMaxMills ?: 0
            // True only when max is at least 1 and duration has reached it, e.g. max 15000 stops
            // at a tick of 15002; a max of 0 or less never stops. Ticks come about a second apart,
            // so the stop can come up to a second late.
            if (max in 1..duration) {
                stopRecord()
                return
            }
            // Reposts itself each second until removeCallbacks(tick) runs.
            handler.postDelayed(this, 1000)
        }
    }

    init {
        // A 72dp button in the centre, 40dp icons at each side 40dp in from the edges.
        val buttonSize = (72 * density).toInt()
        val iconSize = (40 * density).toInt()
        val margin = (40 * density).toInt()
        addView(albumView, LayoutParams(iconSize, iconSize, Gravity.START or Gravity.CENTER_VERTICAL).apply { marginStart = margin })
        addView(captureButtonView, LayoutParams(buttonSize, buttonSize, Gravity.CENTER))
        addView(switchCameraView, LayoutParams(iconSize, iconSize, Gravity.END or Gravity.CENTER_VERTICAL).apply { marginEnd = margin })
        albumView.setOnClickListener { albumClickListener?.invoke() }
        switchCameraView.setOnClickListener { switchCameraClickListener?.invoke() }
        captureButtonView.setOnTouchListener { _, event -> onCaptureTouch(event) }
    }

    fun setConfig(config: TYCameraInnerConfig?) {
        this.config = config
        // A new config can change whether switching is allowed, so the switch button is shown or
        // hidden again.
        handleSwitchCameraVisible(true)
    }

    fun setCaptureListener(listener: CaptureListener?) {
        captureListener = listener
    }

    fun setAlbumClickListener(listener: () -> Unit) {
        albumClickListener = listener
    }

    fun setSwitchCameraClickListener(listener: () -> Unit) {
        switchCameraClickListener = listener
    }

    fun setButtonCaptureEnabled(enabled: Boolean) {
        // Enabling always sets IDLE, whatever the state was; disabling dims the button to half.
        buttonState = if (enabled) TYCameraButtonStateEnum.IDLE else TYCameraButtonStateEnum.BAN
        captureButtonView.alpha = if (enabled) 1f else 0.5f
    }

    /** Shows the album button again (after a capture or a selection). */
    fun onRefreshAlbum() {
        handleAlbumButtonVisible(true)
    }

    fun handleAlbumButtonVisible(visible: Boolean) {
        albumView.visibility = if (visible) VISIBLE else GONE
    }

    /** The switch button shows only where the config allows switching. */
    fun handleSwitchCameraVisible(visible: Boolean) {
        switchCameraView.visibility = if (visible && config?.switchEnabled != false) VISIBLE else GONE
    }

    fun onOrientationChanged(orientation: Int) {
        TYCameraViewHelper.rotateViews(orientation, albumView, switchCameraView)
    }

    /** The recording began: the album and switch buttons go while it runs. */
    fun onRecordStart() {
        buttonState = TYCameraButtonStateEnum.RECORDING
        handleAlbumButtonVisible(false)
        // Hidden directly, not through handleSwitchCameraVisible.
        switchCameraView.visibility = GONE
    }

    /** The recorder reported its start: the time is counted from here. */
    fun onRecordCountDownStart() {
        recordStartTime = System.currentTimeMillis()
        // Removed before posting so a repeated start doesn't run two timer chains.
        handler.removeCallbacks(tick)
        handler.post(tick)
    }

    fun onRecordEnd() {
        handler.removeCallbacks(tick)
        // From RECORD_DONE a release neither stops a recording nor takes a picture.
        buttonState = TYCameraButtonStateEnum.RECORD_DONE
    }

    fun resetCaptureLayout() {
        handler.removeCallbacks(tick)
        handler.removeCallbacks(longPress)
        buttonState = TYCameraButtonStateEnum.IDLE
        captureButtonView.alpha = 1f
        handleAlbumButtonVisible(true)
        handleSwitchCameraVisible(true)
    }

    private fun onCaptureTouch(event: MotionEvent): Boolean {
        // Returning false leaves the rest of this gesture to others, so the button sees no
        // release.
        if (!isEnabled) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Refusing the press here means no release follows for this gesture, so no picture
                // or record is started.
                if (TYCameraViewHelper.isButtonLocked(buttonState)) {
                    return false
                }
                // A null config arms the long press too, since null is not CAPTURE.
                if (config?.functionMode != TYCameraFunctionModeEnum.CAPTURE) {
                    handler.postDelayed(longPress, 500)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                handler.removeCallbacks(longPress)
                // Any release stops a recording, cancel included; a picture needs a real ACTION_UP
                // in IDLE. A release during PREPARE_RECORD, before onRecordStart sets RECORDING,
                // does neither.
                if (buttonState == TYCameraButtonStateEnum.RECORDING) {
                    stopRecord()
                } else if (buttonState == TYCameraButtonStateEnum.IDLE && event.action == MotionEvent.ACTION_UP) {
                    takePicture()
                }
            }
        }
        return true
    }

    private fun takePicture() {
        if (!TYCameraViewHelper.isCaptureEnabled(config)) {
            return
        }
        // Leaving IDLE stops further taps from taking pictures until resetCaptureLayout or
        // setButtonCaptureEnabled(true).
        buttonState = TYCameraButtonStateEnum.CAPTURE_DONE
        captureListener?.takePictures()
    }

    private fun startRecord() {
        val config = config ?: return
        if (TYCameraViewHelper.isCaptureInAllMode(config)) {
            // The all mode records on a long press: the video use case is bound beside the picture one.
            config.state = TYCameraStateEnum.RECORD_WORK
            captureListener?.bindCapture(TYCameraCaptureBindEnum.ALL)
        }
        if (!TYCameraViewHelper.isRecordEnabled(config)) {
            return
        }
        // Stays PREPARE_RECORD until the host calls onRecordStart.
        buttonState = TYCameraButtonStateEnum.PREPARE_RECORD
        recordStartTime = System.currentTimeMillis()
        captureListener?.recordStart()
    }

    private fun stopRecord() {
        // buttonState is left as it is; onRecordEnd or resetCaptureLayout moves it on.
        handler.removeCallbacks(tick)
        val duration = System.currentTimeMillis() - recordStartTime
        val min = config?.recordVideoMinMills ?: 0
        // A minimum of 0 or less means 2000ms: a 1500ms recording is short with min 0 but ends
        // normally with min 1000.
        if (duration < (if (min <= 0) 2000 else min)) {
            captureListener?.recordShort(duration)
        } else {
            captureListener?.recordEnd(duration)
        }
    }
}
