/*
 * Resolves string, drawable and color resources against the application context. Any exception is
 * printed and replaced by a fallback: an empty string, null or 0.
 */
package com.aliyun.tongyi.utils

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.aliyun.tongyi.kit.utils.SystemUtils

object ContextUtil {

    /**
     * 资源相关
     */

    fun getString(id: Int): String {
        return try {
            SystemUtils.sApplication.getString(id)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    fun getDrawable(id: Int): Drawable? {
        return try {
            ContextCompat.getDrawable(SystemUtils.sApplication, id)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getColor(color: Int): Int {
        return try {
            ContextCompat.getColor(SystemUtils.sApplication, color)
        } catch (e: Exception) {
            e.printStackTrace()
            // A 0 here reads as fully transparent, so callers can't tell failure from a real
            // transparent color.
            0
        }
    }
}
