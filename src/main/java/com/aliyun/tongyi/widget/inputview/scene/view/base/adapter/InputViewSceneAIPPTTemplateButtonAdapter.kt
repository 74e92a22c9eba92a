/*
 * Shows a row of PPT template cards in a RecyclerView, where any item whose templateId the cache
 * helper flags as find-more gets its own layout and every other item is a selectable template
 * card. setData fills the list, getItemViewType picks a layout per item, and onBindViewHolder
 * hands each holder its item and position. Tapping a template card runs one shared listener that
 * moves the isSelected flag to that item, records it in InputViewScenePPTTemplateCacheHelper and
 * rebinds everything. The preview area and the find-more card instead open a bottom web dialog,
 * and each tap also sends a click event through UTTrackerHelper.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.PPTTemplateItem
import com.aliyun.tongyi.hybridfeed.util.dp2px
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.spm.SpmHost
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.Constants
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.uikit.databinding.ItemInputViewPptTemplateButtonBinding
import com.aliyun.tongyi.uikit.databinding.ItemInputViewPptTemplateFindMoreButtonBinding
import com.aliyun.tongyi.widget.inputview.util.InputViewScenePPTTemplateCacheHelper
import com.aliyun.tongyi.widget.webview.BottomWebDialogFragment
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class InputViewSceneAIPPTTemplateButtonAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Created on the first template bind and then reused for every holder, so all template cards
     * share one selection handler.
     */
    private var onButtonClickListener: OnButtonClickListener? = null

    /**
     * setData replaces this list's contents, but the entries are the caller's PPTTemplateItem
     * objects, so isSelected writes made on click also show in the caller's items.
     */
    private val buttons: MutableList<PPTTemplateItem> = mutableListOf()

    /**
     * Clearing first makes a repeated call replace the contents rather than append to them, and an
     * empty list leaves the row empty. notifyDataSetChanged rebinds every visible holder because
     * no diff is computed.
     */
    fun setData(buttons: List<PPTTemplateItem>) {
        this.buttons.clear()
        this.buttons.addAll(buttons)
        notifyDataSetChanged()
    }

    /**
     * The kind is decided from templateId alone, so a find-more entry can sit at any position, and
     * onCreateViewHolder inflates the matching layout for it.
     */
    override fun getItemViewType(position: Int): Int {
        val button = buttons[position]
        return if (InputViewScenePPTTemplateCacheHelper.isFindMoreTemplate(button.templateId)) {
            PPT_TEMPLATE_FIND_MORE_TYPE
        } else {
            PPT_TEMPLATE_TYPE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than find-more falls through to the template card layout.
        return if (viewType == PPT_TEMPLATE_FIND_MORE_TYPE) {
            val convertView = LayoutInflater.from(parent.context).inflate(
                R.layout.item_input_view_ppt_template_find_more_button,
                parent,
                false
            )
            PPTTemplateFindMoreButtonViewHolder(convertView)

        } else {
            val convertView = LayoutInflater.from(parent.context).inflate(
                R.layout.item_input_view_ppt_template_button,
                parent,
                false
            )
            PPTTemplateButtonViewHolder(convertView)
        }
    }

    override fun getItemCount(): Int {
        return buttons.size
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder is PPTTemplateButtonViewHolder) {
            if (onButtonClickListener == null) {
                onButtonClickListener = object : OnButtonClickListener {
                    override fun onButtonClick(
                        button: PPTTemplateItem,
                        position: Int,
                        itemView: View
                    ) {
                        // position is the one captured when this card was last bound, and the full
                        // rebind after each selection keeps those positions current. Tapping the
                        // card that is already selected returns early, so nothing is written to
                        // the cache and nothing is rebound.
                        if (buttons[position].isSelected) {
                            return
                        }
                        // Clearing every flag first keeps at most one item selected across the
                        // whole list.
                        buttons.forEach {
                            it.isSelected = false
                        }
                        buttons[position].isSelected = true
                        InputViewScenePPTTemplateCacheHelper.updateSelectTemplate(button)
                        // A full refresh is needed because both the previously selected card and
                        // the new one must redraw their indicators.
                        notifyDataSetChanged()
                    }
                }
            }
            // getOrNull skips binding instead of throwing if the position is past the end of the
            // list.
            buttons.getOrNull(position)?.let { holder.bind(it, position, onButtonClickListener) }
        } else if (holder is PPTTemplateFindMoreButtonViewHolder) {
            buttons.getOrNull(position)?.let { holder.bind(it, position) }
        }
    }

    /**
     * Pairs the default width of 144dp with a width that fits about 2.8 cards across the screen,
     * after taking away 16dp, two 8dp and two 4dp gaps and then 3dp on each side. At 3 px per dp
     * on a 1080 px screen: 1080 − (48 + 48 + 24) = 960, 960 / 2.8 ≈ 342.86, minus 18 gives 324.86,
     * truncated to 324, against a default of 432.
     */
    fun getDefaultCardAndTargetCardWidth(context: Context): Pair<Int, Int> {
        val screenWidth = ScreenUtils.getScreenWidth(context)
        val defaultWidth = 144.dp2px(context)
        val targetWidth = ((screenWidth - (16.dp2px(context) + (8.dp2px(context) * 2) + (4.dp2px(context) * 2))) / 2.8 - (3.dp2px(context) * 2)).toInt()
        return Pair(defaultWidth, targetWidth)
    }

    inner class PPTTemplateButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding = ItemInputViewPptTemplateButtonBinding.bind(itemView)

        /**
         * All three steps run on every bind because holders are recycled, so the poster, click
         * listeners and selection state left by a previous item are overwritten.
         */
        fun bind(button: PPTTemplateItem, pos: Int, listener: OnButtonClickListener?) {
            loadPoster(button)
            setClickListener(listener, button, pos)
            handleSelectView(button)
        }

        private fun resizeTemplateCard() {
            val pair = getDefaultCardAndTargetCardWidth(itemView.context)
            val defaultWidth = pair.first
            val targetWidth = pair.second
            if (targetWidth < defaultWidth) {
                binding.flTemplateContainer.layoutParams.width = targetWidth
                // keep the card's 144:80 aspect ratio
                binding.flTemplateContainer.layoutParams.height = targetWidth * 80 / 144
                binding.flTemplateContainer.requestLayout()
            }
        }

        private fun loadPoster(button: PPTTemplateItem) {
            // Crops the poster to fill the view, then rounds its corners by 8dp.
            Glide.with(itemView.context)
                .load(button.templatePoster)
                .transform(CenterCrop(), RoundedCorners(itemView.context.dp2px(8.0f)))
                .into(binding.ivPptPoster)
        }

        fun setClickListener(
            listener: OnButtonClickListener?,
            button: PPTTemplateItem,
            pos: Int
        ) {
            // The selection event is sent before the listener runs, so it is reported even for the
            // already selected card, whose early return only happens inside the listener.
            binding.root.setOnClickListener {
                handleRootSpmClick(button)
                listener?.onButtonClick(button, pos, itemView)
            }
            binding.llPptPreview.setOnClickListener {
                // A context that is not a FragmentActivity makes the tap do nothing, and because
                // this check comes first, no preview event is sent either.
                val activity = (itemView.context as? FragmentActivity) ?: return@setOnClickListener
                handlePreviewSpmClick(button)
                // The preview URL carries the tapped card's templateId, not the currently selected
                // one.
                val url = RouterUtils.makeQueryParameters(
                    Constants.URL_PPT_RECOMMEND,
                    mapOf(
                        "fromPage" to "chat",
                        "templateId" to button.templateId
                    )
                )
                BottomWebDialogFragment.launch(
                    activity,
                    url,
                    1.0f,
                    20.0f
                )
            }
        }

        /**
         * When the context is not an SpmHost, the page name is empty and the spm becomes
         * ".tool_form.0"; a null templateId is reported as an empty c1.
         */
        private fun handleRootSpmClick(button: PPTTemplateItem) {
            val pageName = (itemView.context as? SpmHost)?.getPageName() ?: ""
            val pageSpm = (itemView.context as? SpmHost)?.getPageSpmCntHeader() ?: ""
            UTTrackerHelper.viewClickReporterSpm(
                "$pageSpm.tool_form.0",
                pageName,
                "ppt_template_select_clk",
                mapOf(
                    "c1" to (button.templateId ?: "")
                )
            )
        }

        /**
         * Same reporting shape as the selection click, with only the event name differing.
         */
        private fun handlePreviewSpmClick(button: PPTTemplateItem) {
            val pageName = (itemView.context as? SpmHost)?.getPageName() ?: ""
            val pageSpm = (itemView.context as? SpmHost)?.getPageSpmCntHeader() ?: ""
            UTTrackerHelper.viewClickReporterSpm(
                "$pageSpm.tool_form.0",
                pageName,
                "ppt_template_preview_clk",
                mapOf(
                    "c1" to (button.templateId ?: "")
                )
            )
        }

        /**
         * Exactly one of the two indicator views is visible at any time.
         */
        private fun handleSelectView(button: PPTTemplateItem) {
            if (button.isSelected) {
                binding.vSelect.visibility = View.VISIBLE
                binding.vUnselect.visibility = View.GONE
            } else {
                binding.vSelect.visibility = View.GONE
                binding.vUnselect.visibility = View.VISIBLE
            }
        }
    }

    inner class PPTTemplateFindMoreButtonViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private val binding = ItemInputViewPptTemplateFindMoreButtonBinding.bind(itemView)

        /**
         * Only a click listener is set here; nothing item-specific is drawn on this card.
         */
        fun bind(button: PPTTemplateItem, pos: Int) {
            setClickListener(button, pos)
        }

        private fun resizeTemplateCard() {
            val pair = getDefaultCardAndTargetCardWidth(itemView.context)
            val defaultWidth = pair.first
            val targetWidth = pair.second
            if (targetWidth < defaultWidth) {
                binding.root.layoutParams.width = targetWidth
                // keep the card's 144:80 aspect ratio
                binding.root.layoutParams.height = targetWidth * 80 / 144
                binding.root.requestLayout()
            }
        }

        fun setClickListener(
            button: PPTTemplateItem,
            pos: Int
        ) {
            binding.root.setOnClickListener {
                // Same guard as the preview tap: without a FragmentActivity the tap is ignored and
                // no event is reported.
                val activity = (itemView.context as? FragmentActivity) ?: return@setOnClickListener
                handleFindMoreSpmClick()
                var url = Constants.URL_PPT_SWITCH_TEMPLATE
                // The query parameters are added only when a non-empty selected id exists;
                // otherwise the base URL is opened unchanged, with no templateId.
                val selectTemplateId = InputViewScenePPTTemplateCacheHelper.getSelectTemplateId()
                if (!selectTemplateId.isNullOrEmpty()) {
                    url = RouterUtils.makeQueryParameters(
                        url,
                        mapOf(
                            "fromPage" to "chat",
                            "templateId" to selectTemplateId
                        )
                    )
                }
                BottomWebDialogFragment.launch(
                    activity,
                    url,
                    1.0f,
                    20.0f
                )
            }
        }

        /**
         * Unlike the template card events, this one carries no extra parameters.
         */
        private fun handleFindMoreSpmClick() {
            val pageName = (itemView.context as? SpmHost)?.getPageName() ?: ""
            val pageSpm = (itemView.context as? SpmHost)?.getPageSpmCntHeader() ?: ""
            UTTrackerHelper.viewClickReporterSpm(
                "$pageSpm.tool_form.0",
                pageName,
                "ppt_more_template_clk",
            )
        }


    }

    /**
     * Receives the tapped item, the position it was bound at and the card view; the shared
     * instance built in onBindViewHolder uses only the item and its position.
     */
    interface OnButtonClickListener {

        fun onButtonClick(button: PPTTemplateItem, position: Int, itemView: View)
    }

    /**
     * The two values returned by getItemViewType and checked in onCreateViewHolder.
     */
    companion object {
        private const val PPT_TEMPLATE_TYPE = 0
        private const val PPT_TEMPLATE_FIND_MORE_TYPE = 1
    }
}
