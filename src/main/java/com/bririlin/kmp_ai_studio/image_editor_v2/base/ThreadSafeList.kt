/*
 * Wraps a MutableList so every read and write runs inside one ReentrantLock, which callers may
 * supply to share it across several lists. Element lookups and mutations delegate straight to the
 * backing list. Iterators, subList, filter, map and the copy methods build fresh lists under the
 * lock, so what they return does not follow later changes. withItems and forEachSafe instead run
 * caller code against the live list while the lock is held.
 */
package com.bririlin.kmp_ai_studio.image_editor_v2.base

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

@Suppress("UNCHECKED_CAST")
class ThreadSafeList<T>(
    private val lock: ReentrantLock = ReentrantLock(),
    init: MutableList<T> = mutableListOf(),
) : MutableList<T> {
    /**
     * The list passed as init becomes the storage itself; it is not copied.
     */
    private val items = init                  // 内部受保护的数据
    /**
     * Holds the same reference as items, so reads through it see every later change.
     */
    private val original: List<T> = lock.withLock { init }   // 初始列表引用（与内部数据为同一对象）

   

    /** 批量过滤，返回新列表 */
    fun filter(predicate: (T) -> Boolean): List<T> = lock.withLock {
        items.filterTo(mutableListOf(), predicate)
    }
    override fun add(element: T): Boolean = lock.withLock { items.add(element) }

    /** 批量添加 */
    override fun addAll(elements: Collection<T>): Boolean = lock.withLock { items.addAll(elements) }


    /* ───────────────  安全遍历  ─────────────── */

    fun forEachSafe(action: (T) -> Unit) = lock.withLock {
        items.forEach(action)
    }

     override  val size: Int get() = sizeLocked()

    /** 长度（已加锁） */
    fun sizeLocked(): Int = lock.withLock { items.size }

    /** 清空 */
    override  fun clear() = lock.withLock { items.clear() }

     override  fun contains(element: T): Boolean = lock.withLock { items.contains(element) }

     override fun containsAll(elements: Collection<T>): Boolean =
        lock.withLock { items.containsAll(elements) }


    /** 返回当前列表的只读拷贝（在锁中生成） */
    fun freeze(): List<T> = lock.withLock { original.toList() }


    fun <R> map(transform: (T) -> R): List<R> = lock.withLock {
        items.mapTo(ArrayList(items.size), transform)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only another ThreadSafeList can be equal; a plain List with the same elements gives
        // false.
        if (other !is ThreadSafeList<*>) return false
        lock.withLock {
            return items == other.items
        }
    }

    override fun removeAt(index: Int): T =
        lock.withLock { items.removeAt(index) }

    /** 拷贝（在锁中生成只读 List） */
    fun copyList(): List<T> =
        lock.withLock { items.toList() }


    override fun get(index: Int): T {
        return lock.withLock {
            items[index]
        }
    }

    /** 拷贝成可变 List */
    fun copyMutableList(): MutableList<T> =
        lock.withLock { items.toMutableList() }

    /** hashCode 也在锁中计算 */
    override fun hashCode(): Int = lock.withLock { items.hashCode() }


    @Suppress("UNCHECKED_CAST")
    fun <R> withItems(action: (List<T>) -> R): R = lock.withLock {
        action(items as List<T>)
    }

    override fun indexOf(element: T): Int {
        return lock.withLock {
            items.indexOf(element)
        }
    }

    override fun isEmpty(): Boolean {
        return lock.withLock {
            items.isEmpty()
        }
    }

    /**
     * Iterates a copy taken under the lock, so removing through this iterator leaves the list
     * unchanged, and writers on other threads cause no ConcurrentModificationException.
     */
    override fun iterator(): MutableIterator<T> {
        return lock.withLock {
            items.toMutableList().iterator()
        }
    }

    override fun lastIndexOf(element: T): Int {
        return lock.withLock {
            items.lastIndexOf(element)
        }
    }

    override fun listIterator(): MutableListIterator<T> {
        return lock.withLock {
            items.toMutableList().listIterator()
        }
    }

    override fun removeAll(elements: Collection<T>): Boolean {
        return lock.withLock {
            items.removeAll(elements)
        }
    }

    override fun retainAll(elements: Collection<T>): Boolean {
        return lock.withLock {
            items.retainAll(elements)
        }
    }

    override fun set(index: Int, element: T): T {
        return lock.withLock {
            items.set(index, element)
        }
    }

    /**
     * Returns an independent copy rather than a view: subList(1, 3) on [a, b, c, d] gives [b, c],
     * and editing it does not touch this list.
     */
    override fun subList(fromIndex: Int, toIndex: Int): MutableList<T> {
        lock.withLock {
            return items.subList(fromIndex, toIndex).toMutableList()
        }
    }

    override fun toString(): String {
        return lock.withLock {
            items.toString()
        }
    }

    override fun listIterator(index: Int): MutableListIterator<T> {
        return lock.withLock {
            items.toMutableList().listIterator(index)
        }
    }

     override fun remove(element: T): Boolean {
        return lock.withLock {
            items.remove(element)
        }
    }

    override fun add(index: Int, element: T) {
        lock.withLock {
            items.add(index, element)
        }
    }

    override fun addAll(index: Int, elements: Collection<T>): Boolean {
        return lock.withLock {
            items.addAll(index, elements)
        }
    }
}
