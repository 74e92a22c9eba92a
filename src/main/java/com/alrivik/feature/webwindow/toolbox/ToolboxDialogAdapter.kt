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
    var menuItems: MutableList<MainMenuItem> = mData

    private var itemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    /**
     * A null list is ignored. The start position is read before addAll, so adding 3 items to 5
     * notifies positions 5 to 7.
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
     * The notified range assumes the removed items are the last ones in the list. Both numbers are
     * taken before removeAll shrinks it.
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
        // Alpha and enabled state are set in both branches because holders are recycled and would
        // otherwise keep an earlier item's state.
        if (item.r()) {
            holder.titleView?.setAlpha(ALPHA_ITEM_ENABLE)
            holder.iconView?.setAlpha(ALPHA_ITEM_ENABLE)
            holder.itemView.setEnabled(true)
        } else {
            holder.titleView?.setAlpha(ALPHA_ITEM_DISABLE)
            holder.iconView?.setAlpha(ALPHA_ITEM_DISABLE)
            holder.itemView.setEnabled(false)
        }
        holder.titleView?.setText(item.j())
        // This item's icon depends on the smart no-image setting
        if (item.i() == 33) {

            val mode = SettingModel.d().b("setting_enable_smart_no_image", false)
            if (mode) {
                holder.iconView?.setImageDrawable(item.g())
            } else {
                holder.iconView?.setImageDrawable(item.e())
            }
        } else {
            holder.iconView?.setImageDrawable(item.e())
        }

        holder.itemView.setOnClickListener { v ->
            val listener = this@ToolboxDialogAdapter.itemClickListener
            if (listener != null) {
                listener.onItemClick(
                    v, position, item.i()
                )
            }
        }

        if (item.v()) {
            val radius: Int = ResHelper.j(12f)
            holder.itemView.setBackground(
                ResHelper.m0(
                    radius, radius, Color.TRANSPARENT, Color.TRANSPARENT,
                    ResHelper.v("toolbox_icon_bg_color", 1.0f)
                )
            )
            holder.titleView?.setTextColor(ResHelper.v("Quark_Blue", 1.0f))
            holder.iconView?.setColorFilter(ResHelper.v("Quark_Blue", 1.0f))
        } else {
            holder.itemView.setBackground(
                ResHelper.l0(
                    ResHelper.j(12f),
                    ResHelper.v("toolbox_icon_bg_color", 1.0f)
                )
            )
            holder.titleView?.setTextColor(ResHelper.v("default_maintext_gray", 1.0f))
            // The blue tint from the other branch must be cleared here, or a recycled holder would
            // keep it.
            holder.iconView?.setColorFilter(null)
        }

        if (item.u()) {
            holder.dotView?.setVisibility(View.VISIBLE)
            holder.dotView?.setTextColor(ResHelper.v("White_Constant", 1.0f))
            holder.dotView?.setBackground(
                ResHelper.l0(
                    ResHelper.j(3f),
                    ResHelper.v("Quark_Blue", 1.0f)
                )
            )
        }
    }

    override fun getItemCount(): Int {
        return menuItems.size
    }

    companion object {
        /**
         * Alpha values range from 0 (transparent) to 1 (opaque).
         */
        private const val ALPHA_ITEM_ENABLE = 1f
        private const val ALPHA_ITEM_DISABLE = 0.3f
    }
}
