package com.aliyun.tongyi.widget.floatingwindow.core

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.widget.floatingwindow.config.FloatConfig
import com.aliyun.tongyi.widget.floatingwindow.widget.DragAction

/**
 * One floating window: its view (config.layoutView, else config.layoutId inflated) added to the
 * activity's window manager at config.gravity shifted by config.offsetPair, dragged by DragAction.
 */
class FloatingWindowHelper(private val context: Context, private val config: FloatConfig) {

    companion object {
        private const val TAG = "FloatingWindowHelper"
    }

    interface CreateCallback {
        fun onCreate(success: Boolean)
    }

    private var windowManager: WindowManager? = null
    private var params: WindowManager.LayoutParams? = null
    private var floatView: View? = null

    fun createWindow(callback: CreateCallback) {
        val view = config.layoutView ?: config.layoutId?.let { LayoutInflater.from(context).inflate(it, null) }
        val activity = context as? Activity
        if (view == null || activity == null) {
            TLogger.error(TAG, "FloatingWindow needs an activity and a layout.")
            callback.onCreate(false)
            return
        }
        val wm = activity.windowManager
        val lp = WindowManager.LayoutParams().apply {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
            token = activity.window.decorView.windowToken
            format = PixelFormat.RGBA_8888
            gravity = config.gravity
            x = config.offsetPair.first
            y = config.offsetPair.second
            flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        val dragAction = DragAction(context, config)
        view.setOnTouchListener { v, event ->
            dragAction.updateFloat(v, event, wm, lp)
            config.isDrag
        }
        try {
            wm.addView(view, lp)
        } catch (e: Exception) {
            TLogger.error(TAG, "add failed: " + e.message)
            callback.onCreate(false)
            return
        }
        windowManager = wm
        params = lp
        floatView = view
        config.invokeView?.invoke(view)
        callback.onCreate(true)
    }

    fun remove(force: Boolean) {
        val view = floatView ?: return
        try {
            if (force) windowManager?.removeViewImmediate(view) else windowManager?.removeView(view)
        } catch (e: Exception) {
            TLogger.error(TAG, "remove failed: " + e.message)
        }
        floatView = null
        FloatingWindowManager.remove(config.floatTag)
    }

    /** Puts the window back at its gravity's place, with its offsets, for the new orientation. */
    fun setUpdateLandscapeLocation(context: Context, orientation: Int) {
        val view = floatView ?: return
        val lp = params ?: return
        lp.gravity = config.gravity
        lp.x = config.offsetPair.first
        lp.y = config.offsetPair.second
        windowManager?.updateViewLayout(view, lp)
    }
}
