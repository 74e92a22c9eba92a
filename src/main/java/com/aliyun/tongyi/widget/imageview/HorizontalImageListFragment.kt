/*
 * Builds the image browser's pager in code, without a layout: a ViewPager2 whose RecyclerView
 * adapter makes one full-screen ImageView per URL and fills it with Glide. The URL list and the
 * starting page are read from the arguments once, in onCreateView, and stay fixed for the
 * adapter's lifetime.
 */
package com.aliyun.tongyi.widget.imageview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.aliyun.tongyi.beans.ImageBean
import com.bumptech.glide.Glide

/**
 * The image browser's pages: one full-size image a page, swiped horizontally. The images come
 * from the arguments, as image_list_urls or else as image_link_list_urls items, and the page
 * first shown is image_position (a String).
 */
class HorizontalImageListFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val args = arguments
        // The string array wins whenever it is present. Otherwise the serialized list is used, and
        // entries that are not ImageBean or have a null imageUrl are dropped. With neither, the
        // list is empty and the pager has no pages.
        val urls: List<String> = args?.getStringArray(BrowserConstants.IMAGE_LIST_URLS)?.toList()
            ?: (args?.getSerializable(BrowserConstants.IMAGE_LINK_LIST_URLS) as? ArrayList<*>)
                ?.mapNotNull { (it as? ImageBean)?.imageUrl }
            ?: emptyList()
        val pager = ViewPager2(inflater.context)
        pager.adapter = ImagePageAdapter(urls)
        // For example, "2" gives page 2, while a missing or non-numeric value gives 0.
        val position = args?.getString(BrowserConstants.IMAGE_POSITION)?.toIntOrNull() ?: 0
        // An out-of-range page is ignored: with 3 URLs, "5" leaves the pager on page 0. Passing
        // false jumps to the page without a scroll animation.
        if (position in urls.indices) {
            pager.setCurrentItem(position, false)
        }
        return pager
    }

    private class ImagePageAdapter(private val urls: List<String>) :
        RecyclerView.Adapter<ImagePageAdapter.Holder>() {

        class Holder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val imageView = ImageView(parent.context)
            /**
             * ViewPager2 requires each page to fill the pager, so both sides are MATCH_PARENT.
             */
            imageView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            return Holder(imageView)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // Glide.with(view) ties the load to the view's lifecycle, and into() on a recycled
            // holder replaces its earlier request.
            Glide.with(holder.imageView).load(urls[position]).into(holder.imageView)
        }

        override fun getItemCount(): Int = urls.size
    }
}
