/*
 * Keeps one FloatingWindowHelper per tag in a concurrent map, with a null tag resolving to
 * "default", and routes calls to the helper stored under a tag. create checks the tag, builds a
 * helper and registers it only when its createWindow callback reports success. dismiss and
 * setUpdateLandscapeLocation return null without acting when no helper is found, and remove only
 * drops the map entry.
 */
package com.aliyun.tongyi.widget.floatingwindow.core

import android.content.Context
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.widget.floatingwindow.config.FloatConfig
import java.util.concurrent.ConcurrentHashMap

object FloatingWindowManager {

    private val windowMapField = ConcurrentHashMap<String, FloatingWindowHelper>()
    /**
     * Returns the same map object, not a copy, so callers see and can change the live
     * registrations.
     */
    val windowMap: ConcurrentHashMap<String, FloatingWindowHelper>
        get() = windowMapField

    private const val DEFAULT_TAG = "default"

    fun create(context: Context, config: FloatConfig) {
        if (checkTag(config)) {
            TLogger.error("FloatingWindowManager", "Tag exception. You need to set different FloatingWindow tag.")
            return
        }

        val iconImage = FloatingWindowHelper(context, config)
        iconImage.createWindow(object : FloatingWindowHelper.CreateCallback {
            override fun onCreate(success: Boolean) {
                // register the window only once it was actually created
                if (success) {
                    windowMap[config.floatTag!!] = iconImage
                }
            }
        })
    }

    fun dismiss(tag: String? = null, force: Boolean = false): Unit? {
        return getHelper(tag)?.let {
            it.remove(force)
        }
    }

    fun remove(floatTag: String?): FloatingWindowHelper? {
        return windowMapField.remove(getTag(floatTag))
    }

    fun setUpdateLandscapeLocation(tag: String? = null, context: Context, orientation: Int): Unit? {
        return getHelper(tag)?.let {
            it.setUpdateLandscapeLocation(context, orientation)
        }
    }

    private fun checkTag(config: FloatConfig): Boolean {
        // Writes the resolved tag back into config, which lets the callback in create dereference
        // floatTag with !!.
        config.floatTag = getTag(config.floatTag)
        return windowMapField.containsKey(config.floatTag!!)
    }

    fun getHelper(tag: String?): FloatingWindowHelper? {
        return windowMapField[getTag(tag)]
    }

    private fun getTag(tag: String?): String {
        return tag ?: DEFAULT_TAG
    }
}
