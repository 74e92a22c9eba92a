package com.aliyun.tongyi.widget.viewpager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * A ViewPager2 page adapter whose pages are fragments of type [T].
 */
abstract class ViewPagerFragmentStateAdapter<T : Fragment>(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    abstract override fun createFragment(position: Int): T
}
