/*
 * Finds the first fragment of a given type by depth-first search, starting from an activity's
 * supportFragmentManager or any FragmentManager; the inline reified entry points pass
 * T::class.java to the recursive search, which returns null when nothing matches.
 */
package com.aliyun.tongyi.kit.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

object FragmentFinder {
    inline fun <reified T : Fragment> FragmentActivity.findFragmentByType(): T? {
        return findFragmentByTypeRecursive(supportFragmentManager, T::class.java) // 启动递归
    }

    inline fun <reified T : Fragment> FragmentManager.findFragmentByType(): T? {
        return findFragmentByTypeRecursive(this, T::class.java) // 启动递归
    }

    fun <T : Fragment> findFragmentByTypeRecursive(fragmentManager: FragmentManager, clazz: Class<T>): T? {
        // ① 先在当前管理器的 Fragment 列表中查找
        for (fragment in fragmentManager.fragments.filterNotNull()) {
            if (clazz.isInstance(fragment)) {
                return clazz.cast(fragment) // 找到直接返回（安全转换）
            }
            // ② 递归检查子 Fragment
            findFragmentByTypeRecursive(fragment.childFragmentManager, clazz).let {
                if (it != null) return it
            }
        }
        return null // 遍历结束未找到
    }
}
