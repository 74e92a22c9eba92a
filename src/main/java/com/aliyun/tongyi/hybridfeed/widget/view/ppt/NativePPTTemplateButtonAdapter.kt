/*
 * Shows a message's PPT template entries in a RecyclerView, with a poster button for ordinary
 * templates and a "find more" button for entries that
 * NativePPTTemplateCacheHelper.isFindMoreTemplate flags. setData stores the message id and
 * replaces the list. All poster rows then share one click listener, which moves the selection flag
 * to the tapped entry and saves it through the cache helper under that message id. Both row kinds
 * report outward only through the callback given to setEventCallback, sending route events for the
 * preview and switch screens plus UT_CLICK tracking events. Until a callback is set, those events
 * are silently dropped because every call uses ?.invoke.
 */
package com.aliyun.tongyi.hybridfeed.widget.view.ppt

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.entity.NativePPTTemplateEntity
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.util.NativePPTTemplateCacheHelper
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.uikit.databinding.ItemInputViewPptTemplateButtonBinding
import com.aliyun.tongyi.uikit.databinding.ItemInputViewPptTemplateFindMoreButtonBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class NativePPTTemplateButtonAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Entries are added by reference, not copied, so the isSelected changes made here act on the
     * same objects the caller passed in.
     */
    private val buttons = mutableListOf<NativePPTTemplateEntity>()

    /**
     * Key under which the selected template is written and read in the cache helper; it is null
     * until setData is first called.
     */
    private var msgId: String? = null

    /**
     * Created lazily on the first poster-row bind and then reused for every poster row, so all
     * rows share one selection routine.
     */
    private var onButtonClickListener: OnButtonClickListener? = null

    private var eventCallback: ((event: Event) -> Unit)? = null

    /**
     * Replaces the whole list and rebinds every row; which row shows as selected comes only from
     * each entity's incoming isSelected flag.
     */
    fun setData(msgId: String, buttons: List<NativePPTTemplateEntity>) {
        this.msgId = msgId
        this.buttons.clear()
        this.buttons.addAll(buttons)
        notifyDataSetChanged()
    }

    fun setEventCallback(eventCallback: (event: Event) -> Unit) {
        this.eventCallback = eventCallback
    }


    companion object {
        private const val PPT_TEMPLATE_TYPE = 0
        private const val PPT_TEMPLATE_FIND_MORE_TYPE = 1
    }

    /**
     * For example, an entry whose templateId the helper flags yields 1 and the find-more layout;
     * any other entry yields 0 and the poster layout.
     */
    override fun getItemViewType(position: Int): Int {
        val item = buttons[position]

        if (NativePPTTemplateCacheHelper.isFindMoreTemplate(item.templateId)) return PPT_TEMPLATE_FIND_MORE_TYPE

        return PPT_TEMPLATE_TYPE
    }

    /**
     * The else branch falls back to the poster layout, though getItemViewType only ever returns 0
     * or 1.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            PPT_TEMPLATE_TYPE -> PPTTemplateButtonViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_input_view_ppt_template_button,
                    parent,
                    false
                )
            )

            PPT_TEMPLATE_FIND_MORE_TYPE -> PPTTemplateFindMoreButtonViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_input_view_ppt_template_find_more_button,
                    parent,
                    false
                )
            )

            else -> PPTTemplateButtonViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_input_view_ppt_template_button,
                    parent,
                    false
                )
            )
        }
    }

    override fun getItemCount(): Int {
        return buttons.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PPTTemplateButtonViewHolder) {
            if (onButtonClickListener == null) {
                // Single selection: clicking a template deselects all others and caches the choice
                onButtonClickListener = object : OnButtonClickListener {
                    override fun onButtonClick(
                        button: NativePPTTemplateEntity,
                        position: Int,
                        itemView: View
                    ) {
                        // Tapping the already selected entry returns here, so nothing is cached or
                        // redrawn. For example, with A selected and B, C not, tapping C at
                        // position 2 clears A, marks C, caches C for msgId and rebinds so only C
                        // shows its selected view.
                        if (buttons[position].isSelected) return
                        for (item in buttons) {
                            item.isSelected = false
                        }
                        buttons[position].isSelected = true
                        NativePPTTemplateCacheHelper.updateSelectTemplate(msgId, button)
                        // A full rebind is needed because the previously selected row can be at
                        // any position.
                        notifyDataSetChanged()
                    }
                }
            }
            holder.bind(
                buttons[position],
                position,
                onButtonClickListener
            )
        } else if (holder is PPTTemplateFindMoreButtonViewHolder) {
            holder.bind(buttons[position], position)
        }
    }

    interface OnButtonClickListener {
        fun onButtonClick(button: NativePPTTemplateEntity, position: Int, itemView: View)
    }

    inner class PPTTemplateButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = ItemInputViewPptTemplateButtonBinding.bind(itemView)

        fun bind(
            button: NativePPTTemplateEntity,
            pos: Int,
            listener: OnButtonClickListener?
        ) {
            // Every step runs on each bind, so a recycled holder never keeps the previous row's
            // poster, handlers or indicator.
            loadPoster(button)
            setClickListener(listener, button, pos)
            handleSelectView(button)
        }

        private fun loadPoster(button: NativePPTTemplateEntity) {
            // A 9dp corner radius, converted to pixels for the device density before Glide crops
            // and rounds the poster.
            val radius = itemView.context.dp2px(9f)
            Glide.with(itemView.context)
                .load(button.templatePoster)
                .transform(CenterCrop(), RoundedCorners(radius))
                .into(binding.ivPptPoster)
        }

        fun setClickListener(
            listener: OnButtonClickListener?,
            button: NativePPTTemplateEntity,
            pos: Int
        ) {
            // The selection update runs before the tracking event; a null templateId is reported
            // as an empty string.
            binding.root.setOnClickListener {
                listener?.onButtonClick(button, pos, itemView)

                eventCallback?.invoke(
                    Event(
                        EventType.UT_CLICK, SpmEvent(
                            null,
                            null,
                            "main_agent_answer_ppt_template_clk",
                            mapOf("c1" to (button.templateId ?: "")),
                            false
                        )
                    )
                )
            }

            // The preview area has its own listener, so it opens the preview screen and logs a
            // click without changing the selection.
            binding.llPptPreview.setOnClickListener {
                eventCallback?.invoke(
                    Event(
                        EventType.NATIVE_ROUTE_PPT_TEMPLATE_PREVIEW, JSONObject().apply {
                            // templateId is put as given, so a null id travels in the route
                            // payload.
                            put("templateId", button.templateId)
                            put("fromPage", "chat")
                        }
                    )
                )

                eventCallback?.invoke(
                    Event(
                        EventType.UT_CLICK, SpmEvent(
                            null,
                            null,
                            "answer_ppt_template_preview_clk",
                            mapOf("c1" to (button.templateId ?: "")),
                            false
                        )
                    )
                )
            }
        }

        private fun handleSelectView(button: NativePPTTemplateEntity) {
            // Both branches set both views because recycled holders otherwise keep the visibility
            // from the row they showed before.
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

        fun bind(
            button: NativePPTTemplateEntity,
            pos: Int
        ) {
            setClickListener(button, pos)
        }

        fun setClickListener(
            button: NativePPTTemplateEntity,
            pos: Int
        ) {
            binding.root.setOnClickListener {
                // Uses the template last cached for this message rather than the tapped entry, so
                // the switch screen starts from the current choice; the value is whatever the
                // helper returns, possibly nothing if no poster was tapped.
                val selectTemplateId = NativePPTTemplateCacheHelper.getSelectTemplateId(msgId)
                eventCallback?.invoke(
                    Event(
                        EventType.NATIVE_ROUTE_PPT_TEMPLATE_SWITCH,
                        JSONObject().apply {
                            put("templateId", selectTemplateId)
                            put("fromPage", "chat")
                        }
                    )
                )

                // This tracking event carries no parameter map, unlike the poster row's events,
                // which send the templateId as c1.
                eventCallback?.invoke(
                    Event(
                        EventType.UT_CLICK, SpmEvent(
                            null,
                            null,
                            "answer_ppt_template_more_clk"
                        )
                    )
                )
            }
        }
    }
}
