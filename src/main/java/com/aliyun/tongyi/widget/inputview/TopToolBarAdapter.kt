/*
 * Shows a row of input-toolbar buttons, decides which ones appear highlighted, reports exposure
 * and click tracking, and passes clicks on to an external listener. Binding first sets each
 * holder's icon and text, then picks the highlight state by button kind, then attaches a click
 * handler that leads into onClickItem. Toggled state is written back into the items' defaultValue.
 * Plain switch buttons also store it in SharedPreferences under a key built from agentId and the
 * item code. The companion's agentFunctionMap holds the current items per agentId and is refreshed
 * on every bind and every click, so agentId should be set before rows are bound.
 */
package com.aliyun.tongyi.widget.inputview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.spm.SpmHost
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.uikit.dark.DarkThemeManager
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFunButton
import com.aliyun.tongyi.widget.inputview.widget.RoundedCornerBorderDrawable
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide

internal class TopToolBarAdapter(val context: Context) :
        RecyclerView.Adapter<TopToolBarAdapter.MyHolder>() {
        /**
         * Assigning a new list does not refresh any rows; callers must notify the adapter. The
         * InputFunButton objects are changed in place (defaultValue), so this list also holds the
         * current switch states.
         */
        var items: List<InputFunButton> = emptyList()

        /**
         * The listener gets the first say on each click: when onInterceptClick returns true,
         * toggling, click tracking and onItemClick are all skipped.
         */
        var onItemClickListener: TYInputFieldTopToolBar.OnItemClickListener? = null

        var agentId: String = ""

        /**
         * Runs after the highlight state is resolved, so it sees defaultValue already synced from
         * the cache.
         */
        var onItemBind: ((InputFunButton) -> Unit)? = null

        /**
         * Read only while binding, so a change takes effect after the rows are rebound.
         */
        var disableRecording: Boolean = false // 禁用录音场景

        var enableBackground: Boolean = true

        /**
         * The holder gets the adapter's context, which setHighlight and setBackground use for
         * colors and drawables.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
            val inflater = LayoutInflater.from(parent.context)
            return MyHolder(
                context = context,
                itemView = inflater.inflate(R.layout.layout_ty_input_field_top_item, parent, false),
            )
        }

        override fun onBindViewHolder(holder: MyHolder, position: Int) {
            val item = items[position]
            // The page name comes from the row view's context but the spm header comes from the
            // adapter's context; either falls back to an empty value when that context is not an
            // SpmHost.
            val pageName = (holder.itemView.context as? SpmHost)?.pageName ?: ""
            val parentCnt = (context as? SpmHost)?.pageSpmCntHeader ?: ""
            val scene = InputViewNavBarEnum.getSpmValue(item.code)
            // c2 is the bind-time position, e.g. "2" for the third button. The same map is
            // captured for click reporting, so clicks report the position from the last bind.
            val extArgs = mapOf("c1" to (scene ?: ""),"c2" to position.toString())
            // Exposure is reported on every bind, including rebinds caused by
            // safeNotifyItemChanged and by recycling.
            UTTrackerHelper.viewExposureManualReporterSpm("$parentCnt.tool_bar.0", pageName, "tool_button_exp", extArgs)
            // config has to run before setHighlight because setHighlight branches on the item code
            // that config stores.
            holder.config(agentId, item)

            if (InputViewNavBarEnum.isDeepThinkSwitch(item.code)) {
                // 深度思考按 defaultValue 显示高亮，不读取开关缓存
                holder.setHighlight(item.defaultValue == "true")
            }else if (InputViewNavBarEnum.isDeepResearchSwitch(item.code)){
                // 深度调研按 defaultValue 显示高亮，不读取开关缓存
                holder.setHighlight(item.defaultValue == "true")
            } else if (item.isSwitchType) {
                // The stored value is used only when the key exists; otherwise defaultValue
                // decides.
                val saveVal = readSwitchHighlight(agentId, item.code)
                if (SharedPreferencesUtils.contains(getSwitchCacheKey(agentId, item.code))) {
                    holder.setHighlight(saveVal)
                    // Writing the cached value back keeps defaultValue in line with what is shown,
                    // so onItemBind, the listener and agentFunctionMap all see the restored state.
                    item.defaultValue = if (saveVal) "true" else "false"
                }else{
                    holder.setHighlight(item.defaultValue == "true")
                }
            }else {
                // Non-switch buttons are always reset to the plain look, which clears highlight
                // left on a recycled holder.
                holder.setHighlight(false)
            }
            onItemBind?.invoke(item)
            // This stores the same list instance, so later in-place changes to defaultValue show
            // through the map.
            agentFunctionMap[agentId] = items //同步到静态列表
            holder.itemView.onDebounceClick {
                // This runs before the intercept check, so even intercepted clicks consume the
                // tag.
                holder.checkAndConsumeNewTag(item) // 消费 new_tag
                onItemClickListener?.let{ listener ->
                    if (listener.onInterceptClick(item, position)) {
                        return@onDebounceClick
                    }
                }
                onClickItem(holder, position, item, extArgs)
            }
            // Both branches set alpha and clickability so a recycled holder never keeps a dimmed
            // or disabled state from another button.
            if (disableRecording && InputViewNavBarEnum.isRecordScene(item.code)){
                holder.itemView.alpha = 0.3f
                holder.itemView.isClickable = false
            }else{
                holder.itemView.alpha = 1.0f
                holder.itemView.isClickable = true
            }
        }

        /**
         * The toggle starts from holder.isHighlight, not from defaultValue. For example, a
         * highlighted plain switch becomes unhighlighted, its defaultValue becomes "false" and
         * false is saved for this agentId.
         */
        fun onClickItem(holder: MyHolder, position: Int, item: InputFunButton, args: Map<String,String> = emptyMap()) {
            // Deep-think and deep-research toggles only update defaultValue and are not saved
            // here; plain switches are also persisted.
            if (InputViewNavBarEnum.isDeepThinkSwitch(item.code)) {
                holder.setHighlight(!holder.isHighlight)
                item.defaultValue = if (holder.isHighlight) "true" else "false"
            }else if (InputViewNavBarEnum.isDeepResearchSwitch(item.code)) {
                holder.setHighlight(!holder.isHighlight)
                item.defaultValue = if (holder.isHighlight) "true" else "false"
            } else if (item.isSwitchType) {
                holder.setHighlight(!holder.isHighlight)
                item.defaultValue = if (holder.isHighlight) "true" else "false"
                saveSwitchHighlight(agentId, item.code, holder.isHighlight)
            }
            val pageName = (holder.itemView.context as? SpmHost)?.pageName ?: ""
            UTTrackerHelper.viewClickReporter(pageName, "tool_bar", "tool_button_clk", args)
            // Called after the state change, so the listener reads the new defaultValue.
            onItemClickListener?.onItemClick(item, position, holder.itemView)
            agentFunctionMap[agentId] = items //同步到静态列表
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * 更新深度思考开关
         */
        fun updateDeepThinkSwitch(isHighlight: Boolean) {
            // Only the first matching item is changed. The value is also saved to preferences,
            // although binding ignores that cache for deep-think and reads defaultValue instead.
            items.firstOrNull { InputViewNavBarEnum.isDeepThinkSwitch(it.code) }?.let {
                saveSwitchHighlight(agentId, it.code, isHighlight)
                it.defaultValue = if (isHighlight) "true" else "false"
                safeNotifyItemChanged(it)
            }
        }
        /**
         * 更新深度调研开关
         */
        fun updateDeepResearchSwitch(isHighlight: Boolean) {
            // Unlike the deep-think update, nothing is saved to preferences here.
            items.firstOrNull { InputViewNavBarEnum.isDeepResearchSwitch(it.code) }?.let {
                it.defaultValue = if (isHighlight) "true" else "false"
                safeNotifyItemChanged(it)
            }
        }

        /**
         * 安全的 item 刷新
         */
        private fun safeNotifyItemChanged(item: InputFunButton){
            // indexOf compares with equals; a missing item gives -1, which fails the range check,
            // so no row is notified.
            val index = items.indexOf(item)
            if (index in items.indices) {
                notifyItemChanged(index)
            }
        }

        /**
         * ViewHolder
         */
        class MyHolder(val context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {
            val contentView: View = itemView.findViewById(R.id.ll_content)
            val imageView: ImageView = itemView.findViewById(R.id.iv_icon)
            val textView: TextView = itemView.findViewById(R.id.tv_name)
            /**
             * Only setHighlight changes this value; onClickItem reads it to decide the toggle
             * direction.
             */
            var isHighlight: Boolean = false
                private set

            private var item: InputFunButton? = null
            fun config(agentId: String, item: InputFunButton) {
                this.item = item
                // Clears any tint a switch button left on a recycled view; setHighlight applies it
                // again for switch types.
                imageView.imageTintList = null
                // The dark or light icon is chosen from the theme at bind time.
                Glide.with(itemView).load(if (DarkThemeManager.isDarkMode()) item.darkIconNew else item.iconNew).into(imageView)
                textView.text = item.text
                checkAndShowNewTag(item)
            }

            /**
             * A single button that is both first and last gets LEFT_AND_RIGHT. Passing false for
             * showBg removes the background entirely.
             */
            fun setBackground(showBg: Boolean, isFirst: Boolean = false, isLast: Boolean = false) {
                itemView.background = if (showBg) RoundedCornerBorderDrawable(
                    context = context,
                    itemType = when {
                        isFirst && isLast -> RoundedCornerBorderDrawable.ItemType.LEFT_AND_RIGHT
                        isFirst -> RoundedCornerBorderDrawable.ItemType.LEFT
                        isLast -> RoundedCornerBorderDrawable.ItemType.RIGHT
                        else -> RoundedCornerBorderDrawable.ItemType.MIDDLE
                    }
                ) else null
            }

            // 获取new tag的缓存key ，使用配置的code拼接
            private fun getShowNewCode(item: InputFunButton): String {
                // For example, code "x" with tag uuid "u1" gives "x_u1". A missing uuid is written
                // into the template as "null", and a new uuid gives a new key.
                return "${item.code}_${getNewTagCode(item)}"
            }

            private fun getNewTagCode(item: InputFunButton): String? {
                return item.extProp?.tagImages?.firstOrNull()?.uuid
            }

            private fun getNewTagUrl(item: InputFunButton): String? {
                return item.extProp?.tagImages?.firstOrNull()?.url
            }

            /**
             * Deep-research and deep-think buttons swap their icon for ic_checked when on and
             * reload the configured icon when off. Other buttons keep their icon and only change
             * background and text color.
             */
            fun setHighlight(value: Boolean) {
                this.isHighlight = value
                if (InputViewNavBarEnum.isDeepResearchSwitch(item?.code)) {
                    if (isHighlight) {
                        contentView.setBackgroundResource(R.drawable.bg_input_top_toolbar_item_hl)
                        Glide.with(itemView).load(R.drawable.ic_checked).into(imageView)
                        textView.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.text_theme,
                            ),
                        )
                    } else {
                        contentView.setBackgroundResource(R.drawable.bg_input_top_toolbar_item)
                        Glide.with(itemView).load(if (DarkThemeManager.isDarkMode()) item?.darkIconNew else item?.iconNew).into(imageView)
                        textView.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.text_primary,
                            ),
                        )
                    }
                } else if (InputViewNavBarEnum.isDeepThinkSwitch(item?.code)) {
                    if (isHighlight) {
                        contentView.setBackgroundResource(R.drawable.bg_input_top_toolbar_item_hl)
                        Glide.with(itemView).load(R.drawable.ic_checked).into(imageView)
                        textView.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.text_theme,
                            ),
                        )
                    } else {
                        contentView.setBackgroundResource(R.drawable.bg_input_top_toolbar_item)
                        Glide.with(itemView).load(if (DarkThemeManager.isDarkMode()) item?.darkIconNew else item?.iconNew).into(imageView)
                        textView.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.text_primary,
                            ),
                        )
                    }
                } else if (isHighlight) {
                    contentView.setBackgroundResource(R.drawable.bg_input_top_toolbar_item_hl)
                    textView.setTextColor(ContextCompat.getColor(context, R.color.text_theme))
                    // Only switch buttons are tinted; other buttons keep the null tint set in
                    // config.
                    if (item?.isSwitchType == true) {
                        imageView.imageTintList =
                            ContextCompat.getColorStateList(context, R.color.text_theme)
                    }
                } else {
                    contentView.setBackgroundResource(R.drawable.bg_input_top_toolbar_item)
                    textView.setTextColor(ContextCompat.getColor(context, R.color.text_primary))
                    if (item?.isSwitchType == true) {
                        imageView.imageTintList =
                            ContextCompat.getColorStateList(context, R.color.text_primary)
                    }
                }
            }

            private fun checkAndShowNewTag(item: InputFunButton) {
            }


            fun checkAndConsumeNewTag(item: InputFunButton) {
            }
        }

        //全局静态列表
        companion object {
            /**
             * Held in the companion object, so it is shared by every adapter instance. Each
             * agentId maps to the list most recently bound or clicked for it.
             */
            var agentFunctionMap: MutableMap<String,List<InputFunButton>> = mutableMapOf()

            /**
             * For example, agentId "a1" and code "c" give "input_top_tool_switch_item_a1_c", so
             * each agent keeps its own switch states.
             */
            private fun getSwitchCacheKey(agentId: String, itemCode: String): String {
                return "input_top_tool_switch_item_${agentId}_${itemCode}"
            }
            private fun saveSwitchHighlight(agentId: String,itemCode: String, isHighlight: Boolean){
                SharedPreferencesUtils.setBoolean(getSwitchCacheKey(agentId,itemCode),isHighlight)
            }

            private fun readSwitchHighlight(agentId: String,itemCode: String): Boolean {
                return SharedPreferencesUtils.getBoolean(getSwitchCacheKey(agentId,itemCode))
            }

        }
    }
