/*
 * Base window for the MellaZo pages. It nests a full-size white LinearLayout into layerContainer,
 * puts a FrameLayout content area inside it, and disables swipe gestures. A back-key release
 * becomes a page-back request to the controller, unless the photo viewer is showing. Subclasses
 * fill contentContainer, and the controller is derived from mCallBacks.
 */
package com.alrivik.feature.mellazo2.base

import android.content.Context
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.alrivik.base.system.SystemInfo
import com.alrivik.feature.mellazo2.photoviewer.MellaZoPhotoViewer
import com.alrivik.feature.mellazo2.tools.func.dpToPx
import com.alrivik.ui.resource.ResHelper

abstract class MellaZoBaseWindow(context: Context) : VmWithFlowAbsWindow(context) {

    private val layoutContentView = LinearLayout(context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        setBackgroundColor(ResHelper.getColor("Page_Bg_White"))
    }


    /**
     * The width of -1 equals MATCH_PARENT; the height is the screen height minus 60dp.
     */
    private val contentContainerView = FrameLayout(context).apply {
        layoutParams = ViewGroup.LayoutParams(
            -1,
            SystemInfo.screenHeight - dpToPx(60)
        )
    }

    /**
     * 返回按钮触发
     */
    private var existCallback: () -> Unit = {}

    init {
        layoutContentView.addView(contentContainerView)
        layerContainer.addView(layoutContentView)
        setEnableSwipeGesture(false)

    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only ACTION_UP acts, so one press triggers once. The back key is consumed (true) even
        // while the photo viewer shows, so super never receives it then.
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            if(!MellaZoPhotoViewer.isShowing()){
                // The controller is read once into a local so the cast runs once; when it is null,
                // pageBack is skipped but existCallback still runs.
                val controller = controller
                controller?.pageBack()
                existCallback()
            }
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    fun getLayoutContent():LinearLayout{
        return layoutContentView}

    val contentContainer: FrameLayout
        get() = contentContainerView

    /**
     * Null when mCallBacks is null or not an MellaZoWindowsController, because the failed cast is
     * caught instead of thrown.
     */
    val controller:MellaZoWindowsController?
        get() {
        return try {
             mCallBacks as MellaZoWindowsController
         }catch (e:Throwable){
             null
         }
    }


}
