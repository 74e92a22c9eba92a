/*
 * Supplies the discovery pager with one fragment per tab config. updateData replaces the tab list,
 * and getItemCount and getItemId read from it. createFragment builds a CuratedFragment for the tab
 * named 精选 and a DiscoveryExploreFragment for any other name. Each method first checks
 * InstrumentAPI.support for its key; if the key is supported, the call goes to surgeonFlag and the
 * method's own body is skipped.
 */
package com.aliyun.tongyi.discovery.old.adapter

import android.annotation.SuppressLint
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.base.TYBaseFragment
import com.aliyun.tongyi.discovery.old.CuratedFragment
import com.aliyun.tongyi.discovery.old.DiscoveryExploreFragment
import com.aliyun.tongyi.discovery.old.DiscoveryTabViewModel
import com.aliyun.tongyi.widget.viewpager.ViewPagerFragmentStateAdapter

class DiscoveryFragmentAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
) : ViewPagerFragmentStateAdapter<TYBaseFragment>(fragmentManager, lifecycle) {

    /**
     * After updateData this holds only entries whose url and name are both non-null, and every
     * position argument in this class indexes into this filtered list.
     */
    private val urlList = mutableListOf<DiscoveryTabViewModel.TabConfigItemData?>()

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(urlList: List<DiscoveryTabViewModel.TabConfigItemData?>) {
        if (InstrumentAPI.support(surgeonFlag, "2024219410")) {
            surgeonFlag!!.`surgeon$dispatch`("2024219410", arrayOf<Any>(this, urlList))
            return
        }
        // The list is replaced wholesale rather than diffed, so notifyDataSetChanged is the only
        // signal the pager gets. For example, three configs with one lacking a name leave two
        // tabs.
        this.urlList.clear()
        this.urlList.addAll(
            urlList.filter {
                it?.url != null && it.name != null
            }
        )
        notifyDataSetChanged()
    }

    override fun createFragment(position: Int): TYBaseFragment {
        if (InstrumentAPI.support(surgeonFlag, "-2070107450")) {
            return surgeonFlag!!.`surgeon$dispatch`("-2070107450", arrayOf<Any>(this, position)) as TYBaseFragment
        }
        val url = urlList[position]?.url
        val name = urlList[position]?.name
        // Only the name decides which fragment class is built, and both factories receive the
        // position.
        return if (name == "精选") CuratedFragment.newInstance(position) else {
            DiscoveryExploreFragment.newInstance(name, position)
        }
    }

    override fun getItemCount(): Int {
        if (InstrumentAPI.support(surgeonFlag, "-1189672831")) {
            return surgeonFlag!!.`surgeon$dispatch`("-1189672831", arrayOf<Any>(this)) as Int
        }
        return urlList.size
    }

    override fun getItemId(position: Int): Long {
        if (InstrumentAPI.support(surgeonFlag, "-212902843")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "-212902843",
                arrayOf<Any>(this, position)
            ) as Long
        }
        // The id comes from the item's hashCode, so it follows the tab config rather than its
        // position, and a null entry maps to 0.
        return (urlList[position]?.hashCode() ?: 0).toLong()
    }

    companion object {
        private var surgeonFlag: ISurgeon? = null
    }

}
