package com.aliyun.tongyi.widget.kpswitch.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

/**
 * Soft keyboard helpers: show and hide it for a view, and follow it on an activity's window
 * (showing or not, and its last height).
 */
object KeyboardUtil {

    /** Height in px of the keyboard when last seen open; 0 until it has been seen. */
    private var lastKeyboardHeight = 0

    fun interface OnKeyboardShowingListener {
        fun onKeyboardShowing(isShowing: Boolean)
    }

    @JvmStatic
    fun showKeyboard(view: View) {
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Hides the soft keyboard for view; with clearFocus, also takes the focus off it. */
    @JvmStatic
    @JvmOverloads
    fun hideKeyboard(view: View, clearFocus: Boolean = false) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.hideSoftInputFromWindow(view.windowToken, 0)
        if (clearFocus) view.clearFocus()
    }

    /** Hides the soft keyboard and takes the focus off view (a null view does nothing). */
    @JvmStatic
    fun hideKeyBoardAndClearFocus(view: View?) {
        view ?: return
        hideKeyboard(view)
        view.clearFocus()
    }

    /**
     * Hides the soft keyboard of the activity that context belongs to (a wrapper such as a dialog's
     * themed context is unwrapped). Does nothing for a null context or one without an activity.
     */
    @JvmStatic
    fun hideKeyBoard(context: Context?) {
        var c = context
        while (c is ContextWrapper && c !is Activity) {
            c = c.baseContext
        }
        val activity = c as? Activity ?: return
        val view = activity.currentFocus ?: activity.window.decorView
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun getKeyboardHeight(context: Context): Int = lastKeyboardHeight

    /**
     * Follows the keyboard on the activity's content view. When the visible part of the window
     * shrinks by more than 15% of the content height, the keyboard counts as showing; the panel,
     * if given, takes its height. Returns the listener to hand to [detach].
     */
    @JvmStatic
    fun attach(
        activity: Activity,
        panel: View?,
        listener: OnKeyboardShowingListener?
    ): ViewTreeObserver.OnGlobalLayoutListener {
        val contentView = activity.findViewById<ViewGroup>(android.R.id.content)
        val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            private var lastShowing: Boolean? = null

            override fun onGlobalLayout() {
                val frame = Rect()
                contentView.getWindowVisibleDisplayFrame(frame)
                val rootHeight = contentView.rootView.height
                val covered = rootHeight - frame.bottom
                val showing = covered > contentView.height * 0.15
                if (showing && covered != lastKeyboardHeight) {
                    lastKeyboardHeight = covered
                    panel?.layoutParams?.let {
                        it.height = covered
                        panel.layoutParams = it
                    }
                }
                if (showing != lastShowing) {
                    lastShowing = showing
                    listener?.onKeyboardShowing(showing)
                }
            }
        }
        contentView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        return layoutListener
    }

    @JvmStatic
    fun detach(activity: Activity, listener: ViewTreeObserver.OnGlobalLayoutListener?) {
        listener ?: return
        activity.findViewById<View>(android.R.id.content).viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }
}
