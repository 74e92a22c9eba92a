/*
 * Shows a list of AI model entries in a RecyclerView, each row with a title, an optional subtitle,
 * a model icon and a check mark. onBindViewHolder sizes each row, loads its icon, and then picks
 * colors and a click handler from highlightSelected, dark mode, wallpaper mode, isEnable and a
 * match with selectedToolId. The selected row gets a click handler that does nothing, and so do
 * disabled rows outside dark wallpaper mode, so itemClickListener fires only for the other rows.
 * Callers change the selection through setSelectedToolId and call onThemeChanged after a theme
 * switch, so every row is bound again with current colors.
 */
package com.alrivik.feature.searchpage.searchbar.deepthink

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bririlin.browser.R
import com.alrivik.feature.searchpage.cms.AiSearchModelCmsModel
import com.alrivik.feature.searchpage.cms.AiSearchModelConfig.AiModelItem
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.device.DisplayUtil

import kotlin.math.min

/**
 * items is only read by index here, so its size is the item count for both notify calls in
 * setSelectedToolId; highlightSelected set to false forces the light palette even when the app is
 * in dark mode.
 */
class DeepThinkModelAdapter(
    private val items: List<AiModelItem>,
    private val highlightSelected: Boolean
) : RecyclerView.Adapter<DeepThinkModelAdapter.ViewHolder>() {

    /**
     * Called with the bound item, and only from rows given the normal callback; while it is null,
     * taps on those rows do nothing.
     */
    var itemClickListener: ((AiModelItem) -> Unit)? = null

    /**
     * Compared with each item's toolId using == during binding, so only rows bound after a change
     * reflect the new value.
     */
    private var selectedToolId: String? = null // 当前选中的 toolId

    /**
     * Looks up the four row views once per inflated row, so binding a recycled row reuses them
     * without calling findViewById again.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.tv_model_title)
        val subtitleView: TextView = view.findViewById(R.id.tv_model_subtitle)
        val selectIcon: ImageView = view.findViewById(R.id.iv_select)
        val modelIcon: ImageView = view.findViewById(R.id.iv_model_icon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.search_page_deep_think_model_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Colors and drawables are resolved from ResHelper's current mode at bind time, so rebinding
     * every row is what applies a new theme.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun onThemeChanged(){
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.titleView.text = item.title
        holder.subtitleView.text = item.subtitle
        // Text sizes are set in pixels from 14dp and 12dp on every bind, so the sizes do not
        // depend on the layout's own text size attributes.
        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxI(14.0f).toFloat())
        holder.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxI(12.0f).toFloat())

        // A null or empty subtitle hides the view entirely, and the same test picks the shorter
        // row height below.
        if (item.subtitle.isNullOrEmpty()){
            holder.subtitleView.visibility = View.GONE
        } else {
            holder.subtitleView.visibility = View.VISIBLE
        }

        // 有副标题时高度 56，否则 40；宽度不超过 380
        if (holder.itemView.layoutParams != null){
            if (item.subtitle.isNullOrEmpty()) {
                holder.itemView.layoutParams.height = ResHelper.dpToPxInt(40f)
            } else {
                holder.itemView.layoutParams.height = ResHelper.dpToPxInt(56f)
            }
            holder.itemView.layoutParams.width = min(DisplayUtil.getScreenWidth() - ResHelper.dpToPxInt(60f), ResHelper.dpToPxInt(380f))
        } else {
            val height = if (item.subtitle.isNullOrEmpty()) ResHelper.dpToPxInt(40f) else ResHelper.dpToPxInt(56f)
            val width = min(DisplayUtil.getScreenWidth() - ResHelper.dpToPxInt(60f), ResHelper.dpToPxInt(380f))
            val layoutParams = RelativeLayout.LayoutParams(width, height)
            holder.itemView.layoutParams = layoutParams
        }

        val url = item.popMiddleImage
        // Non-local URLs load through Glide; local ones are resolved as ResHelper drawable names.
        // An empty url clears modelIcon.
        if (!TextUtils.isEmpty(url) && !AiSearchModelCmsModel.getInstance().isLocalImage(url)) {
            Glide.with(ContextManager.getContext()).load(url).into(holder.modelIcon)
        } else if (!TextUtils.isEmpty(url)){
            holder.modelIcon.setImageDrawable(ResHelper.getDrawable(url))
        } else {
            // Clearing through Glide cancels a load started for an earlier item in this recycled
            // row, so that image cannot arrive later and replace the empty icon.
            Glide.with(ContextManager.getContext()).clear(holder.modelIcon)
            holder.modelIcon.setImageDrawable(null)
        }

        // The dark palettes apply only when highlighting is requested and the app is in dark mode.
        // Inside that branch, wallpaper mode uses the light text colors and does not check
        // isEnable, so a disabled item there stays clickable.
        if (highlightSelected && ResHelper.isDarkMode()) {
            if (ResHelper.isWallpaperMode()) {
                if (item.toolId == selectedToolId) {
                    holder.titleView.setTextColor(ResHelper.getColorWithAlpha("Text_Black", 1f))
                    holder.subtitleView.setTextColor(ResHelper.getColorWithAlpha("Text_Grey2", 1f))
                    holder.selectIcon.setImageDrawable(ResHelper.getDrawable("search_page_ic_model_choose.png"))
                    holder.selectIcon.visibility = View.VISIBLE
                    holder.selectIcon.setColorFilter(ResHelper.getColor("Icon_Blue"))

                    // An empty listener is set rather than none, so a listener left from an
                    // earlier bind of this recycled row cannot fire for the selected item.
                    holder.itemView.setOnClickListener {
                        // 不用回调了
                    }
                    holder.modelIcon.setColorFilter(ResHelper.getColorWithAlpha("Text_Black", 1f))
                } else {
                    holder.titleView.setTextColor(ResHelper.getColorWithAlpha("Text_Black", 1f))
                    holder.subtitleView.setTextColor(ResHelper.getColorWithAlpha("Text_Grey2", 1f))
                    holder.selectIcon.visibility = View.GONE

                    // The lambda captures this position's item, so the callback reports the model
                    // the row currently shows.
                    holder.itemView.setOnClickListener {
                        // 正常回调
                        itemClickListener?.invoke(item)
                    }
                    holder.modelIcon.setColorFilter(ResHelper.getColorWithAlpha("Text_Black", 1f))
                }
            } else {
                // isEnable is tested before the selection match, so a disabled item is greyed, has
                // no check mark and cannot be tapped, even when its toolId is the selected one.
                if (!item.isEnable) {
                    holder.titleView.setTextColor(ResHelper.getColorWithAlpha("home_deepseek_pop_can_not_use_dark", 1f))
                    holder.subtitleView.setTextColor(ResHelper.getColorWithAlpha("home_deepseek_pop_can_not_use_dark", 1f))
                    holder.modelIcon.setColorFilter(ResHelper.getColorWithAlpha("home_deepseek_pop_can_not_use_dark", 1f))
                    holder.selectIcon.visibility = View.GONE

                    holder.itemView.setOnClickListener {
                        // 不用回调了
                    }
                } else if (item.toolId == selectedToolId) {
                    holder.titleView.setTextColor(ResHelper.getColorWithAlpha("White_Constant", 1f))
                    holder.subtitleView.setTextColor(ResHelper.getColorWithAlpha("Text_Grey1", 1f))
                    // The check drawable and its tint are set again on each selected bind, because
                    // unselected rows only hide the icon and leave whatever was set earlier.
                    holder.selectIcon.setImageDrawable(ResHelper.getDrawable("search_page_ic_model_choose.png"))
                    holder.selectIcon.visibility = View.VISIBLE
                    holder.selectIcon.setColorFilter(ResHelper.getColor("Icon_Blue"))

                    holder.itemView.setOnClickListener {
                        // 不用回调了
                    }
                    holder.modelIcon.setColorFilter(ResHelper.getColorWithAlpha("White_Constant", 1f))
                } else {
                    holder.titleView.setTextColor(ResHelper.getColorWithAlpha("White_Constant", 1f))
                    holder.subtitleView.setTextColor(ResHelper.getColorWithAlpha("Text_Grey1", 1f))
                    holder.selectIcon.visibility = View.GONE
                    holder.itemView.setOnClickListener {
                        // 正常回调
                        itemClickListener?.invoke(item)
                    }
                    holder.modelIcon.setColorFilter(ResHelper.getColorWithAlpha("White_Constant", 1f))
                }
            }
        } else {
            // The light palette keeps the same order of tests: disabled first, then selected, then
            // normal, with grey text for disabled rows.
            if (!item.isEnable) {
                holder.titleView.setTextColor(ResHelper.getColorWithAlpha("Text_Grey3", 1f))
                holder.subtitleView.setTextColor(ResHelper.getColorWithAlpha("Text_Grey3", 1f))
                holder.modelIcon.setColorFilter(ResHelper.getColorWithAlpha("Text_Grey3", 1f))
                holder.selectIcon.visibility = View.GONE

                holder.itemView.setOnClickListener {
                    // 不用回调了
                }
            } else if (item.toolId == selectedToolId) {
                holder.titleView.setTextColor(ResHelper.getColorWithAlpha("Text_Black", 1f))
                holder.subtitleView.setTextColor(ResHelper.getColorWithAlpha("Text_Grey2", 1f))
                holder.selectIcon.setImageDrawable(ResHelper.getDrawable("search_page_ic_model_choose.png"))
                holder.selectIcon.visibility = View.VISIBLE
                holder.selectIcon.setColorFilter(ResHelper.getColor("Icon_Blue"))

                holder.itemView.setOnClickListener {
                    // 不用回调了
                }
                holder.modelIcon.setColorFilter(ResHelper.getColorWithAlpha("Text_Black", 1f))
            } else {
                holder.titleView.setTextColor(ResHelper.getColorWithAlpha("Text_Black", 1f))
                holder.subtitleView.setTextColor(ResHelper.getColorWithAlpha("Text_Grey2", 1f))
                holder.selectIcon.visibility = View.GONE

                holder.itemView.setOnClickListener {
                    // 正常回调
                    itemClickListener?.invoke(item)
                }
                holder.modelIcon.setColorFilter(ResHelper.getColorWithAlpha("Text_Black", 1f))
            }
        }
    }

    /**
     * Removing and then inserting the whole range makes RecyclerView bind every row again, so the
     * old selection loses its check and the new one gains it. Both ranges use the same itemCount
     * because items never changes; with an empty list both ranges are empty.
     */
    fun setSelectedToolId(toolId: String?) {
        this.selectedToolId = toolId
        notifyItemRangeRemoved(0, itemCount)  // 先移除再插入，触发所有条目重新 bind
        notifyItemRangeInserted(0, itemCount)
    }
}
