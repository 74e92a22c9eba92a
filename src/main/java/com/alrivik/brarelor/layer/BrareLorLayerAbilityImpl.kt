/*
 * Merges the editor and AI tool abilities into one layer ability through Kotlin delegation, and
 * adds only the IME state observer, which is the layer's translation animator.
 */
package com.alrivik.brarelor.layer

import com.alrivik.brarelor.IBrareLorAbility
import com.alrivik.brarelor.aitool.IAiToolAbility
import com.alrivik.ui.ime.ImeStateListener

class BrareLorLayerAbilityImpl(
    val layer: BrareLorLayer,
    editorAbility: IBrareLorAbility,
    toolAbility: IAiToolAbility
) : IBrareLorLayerAbility,
    IBrareLorAbility by editorAbility,
    IAiToolAbility by toolAbility {

    override fun getImeStateObserver(): ImeStateListener = layer.imeTranslationAnimator
}
