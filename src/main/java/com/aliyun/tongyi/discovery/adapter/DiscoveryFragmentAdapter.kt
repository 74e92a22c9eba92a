package com.aliyun.tongyi.discovery.adapter

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.aliyun.tongyi.base.TYBaseFragment
import com.aliyun.tongyi.discovery.AgentFragment
import com.aliyun.tongyi.discovery.AiCreationFragment
import com.aliyun.tongyi.discovery.CreatedMeViewModel
import com.aliyun.tongyi.discovery.models.DiscoveryTabItem
import com.aliyun.tongyi.widget.viewpager.ViewPagerFragmentStateAdapter
import com.alrivik.ui.prodialog.IThemeChangeable

/**
 * The discovery page's tabs, and the agent list page's (AgentActivity: recommended, recent,
 * created by me). That page hands in the view model of its "created by me" tab; the tab's fragment
 * reaches the same one as its activity's.
 */
class DiscoveryFragmentAdapter @JvmOverloads constructor(
    private val fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    @Suppress("UNUSED_PARAMETER") createdMeViewModel: CreatedMeViewModel? = null
) : ViewPagerFragmentStateAdapter<TYBaseFragment>(fragmentManager, lifecycle) {

    private val tabs = arrayListOf<DiscoveryTabItem>()

    fun updateData(list: List<DiscoveryTabItem>) {
        tabs.clear()
        tabs.addAll(list)
        notifyDataSetChanged()
    }

    override fun createFragment(position: Int): TYBaseFragment {
        val code = tabs[position].code

        // Unknown codes fall back to the creation page.
        return when (code) {
            "AI创作" -> {
                AiCreationFragment()
            }

            "智能体" -> {
                AgentFragment()
            }

            "最近", "我创建的" -> {
                AgentFragment.newInstance(code)
            }

            else -> {
                AiCreationFragment()
            }
        }
    }

    override fun getItemCount(): Int {
        return tabs.size
    }

    override fun getItemId(position: Int): Long {
        // The id follows the tab's hash, so an equal tab after updateData keeps its fragment while
        // a changed one gets a new one.
        return tabs[position].hashCode().toLong()
    }

    fun getTabItem(position: Int): DiscoveryTabItem? {
        return tabs.getOrNull(position)
    }

    fun updateItems(list: List<DiscoveryTabItem>) = updateData(list)

    fun setTabs(list: List<DiscoveryTabItem>) = updateData(list)

    fun getPositionOf(code: String): Int = indexOf(code)

    /** Tells the shown tabs that take theme changes that the theme changed. */
    fun onThemeChanged() {
        fragmentManager.fragments.filterIsInstance<IThemeChangeable>().forEach { it.onThemeChanged() }
    }

    fun getItem(position: Int): DiscoveryTabItem? = getTabItem(position)

    /** The position of the tab with the code, -1 where none has it. */
    fun indexOf(code: String): Int = tabs.indexOfFirst { it.code == code }
}
