/*
 * Maps the ability calls onto a modality component: show and hide switch its view between VISIBLE
 * and GONE, and selection updates go to its layout by key.
 */
package com.alrivik.brarelor.component.aimode

import android.view.View

class AiModelAbilityImpl(private val component: AiModalityComponent): IAiModelAbility {
    override fun showAiModalityView() {
        component.view.visibility = View.VISIBLE
    }

    override fun hideAiModalityView() {
        component.view.visibility = View.GONE
    }

    override fun updateAiModality(key: String, selected: Boolean) {
        component.layout.updateSelectedItem(key, selected)
    }
}
