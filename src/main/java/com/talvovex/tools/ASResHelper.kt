package com.talvovex.tools

import android.content.Context
import com.alrivik.ui.resource.ResHelper

/** The AI studio's resources as a context sees them (a night-mode context gives the night colours). */
object ASResHelper {

    /** The colour of that name in the context's resources; the app theme's when the context has none. */
    @JvmStatic
    fun getColor(context: Context, name: String): Int {
        val id = context.resources.getIdentifier(name, "color", context.packageName)
        return if (id != 0) context.resources.getColor(id, context.theme) else ResHelper.getColor(name)
    }
}
