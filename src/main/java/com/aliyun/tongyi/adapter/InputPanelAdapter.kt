/*
 * Shows a RecyclerView of input-function pages. Each page is a row of top-level items, and tapping
 * an item with two or more children opens a second-level panel under that row. All bind, click and
 * swipe handlers share one selection: selectedView plus selectedItem. Every path that closes the
 * sub panel calls clearLastItemStatus before clearCurrentItemInfo, because the first reads the
 * fields the second nulls. The host takes part through three callbacks: a click veto, the chosen
 * function type, and sub-panel visibility. hideSubItem only raises a flag, which takes effect the
 * next time onBindViewHolder runs.
 */
package com.aliyun.tongyi.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.VectorDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.ut.UTTrackerHelper
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.widget.inputview.TYInputFuncBean
import com.aliyun.tongyi.widget.inputview.TYInputFuncModel
import com.aliyun.tongyi.widget.inputview.TYInputFunction

class InputPanelAdapter : RecyclerView.Adapter<InputPanelAdapter.PageViewHolder> {
    private val TAG = "InputPanelAdapter"
    /**
     * Outer list is one page per adapter position; each inner list holds the items laid out in
     * that page's row.
     */
    private val pages: List<List<TYInputFuncModel>>
    private val itemSelectedListener: (String) -> Unit
    /**
     * Becomes true once a page has been bound; a hide request is honoured only after that.
     */
    private var isInit: Boolean = false
    /**
     * Returning false vetoes a click, so the tapped item only logs a warning and the selection is
     * left unchanged.
     */
    private val itemClickCheckListener: (model: TYInputFuncModel) -> Boolean
    /**
     * Overwritten by every onCreateViewHolder call, so it holds the most recently created holder.
     */
    private var mHolder: PageViewHolder? = null
    private val subItemShowListener: (Boolean) -> Unit
    private var selectedPosition = -1
    /**
     * The highlighted top-level item's view and model are always set together when a sub panel
     * opens and nulled together by clearCurrentItemInfo.
     */
    private var selectedView: View? = null
    private var selectedItem: TYInputFuncModel? = null
    /**
     * Set by hideSubItem, then consumed and reset by the next onBindViewHolder.
     */
    private var isHideSubItem: Boolean = false
    /**
     * When empty, a single-child "chat" item is given the chat icon in showItemSelected.
     */
    private var mAgentId: String = ""
    /**
     * Both flags pick colours and backgrounds; where the two are checked separately, immersive
     * takes precedence over dark.
     */
    private var isDark = false
    private var isImmersive = false

    constructor(
        pages: List<List<TYInputFuncModel>>,
        agentId: String,
        isDark: Boolean,
        isImmersive: Boolean,
        itemSelectedListener: (String) -> Unit,
        itemClickCheckListener: (model: TYInputFuncModel) -> Boolean,
        subItemShowListener: (Boolean) -> Unit
    ) : super() {
        this.pages = pages
        this.mAgentId = agentId
        this.isDark = isDark
        this.isImmersive = isImmersive
        this.itemSelectedListener = itemSelectedListener
        this.itemClickCheckListener = itemClickCheckListener
        this.subItemShowListener = subItemShowListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_panel_page_new, parent, false)
        val holder = PageViewHolder(view)
        mHolder = holder
        TLogger.debug(TAG, "onCreateViewHolder")
        // The touch listener is attached once per holder here, not on every bind, so it is never
        // stacked.
        addSubItemDragListener(holder)
        return holder
    }

    /**
     * Detects a vertical swipe on the sub panel by comparing the y of ACTION_DOWN with the y of
     * ACTION_UP; the x values are only logged. The four coordinates live in this closure, one set
     * per holder.
     */
    private fun addSubItemDragListener(holder: PageViewHolder) {
        var x1 = 0f
        var y1 = 0f
        var x2 = 0f
        var y2 = 0f
        holder.subItemLayout.setOnTouchListener { _, event ->
            TLogger.debug(TAG, "event:" + event.action)
            if (event.action == MotionEvent.ACTION_DOWN) {
                x1 = event.x
                y1 = event.y
                TLogger.debug(TAG, "event:ACTION_DOWN" + " ,x:" + x1 + ", y:" + y1)
            } else if (event.action == MotionEvent.ACTION_UP) {
                x2 = event.x
                y2 = event.y
                TLogger.debug(TAG, "event:ACTION_UP" + " ,x:" + x2 + ", y:" + y2)
                // Needs more than 50 px of travel. For example, down at y=200 and up at y=120
                // gives 80 upward, which is only logged; up at y=280 gives 80 downward, which
                // closes the panel. A move of 50 px or less does nothing.
                if (y1 - y2 > 50) {
                    TLogger.debug(TAG, "向上滑")
                    //向下滑动，则隐藏二级面板
                } else if (y2 - y1 > 50) {
                    TLogger.debug(TAG, "向下滑")
                    holder.subItemLayout.visibility = View.GONE
                    val context: Context = holder.itemView.context
                    // The highlight must be cleared before the selection fields are nulled,
                    // because clearLastItemStatus reads selectedView.
                    clearLastItemStatus(context, selectedItem)
                    clearCurrentItemInfo()
                    subItemShowListener(false)
                }
            }
            // Consuming every event, including ACTION_DOWN, is what makes the view keep receiving
            // the matching ACTION_UP.
            true
        }
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        val datas: List<*> = pages[position]
        val context: Context = holder.itemView.context
        // A pending hide request short-circuits the bind: it collapses the sub panel, clears the
        // highlight, restores the row background and returns without rebuilding the item views.
        // The flag is reset so only one bind consumes it.
        if (isHideSubItem && isInit) {
            if (holder.subItemLayout.visibility == View.VISIBLE) {
                holder.subItemLayout.visibility = View.GONE
            }
            clearLastItemStatus(context, selectedItem)
            clearCurrentItemInfo()
            holder.itemContainer.setBackgroundResource(itemContainerResId(false))
            isHideSubItem = false
            return
        }
        //只有一项时直接展示二级面板
        if (position == 0 && datas.size == 1) {
            isInit = true
            holder.itemContainer.visibility = View.GONE
            subItemShowListener(true)
            // Re-reads the page as a typed list so that model is a TYInputFuncModel.
            val datas = pages[position]
            val model = datas[0]
            showSubItemPanel(holder, model?.childrenList)
            return
        }
        holder.itemContainer.visibility = View.VISIBLE
        // Old item views are removed first so a rebound, recycled holder does not accumulate
        // duplicates.
        holder.itemContainer.removeAllViews()
        holder.itemContainer.setBackgroundResource(itemContainerResId(false))

        for (i in datas.indices) {
            val model = datas[i] as TYInputFuncModel
            val view: View = LayoutInflater.from(context)
                .inflate(R.layout.item_new_panel, holder.itemContainer, false)
            // Every item is drawn unselected at bind time; clicks change the highlight later.
            showItemSelected(context, false, model, view)
            view.setOnClickListener { view ->
                TLogger.debug(TAG, "selected " + model)
                if (!itemClickCheckListener(model)) {
                    TLogger.warning(TAG, "selected " + model.type + " is ban")
                    return@setOnClickListener
                }
                // Runs before the branches, so tapping the selected item again un-highlights it.
                clearLastItemStatus(context, selectedItem)
                // Three cases. Tapping the current item again closes the panel. An item with two
                // or more children opens the panel and becomes the selection. Any other item acts
                // at once and closes the panel.
                if (model == selectedItem) {//若两次点击的都为同一个，则收起面板
                    subItemShowListener(false)
                    holder.subItemLayout.visibility = View.GONE
                    clearCurrentItemInfo()
                    holder.itemContainer.setBackgroundResource(itemContainerResId(false))
                    // LinkedHashMap keeps the event parameters in insertion order.
                    val map: MutableMap<String, String> = LinkedHashMap()
                    map["c1"] = "close"
                    map["c2"] = "second"
                    map["c3"] = "main_chat"
                    map["eventId"] = "secondMenuClk"
                    UTTrackerHelper.viewClickReporter(context, "Qwen-App-Page-Chat", "secondMenuClk", map)
                } else if (isHasSubItem(model)) {
                    subItemShowListener(true)
                    showSubItemPanel(holder, model.childrenList)
                    holder.itemContainer.setBackgroundResource(itemContainerResId(true))
                    showItemSelected(context, true, model, view)
                    selectedView = view
                    selectedItem = model
                    val map: MutableMap<String, String> = LinkedHashMap()
                    map["c1"] = "open"
                    map["c2"] = "second"
                    map["c3"] = "main_chat"
                    map["eventId"] = "secondMenuClk"
                    UTTrackerHelper.viewClickReporter(context, "Qwen-App-Page-Chat", "secondMenuClk", map)
                } else {
                    subItemShowListener(false)
                    holder.subItemLayout.visibility = View.GONE
                    // With exactly one child, the child's type is reported instead of the
                    // parent's; showItemSelected likewise shows such an item under the child's
                    // name.
                    if (model.childrenList != null && model.childrenList.size == 1) {
                        itemSelectedListener(model.childrenList[0].type)
                    } else {
                        itemSelectedListener(model.type)
                    }
                    clearCurrentItemInfo()
                }
            }

            // 设置 layout_width 为平分
            val itemNum = 5;//一行5个item
            // Worked value: (375 - 2*2) / 5 - 2 = 72.2 dp, then converted to px. Weight 1.0 lets
            // the LinearLayout share any leftover width among the items.
            val itemW = UiKitUtils.dp2px(context, (375 - 2f * 2) / itemNum - 2)
            val params = LinearLayout.LayoutParams(itemW, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f)
            params.leftMargin = UiKitUtils.dp2px(context, 2.0f)
            params.rightMargin = UiKitUtils.dp2px(context, 2.0f)
            holder.itemContainer.addView(view, params)
            // Set inside the loop, so isInit becomes true only when the page has at least one
            // item.
            isInit = true
        }
    }

    private fun clearCurrentItemInfo() {
        selectedView = null
        selectedItem = null
    }

    /**
     * Only records the request; nothing on screen changes until a page is bound again.
     */
    fun hideSubItem() {
        isHideSubItem = true
    }

    /**
     * Restores selectedView to the unselected look using the given model. It does nothing if
     * either is null; every caller passes selectedItem.
     */
    private fun clearLastItemStatus(context: Context, item: TYInputFuncModel?) {
        if (selectedView != null && item != null) {
            showItemSelected(context, false, item, selectedView)
        }
    }

    /**
     * Fills an item_new_panel view with its label and icon, then applies the selected or
     * unselected colours and background. A null view or item is ignored.
     */
    private fun showItemSelected(
        context: Context,
        selected: Boolean,
        item: TYInputFuncModel?,
        view: View?
    ) {
        if (view == null || item == null) {
            return
        }
        val flBg = view.findViewById<RelativeLayout>(R.id.fl_bg)
        val ivIcon = view.findViewById<ImageView>(R.id.iv_icon)
        val ivLabel = view.findViewById<TextView>(R.id.tv_label)
        val type = item.type
        var label = item.name
        var iconId: Int = TYInputFunction.getIconResource(type)
        //特殊情况处理
        val list = item.childrenList
        // For an item with exactly one child, non-"chat" items take the child's name as their
        // label; a "chat" item keeps its own name.
        if (list != null && list.size == 1) {
            val childModel = item.childrenList[0]
            val subItemType =
                if (childModel != null) (childModel as TYInputFuncBean).type else ""
            if (item.type != "chat") {
                label = item.childrenList[0].name
            }
            if ("chat" == item.type && this.mAgentId.isEmpty()) {
                iconId = TYInputFunction.getIconResource("chat")
            }
        }
        ivLabel.text = label
        ivLabel.letterSpacing = 0.1f
        ivIcon.setImageResource(iconId)

        if (selected) {
            //修改icon图标
            ivIcon.setColorFilter(
                if (isImmersive || isDark) ContextCompat.getColor(
                    context,
                    R.color.g5_
                ) else ContextCompat.getColor(context, R.color.b60)
            )
            // When selected, immersive and dark share the same highlighted background and colours.
            flBg.background = if (isImmersive || isDark) {
                ContextCompat.getDrawable(context, R.drawable.bg_panel_input_item_selected_immersive)
            } else {
                ContextCompat.getDrawable(context, R.drawable.bg_panel_input_item_selected)
            }
            ivLabel.setTextColor(
                if (isImmersive || isDark) ContextCompat.getColor(
                    context,
                    R.color.text_1_dark
                ) else ContextCompat.getColor(context, R.color.text_brand_1)
            )
        } else {
            //修改icon图标
            ivIcon.setColorFilter(
                if (isDark || isImmersive) ContextCompat.getColor(
                    context,
                    R.color.g5_
                ) else ContextCompat.getColor(context, R.color.c_2c2c36)
            )
            // When unselected, immersive is checked before dark, so immersive wins if both flags
            // are set.
            flBg.background = if (isImmersive) {
                ContextCompat.getDrawable(context, R.drawable.bg_panel_input_item_immersive)
            } else if (isDark) {
                ContextCompat.getDrawable(context, R.drawable.bg_panel_input_item_dark)
            } else {
                ContextCompat.getDrawable(context, R.drawable.bg_panel_input_item)
            }
            ivLabel.setTextColor(
                if (isDark || isImmersive) ContextCompat.getColor(
                    context,
                    R.color.text_1_dark
                ) else ContextCompat.getColor(context, R.color.text_1)
            )
            // The 1 px line_2 stroke is applied only when the background resolves to a
            // GradientDrawable; other drawable types keep their own border.
            if (flBg.background is GradientDrawable) {
                (flBg.background as GradientDrawable).setStroke(
                    1,
                    ContextCompat.getColor(context, R.color.line_2)
                )
            }
        }
    }

    /**
     * Returns either a colour or a drawable id; setBackgroundResource accepts both. Immersive rows
     * are transparent while the sub panel is open and use the container drawable when it is
     * closed. Otherwise rows use bg_1 while the panel is open and are transparent when it is
     * closed.
     */
    private fun itemContainerResId(showSubPanel: Boolean): Int {
        var resId = 0
        //沉浸模式
        if (isImmersive) {
            resId = if (showSubPanel) {
                R.color.transparent
            } else {
                R.drawable.bg_panel_input_container_immersive
            }
        } else {
            resId = if (showSubPanel) {
                R.color.bg_1
            } else {
                R.color.transparent
            }
        }

        return resId
    }

    private fun subItemLayoutResId(): Int {
        var resId = 0
        // Dark and immersive modes share the dark sub-panel background.
        resId = if (isDark || isImmersive) {
            R.drawable.bg_sub_panel_input_dark
        } else {
            R.drawable.bg_sub_panel_input
        }
        return resId
    }

    /**
     * The tint is applied only if the handle's drawable is a VectorDrawable, and it depends on
     * isDark alone, not isImmersive.
     */
    private fun showSubItemDragLine(holder: PageViewHolder) {
        holder.subItemDrag.setBackgroundResource(R.drawable.bg_line_panel_input)
        if (holder.subItemDrag.drawable is VectorDrawable) {
            val drawable = holder.subItemDrag.drawable as VectorDrawable
            drawable.setTint(
                if (isDark) ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.g10_dark
                ) else ContextCompat.getColor(holder.itemView.context, R.color.fill_4)
            )
        }
    }

    //展示二级面板菜单
    private fun showSubItemPanel(
        holder: PageViewHolder,
        subItems: List<TYInputFuncBean?>?,
    ) {
        // A null list leaves the panel untouched. A non-null list always shows the panel and
        // rebuilds it from scratch, even when empty, and null entries are skipped.
        if (subItems != null) {
            holder.subItemLayout.visibility = View.VISIBLE
            holder.subItemContainer.removeAllViews()
            holder.subItemLayout.setBackgroundResource(subItemLayoutResId())
            showSubItemDragLine(holder)
            val context: Context = holder.itemView.context
            for (i in subItems.indices) {
                val model = subItems[i]
                if (model == null) {
                    continue
                }
                val view: View = LayoutInflater.from(context)
                    .inflate(R.layout.item_new_panel, holder.subItemContainer, false)
                val flBg = view.findViewById<RelativeLayout>(R.id.fl_bg)
                val ivIcon = view.findViewById<ImageView>(R.id.iv_icon)
                val ivLabel = view.findViewById<TextView>(R.id.tv_label)

                val iconId = TYInputFunction.getIconResource(model.type)
                ivIcon.setImageResource(iconId)
                //修改icon图标
                ivIcon.setColorFilter(
                    if (isDark || isImmersive) ContextCompat.getColor(
                        context,
                        R.color.g5_
                    ) else ContextCompat.getColor(context, R.color.c_2c2c36)
                )
                flBg.background = if (isDark || isImmersive) {
                    ContextCompat.getDrawable(context, R.drawable.bg_panel_input_sub_item_dark)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.bg_panel_input_sub_item)
                }
                ivLabel.text = model.name
                ivLabel.setTextColor(
                    if (isDark || isImmersive) ContextCompat.getColor(
                        context,
                        R.color.text_1_dark
                    ) else ContextCompat.getColor(context, R.color.text_1)
                )
                // Tapping a sub item closes the panel, un-highlights the parent and reports the
                // child's type, keeping the clear-status-then-clear-fields order.
                view.setOnClickListener {
                    subItemShowListener(false)
                    holder.itemContainer.setBackgroundResource(itemContainerResId(false))
                    holder.subItemLayout.visibility = View.GONE
                    clearLastItemStatus(context, selectedItem)
                    itemSelectedListener(model.type)
                    clearCurrentItemInfo()
                }
                // 设置 layout_width 为平分
                val params = LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1.0f
                )
                // The item width is 0 with weight 1, so children split the row equally; with three
                // children, each gets a third minus its 2 dp margins.
                params.leftMargin = UiKitUtils.dp2px(context, 2.0f)
                params.rightMargin = UiKitUtils.dp2px(context, 2.0f)
                holder.subItemLayout.visibility = View.VISIBLE
                holder.subItemContainer.addView(view, params)
            }
        }
    }

    /**
     * Two or more children open a sub panel. A single child is treated as a direct action in the
     * click handler, and null or empty lists count as none.
     */
    private fun isHasSubItem(item: TYInputFuncModel): Boolean {
        return item.childrenList != null && item.childrenList.size >= 2
    }

    /**
     * One adapter position per page.
     */
    override fun getItemCount(): Int {
        return pages.size
    }

    /**
     * Caches the four views of layout_panel_page_new: the top-level row, the sub-panel wrapper
     * that handles swipes, its item container and the drag handle.
     */
    class PageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemContainer: ViewGroup
        val subItemLayout: LinearLayout
        val subItemContainer: ViewGroup
        val subItemDrag: ImageView

        init {
            itemContainer = itemView.findViewById(R.id.item_container)
            subItemLayout = itemView.findViewById(R.id.sub_item_layout)
            subItemContainer = itemView.findViewById(R.id.sub_item_container)
            subItemDrag = itemView.findViewById(R.id.iv_drag_icon)
        }
    }
}
