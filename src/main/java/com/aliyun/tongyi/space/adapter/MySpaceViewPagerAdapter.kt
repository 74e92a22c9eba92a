/*
 * Builds ViewPager pages from a list of tabs, where each page is a SpaceListFragment view added
 * straight to the container. Pages with the same key share one SpaceListViewModel from a map that
 * outlives page rebuilds. As a result, setTabs redraws pages without recreating their models.
 * releaseViewModels releases and drops every cached model.
 */
package com.aliyun.tongyi.space.adapter

import android.app.Application
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.PagerAdapter
import com.aliyun.tongyi.space.MySpaceViewModel
import com.aliyun.tongyi.space.SpaceListFragment
import com.aliyun.tongyi.space.SpaceListViewModel
import com.aliyun.tongyi.space.SubVisualTab
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager

class MySpaceViewPagerAdapter(
    private val context: Context,
    private val windowManager: AbsWindowManager,
    private val viewModel: MySpaceViewModel,
    private val lifecycleOwner: LifecycleOwner,
    private val goback: (() -> Unit) = {}
) : PagerAdapter() {
    private val tabs = mutableListOf<SubVisualTab>()
    // Keyed by the tab key computed in instantiateItem, not by position, so a model survives tabs
    // being reordered.
    private val viewModels = mutableMapOf<String, SpaceListViewModel>()

    fun setTabs(list: List<SubVisualTab>) {
        tabs.clear()
        tabs.addAll(list)
        notifyDataSetChanged()
    }

    fun getTab(position: Int?): SubVisualTab? {
        return position?.let { tabs.getOrNull(it) }
    }

    override fun getCount(): Int {
        return tabs.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the fragment view itself as the page object, so comparing the
        // two is enough.
        return view == obj
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabs.getOrNull(position)?.title
    }

    override fun getItemPosition(obj: Any): Int {
        // POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged,
        // which is how setTabs takes effect.
        return POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = tabs[position]
        // All "recent" tabs share one model. Other tabs join their sorted work codes with "_", so
        // ["b","a"] and ["a","b"] both give "a_b" and reuse one model. A tab with no code list
        // falls back to a position-based key.
        val key = if (item.parentType == "recent") {
            "recent"
        } else {
            item.workCodeList?.sorted()?.joinToString("_") ?: "default_key_$position"
        }
        var model = viewModels[key]
        if (model == null) {
            model = SpaceListViewModel(
                windowManager,
                lifecycleOwner,
                context.applicationContext as Application
            )
            viewModels[key] = model
        }

        val fragment = SpaceListFragment(context, windowManager, viewModel, lifecycleOwner).apply {
            setViewModelAndInit(model, item)
        }

        container.addView(fragment)

        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    fun releaseViewModels() {
        viewModels.forEach { it.value.release() }
        viewModels.clear()
    }
}
