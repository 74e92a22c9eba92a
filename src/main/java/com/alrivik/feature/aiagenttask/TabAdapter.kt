/*
 * Supplies pager pages from a fixed list of prebuilt views and titles. Each view is wrapped in a
 * new FrameLayout, and that wrapper is both added to the pager and returned as the page key, so
 * isViewFromObject compares by identity and destroyItem removes the wrapper.
 */
package com.alrivik.feature.aiagenttask

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alrivik.ui.widget.viewpager.ProPagerAdapter

class TabAdapter(private val pagerAdapterValues: List<PagerAdapterValue>) : ProPagerAdapter() {
    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val view = pagerAdapterValues[position].view
        // Wrap each page in a full-size FrameLayout container
        val layout = FrameLayout(view.context)
        (view.parent as? ViewGroup)?.removeView(view)
        layout.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        collection.addView(layout)
        return layout
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun getCount(): Int {
        return pagerAdapterValues.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return pagerAdapterValues[position].title
    }
}
