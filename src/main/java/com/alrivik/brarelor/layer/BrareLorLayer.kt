/*
 * Hosts a ConstraintLayout as this component's view and tells the context the container's y
 * whenever a layout pass shifts its left or top edge or the IME animator translates it. On apply,
 * it turns off single-line mode on the BrareLor child and registers one layer ability that joins
 * the editor and AI tool abilities.
 */
package com.alrivik.brarelor.layer

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.alrivik.brarelor.BrareLor
import com.alrivik.brarelor.aitool.AiToolBarComponent
import com.alrivik.brarelor.aitool.IAiToolAbility
import com.alrivik.brarelor.base.component.BaseComponent
import com.alrivik.ui.ime.ImeTranslationAnimator

class BrareLorLayer(
    val context: BrareLorLayerContext,
    val container: ConstraintLayout = ConstraintLayout(context.context)
) : BaseComponent() {

    private val imeAnimator = ImeTranslationAnimator(container)

    init {
        // Report the layer position whenever its left or top edge moves or the IME animation translates it
        container.addOnLayoutChangeListener { _, left, top, _, _, oldLeft, oldTop, _, _ ->
            if (left != oldLeft || top != oldTop) {
                context.dispatchAiLayerPosChanged(container.y)
            }
        }
        // A translation changes y without a layout pass, so the layout listener alone would miss
        // IME-driven moves.
        imeAnimator.setTranslationListener { _: Float ->
            context.dispatchAiLayerPosChanged(container.y)
        }
    }

    val ability: IBrareLorLayerAbility get() = context.getLayerAbility()

    val aiToolBarComponent: AiToolBarComponent
        get() = findChild(AiToolBarComponent::class.java)!! as AiToolBarComponent

    val brareLor: BrareLor get() = findChild(BrareLor::class.java)!! as BrareLor

    override fun apply() {
        super.apply()
        brareLor.setSingleLineMode(false)
        val ability = context.editorAbility
        // The AI tool ability must already be registered before apply runs, or this throws.
        val toolAbility = context.findAbility(IAiToolAbility::class.java)!! as IAiToolAbility
        context.addAbility(BrareLorLayerAbilityImpl(this, ability, toolAbility))
    }

    override fun getView(): View = container

    val imeTranslationAnimator get() = imeAnimator
}
