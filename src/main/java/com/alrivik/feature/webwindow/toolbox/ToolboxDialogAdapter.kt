/*
 * Binds toolbox menu items into a RecyclerView grid of icon, title and dot views, and styles each
 * cell by the item's enabled, highlighted and dot state. The adapter keeps the list object it was
 * given, not a copy, so addItems and removeItems change that shared list and then send range
 * notifications. Clicks go to a single optional listener, which gets the view, the position and
 * the item id.
 */
package com.alrivik.feature.webwindow.toolbox

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bririlin.browser.R
import com.alrivik.feature.mainmenu.MainMenuItem
import com.alrivik.model.setting.SettingModel
import com.alrivik.ui.resource.ResHelper

class ToolboxDialogAdapter(
    val context: Context,
    mData: MutableList<MainMenuItem>
) : RecyclerView.Adapter<ToolboxViewHolder>() {
    /**
     * This is the same list object passed to the constructor, so edits made to it from outside are
     * not announced to the RecyclerView.
     */
    var menuItems: MutableList<MainMenuItem> = mData

    private var itemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    /**
     * Appends at the end, so 5 existing items plus 3 new ones are reported as inserts at positions
     * 5 to 7. A null list adds nothing.
     */
    fun addItems(items: List<MainMenuItem>?) {
        if (items != null) {
            val insertStartPosition = menuItems.size
            val count = items.size
            menuItems.addAll(items)
            notifyItemRangeInserted(insertStartPosition, count)
        }
    }

    /**
     * The removed range is computed before removal as the last items.size positions: with 8 items,
     * removing 3 reports positions 5 to 7.
     */
    fun removeItems(items: List<MainMenuItem>?) {
        if (items != null) {
            val itemCount = items.size
            val removeStartPosition = menuItems.size - itemCount
            menuItems.removeAll(items)
            notifyItemRangeRemoved(removeStartPosition, itemCount)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ToolboxViewHolder {
        val itemView = LayoutInflater.from(context).inflate(
            R.layout.dialog_toolbox_item, parent, false
        )
        return ToolboxViewHolder(itemView)
    }

    override fun onBindViewHolder(
        holder: ToolboxViewHolder,
        position: Int
    ) {
        val item = menuItems[position]
        // Both branches set alpha and the enabled state, because a recycled holder keeps whatever
        // the previous item set.
        if (item.isEnabled()) {
            holder.titleView?.setAlpha(ALPHA_ITEM_ENABLE)
            holder.iconView?.setAlpha(ALPHA_ITEM_ENABLE)
            holder.itemView.setEnabled(true)
        } else {
            holder.titleView?.setAlpha(ALPHA_ITEM_DISABLE)
            holder.iconView?.setAlpha(ALPHA_ITEM_DISABLE)
            holder.itemView.setEnabled(false)
        }
        holder.titleView?.setText(item.getTitle())
        // This item's icon depends on the smart no-image setting
        if (item.getId() == 33) {

            // The setting is read on every bind, so a change only shows after the item is rebound.
            // True selects the selected-icon drawable.
            val mode = SettingModel.getInstance().getBoolean("setting_enable_smart_no_image", false)
            if (mode) {
                holder.iconView?.setImageDrawable(item.getSelectedIconDrawable())
            } else {
                holder.iconView?.setImageDrawable(item.getIconDrawable())
            }
        } else {
            holder.iconView?.setImageDrawable(item.getIconDrawable())
        }

        // The listener is looked up when the click happens, so a listener set after binding still
        // receives clicks. The position passed is the one captured at bind time.
        holder.itemView.setOnClickListener { v ->
            val listener = this@ToolboxDialogAdapter.itemClickListener
            if (listener != null) {
                listener.onItemClick(
                    v, position, item.getId()
                )
            }
        }

        // Highlighted cells get a corner drawable whose first two radii are 12dp, plus a blue
        // title and icon tint.
        if (item.isHighlighted()) {
            val radius: Int = ResHelper.dpToPxI(12f)
            holder.itemView.setBackground(
                ResHelper.createCornerDrawable(
                    radius.toFloat(), radius.toFloat(), Color.TRANSPARENT.toFloat(), Color.TRANSPARENT.toFloat(),
                    ResHelper.getColorWithAlpha("toolbox_icon_bg_color", 1.0f)
                )
            )
            holder.titleView?.setTextColor(ResHelper.getColorWithAlpha("Quark_Blue", 1.0f))
            holder.iconView?.setColorFilter(ResHelper.getColorWithAlpha("Quark_Blue", 1.0f))
        } else {
            holder.itemView.setBackground(
                ResHelper.createRoundDrawable(
                    ResHelper.dpToPxF(12f),
                    ResHelper.getColorWithAlpha("toolbox_icon_bg_color", 1.0f)
                )
            )
            holder.titleView?.setTextColor(ResHelper.getColorWithAlpha("default_maintext_gray", 1.0f))
            // Clearing the filter removes any tint left by a highlighted item that used this
            // holder before.
            holder.iconView?.setColorFilter(null)
        }

        if (item.isShowDot()) {
            holder.dotView?.setVisibility(View.VISIBLE)
            holder.dotView?.setTextColor(ResHelper.getColorWithAlpha("White_Constant", 1.0f))
            holder.dotView?.setBackground(
                ResHelper.createRoundDrawable(
                    ResHelper.dpToPxF(3f),
                    ResHelper.getColorWithAlpha("Quark_Blue", 1.0f)
                )
            )
        } else {
            // GONE, rather than INVISIBLE, means the dot takes no space in cells without one.
            holder.dotView?.setVisibility(View.GONE)
        }
    }

    override fun getItemCount(): Int {
        return menuItems.size
    }

    companion object {
        /**
         * Disabled items are drawn at 30% opacity. Enabled items are drawn fully opaque.
         */
        private const val ALPHA_ITEM_ENABLE = 1f
        private const val ALPHA_ITEM_DISABLE = 0.3f
    }
}
