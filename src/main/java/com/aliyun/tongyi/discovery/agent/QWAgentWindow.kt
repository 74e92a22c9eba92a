/*
 * Hosts QWAgentView as a full window. It creates a CreatedMeViewModel scoped to this window,
 * passes itself as the view's lifecycle owner and callback, and forwards theme changes and
 * destruction to the view. The view's back button reaches onFinish, which pops this window.
 */
package com.aliyun.tongyi.discovery.agent

import android.app.Activity
import androidx.lifecycle.ViewModelProvider
import com.aliyun.tongyi.base.QWBaseWindow
import com.aliyun.tongyi.discovery.CreatedMeViewModel
import com.alrivik.ui.base.environment.windowmanager.AbsWindow
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager

/**
 * 智能体列表Window
 */
class QWAgentWindow(
    private val activity: Activity, windowManager: AbsWindowManager,
    private val targetTabPosition: String = "智能体"
) : QWBaseWindow(activity, windowManager), QWAgentView.AgentViewCallback {

    companion object {
        private const val WINDOW_GROUP_ID = "qw_agent_window"
    }

    val viewModel: CreatedMeViewModel
    private val agentView: QWAgentView

    init {
        setWindowGroup(WINDOW_GROUP_ID)
        setStatusBarShow(false)
        setEnableSwipeGesture(false)

        val application = activity.getApplication()
        val instance = ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        // Scoped to this window's ViewModelStore rather than the activity's, so each window gets
        // its own view model.
        viewModel = ViewModelProvider(this, instance).get(
            CreatedMeViewModel::class.java
        )
        // The view is built here, so its data load starts during window construction.
        agentView = QWAgentView(context, viewModel, windowScope, this, targetTabPosition)
        agentView.setCallback(this)
        layerContainer.addView(agentView)
    }


    override fun onFinish() {
        // Pops only when this window is on top, so a back click that arrives late cannot close a
        // different window.
        if (windowManager.currentWindow == this) {
            windowManager.popWindow(true)
        }
    }

    override fun onThemeChanged() {
        super.onThemeChanged()
        agentView.onThemeChanged()
    }

    override fun onWindowDestroy() {
        super.onWindowDestroy()
        // Base cleanup runs first, then the view detaches its adapter.
        agentView.onDestroy()
    }

    override fun onWindowStateChange(window: AbsWindow?, state: Byte) {
        super.onWindowStateChange(window, state)
    }

}
