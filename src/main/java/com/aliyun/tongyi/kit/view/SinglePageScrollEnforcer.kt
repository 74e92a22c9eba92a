/*
 * Scroll listener that blocks user swipes on the ViewPager2 while its RecyclerView is settling and
 * re-enables them on idle or dragging; it does nothing when enableScrollSetting is false.
 */
package com.aliyun.tongyi.kit.view

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

internal class SinglePageScrollEnforcer(
    private val viewPager: ViewPager2,
    private val enableScrollSetting: Boolean
) :
    RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (enableScrollSetting) {
            viewPager.isUserInputEnabled = newState != RecyclerView.SCROLL_STATE_SETTLING
        }
    }
}
