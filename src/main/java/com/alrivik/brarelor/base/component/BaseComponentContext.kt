/*
 * Holds an Android Context plus three registries that components can share: delegates, abilities
 * and biz handlers keyed by id. Delegates and abilities are kept in lists and looked up by class,
 * returning the first instance in insertion order or null. Handlers live in an insertion-ordered
 * map, and registering an id that is already present replaces the earlier handler.
 */
package com.alrivik.brarelor.base.component

import android.content.Context

abstract class BaseComponentContext(context: Context) : IComponentContext {

    private val componentContext = context

    override fun getContext(): Context = componentContext

    protected val delegates: MutableList<IComponentDelegate> = arrayListOf()

    protected val abilities: MutableList<IComponentAbility> = arrayListOf()

    protected val bizHandlers: MutableMap<String, IComponentBizHandler> = linkedMapOf()

    fun removeDelegate(delegate: IComponentDelegate) {
        delegates.remove(delegate)
    }

    /**
     * On a cast failure the scan moves on to the next delegate rather than stopping.
     */
    fun <T> findDelegate(c: Class<T>): T? {
        for (delegate in delegates) {
            if (c.isInstance(delegate)) {
                try {
                    return c.cast(delegate)
                } catch (ignore: Exception) {
                }
            }
        }
        return null
    }

    fun addDelegate(delegate: IComponentDelegate) {
        // Duplicates are allowed, and removeDelegate drops only the first occurrence.
        delegates.add(delegate)
    }

    fun addAbility(ability: IComponentAbility) {
        abilities.add(ability)
    }

    fun removeAbility(ability: IComponentAbility) {
        abilities.remove(ability)
    }

    /**
     * Behaves like findDelegate but scans the abilities list, so the earliest added match wins.
     */
    fun <T> findAbility(c: Class<T>): T? {
        for (delegate in abilities) {
            if (c.isInstance(delegate)) {
                try {
                    return c.cast(delegate)
                } catch (ignore: Exception) {
                }
            }
        }
        return null
    }

    fun registerBizHandler(bizId: String, handler: IComponentBizHandler) {
        bizHandlers[bizId] = handler
    }

    fun removeBizHandler(bizId: String) {
        bizHandlers.remove(bizId)
    }

    fun getBizHandler(bizId: String): IComponentBizHandler? {
        // Returns null when nothing is registered under bizId.
        return bizHandlers[bizId]
    }
}
