/*
 * Hosts the search screen as a window in the window stack. Construction joins a window group,
 * hides the status bar, obtains a SearchViewModel and adds a QWSearchView to the layer container.
 * The view calls back through onFinish, and the window forwards theme changes and destruction to
 * it. Exit, pop-start and background transitions hide the soft keyboard.
 */
package com.aliyun.tongyi.discovery.search.window

import android.app.Activity

import androidx.lifecycle.ViewModelProvider

import com.aliyun.tongyi.base.QWBaseWindow
import com.aliyun.tongyi.discovery.search.SearchViewModel
import com.alrivik.ui.base.environment.windowmanager.AbsWindow
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager

class QWSearchWindow(
    private val activity: Activity,
    windowManager: AbsWindowManager
) : QWBaseWindow(activity, windowManager), QWSearchView.SearchViewCallback {

    val viewModel: SearchViewModel
    private val searchView: QWSearchView

    init {
        setWindowGroup(WINDOW_GROUP_ID)
        setStatusBarShow(false)
        // The window itself is the owner, so each window instance gets its own SearchViewModel.
        viewModel = ViewModelProvider(
            owner = this,
            factory = ViewModelProvider.AndroidViewModelFactory.getInstance(activity.application)
        )[SearchViewModel::class.java]
        searchView = QWSearchView(context, viewModel, windowScope, this).also { view ->
            view.setCallback(this)
            layerContainer.addView(view)
        }
    }

    override fun onFinish() {
        searchView.hideKeyboard()
        // Pops only when this window is on top, so a finish callback cannot pop some other window.
        if (windowManager.getCurrentWindow() == this) {
            windowManager.popWindow(true)
        }
    }

    override fun onThemeChanged() {
        super.onThemeChanged()
        searchView.onThemeChanged()
    }

    override fun onWindowDestroy() {
        super.onWindowDestroy()
        searchView.onDestroy()
    }

    override fun onWindowExitEvent(forceExit: Boolean) {
        searchView.hideKeyboard()
        super.onWindowExitEvent(forceExit)
    }

    override fun onWindowStateChange(window: AbsWindow?, newState: Byte) {
        super.onWindowStateChange(window, newState)
        if (newState == AbsWindow.STATE_POP_START || newState == AbsWindow.STATE_BACKGROUND) {
            searchView.hideKeyboard()
        }
    }

    companion object {
        private const val WINDOW_GROUP_ID = "qw_search_window"
    }
}
