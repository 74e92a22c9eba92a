/*
 * Shows a list of function items, each with a title, an optional left icon and an optional right
 * expand arrow, and tracks at most one selected position. All binding goes through the payload
 * overload of onBindViewHolder, which calls ContentViewHolder.bindData to style the item and load
 * its icon; bindData also stores an estimated pixel width per position in the shared companion
 * widthCache. A click stores the holder's bound position as selected, then re-binds every item
 * with a selection payload so backgrounds update while layout params stay as they are, and then
 * calls the listener. Data comes from setItems, which does not notify by itself.
 */
package com.alrivik.feature.mellazo2.widget.result

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bririlin.browser.R
import com.alrivik.feature.aistudio.AIStudioSchemaUtils
import com.alrivik.feature.searchpage.cms.MellaZoCmsModel
import com.alrivik.feature.searchpage.cms.MellaZoFunListData
import com.alrivik.feature.searchpage.util.SearchPageUtil
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.string.StringUtils

class MellaZoFuncListFixedAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * -1 means nothing is selected; bindData compares this value with each item's position to pick
     * the background.
     */
    private var selectedPosition: Int = -1

    private var itemClickListener: ((view: View, data: MellaZoFunListData?, position: Int) -> Unit)? = null

    /**
     * Can become null through setItems, in which case getItemCount reports 0.
     */
    private var items: List<MellaZoFunListData>? = mutableListOf()

    /**
     * Returns null when items is null or index is not below the size.
     */
    fun getItem(index: Int): MellaZoFunListData? {
        return if (items != null && items!!.size > index) {
            items!![index]
        } else null
    }

    init {
        // getItemId returns the position, so an item's id follows its slot in the list rather than
        // its data.
        setHasStableIds(true)
    }


    class ContentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var view: View = view
        var titleView: TextView = view.findViewById(R.id.title_textView)
        var iconView: ImageView = view.findViewById(R.id.icon_imageView)
        var expandView: ImageView = view.findViewById(R.id.expand_imageView)
        /**
         * Read by the click listener, so a click reports the position from this holder's latest
         * bind.
         */
        var boundPosition: Int = 0
        var data: MellaZoFunListData? = null

        init {
            titleView.setTypeface(null, Typeface.BOLD)
            titleView.setSingleLine()
            titleView.setEllipsize(TextUtils.TruncateAt.END)
        }

        /**
         * With null data only boundPosition and data are updated, and the views keep whatever the
         * previous bind set.
         */
        fun bindData(selectedPosition: Int, position: Int, data: MellaZoFunListData?) {
            this.boundPosition = position
            this.data = data
            if (data == null) {
                return
            }
            // Width estimate is title width plus 24dp, plus 20dp for a visible icon, plus 20dp for
            // a visible arrow; e.g. at 3px per dp a 100px title with both gives
            // 100+72+60+60=292px.
            var viewWidth: Float = 0F
            val paint: Paint = titleView.getPaint()
            val textWidth: Float = paint.measureText(data.title)


            val padding = ResHelper.dpToPx(24f)
            viewWidth += textWidth

            viewWidth += padding

            //文案
            titleView.text = if (StringUtils.isEmpty(data.title)) "" else data.title

            titleView.setTextColor(ResHelper.getColor("Text_Black", 1f))

            //背景
            if (selectedPosition == position && !StringUtils.equals(data.id, "mellaZoPrompt") && !StringUtils.equals(data.id, "mellaZoExpand") && !StringUtils.equals(data.id, "mellaZoEnhance") && !StringUtils.equals(data.id, "mellaZoHistory")) {
                view.background = ResHelper.createRoundRectDrawable( ResHelper.getColor("OnPage_Bg_Grey", 1F),  ResHelper.getColor("OnPage_Bg_Grey", 1f), ResHelper.getColor("OnPage_Bg_Grey", 1f), ResHelper.dpToPx(8f))
            } else {
                view.background = ResHelper.createRoundRectDrawable( ResHelper.getColor("OnPage_Bg_Grey2", 1.0f), ResHelper.getColor("OnPage_Bg_Grey2", 1.0f), ResHelper.getColor("OnPage_Bg_Grey2",1.0f), ResHelper.dpToPx(8f))
            }

            //左边icon
            iconView.setColorFilter(null)
            if (StringUtils.isEmpty(data.icon)) {
                iconView.setImageDrawable(null)
                iconView.setVisibility(View.GONE)
            } else {
                viewWidth += ResHelper.dpToPx(20f)

                iconView.setVisibility(View.VISIBLE)
                // AI studio ids delegate to loadFuncIcon whether or not the icon is a web icon,
                // passing the flag along. Other web icons load through Glide with 3dp rounded
                // corners, and other local icons get the Text_Black tint; the color filter was
                // cleared just above, so only that last branch ends up tinted.
                if (data.isWebIcon) {
                    if (AIStudioSchemaUtils.isAiStudioFunc(data.id)) {
                        AIStudioSchemaUtils.loadFuncIcon(iconView, data.icon, data.id, data.isWebIcon)
                    } else {
                        Glide.with(ContextManager.getApplicationContext()).load(data.icon).transform(RoundedCorners(ResHelper.dpToPxI(3f))).into(iconView)
                    }
                } else {
                    if (AIStudioSchemaUtils.isAiStudioFunc(data.id)) { //AI_STUDIO
                        AIStudioSchemaUtils.loadFuncIcon(iconView, data.icon, data.id, data.isWebIcon)
                    } else {
                        iconView.setImageDrawable(ResHelper.getDrawable(data.icon))
                        iconView.setColorFilter(ResHelper.getColor("Text_Black", 1f))
                    }
                }
            }

            //右边展开icon
            if (data.showExpandIcon) {
                viewWidth += ResHelper.dpToPx(20f)

                expandView.visibility = View.VISIBLE
                expandView.setColorFilter(ResHelper.getColor("Text_Black", 1f))
                // The history item shows a jump icon instead of the arrow.
                if (data.id == "mellaZoHistory") {
                    expandView.setImageDrawable(ResHelper.getDrawable("icon_ai_pic_jump_history.png"))
                } else {
                    expandView.setImageDrawable(ResHelper.getDrawable("search_page_ai_pic_func_arrow.png"))
                }

                //原图比例项不展示展开icon
                if (isMellaZoScaleOrigin(data)) {
                    // Takes back the 20dp added for the arrow, because the arrow is hidden for the
                    // scale-origin item.
                    viewWidth -= ResHelper.dpToPx(20f)

                    expandView.visibility = View.GONE
                    expandView.setImageDrawable(null)
                }
            } else {
                expandView.visibility = View.GONE
                expandView.setImageDrawable(null)
            }

            //view整个宽度
            widthCache[position] = viewWidth
        }
    }

    companion object {

        private const val ITEM_PAYLOAD_SELECTION = 1

        /**
         * Lives in the companion, so all adapter instances share it; entries are keyed by position
         * and overwritten on each bind.
         */
        private val widthCache = HashMap<Int, Float>()

        /**
         * True only when the feature is enabled, the id is mellaZoScale, and the title matches the
         * CMS "origin" string.
         */
        fun isMellaZoScaleOrigin(data: MellaZoFunListData?): Boolean {
            // Beyond the arrow hiding, onBindViewHolder makes an item that matches here
            // non-clickable.
            return data != null
                    && SearchPageUtil.isOriginScaleDisabled()
                    && "mellaZoScale" == data.id
                    && MellaZoCmsModel.getInstance().getScaleTextById("origin") == data.title
        }
    }

    fun refreshAllItems() {
        // Passing the selection payload tells onBindViewHolder to skip rebuilding layout params.
        if (itemCount > 0) {
            for (i in 0 until itemCount) {
                notifyItemChanged(i, ITEM_PAYLOAD_SELECTION)
            }
        }
    }

    fun clearSelection() {
        selectedPosition = -1
        // A full refresh sends no payload, so every item gets its layout params and margins
        // rebuilt.
        notifyDataSetChanged()
    }

    fun setItems(data: List<MellaZoFunListData>?){
        // Callers must trigger a notify themselves for the change to show.
        items = data
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    public fun setItemClickListener(listener:  ((view: View, data: MellaZoFunListData?, position: Int) -> Unit)?) {
        itemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.search_page_ai_pic_func_list_item, parent, false)
        return ContentViewHolder(view)
    }

    /**
     * RecyclerView calls the payload overload below, which is overridden, so this one is not
     * reached through it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // do nothing.
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val contentViewHolder = holder as ContentViewHolder
        // A position past the end binds null data.
        val data: MellaZoFunListData? = if (items!!.size > position) items!![position] else null

        contentViewHolder.bindData(selectedPosition, position, data)

        // Runs on full binds or when the first payload is not the selection marker. The last item
        // gets a 20dp right margin and all others 8dp; e.g. with 5 items, position 4 gets 20dp.
        if (payloads.isEmpty() || payloads[0] as Int != ITEM_PAYLOAD_SELECTION) {
            val layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.rightMargin = ResHelper.dpToPx(if (position == items!!.size - 1) 20f else 8f)
            contentViewHolder.view.layoutParams = layoutParams
        }

        if (isMellaZoScaleOrigin(data)) {
            contentViewHolder.view.isClickable = false
        } else {
            contentViewHolder.view.isClickable = true
            // The listener is replaced on every bind, so it always captures the current position.
            contentViewHolder.view.setOnClickListener { view ->
                selectedPosition = contentViewHolder.boundPosition
                // Update the display of all items to reflect the new selection state.
                refreshAllItems()
                // selectedPosition has already changed and the re-binds have been requested before
                // the listener is called.
                itemClickListener?.invoke(contentViewHolder.view, getItem(position), contentViewHolder.boundPosition)
            }
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong() // 使用 position 作为 ID
    }
}
