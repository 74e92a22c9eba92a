// Stand-in for the AI studio SDK's (skbase) module entry: its canvas view library (native, not
// shipped here: loading it does nothing) and the host adapter, which sets no AI studio interceptor.
package com.bririlin.skbase

import com.alrivik.ui.base.environment.windowmanager.AbsWindow

object ASModule {

    class LNCanvasView {
        var libLoaded: Boolean = false
            private set
        var cmsModelReady: Boolean = false
            private set

        fun loadLibWithPriority() {
            libLoaded = false
        }

        fun initCmsModel() {
            cmsModelReady = true
        }
    }

    interface AiStudioInterceptor {
        fun isAiImagePickerWindow(window: AbsWindow?): Boolean
    }

    class Service {
        private val canvasView = LNCanvasView()
        fun getLNCanvasView(): LNCanvasView = canvasView
    }

    class Adapter {
        var aiStudioInterceptor: AiStudioInterceptor? = null
    }

    private val service = Service()
    private val adapter = Adapter()

    fun getService(): Service = service

    fun getAdapter(): Adapter = adapter
}
