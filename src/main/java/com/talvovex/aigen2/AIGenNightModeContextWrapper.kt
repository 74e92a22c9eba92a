package com.talvovex.aigen2

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources

/**
 * A context whose resources are always the night ones (the AI generation pages are dark whatever
 * the app's theme); [originContext] is the context it was made from (an activity), unwrapped.
 */
class AIGenNightModeContextWrapper(base: Context) : ContextWrapper(base) {

    val originContext: Context = (base as? AIGenNightModeContextWrapper)?.originContext ?: base

    private val nightResources: Resources by lazy {
        val configuration = Configuration(base.resources.configuration)
        configuration.uiMode = (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or Configuration.UI_MODE_NIGHT_YES
        base.createConfigurationContext(configuration).resources
    }

    override fun getResources(): Resources = nightResources
}
