/*
 * A WebView whose text-selection menu can be replaced by a caller-supplied list of action names,
 * and which reports the selected text when one of them is tapped. Both startActionMode overloads
 * route through resolveActionMode, which rebuilds the menu. A menu tap runs injected JavaScript
 * that reads the page selection and calls back through the "ty" bridge into
 * ActionSelectorCallback, which forwards to actionSelectListener. setActions must be called before
 * a selection starts; until then the system menu is left as it is.
 */
package com.aliyun.tongyi.widget.webview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ActionMode
import android.webkit.JavascriptInterface
import androidx.core.content.ContextCompat
import androidx.core.view.iterator
import com.aliyun.tongyi.R
import com.aliyun.tongyi.browser.TYWebView
import com.aliyun.tongyi.kit.utils.TLogger
import org.json.JSONObject

@SuppressLint("SetJavaScriptEnabled")
class CustomContextMenuWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : TYWebView(context, attrs, defStyle) {
    /**
     * Null keeps the system menu unchanged; resolveActionMode reads it each time an action mode
     * starts.
     */
    private var actions: List<String>? = null
    /**
     * Latest mode started, held so releaseActionMode can finish it after a menu tap.
     */
    private var actionMode: ActionMode? = null
    private var actionSelectListener: ((actionName: String, selectedText: String) -> Unit)? = null

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        setHorizontalScrollBarEnabled(false)
        setVerticalScrollBarEnabled(false)
        view.setBackgroundColor(ContextCompat.getColor(context,R.color.transparent))
        // Exposes the callback object as the JavaScript global "ty", the name the script in
        // getSelectedText calls.
        addJavascriptInterface(ActionSelectorCallback(), "ty")
    }


    override fun startActionMode(callback: ActionMode.Callback?): ActionMode? {
        return resolveActionMode(super.startActionMode(callback))
    }

    override fun startActionMode(callback: ActionMode.Callback?, type: Int): ActionMode? {
        return resolveActionMode(super.startActionMode(callback, type))
    }

    /**
     * Shared by both startActionMode overloads; a null mode is logged and passed through without
     * storing it.
     */
    private fun resolveActionMode(actionMode: ActionMode?): ActionMode? {
        if (actionMode == null) {
            TLogger.error("CustomContextMenuWebView", "startActionMode returned null ActionMode")
            return null
        }
        val actions = this.actions
        if (actions != null) {
            val menu = actionMode.menu
            // Clearing drops the system items, so with actions ["A", "B"] the menu has exactly
            // those two entries in that order.
            menu.clear()
            actions.forEach {
                menu.add(it)
            }
            menu.iterator().forEach {item->
                item.setOnMenuItemClickListener {
                    // The item title doubles as the action name handed back to the listener.
                    getSelectedText(item.title)
                    releaseActionMode()
                    true
                }
            }
            // Asks the mode to recompute its on-screen placement after its items were replaced.
            actionMode.invalidateContentRect()
        }
        this.actionMode = actionMode
        return actionMode
    }

    /***
     * js 方式获取 WebView 选中文本
     */
    private fun getSelectedText(title: CharSequence?) {
        val js = "(function getSelectedText() {" +
                "var selectedText;" +
                "var title = ${JSONObject.quote(title.toString())};" +
                "if (window.getSelection) {" +
                "selectedText = window.getSelection().toString();" +
                "} else if (window.document.getSelection) {" +
                "selectedText = window.document.getSelection().toString();" +
                "} else if (window.document.selection) {" +
                "selectedText = window.document.selection.createRange().text;" +
                "}" +
                "ty.callback(title,selectedText);" +
                "})()"
        // The result callback is null because the selection comes back through ty.callback
        // instead.
        evaluateJavascript("javascript:$js", null)
    }

    private fun releaseActionMode() {
        actionMode?.finish()
        actionMode = null
    }

    fun setActions(actions: List<String>) {
        this.actions = actions
    }

    fun setActionSelectListener(listener: (actionName: String, selectedText: String) -> Unit) {
        this.actionSelectListener = listener
    }

    /***
     * 处理 js 发来的方法调用消息
     */
    inner class ActionSelectorCallback {

        @JavascriptInterface
        fun callback(title: String, selectedText: String) {
            // JavascriptInterface methods are called on a WebView background thread, not the main
            // thread, so the listener runs there too.
            actionSelectListener?.invoke(title, selectedText)
        }
    }
}
