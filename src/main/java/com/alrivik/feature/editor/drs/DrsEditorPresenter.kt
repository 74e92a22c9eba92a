/*
 * Bridges the editor page to web content by dispatching global JS events for keyboard show and
 * hide, height changes, confirm, show and hide. It creates the page with itself as the editor
 * listener, keeps the latest keyboard height from the IME listener and adds the page's
 * contentHeight to report a total height. pageShowing turns repeated onShow or onHide calls into
 * no-ops, and closeCallback lets the owner react to close and confirm.
 */
package com.alrivik.feature.editor.drs

import android.content.Context
import androidx.core.view.WindowInsetsAnimationCompat
import com.uc.base.jssdk.JsSdkManager
import com.alrivik.brarelor.base.editor.ComposeEditorConfig
import com.alrivik.brarelor.base.editor.ComposeEditorListener
import com.alrivik.feature.editor.main.ComposeEditorWindow
import com.alrivik.feature.editor.main.IComposeEditorPresenter
import com.alrivik.feature.editor.stat.ComposeEditorStatHelper
import com.alrivik.ui.ime.ImeStateListenerAdapter
import com.alrivik.util.ime.ImeConfig
import org.json.JSONObject

class DrsEditorPresenter(
    context: Context,
    val window: ComposeEditorWindow,
    private val config: ComposeEditorConfig
) : IComposeEditorPresenter, ComposeEditorListener {
    val page: DrsEditorPage = DrsEditorPage(context, this, config)
    private var keyboardHeight = 0
    private var pageShowing = false
    var closeCallback: Function0<Unit>? = null
    val imeStateListener: ImeStateListenerAdapter = object : ImeStateListenerAdapter() {
        // Runs at the start of the IME animation with the target height, so the height report
        // carries the animation duration for the page to follow.
        override fun onStart(isShow: Boolean, height: Int, animation: WindowInsetsAnimationCompat) {
            val eventName =
                if (isShow) "QKEVT_InputComponment_KeyboardOnShow" else "QKEVT_InputComponment_KeyboardOnHide"
            sendGlobalJsEvent2(eventName, JSONObject())
            keyboardHeight = height
            reportHeightChanged(animation.durationMillis)
        }

        // A reset has no animation, so the height goes out with duration 0.
        override fun onReset(isShow: Boolean, height: Int) {
            keyboardHeight = height
            reportHeightChanged()
        }
    }

    fun createImeConfig(): ImeConfig {
        return ImeConfig().apply {
            listener = imeStateListener
        }
    }

    private fun sendGlobalJsEvent2(event: String, json: JSONObject) {
        // Any exception from dispatch is dropped so a JS bridge failure never breaks an editor
        // callback.
        try {
            JsSdkManager.getInstance().dispatchEvent(event, json)
        } catch (ignored: Exception) {
        }
    }

    fun reportHeightChanged(duration: Long = 0) {
        val json = JSONObject()
        json.put("duration", duration)
        val contentHeight = page.contentHeight
        // A keyboard of 800px plus a contentHeight of 302 reports page_height 1102.
        json.put("page_height", keyboardHeight + contentHeight)
        sendGlobalJsEvent2("QKEVT_InputComponment_OnHeightChanged", json)
    }

    // compose editor listener
    override fun onEditorCloseClick() {
        closeCallback?.invoke()
        ComposeEditorStatHelper.statCloseClick2(config)
    }

    override fun onEditorConfirmClick(text: String, extra: Any?) {
        val json = JSONObject()
        json.put("input_text", text)
        // The confirm event goes out before closeCallback runs.
        sendGlobalJsEvent2("QKEVT_InputComponment_OnConfirm", json)
        closeCallback?.invoke()
        ComposeEditorStatHelper.statConfirmClick2(config)
    }

    override fun onEditorHeightChanged(height: Int) {
        reportHeightChanged()
    }

    override fun onHide() {
        // Keeps the hide event to once per show.
        if (!pageShowing) return
        pageShowing = false
        page.onHide()
        // The text is read after the keyboard is hidden and sent with the hide event.
        val input = page.editor.inputBarAbility.inputText
        val json = JSONObject()
        json.put("input_text", input)
        sendGlobalJsEvent2("QKEVT_InputComponment_OnHide", json)
    }

    override fun onShow() {
        if (pageShowing) return
        pageShowing = true
        page.onShow()
        sendGlobalJsEvent2("QKEVT_InputComponment_OnShow", JSONObject())
        ComposeEditorStatHelper.statPageShow2(config)
    }
}
