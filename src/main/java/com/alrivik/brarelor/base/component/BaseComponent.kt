/*
 * Builds a tree of components in which each node keeps its children in the order they were
 * appended. apply() runs at most once per node until setApplied(false) clears the guard, and it
 * cascades to the children the first time. destroy(), onThemeChanged() and reset() pass on to
 * every child each time they are called. Lookups by class scan the children, or the parent's
 * children, and return the first instance found.
 */
package com.alrivik.brarelor.base.component

abstract class BaseComponent : IComponent {

    private var applied = false

    private var parentComponent: IComponent? = null

    private val childComponents: MutableList<IComponent> = arrayListOf()

    override fun getParent(): IComponent? = parentComponent

    override fun getChildren(): MutableList<IComponent> = childComponents

    /**
     * Returns the first match in list order; a failed cast is skipped so the scan continues.
     */
    private fun <T : IComponent> findInList(c: Class<T>, list: List<IComponent>): T? {
        for (child in list) {
            if (c.isInstance(child)) {
                try {
                    return c.cast(child)
                } catch (ignore: Exception) {
                }
            }
        }
        return null
    }

    override fun append(component: IComponent) {
        // Only BaseComponent children get a back-link, so other IComponent implementations have no
        // parent to find siblings through.
        if (component is BaseComponent) {
            component.parentComponent = this
        }
        children.add(component)
    }

    override fun apply() {
        if (applied) {
            return
        }
        applied = true
        for (child in children) {
            child.apply()
        }
    }

    fun <T : IComponent> findSibling(c: Class<T>): T? {
        // With no parent this returns null. Because the parent's list includes this component,
        // searching for its own class can return itself.
        if (parent == null || parent!!.children == null) {
            return null
        }
        return findInList(c, parent!!.children)
    }

    fun <T : IComponent> findChild(c: Class<T>): T? {
        return findInList(c, children)
    }

    val isApplied: Boolean
        get() = applied

    /**
     * Neither the children list nor the applied flag is cleared here.
     */
    override fun destroy() {
        for (child in children) {
            child.destroy()
        }
    }

    protected fun setApplied(applied: Boolean) {
        this.applied = applied
    }

    override fun onThemeChanged() {
        for (child in children) {
            child.onThemeChanged()
        }
    }

    override fun reset() {
        for (child in children) {
            child.reset()
        }
    }
}
