/*
 * Holds a tree of components: append links a BaseComponent child back to its parent, apply and
 * onThemeChanged recurse depth-first in insertion order, and the find methods return the first
 * child or sibling of a given class.
 */
package com.alrivik.ui.compose

abstract class BaseComponent : IComponent {
    private var parentComponent: IComponent? = null
    override val parent: IComponent?
        get() = parentComponent
    override val children = mutableListOf<IComponent>()

    private fun <T : IComponent> findFirstOf(clz: Class<T>, list: List<IComponent>): T? {
        list.forEach {
            if (clz.isInstance(it)) {
                try {
                    return clz.cast(it)
                } catch (e: Exception) {
                }
            }
        }
        return null
    }

    override fun append(child: IComponent) {
        // Only BaseComponent children get a parent link, so findSibling returns null for the
        // others.
        if (child is BaseComponent) {
            child.parentComponent = this
        }
        children.add(child)
    }

    override fun apply() {
        children.forEach { it.apply() }
    }

    /**
     * The parent's children include this component, so a matching class can return itself.
     */
    fun <T : IComponent> findSibling(clz: Class<T>): T? {
        val p = parent ?: return null
        return findFirstOf(clz, p.children)
    }

    fun <T : IComponent> findChild(clz: Class<T>): T? {
        return findFirstOf(clz, children)
    }

    override fun onThemeChanged() {
        children.forEach { it.onThemeChanged() }
    }
}
