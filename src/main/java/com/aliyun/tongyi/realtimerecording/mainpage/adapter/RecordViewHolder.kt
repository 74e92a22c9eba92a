/*
 * Fills one recording row from a Record and wires its taps and menu to the adapter's
 * OnItemClickListener. bind sets the title, creation time, first-line-indented content, formatted
 * duration and bottom padding, and shows either the content or an empty placeholder. In edit mode
 * it shows a selection icon and a cover based on the record's chooseToDelete flag. Otherwise the
 * menu opens a popup whose delete and rename choices go back through the listener. Because holders
 * are recycled, bind sets every view state and click handler again on each call.
 */
package com.aliyun.tongyi.realtimerecording.mainpage.adapter

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.text.Spannable
import android.text.SpannableString
import android.text.style.LeadingMarginSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.R
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.instanttranslate.view.ListMenuPopupWindow
import com.aliyun.tongyi.instanttranslate.view.NameEditDialog
import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.kit.extension.getDp
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.realtimerecording.idl.Record
import com.luck.picture.lib.utils.DateUtils

class RecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val recordTitle = itemView.findViewById<TextView>(R.id.record_title)
    private val recordTime = itemView.findViewById<TextView>(R.id.record_time)
    private val recordContent = itemView.findViewById<TextView>(R.id.record_content)
    private val recordDuration = itemView.findViewById<TextView>(R.id.record_duration)
    private val contentEmpty = itemView.findViewById<FrameLayout>(R.id.empty_content)

    private val deleteChooser = itemView.findViewById<ImageView>(R.id.delete_chooser)
    val menu = itemView.findViewById<ImageView>(R.id.record_menu)
    private val root = itemView.findViewById<LinearLayout>(R.id.root_view)
    private val cover = itemView.findViewById<View>(R.id.cover)

    /**
     * Computed once per holder and reused on every bind that asks for extra bottom space.
     */
    private val paddingBottom = 24.getDp()

    fun bind(record: Record, listener: RecordsListAdapter.OnItemClickListener?, isEditMode: Boolean, needBottomPadding: Boolean) {
        recordTitle.text = record.recordTitle
        recordTime.text = DateUtils.getYearFormat(record.gmtCreate)
        setIndentedFirstLine(recordContent, record.recordContent)

        // 设置点击事件
        itemView.setOnClickListener {
            listener?.onItemClick(record)
        }
        // The row and the cover both forward to onItemClick, so a tap reaches the listener
        // whichever of the two views receives it.
        cover.setOnClickListener {
            listener?.onItemClick(record)
        }
        recordDuration.text = timeFormat(record.recordDuration)

        // Both branches set the padding, because a recycled holder would otherwise keep the
        // padding from its previous row.
        if (needBottomPadding) {
            root.setPadding(0, 0, 0, paddingBottom)
        } else {
            root.setPadding(0, 0, 0, 0)
        }

        // One flag drives both visibilities, so exactly one of the placeholder and the content is
        // shown.
        val isEmpty = record.recordContent.isNullOrEmpty()

        contentEmpty.visibility = if (isEmpty) View.VISIBLE else View.GONE
        recordContent.visibility = if (!isEmpty) View.VISIBLE else View.GONE

        if (isEditMode) {
            if (record.chooseToDelete) {
                // The tint is cleared so the checked drawable keeps its own colours. Only the
                // unchecked icon is tinted text_white, and only a selected row shows the cover.
                deleteChooser.imageTintList = null
                deleteChooser.setImageDrawable(AppCompatResources.getDrawable(deleteChooser.context, R.drawable.ic_checked))
                cover.visibility = View.VISIBLE
            } else {
                deleteChooser.imageTintList = AppCompatResources.getColorStateList(deleteChooser.context, R.color.text_white)
                cover.visibility = View.GONE
                deleteChooser.setImageDrawable(AppCompatResources.getDrawable(deleteChooser.context, R.drawable.ic_single_choice))
            }
            deleteChooser.visibility = View.VISIBLE
            // The handler is replaced even though it does nothing. Otherwise a holder that was
            // last bound in normal mode would keep its popup handler.
            menu.onDebounceClick {

            }
        } else {
            cover.visibility = View.GONE
            deleteChooser.visibility = View.GONE
            menu.onDebounceClick {
                // The icon stays in the theme colour while the popup is open, and dismiss sets it
                // back to text_primary.
                menu.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(menu.context, R.color.text_theme))
                ListMenuPopupWindow(it.context, object : ListMenuPopupWindow.PopupListener {
                    override fun dismiss() {
                        menu.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(menu.context, R.color.text_primary))
                    }

                    override fun confirm(eventType: EventType) {
                        record.recordId
                        // DELETE goes straight to the listener and RENAME opens the name dialog.
                        // Any other event type is ignored.
                        when (eventType) {
                            EventType.DELETE -> {
                                listener?.onItemDelete(record)
                            }
                            EventType.RENAME -> {
                                // The dialog needs a FragmentActivity. If getCurrentActivity
                                // returns null, no dialog is shown. A confirmed name is passed to
                                // onItemRename with the dialog's callback, so the listener reports
                                // whether the rename succeeded.
                                getCurrentActivity()?.let { activity ->
                                    NameEditDialog.show(
                                        fragmentActivity = activity,
                                        name = record.recordTitle ?: ""
                                    ) { newName, callback ->
                                        listener?.onItemRename(record, newName, callback)
                                    }
                                }
                            }
                            else -> {

                            }
                        }
                    }
                }).show(it)
            }
        }
    }

    fun getCurrentActivity() : FragmentActivity? {
        // Reads the activity that the application-wide AppContext currently holds. A null instance
        // or activity gives null.
        return AppContext.getInstance()?.currentActiveActivity as FragmentActivity?
    }

    private fun setIndentedFirstLine(textView: TextView, text: String) {
        val indentAmount = UiKitUtils.dp2px(
            itemView.context, 20f
        ) // 缩进量

        // 创建带第一行缩进效果的 SpannableString
        val spannableString = SpannableString(text).apply {
            // The span covers the whole text with a 20dp first-line margin and 0 for the other
            // lines, so only the opening line of the paragraph is indented.
            setSpan(
                LeadingMarginSpan.Standard(indentAmount, 0), // 第一行缩进，其他行不缩进
                0, this.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // 设置给 TextView
        textView.text = spannableString
    }

    /**
     * 将秒数格式化为 mm:ss，满一小时时为 hh:mm:ss
     */
    @SuppressLint("DefaultLocale")
    private fun timeFormat(duration: Long?): String {
        // A missing duration shows as zero minutes and seconds.
        if (duration == null) {
            return "00:00"
        }

        val hours = (duration / 3600).toInt()
        val minutes = ((duration % 3600) / 60).toInt()
        val seconds = duration % 60

        // The hours field appears only from one hour on. For example, 3725 gives hours 1, minutes
        // 2 and seconds 5, shown as 01:02:05, while 125 gives 02:05.
        return if (duration >= 3600) {
            "%02d:%02d:%02d".format(hours, minutes, seconds)
        } else {
            "%02d:%02d".format(minutes, seconds)
        }
    }
}
