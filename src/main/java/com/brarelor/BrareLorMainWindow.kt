package com.brarelor

import android.content.Context
import android.graphics.Color
import android.widget.FrameLayout
import com.brarelor.lifecycle.EditorLifecycleAdapter
import com.alrivik.feature.aistudio.data.AiStudioRouteData
import com.alrivik.ui.base.environment.windowmanager.AbsWindow
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager

/**
 * The image editor's window: BrareLorMainViewController over the whole window, opened on the route's
 * picture. Its callbacks are an EditorLifecycleAdapter, which hands the window's state changes back
 * here; the controller is destroyed when the window leaves the stack. Back (the header's or the
 * window's exit) runs closeAction.
 */
class BrareLorMainWindow(
    context: Context,
    windowManager: AbsWindowManager,
    routeData: AiStudioRouteData,
    closeAction: () -> Unit
) : AbsWindow(context) {

    val viewController = BrareLorMainViewController(
        context,
        AIStudioMainConfig(AIStudioMainConfig.Type.MAIN, routeData)
    )
    val lifecycleAdapter = EditorLifecycleAdapter(windowManager, closeAction)

    init {
        setEnableSwipeGesture(false)
        setClickable(true)
        viewController.setBackgroundColor(Color.WHITE)
        viewController.setOnBackClickListener(BackClickCallback(closeAction))
        getLayerContainer().addView(
            viewController,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        )
        setWindowCallBacks(lifecycleAdapter)
    }

    fun onWindowStateChange(target: AbsWindow, windowStatus: Byte) {
        if (target === this && windowStatus == STATE_DETACH) {
            viewController.onDestroy()
        }
    }
}
