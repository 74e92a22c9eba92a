/*
 * Adds three layer-only listener lists to the editor's dispatcher and follows the same rules:
 * every dispatch loops over a toList snapshot, and every add checks contains first.
 * addBrareLorLayerListener sorts a listener by the interfaces it implements, so one object can
 * join any mix of the layer lists, and all the editor lists as well when it is a BrareLorListener.
 */
package com.alrivik.brarelor.layer

import com.alrivik.brarelor.BrareLorEventDispatcherImpl
import com.alrivik.brarelor.BrareLorListener
import com.alrivik.brarelor.aitool.model.AiToolItem

/**
 * The AI layer's events beside the editor's: the layer's position, the tool bar's item clicks and
 * the tools' selected and status changes, each listener at most once, called in the order added.
 */
open class AiLayerEventDispatcherImpl : BrareLorEventDispatcherImpl(), IAiLayerEventDispatcher {

    /**
     * These three lists sit beside the inherited editor lists; an editor dispatch never reaches
     * them.
     */
    private val posChangeListeners = mutableListOf<AiLayerPosChangeListener>()
    private val aiToolChangeListeners = mutableListOf<AiToolChangeListener>()
    private val aiToolItemClickListeners = mutableListOf<AiToolItemClickListener>()

    /**
     * These return the live lists, not copies, so an add made through them skips the duplicate
     * check.
     */
    override fun getOnPosChangeListeners(): MutableList<AiLayerPosChangeListener> = posChangeListeners
    override fun getOnAiToolChangeListeners(): MutableList<AiToolChangeListener> = aiToolChangeListeners
    override fun getOnAiToolItemClickListeners(): MutableList<AiToolItemClickListener> = aiToolItemClickListeners

    override fun dispatchAiLayerPosChanged(scrollRatio: Float) {
        // scrollRatio is passed on as given; nothing here checks its range.
        posChangeListeners.toList().forEach { it.onAiLayerPosChanged(scrollRatio) }
    }

    override fun dispatchAiToolItemClick(item: AiToolItem) {
        aiToolItemClickListeners.toList().forEach { it.onAiToolItemClick(item) }
    }

    override fun dispatchAiToolSelectStateChange(scene: String, key: String, isSelected: Boolean) {
        // Selection changes and status changes share aiToolChangeListeners, so every
        // AiToolChangeListener receives both.
        aiToolChangeListeners.toList().forEach { it.onAiToolSelectStateChange(scene, key, isSelected) }
    }

    override fun dispatchAiToolStatusChange(scene: String, key: String) {
        aiToolChangeListeners.toList().forEach { it.onAiToolStatusChange(scene, key) }
    }

    override fun addPosChangeListener(listener: AiLayerPosChangeListener) {
        // Same equals-based check as the inherited addOnce, written inline because that helper is
        // private to the parent class.
        if (!posChangeListeners.contains(listener)) posChangeListeners.add(listener)
    }

    override fun removePosChangeListener(listener: AiLayerPosChangeListener) {
        posChangeListeners.remove(listener)
    }

    override fun addAiToolChangeListener(listener: AiToolChangeListener) {
        if (!aiToolChangeListeners.contains(listener)) aiToolChangeListeners.add(listener)
    }

    override fun removeAiToolChangeListener(listener: AiToolChangeListener) {
        aiToolChangeListeners.remove(listener)
    }

    override fun addAiToolItemClickListener(listener: AiToolItemClickListener) {
        if (!aiToolItemClickListeners.contains(listener)) aiToolItemClickListeners.add(listener)
    }

    override fun removeAiToolItemClickListener(listener: AiToolItemClickListener) {
        aiToolItemClickListeners.remove(listener)
    }

    /** A layer listener is registered for each of the layer's and the editor's events it listens to. */
    override fun addBrareLorLayerListener(listener: BrareLorLayerListener) {
        // These are four separate if checks, not else-if, so a listener that implements two of the
        // types is added to both lists; a BrareLorLayerListener that implements none of them adds
        // nothing.
        if (listener is AiLayerPosChangeListener) addPosChangeListener(listener)
        if (listener is AiToolChangeListener) addAiToolChangeListener(listener)
        if (listener is AiToolItemClickListener) addAiToolItemClickListener(listener)
        if (listener is BrareLorListener) addBrareLorListener(listener)
    }

    override fun removeBrareLorLayerListener(listener: BrareLorLayerListener) {
        // Removal runs the same type checks, so it takes a listener out of exactly the lists that
        // addBrareLorLayerListener put it in.
        if (listener is AiLayerPosChangeListener) removePosChangeListener(listener)
        if (listener is AiToolChangeListener) removeAiToolChangeListener(listener)
        if (listener is AiToolItemClickListener) removeAiToolItemClickListener(listener)
        if (listener is BrareLorListener) removeBrareLorListener(listener)
    }
}
