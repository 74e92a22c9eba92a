/*
 * Builds in code a small overlay window showing the newest recording text and keeps it updated
 * from RecordingActivityDataManager's state flow. onCreate adds the view to the WindowManager and
 * starts collecting on a main-thread scope; onConfigurationChanged reapplies the layout params,
 * and dismiss cancels the scope and removes the view. Before onCreate or after dismiss root is
 * null, so the other two calls then do nothing.
 */
package com.aliyun.tongyi.efficiency.floatingwindow

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.aliyun.tongyi.efficiency.activity.RecordingActivity
import com.aliyun.tongyi.efficiency.activity.RecordingActivityInitParam
import com.aliyun.tongyi.efficiency.util.RecordingActivityDataManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The recording's floating window over other apps: the latest transcribed text (one line when
 * small, up to four when big) beside a close button. A tap on the text brings the recording page
 * back; the close button hands its reason to closeAction.
 */
class RecordFloatingWindow(private val param: RecordFloatingWindowParam) : IRecordFloatingWindow {

    /**
     * Window manager and views use the application context; param.context is still used to launch
     * the recording page.
     */
    private val appContext: Context = param.context.applicationContext
    private val windowManager = appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    /**
     * Main dispatcher, so collected state is written to the text view on the UI thread; the scope
     * is cancelled in dismiss.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var root: View? = null

    override fun onCreate() {
        val padding = dp(12)
        val textView = TextView(appContext).apply {
            setTextColor(Color.WHITE)
            // The line count is taken from the initial scale once and not changed afterwards.
            maxLines = if (param.initWindowScale == WindowScale.BIG) 4 else 1
            // An ellipsis at the start keeps the end of the text, its latest words, visible.
            ellipsize = TextUtils.TruncateAt.START
            setOnClickListener {
                RecordingActivity.launch(param.context, RecordingActivityInitParam(recover = true))
            }
        }
        val closeView = TextView(appContext).apply {
            text = "×"
            setTextColor(Color.WHITE)
            setPadding(padding, 0, 0, 0)
            // Closing only hands a fixed reason text to param.closeAction; the window is not
            // removed here.
            setOnClickListener { param.closeAction("点击浮窗关闭按钮") }
        }
        val layout = LinearLayout(appContext).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            // Alpha 204 of 255, about 80% opaque black.
            setBackgroundColor(Color.argb(204, 0, 0, 0))
            setPadding(padding, padding, padding, padding)
            // Zero width with weight 1 gives the text all the width left beside the close button.
            addView(textView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(closeView)
        }
        windowManager.addView(layout, createLayoutParams())
        root = layout
        scope.launch {
            RecordingActivityDataManager.stateFlow.collect { state ->
                val last = state.recordingMessages.lastOrNull()
                // Latest message plus its stashText, empty when there are no messages.
                textView.text = if (last == null) "" else last.message + last.stashText
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The width follows the screen, so it is measured again after a rotation.
        root?.let { windowManager.updateViewLayout(it, createLayoutParams()) }
    }

    override fun dismiss() {
        scope.cancel()
        // root is cleared so a second dismiss or a later configuration change does nothing.
        root?.let { windowManager.removeView(it) }
        root = null
    }

    private fun createLayoutParams(): WindowManager.LayoutParams {
        // Android 8.0 and later require TYPE_APPLICATION_OVERLAY for windows over other apps;
        // older versions use TYPE_PHONE.
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            @Suppress("DEPRECATION")
            WindowManager.LayoutParams.TYPE_PHONE
        }
        // Width is the screen width minus 16 dp on each side, e.g. 1080 px at density 3 gives 1080
        // − 96 = 984 px; not focusable, so input stays with the app beneath; placed 80 dp below
        // the top.
        return WindowManager.LayoutParams(
            appContext.resources.displayMetrics.widthPixels - 2 * dp(16),
            WindowManager.LayoutParams.WRAP_CONTENT,
            type,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        ).apply {
            gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            y = dp(80)
        }
    }

    /**
     * Truncates toward zero, e.g. 12 dp at density 2.75 gives 33 px.
     */
    private fun dp(value: Int): Int = (value * appContext.resources.displayMetrics.density).toInt()
}
