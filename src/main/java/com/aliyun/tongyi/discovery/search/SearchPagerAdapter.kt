package com.aliyun.tongyi.discovery.search

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class SearchPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val tabs: List<TabConfig>,
    /** The search window's own model, handed to each page (null: the pages use the activity's). */
    private val windowViewModel: SearchViewModel? = null
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int {
        return tabs.size
    }

    /**
     * Positions at or past the end give null. A negative position still throws.
     */
    fun getCategoryAt(position: Int): String? {
        return if (position < tabs.size) tabs[position].category else null
    }

    /**
     * The position must lie within tabs. Each page is built only from its category.
     */
    override fun createFragment(position: Int): Fragment {
        // 获取 category
        val category = tabs[position].category

        // 创建 Fragment 并返回
        return AgentListFragment.newInstance(category).also { it.windowViewModel = windowViewModel }
    }
}
