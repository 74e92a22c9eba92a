package com.alrivik.startup.mode

import com.uc.sdk.cms.CMSService
import com.uc.sdk.cms.listener.ParamConfigListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The browser's start-up mode from the remote configuration ("cms_startup_mode_switch"; 0 when it
 * holds none or no number). The home page shows its dual-mode widgets for modes other than 0 and 1
 * and lets a slide go to the chat unless the mode is 1. Listeners hear of each change of the value.
 */
object StartUpModeCmsModel {
    private const val CMS_KEY = "cms_startup_mode_switch"

    fun interface StartUpModeListener {
        fun onStartUpModeChanged(mode: Int)
    }

    private val listeners = CopyOnWriteArrayList<StartUpModeListener>()

    @Volatile
    private var mode: Int = parse(CMSService.getInstance().getParamConfig(CMS_KEY, "0"))

    init {
        CMSService.getInstance().addParamConfigListener(CMS_KEY, ParamConfigListener { _, value, _ ->
            val newMode = parse(value)
            if (newMode != mode) {
                mode = newMode
                listeners.forEach { it.onStartUpModeChanged(newMode) }
            }
        })
    }

    private fun parse(value: String?): Int = value?.trim()?.toIntOrNull() ?: 0

    @JvmStatic
    fun getStartUpMode(): Int = mode

    @JvmStatic
    fun addStartUpModeListener(listener: StartUpModeListener) {
        listeners.addIfAbsent(listener)
    }
}
