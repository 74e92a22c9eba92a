/*
 * Carries out toolbar ability requests by writing directly to the views and state of the given
 * BrareLorToolbarComponent.
 */
package com.alrivik.brarelor.component.toolbar

import android.view.View
import com.alrivik.brarelor.component.singleline.SingleLineComponent

class BrareLorToolbarAbilityImpl (
    private val component: BrareLorToolbarComponent
) : IBrareLorToolbarAbility {
    override fun updatePickIconVisibility(isVisible: Boolean) {
        // Hiding uses GONE so the icon's space collapses.
        val visibility = if (isVisible) View.VISIBLE else View.GONE
        component.pickLayout.visibility = visibility
        // The same visibility is mirrored to a sibling SingleLineComponent when one is found.
        component.findSibling(SingleLineComponent::class.java)?.setPickVisibility(visibility)
    }

    override fun updateVoiceIconVisibility(isVisible: Boolean) = component.voiceLayout.run {
        component.voiceIconVisible = isVisible
        visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun setBizContentEnable(enable: Boolean) {
        component.editorContext.bizContentEnable = enable
        // The confirm state is refreshed after the flag is stored so it reflects the new value.
        component.refreshConfirmState()
    }

    override fun isActionEnable(): Boolean = component.confirmLayout.run {
        visibility == View.VISIBLE && isEnabled
    }
}
