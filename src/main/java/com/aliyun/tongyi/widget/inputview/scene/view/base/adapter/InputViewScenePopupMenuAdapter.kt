/*
 * Shows a popup menu of one form field's options in a RecyclerView and keeps exactly the clicked
 * option marked. setData stores the option list, the field's code and a selection callback, then
 * rebinds every row. On the first bind a single shared listener is created. Clicking a row reports
 * a tracking event through UTTrackerHelper, and the listener then flags the matching items as
 * selected, passes the clicked item's code to the callback and rebinds all rows. The field code in
 * mCode decides which text each row shows, which tracking event is sent and what its c1 value is.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.ItemInputViewPopupMenuBinding
import com.aliyun.tongyi.hybridfeed.util.dp2px
import com.aliyun.tongyi.kit.spm.SpmHost
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormBaseItem
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormSubBaseItem
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide

class InputViewScenePopupMenuAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The only implementation is the anonymous object that onBindViewHolder creates.
     */
    interface OnButtonClickListener {
        fun onButtonClick(button: InputFormSubBaseItem, position: Int)
    }

    // 数据
    private var mData: InputFormBaseItem? = null

    // 页面选中回调
    private var mPopupClickCallback: (code: String?) -> Unit = {}

    /**
     * Stays null until the first row is bound, then one instance serves every row for the
     * adapter's lifetime.
     */
    private var onButtonClickListener: OnButtonClickListener? = null

    // 数据类型code
    private var mCode: String? = ""

    // 设置数据
    fun setData(data: InputFormBaseItem, code: String, clickCallback: (code: String?) -> Unit) {
        this.mData = data
        this.mCode = code
        this.mPopupClickCallback = clickCallback
        // Rebinds every row, because the new list may differ in both size and selection.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_input_view_popup_menu, parent, false)
        return MenuViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MenuViewHolder) {
            if (onButtonClickListener == null) {
                // Built lazily here so it can reach mData and mPopupClickCallback as they are when
                // a click happens, not when the adapter was created.
                onButtonClickListener = object : OnButtonClickListener {
                    override fun onButtonClick(button: InputFormSubBaseItem, position: Int) {
                        // Matches on code rather than position, so every item that shares the
                        // clicked code becomes selected and all others are cleared.
                        mData?.items?.forEach {
                            if (it.code == button.code) {
                                it.isSelected = true
                            } else {
                                it.isSelected = false
                            }
                        }

                        // Reports the code of the item at the row's bound position, which is the
                        // clicked item. If the list is empty or null, this gives the callback
                        // null.
                        mPopupClickCallback.invoke(mData?.items?.get(position)?.code)

                        // The full rebind reruns handleSelectView on each row, so the old check
                        // mark disappears and the new one appears.
                        notifyDataSetChanged()
                    }
                }
            }
            // getOrNull skips binding when the position is out of range after the data has
            // changed.
            mData?.items?.getOrNull(position)?.let {
                (holder as MenuViewHolder).bind(it, position, onButtonClickListener)
            }

        }
    }

    override fun getItemCount(): Int {
        // A null mData or null items list shows zero rows.
        return mData?.items?.size ?: 0
    }

    inner class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding = ItemInputViewPopupMenuBinding.bind(itemView)

        fun bind(item: InputFormSubBaseItem, position: Int, listener: OnButtonClickListener?) {
            // Training-record menus show showText, and every other field code shows showName.
            if (mCode == InputViewNavBarEnum.TRAINING_RECORD.code) {
                binding.tvMenuItemTitle.text = item.showText
            } else {
                binding.tvMenuItemTitle.text = item.showName
            }

            // A null or empty img hides the icon instead of leaving a stale image in a recycled
            // row.
            if (item.img.isNullOrEmpty()) {
                binding.ivMenuItemIcon.visibility = View.GONE
            } else {
                binding.ivMenuItemIcon.visibility = View.VISIBLE
                Glide.with(itemView.context).load(item.img).into(binding.ivMenuItemIcon)

            }

            if (item.tagImages.isNullOrEmpty()) {
                binding.llMenuItemTagContainer.visibility = View.GONE
            } else {
                // Recycled rows still hold the previous item's tags, so they are removed before
                // new ones are added.
                binding.llMenuItemTagContainer.removeAllViews()
                binding.llMenuItemTagContainer.visibility = View.VISIBLE
                // 获取所有标签图片
                item.tagImages?.forEach {
                    // Tags with a null or empty url are skipped. If all tags are skipped, the
                    // container is visible but empty.
                    if (it.url?.isNotEmpty() == true) {
                        val imageView = ImageView(itemView.context)

                        // Each tag is 16dp high with its natural width and has an 8dp gap after
                        // it.
                        val params = ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            16.dp2px(itemView.context) // 高度16dp
                        ).apply {
                            marginEnd = 8.dp2px(itemView.context)
                        }
                        imageView.layoutParams = params
                        imageView.scaleType = ImageView.ScaleType.FIT_CENTER

                        Glide.with(itemView.context).load(it.url).fitCenter().into(imageView)

                        binding.llMenuItemTagContainer.addView(imageView)
                    }
                }
            }

            // Applied on every bind so recycled rows match the current isSelected value.
            handleSelectView(item)

            // Tracking is reported before the listener changes the selection.
            itemView.setOnClickListener {
                handleSpmClick(item)
                listener?.onButtonClick(item, position)
            }
        }

        /**
         * 处理spm点击
         */
        private fun handleSpmClick(item: InputFormSubBaseItem) {
            var property = ""
            val pageName = getInputViewPopupMenuPageName()
            val pageCha = getInputViewPopupMenuPageHeader()
            // Codes not listed here produce an empty event name.
            var event = when (mCode) {
                InputViewNavBarEnum.SMART_WRITE.code -> {
                    "write_value_clk"
                }

                InputViewNavBarEnum.AI_PPT.code -> {
                    "ppt_value_clk"
                }

                "sourceLang" -> {
                    "transl_from_sel_clk"
                }

                "targetLang" -> {
                    "transl_to_sel_clk"
                }

                "ratio" -> {
                    "video_ratio_clk"
                }

                "duration" -> {
                    "video_length_clk"
                }

                "auto_retouch" -> {
                    "ins_switch_clk"
                }

                "video_sound" -> {
                    "video_sound_clk"
                }

                else -> ""
            }

            // Uses the same codes that have a named event above, so "tool_form" is set only when
            // an event name exists.
            if (mCode == InputViewNavBarEnum.SMART_WRITE.code || mCode == InputViewNavBarEnum.AI_PPT.code || mCode == "sourceLang" || mCode == "targetLang" || mCode == "ratio" || mCode == "duration" || mCode == "auto_retouch" || mCode == "video_sound") {
                property = "tool_form"
            } else {
                property = ""
            }


            // Switch-style fields report on/off instead of a label. For example, under
            // "auto_retouch" only the item code "automatic_retouching_open" gives "open", and any
            // other code gives "close".
            val cValue = if (mCode == InputViewNavBarEnum.TRAINING_RECORD.code) {
                item.showText
            } else if (mCode == "auto_retouch") {
                if (item.code != "automatic_retouching_open") "close" else "open"
            } else if (mCode == "video_sound") {
                if (item.code != "video_sound_open") "close" else "open"
            } else {
                item.showName
            }
            // For example, with mCode "ratio" and a host without a main_agent header, this sends
            // spm "5176.main_agent.tool_form.0" on page "main_agent" with event "video_ratio_clk".
            // For an unlisted code the spm has an empty middle segment, as in
            // "5176.main_agent..0".
            UTTrackerHelper.viewClickReporterSpm(
                "$pageCha.${property}.0",
                pageName,
                event,
                mapOf("c1" to cValue.orEmpty())
            )
        }

        /**
         * 获取input_view 底部弹框埋点所属页面
         */
        private fun getInputViewPopupMenuPageName(): String {
            val host = itemView.context as? SpmHost
            val pageName = host?.pageName.orEmpty()
            // Falls back to "main_agent" when the context is not an SpmHost or its page name is
            // empty or lacks "main_agent".
            return if (pageName.isNotEmpty() && pageName.contains("main_agent")) pageName else "main_agent"
        }

        /**
         * 获取input_view 底部弹框埋点字段
         */
        private fun getInputViewPopupMenuPageHeader(): String {
            val pageCha = (itemView.context as? SpmHost)?.pageSpmCntHeader.orEmpty()
            // Uses the same fallback rule as the page name, with the default header
            // "5176.main_agent".
            return if (pageCha.isNotEmpty() && pageCha.contains("main_agent")) pageCha else "5176.main_agent"
        }

        private fun handleSelectView(item: InputFormSubBaseItem) {
            if (item.isSelected) {
                binding.tvMenuItemTitle.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.text_theme
                    )
                )
                // The tint is applied only when an icon is shown, because rows with no img have
                // their icon hidden.
                if (!item.img.isNullOrEmpty()) {
                    binding.ivMenuItemIcon.setColorFilter(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.text_theme
                        )
                    )
                }
                binding.ivCheck.visibility = View.VISIBLE
            } else {
                binding.tvMenuItemTitle.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.text_primary
                    )
                )
                if (!item.img.isNullOrEmpty()) {
                    binding.ivMenuItemIcon.setColorFilter(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.text_primary
                        )
                    )
                }
                // The check mark is the only visual sign of selection besides the colour.
                binding.ivCheck.visibility = View.GONE
            }
        }
    }
}
