/*
 * A RecyclerView adapter that draws category navigation items as tiles built entirely in code: a
 * Glide-loaded icon, a title below it, and an add badge over the icon's top-right corner.
 * updateData swaps in a new list and edit flag and redraws every row. Binding asks the presenter
 * whether an item is already on the home navigation and force-unwraps the answer. So setPresenter
 * must be called before rows are bound in edit mode or any row is clicked. Taps, long presses and
 * badge taps go to the OnItemClickListener with the position captured at bind time.
 */
package com.alrivik.feature.navigation.more.list.category

import android.graphics.Typeface
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.alrivik.base.mvp.MvpPresenter
import com.alrivik.feature.navigation.more.NaviMoreConstants
import com.alrivik.feature.navigation.more.NaviMorePresenter
import com.alrivik.feature.navigation.more.NaviMoreULog
import com.alrivik.feature.navigation.more.cms.NaviCateCmsData
import com.alrivik.feature.navigation.view.WidgetInfo
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.network.URLUtil
import android.graphics.drawable.Drawable

class NaviCateAdapter(
    var dataList: MutableList<NaviCateCmsData.NaviItem> = mutableListOf()
) : RecyclerView.Adapter<NaviCateAdapter.ViewHolder>() {

    var itemClickListener: OnItemClickListener? = null
    private var presenter: NaviMorePresenter? = null
    /**
     * Decides both whether the add badge shows and how a tile tap is routed.
     */
    private var isEditMode: Boolean = false

    fun setPresenter(presenter: MvpPresenter?) {
        // The cast accepts null, but a non-null presenter of another type throws
        // ClassCastException.
        this.presenter = presenter as NaviMorePresenter?
    }

    fun updateData(dateList: MutableList<NaviCateCmsData.NaviItem>, isEditMode: Boolean) {
        this.dataList = dateList
        this.isEditMode = isEditMode
        // There is no diffing, so every visible row is rebound with the new edit flag.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = FrameLayout(ContextManager.getApplicationContext()).apply {
            // The tile height adds the icon's top margin to the item height, e.g. 64dp + 6dp =
            // 70dp.
            layoutParams = RecyclerView.LayoutParams(NaviMoreConstants.INSTANCE.itemWidth, itemHeight + iconTopMargin)
        }
        val iconView = ImageView(ContextManager.getApplicationContext()).apply {
            layoutParams = FrameLayout.LayoutParams(iconWidth, iconHeight).apply {
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
                topMargin = iconTopMargin
            }
            background = null
            scaleType = ImageView.ScaleType.FIT_XY
        }
        view.addView(iconView)
        val addIconView = ImageView(ContextManager.getApplicationContext()).apply {
            layoutParams = FrameLayout.LayoutParams(addIconSize, addIconSize).apply {
                gravity = Gravity.TOP
                // The badge starts at the icon's left edge, (itemWidth - iconWidth) / 2, plus
                // iconWidth, minus addIconOffset. For an 80dp item that is 20 + 40 - 18 = 42dp, so
                // the 28dp badge overlaps the icon by 18dp and overhangs it by 10dp.
                leftMargin = (NaviMoreConstants.INSTANCE.itemWidth - iconWidth) / 2 + iconWidth - addIconOffset
            }
            background = ResHelper.getDrawable("navi_more_add_home_navi.png")
            scaleType = ImageView.ScaleType.FIT_XY
            // Hidden until onBindViewHolder decides from the edit flag and the presenter.
            visibility = View.GONE
        }
        view.addView(addIconView)
        val titleView = TextView(ContextManager.getApplicationContext()).apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
                // Places the title just under the icon: 6dp margin + 40dp icon + 6dp gap = 52dp
                // from the top.
                topMargin = iconHeight + titleTopGap + iconTopMargin
            }
            // titleTextSize is already converted to pixels, so the PX unit avoids scaling it a
            // second time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize.toFloat())
            background = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The weight-based Typeface.create overload needs API 28; older devices fall back
                // to the bold default.
                typeface = Typeface.create(Typeface.DEFAULT, 500, false)
            } else {
                typeface = Typeface.DEFAULT_BOLD
            }
        }
        view.addView(titleView)
        return ViewHolder(view, iconView, titleView, addIconView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = dataList[position]
        if (item != null) {
            // Only icons that pass the URL check are loaded; anything else leaves the icon empty.
            if (URLUtil.isValidUrl(item.icon)) {
                val reqOpt: RequestOptions = RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.IMMEDIATE)
                    .dontAnimate()
                Glide.with(ContextManager.getApplicationContext())
                    .load(item.icon)
                    .apply(reqOpt)
                    .listener(object : RequestListener<Drawable?> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable?>,
                            isFirstResource: Boolean
                        ): Boolean {
                            NaviMoreULog.INSTANCE.logWithFlag(TAG, "glide load failed, iconName: ${item.title ?: ""}")
                            // Returning false lets Glide carry on with its normal failure
                            // handling; this only logs the title.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable?>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning false lets Glide set the drawable into the target itself.
                            return false
                        }
                    })
                    .into(holder.iconView)
            } else {
                // Cancels any pending load on this recycled view, so an earlier item's icon cannot
                // arrive after it is blanked.
                Glide.with(ContextManager.getApplicationContext()).clear(holder.iconView)
                holder.iconView.setImageDrawable(null)
            }
            holder.content.text = item.title
        }
        // Recycled views may have been hidden elsewhere, so visibility is reset on every bind.
        holder.itemView.visibility = View.VISIBLE
        // The add badge is shown only in edit mode for items not yet on the home navigation
        holder.addIconIv.visibility = if (this.isEditMode) {
            if (presenter?.isAdded(item?.bizId, item?.url)!!) View.GONE else View.VISIBLE
        } else {
            View.GONE
        }
        holder.itemView.setOnClickListener {
            // In edit mode, tapping a tile that is not yet added acts like the badge: it sends an
            // add request flagged as biz navigation. Every other tap is a plain click that carries
            // the added state.
            if (isEditMode && !presenter?.isAdded(item?.bizId, item?.url)!!) {
                val widgetInfo = WidgetInfo().apply {
                    bizId = item?.bizId
                    url = item?.url
                    iconUrl = item?.icon
                    title = item?.title
                    isBizNavigation = true
                }
                itemClickListener?.onItemAddClick(position, widgetInfo, holder)
            } else {
                itemClickListener?.onItemClick(position, item, isEditMode, presenter?.isAdded(item?.bizId, item?.url)!!)
            }
        }

        // Layout params for the tile and the badge are rebuilt on every bind, overwriting any that
        // were changed since creation.
        holder.itemView.layoutParams = RecyclerView.LayoutParams(
            NaviMoreConstants.INSTANCE.itemWidth,
            itemHeight + iconTopMargin
        )
        holder.addIconIv.layoutParams = FrameLayout.LayoutParams(addIconSize, addIconSize)
            .also {
                it.gravity = Gravity.TOP
                it.leftMargin = (NaviMoreConstants.INSTANCE.itemWidth - iconWidth) / 2 + iconWidth - addIconOffset
            }
        holder.itemView.setOnLongClickListener {
            itemClickListener?.onItemLongClick(position, item)
            // Returning true consumes the long press, so no ordinary click follows it.
            true
        }
        holder.addIconIv.background = ResHelper.getDrawable("navi_more_add_home_navi.png")
        holder.addIconIv.setOnClickListener {
            // Unlike the tile-tap path, this WidgetInfo leaves isBizNavigation at its default.
            val widgetInfo = WidgetInfo().apply {
                bizId = item?.bizId
                url = item?.url
                iconUrl = item?.icon
                title = item?.title
            }
            itemClickListener?.onItemAddClick(position, widgetInfo, holder)
        }
        // The colour is read from ResHelper on every bind, not once when the view is created.
        holder.content.setTextColor(ResHelper.getColor("Default_Black100"))
    }

    inner class ViewHolder(
        val itemView: View,
        val iconView: ImageView,
        val content: TextView,
        val addIconIv: ImageView
    ) : RecyclerView.ViewHolder(itemView)

    /**
     * Callbacks for tile taps, long presses and add requests. The holder is passed to
     * onItemAddClick so the caller can work with the tapped row's views.
     */
    interface OnItemClickListener {
        fun onItemLongClick(position: Int, item: NaviCateCmsData.NaviItem?)
        fun onItemClick(position: Int, item: NaviCateCmsData.NaviItem?, isEditMode: Boolean, isAdded: Boolean)
        fun onItemAddClick(position: Int, item: WidgetInfo?, holder: ViewHolder)
    }

    companion object {
        private const val TAG = "NaviCateAdapter"
        /**
         * These sizes are converted from dp to pixels once, when the companion object is
         * initialised, and truncated to Int.
         */
        private val itemHeight = ResHelper.dpToPx(64f).toInt()
        private val iconWidth = ResHelper.dpToPx(40f).toInt()
        private val iconHeight = ResHelper.dpToPx(40f).toInt()
        private val titleTopGap = ResHelper.dpToPx(6f).toInt()
        private val titleTextSize = ResHelper.dpToPx(12f).toInt()
        private val iconTopMargin = ResHelper.dpToPx(6f).toInt()
        private val addIconSize = ResHelper.dpToPx(28f).toInt()
        private val addIconOffset = ResHelper.dpToPx(18f).toInt()
    }
}
