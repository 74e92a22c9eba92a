/*
 * Adapts the editor toolbar for search. After the base apply, it tightens the margins of the
 * confirm, voice and pick buttons. An optional BrareLorToolbarDelegate, looked up in the editor
 * context, may override whether confirm is enabled and visible. Each override computes the base
 * answer first and hands it to the delegate, which returns the final value.
 */
package com.alrivik.feature.searchpage.searchbar.component

import androidx.constraintlayout.widget.ConstraintLayout
import com.alrivik.brarelor.BrareLorContext
import com.alrivik.brarelor.component.toolbar.BrareLorToolbarComponent
import com.alrivik.brarelor.component.toolbar.BrareLorToolbarDelegate
import com.alrivik.ui.resource.ResHelper

class SearchEditorToolbarComponent(context: BrareLorContext) : BrareLorToolbarComponent(context) {
    private fun adjustMargins() {
        // The casts assume the three button layouts sit in a ConstraintLayout; reassigning
        // layoutParams below makes the changed margins take effect.
        val confirmParam = confirmLayout.layoutParams as ConstraintLayout.LayoutParams
        val voiceParam = voiceLayout.layoutParams as ConstraintLayout.LayoutParams
        val pickParam = pickLayout.layoutParams as ConstraintLayout.LayoutParams
        val bottomMargin = ResHelper.dpToPxI(6f)
        confirmParam.setMargins(0, 0, ResHelper.dpToPxInt(4f), bottomMargin)
        voiceParam.setMargins(0, 0, ResHelper.dpToPxInt(4f), bottomMargin)
        pickParam.setMargins(0, 0, ResHelper.dpToPxInt(2f), bottomMargin)
        confirmLayout.layoutParams = confirmParam
        voiceLayout.layoutParams = voiceParam
        pickLayout.layoutParams = pickParam
    }

    override fun apply() {
        // Margins are written after the base apply, so they are the last values set.
        super.apply()
        adjustMargins()
    }

    override fun isConfirmEnabled(): Boolean {
        val ret = super.isConfirmEnabled()
        val delegate = editorContext.findDelegate(BrareLorToolbarDelegate::class.java)
        return if (delegate != null) {
            delegate.interceptConfirmBtnEnable(ret)
        } else {
            ret
        }
    }

    override fun shouldShowConfirm(): Boolean {
        val ret = super.shouldShowConfirm()
        val delegate = editorContext.findDelegate(BrareLorToolbarDelegate::class.java)
        return if (delegate != null) {
            delegate.interceptConfirmBtnVisible(ret)
        } else {
            ret
        }
    }
}
