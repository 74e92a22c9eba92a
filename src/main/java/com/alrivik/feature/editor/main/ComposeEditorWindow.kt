/*
 * Hosts one editor page at a time as a layer in a transparent window that has swiping turned off,
 * and passes keyboard show and hide animations on to that page. setupPage swaps in a new presenter
 * and page, then starts watching the page's IME views. Certain window states release the page,
 * call the presenter's onHide and stop that watching.
 */
package com.alrivik.feature.editor.main

import android.content.Context
import androidx.core.view.WindowInsetsAnimationCompat
import com.alrivik.ui.prodialog.IThemeChangeable
import com.alrivik.util.ime.ImeStateWindow

/**
 * 编辑器窗口-承载编辑页面并监听输入法状态
 */
class ComposeEditorWindow(context: Context) : ImeStateWindow(context) {

    var page: IComposeEditorPage? = null
        private set

    var presenter: IComposeEditorPresenter? = null
        private set

    init {
        setTransparent(true)
        setSingleTop(false)
        setEnableBlurBackground(false)
        setStatusBarShow(false)
        setEnableSwipeGesture(false)
        // No page is set at this point, so only the base theme update runs.
        onThemeChanged()
        setWindowNickName("ComposeEditorWindow")
    }

    override fun onWindowStateChange(state: Byte) {
        super.onWindowStateChange(state)
        // 在这些窗口状态下释放页面
        val stateValue = state.toInt()
        // Any of these four state values releases the page; all other states leave it in place.
        if (stateValue == 3
            || stateValue == 16
            || stateValue == 4
            || stateValue == 13
        ) {
            onWindowDetach()
        }
    }

    override fun onStart(show: Boolean, type: Int, animation: WindowInsetsAnimationCompat) {
        super.onStart(show, type, animation)
        if (show) {
            page?.onKeyboardShow()
        } else {
            page?.onKeyboardHide()
        }
    }

    override fun onThemeChanged() {
        super.onThemeChanged()
        val changeable = page as? IThemeChangeable ?: return
        changeable.onThemeChanged()
    }

    fun setupPage(presenter: IComposeEditorPresenter, page: IComposeEditorPage) {
        // The previous page's view is removed first, so a repeated setup does not leave it behind
        // as a layer.
        this.page?.let { removeLayer(it.contentView) }
        this.presenter = presenter
        this.page = page
        addLayer(page.contentView)
        onThemeChanged()
        startObserveImeState(
            page.imeHostView,
            page.imeAnimView,
            page.imeConfig
        )
    }

    private fun onWindowDetach() {
        // Only the page is cleared and the presenter is kept, which lets the controller install a
        // new page on its next show.
        presenter?.onHide()
        page?.let { removeLayer(it.contentView) }
        page = null
        stopObserveImeState()
    }
}
