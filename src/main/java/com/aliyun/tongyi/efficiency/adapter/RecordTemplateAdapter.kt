/*
 * Binds a list of meeting-conclusion templates into full-width cards, each showing an icon, name,
 * selection state, the current meeting time, the participant count and up to four card labels. The
 * adapter owns the list and the selection flags inside it, and setSelectedTemplatePos rewrites
 * those flags and refreshes rows. ViewHolders receive the click listener and a getter for the
 * meeting time when they are created. Time updates therefore reach them through the getter, while
 * the listener must already be set before rows are created. Each bind rebuilds the label row only
 * when the holder switches to a different template id.
 */
package com.aliyun.tongyi.efficiency.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.efficiency.idl.TYMeetingConclusionData
import com.aliyun.tongyi.efficiency.util.RecordingActivityDataManager
import com.aliyun.tongyi.extension.getDp
import com.aliyun.tongyi.kit.utils.atLeastFalse
import com.aliyun.tongyi.qrcode.scan.util.ImageUtils
import com.aliyun.tongyi.utils.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.flexbox.FlexboxLayout

class RecordTemplateAdapter(
    ctx: Context,
    private val dataList: List<TYMeetingConclusionData.TYMeetingTemplate>
) : RecyclerView.Adapter<RecordTemplateAdapter.ViewHolder>() {

    /**
     * Read only in onCreateViewHolder, so holders created before setOnItemClickListener keep the
     * listener value from that moment.
     */
    private var onItemClickListener: OnItemClickListener? = null
    private val mContext: Context = ctx
    /**
     * Holders read this through a lambda at each bind; the initial value shows until
     * setMeetingTime runs.
     */
    private var meetTime: String? = "00:00"

    @SuppressLint("MissingInflatedId")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_meeting_template_item, parent, false)
        val rootView = view.findViewById<RelativeLayout>(R.id.root_view)
        // Card width is the screen width minus getDp(40); it replaces the inflated root's layout
        // params so the card spans almost the whole screen.
        val width = ScreenUtils.getScreenWidth(mContext) - getDp(40)
        rootView.layoutParams = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolder(mContext, onItemClickListener, { meetTime }, view)
    }

    @SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n", "ClickableViewAccessibility")
    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // Binds nothing for a position beyond the list.
        if (position >= dataList.size) {
            return
        }
        val templateData = dataList[position]
        holder.bind(templateData, position)
    }

    fun setMeetingTime(time: String) {
        meetTime = time
        // Rebinds every visible row so each picks up the new time through its getter.
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onClickListener: OnItemClickListener?) {
        onItemClickListener = onClickListener
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    interface OnItemClickListener {
        fun onItemSelected(position: Int)
    }

    override fun getItemId(position: Int): Long = dataList[position].templateId

    /**
     * Clears isSelected on every template, then sets it on pos, so exactly one template is marked
     * afterwards; pos must be a valid index of dataList.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setSelectedTemplatePos(pos: Int) {
        if (dataList.isNotEmpty()) {
            for (i in 0 until dataList.size) {
                dataList[i].isSelected = false
                notifyDataSetChanged()
            }
        }
        dataList[pos].isSelected = true
        notifyItemChanged(pos)
    }

    class ViewHolder(
        private val context: Context,
        private val onItemClickListener: OnItemClickListener?,
        private val meetTimeGetter: () -> String?,
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * Null until the first bind; compared with the next item to decide whether the labels need
         * rebuilding.
         */
        private var templateData: TYMeetingConclusionData.TYMeetingTemplate? = null
        private val textView: TextView
        private val titleIconIv: ImageView
        private val templateCheckBox: ImageView
        private val templateItemLayout: RelativeLayout
        private val meetingDuration: TextView
        private val attendees: TextView
        private val meetingLabelFlexLayout: FlexboxLayout
        /**
         * Stays -1 until bound, and the click handler reports nothing while it is negative.
         */
        private var position = -1

        init {
            // A click on a template already marked selected is dropped, as decided by atLeastFalse
            // on its isSelected; otherwise the bound position goes to the listener given at
            // creation.
            itemView.setOnClickListener {
                if (templateData?.isSelected.atLeastFalse()) return@setOnClickListener

                if (position >= 0) {
                    onItemClickListener?.onItemSelected(position)
                }
            }
            textView = itemView.findViewById(R.id.title)
            titleIconIv = itemView.findViewById(R.id.title_icon)
            templateCheckBox = itemView.findViewById(R.id.template_checkbox)
            templateItemLayout = itemView.findViewById(R.id.root_view)
            meetingDuration = itemView.findViewById(R.id.meeting_duration)
            attendees = itemView.findViewById(R.id.attendees)
            meetingLabelFlexLayout = itemView.findViewById(R.id.meeting_item_flexbox)
        }

        @SuppressLint("SetTextI18n")
        fun bind(item: TYMeetingConclusionData.TYMeetingTemplate, position: Int) {
            // True on the first bind or when a recycled holder receives a template with another
            // id; rebinding the same template after setMeetingTime keeps its existing labels.
            val isDiff = (templateData == null || item.templateId != templateData?.templateId)
            templateData = item
            this.position = position

            bindTitleIcon(item)
            textView.text = item.templateName
            templateCheckBox.setBackgroundResource(
                if (item.isSelected) R.drawable.ic_template_checked
                else R.drawable.ic_template_unchecked
            )

            templateItemLayout.setBackgroundResource(
                if (item.isSelected) R.drawable.bg_meeting_template_selected
                else R.drawable.bg_meeting_template
            )

            // Time comes from the adapter at bind time, so the holder shows whatever
            // setMeetingTime last stored.
            meetingDuration.text = "会议时长：${meetTimeGetter()}"
            // The participant count is read from RecordingActivityDataManager on every bind, not
            // cached in the holder.
            attendees.text = "参会人：${RecordingActivityDataManager.participantCount}位"

            if (isDiff) {
                fillFlexLayoutIfNeeded(item)
            }
        }

        private fun fillFlexLayoutIfNeeded(item: TYMeetingConclusionData.TYMeetingTemplate) {
            // Old labels go first, since the holder may have been showing another template.
            meetingLabelFlexLayout.removeAllViews()

            // 排除基础信息和全文摘要卡片，最多展示 4 个卡片标签
            item.cardContents.filter {
                // Example: cards [generalMeetingBasicInfo, fullSummary, a, b, c, d, e] yield
                // labels for a, b, c and d only, in list order.
                it.cardType != "generalMeetingBasicInfo" && it.cardType != "fullSummary"
            }.take(4).forEach {
                // 创建一个包含图标和文字的 LinearLayout
                val itemLayout = LinearLayout(context).apply {
                    orientation = LinearLayout.HORIZONTAL
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        getDp(40)// 设置固定高度
                    ).apply {
                        topMargin = getDp(8) // 设置item之间的间距
                        leftMargin = getDp(4)
                        rightMargin = getDp(4)
                        gravity = Gravity.CENTER // 在父布局中居中
                    }
                }

                // 创建图标 ImageView
                val icon = ImageView(context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        leftMargin = getDp(2)
                        rightMargin = getDp(2)
                    }

                    // The same rounded ic_gesture drawable serves as placeholder and as error
                    // image, so a missing or failing cardIcon still shows an icon.
                    val placeholderDrawable = ImageUtils.createRoundedDrawable(context, R.drawable.ic_gesture)
                    val options = RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .placeholder(placeholderDrawable)
                        .error(placeholderDrawable)
                    Glide.with(context).load(it.cardIcon).apply(options).into(this)
                }

                // 创建文字 TextView
                val textLabel = TextView(context).apply {
                    text = it.cardName
                    setTextColor(ContextCompat.getColor(context, R.color.text_primary))
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        leftMargin = getDp(2)
                        rightMargin = getDp(2)
                    }
                }

                // 将图标和文字添加到 LinearLayout 中
                itemLayout.addView(icon)
                itemLayout.addView(textLabel)

                // 将包含图标和文字的 LinearLayout 添加到 FlexboxLayout 中
                meetingLabelFlexLayout.addView(itemLayout)
            }
        }


        private fun bindTitleIcon(item: TYMeetingConclusionData.TYMeetingTemplate) {
            // The title icon loads templateLeftIcon, showing the rounded ic_small_calendar
            // drawable while loading and on failure.
            val placeholderDrawable = ImageUtils.createRoundedDrawable(context, R.drawable.ic_small_calendar)
            val options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(placeholderDrawable)
                .error(placeholderDrawable)

            Glide.with(context)
                .load(item.templateLeftIcon)
                .apply(options)
                .into(titleIconIv)
        }
    }
}
