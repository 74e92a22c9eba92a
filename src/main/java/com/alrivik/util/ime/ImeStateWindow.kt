/*
 * Base window that keeps a view clear of the keyboard while it animates, once startObserveImeState
 * is called with an Activity context. An ImeStateHandler reports keyboard animation events back
 * into this window. The window forwards each event to an ImeTranslationListener, which moves
 * imeAnimView. Window state changes also go to imeStateAdapter, the adapter the handler is built
 * with. stopObserveImeState tears everything down so observing can start again.
 */
package com.alrivik.util.ime

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.core.view.WindowInsetsAnimationCompat
import com.alrivik.chat.input.imeani.ImeStateHandler
import com.alrivik.chat.window.QuarkWindowImeStateAdapter
import com.alrivik.ui.base.environment.windowmanager.AbsWindow
import com.alrivik.ui.ime.ImeStateListener

abstract class ImeStateWindow(context: Context) : AbsWindow(context), ImeStateListener {

    private var imeTranslationListener: ImeTranslationListener? = null

    private var imeStateHandler: ImeStateHandler? = null

    /**
     * Stops a second handler from being registered. It is set only after a handler is attached and
     * is cleared by stopObserveImeState.
     */
    protected var isListeningImeState = false

    private var isKeyboardShowing = false

    /**
     * Every handler this window creates is built with this one adapter, so the window state
     * changes passed on in onWindowStateChange reach that handler's adapter.
     */
    val imeStateAdapter: QuarkWindowImeStateAdapter = QuarkWindowImeStateAdapter()

    override fun onWindowStateChange(stateFlag: Byte) {
        super.onWindowStateChange(stateFlag)
        imeStateAdapter.onWindowStateChange(this, stateFlag)
    }

    fun startObserveImeState(imeHostView: View, imeAnimView: View, config: ImeConfig? = null) {
        // Repeat calls are ignored while a handler is active. Call stopObserveImeState first to
        // change the views or the config.
        if (isListeningImeState) return
        // Without an Activity context nothing is set up and the flag stays false, so a later call
        // can try again.
        val activity = context as? Activity ?: return
        // A null config means no extra callback and zero padding on both sides.
        imeTranslationListener = ImeTranslationListener(imeAnimView, config?.listener, config?.paddingTop ?: 0f, config?.paddingBottom ?: 0f)
        val curImeStateHandler = ImeStateHandler(imeStateAdapter, activity, imeHostView, null)
        curImeStateHandler.config()
        curImeStateHandler.setEnable(true)
        // Registering this window sends the handler's callbacks through the overrides below to the
        // translation listener.
        curImeStateHandler.addListener(this)
        imeStateHandler = curImeStateHandler
        // Set last, only after the handler is configured and stored.
        isListeningImeState = true
    }

    fun stopObserveImeState() {
        // When nothing was started, these null-safe calls do nothing and only the fields are
        // reset.
        imeStateHandler?.setEnable(false)
        imeStateHandler?.removeListener(this)
        imeStateHandler = null
        imeTranslationListener = null
        isListeningImeState = false
    }

    /**
     * After stopObserveImeState each callback below does nothing, because the translation listener
     * is then null.
     */
    override fun onPrepare() {
        imeTranslationListener?.onPrepare()
    }

    override fun onStart(isKeyboardShowing: Boolean, to: Int, animation: WindowInsetsAnimationCompat) {
        this.isKeyboardShowing = isKeyboardShowing
        imeTranslationListener?.onStart(isKeyboardShowing, to, animation)
    }

    override fun onProgress(isKeyboardShowing: Boolean, from: Int, to: Int, fraction: Float, animation: WindowInsetsAnimationCompat) {
        imeTranslationListener?.onProgress(isKeyboardShowing, from, to, fraction, animation)
    }

    override fun onEnd(isKeyboardShowing: Boolean, to: Int) {
        this.isKeyboardShowing = isKeyboardShowing
        imeTranslationListener?.onEnd(isKeyboardShowing, to)
    }

    override fun onReset(isKeyboardShowing: Boolean, to: Int) {
        this.isKeyboardShowing = isKeyboardShowing
        imeTranslationListener?.onEnd(isKeyboardShowing, to)
    }

    override fun onGlobalVisibleHeightChanged(view: View) {
        imeTranslationListener?.onGlobalVisibleHeightChanged(view)
    }

}
