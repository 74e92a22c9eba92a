/*
 * Backs a RecyclerView of translation languages grouped by first letter, with a fast-scroll index.
 * updateData replaces the list, the selected code and the tab. ItemViewHolder.bind then marks the
 * selected language, shows a letter header only where firstLetter changes from the row above, and
 * picks a rounded background from the row's neighbours. getSections builds the table that
 * getPositionForSection reads, so it must run before any section lookup. Taps go to listener
 * together with the tab index.
 */
package com.aliyun.tongyi.widget.inputview.widget.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SectionIndexer
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.R
import com.aliyun.tongyi.uikit.extension.dp
import com.aliyun.tongyi.uikit.extension.updateMargin
import com.aliyun.tongyi.utils.ContextUtil
import com.aliyun.tongyi.widget.inputview.scene.data.TranslateLangsDataCenter
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormTranslateItem
import com.aliyun.tongyi.widget.inputview.widget.LanguageSelectListener

import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

class LanguageListAdapter(private val context: Context) : RecyclerView.Adapter<LanguageListAdapter.ItemViewHolder>(), SectionIndexer {
    var listener: LanguageSelectListener? = null
    /**
     * Owned copy of the rows; updateData refills it in place, so grouping works only if items
     * sharing a firstLetter sit next to each other.
     */
    private var items: ArrayList<InputFormTranslateItem> = arrayListOf()
    private var curTab = 0
    /**
     * A row is shown as selected when its code equals this value.
     */
    private var languageCode = ""

    /**
     * Copies the given list rather than keeping it, then redraws every row; curTab is only passed
     * back through the click callback.
     */
    fun updateData(curTab: Int, selCode: String, items: List<InputFormTranslateItem>) {
        this.curTab = curTab
        this.items.clear()
        this.items.addAll(items)
        this.languageCode = selCode
        notifyDataSetChanged()
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mTextView: TextView = itemView.findViewById(R.id.language_tv)
        val contentLayout: RelativeLayout = itemView.findViewById(R.id.item_layout)
        val selImage: ImageView = itemView.findViewById(R.id.ic_sel_img)
        val indexTv: TextView = itemView.findViewById(R.id.index_tv)
        val line:View = itemView.findViewById(R.id.line)

        fun bind(position: Int, items: List<InputFormTranslateItem>, listener: LanguageSelectListener?) {
            mTextView.text = items[position].showName
            // Selected rows get the check icon and theme text colour; every other row resets both,
            // because recycled views keep their old state.
            if (items[position].code == languageCode) {
                selImage.visibility = View.VISIBLE
                mTextView.setTextColor(ContextCompat.getColor(context, R.color.text_theme))
            } else {
                selImage.visibility = View.GONE
                mTextView.setTextColor(ContextCompat.getColor(context, R.color.text_primary))
            }

            // The first row always shows its header and has no top gap. Other rows get a 20dp top
            // margin whether or not their header is visible.
            if (position == 0) {
                indexTv.visibility = View.VISIBLE
                // The common-language tag gets a localized label instead of an upper-cased letter.
                indexTv.text = if (items[position].firstLetter == TranslateLangsDataCenter.commonLangTag) {
                    ContextUtil.getString(R.string.common_language)
                } else {
                    items[position].firstLetter?.uppercase(Locale.getDefault())
                }
                indexTv.updateMargin(top = 0)
            } else {
                if (items[position].firstLetter != items[position - 1].firstLetter) {
                    indexTv.visibility = View.VISIBLE
                    indexTv.text = if (items[position].firstLetter == TranslateLangsDataCenter.commonLangTag) {
                        ContextUtil.getString(R.string.common_language)
                    } else {
                        items[position].firstLetter?.uppercase(Locale.getDefault())
                    }
                } else {
                    indexTv.visibility = View.GONE
                }
                indexTv.updateMargin(top = 20.dp)
            }

            // Captures the bound position and the adapter's shared list, so a click reports
            // whatever sits at that index when it fires.
            contentLayout.setOnClickListener {
                listener?.onLanguageSelected(items[position], position, curTab)
            }

            line.visibility = View.VISIBLE
            // A divider is drawn under each row except the last one in a group.
            when (judgeItemPosition(position, items)) {
                HEADER_ITEM -> contentLayout.setBackgroundResource(R.drawable.bg_dialog_sel_language_item_top)
                NORMAL_ITEM -> contentLayout.setBackgroundResource(R.drawable.bg_dialog_sel_language_item_middle)
                FOOTER_ITEM -> {
                    contentLayout.setBackgroundResource(R.drawable.bg_dialog_sel_language_item_bottom)
                    line.visibility = View.GONE
                }

                SINGLE_ITEM -> {
                    contentLayout.setBackgroundResource(R.drawable.bg_dialog_sel_language_item_normal)
                    line.visibility = View.GONE
                }
            }
        }

        /**
         * 返回值为方圆布局里的item index
         */
        private fun judgeItemPosition(curIndex: Int, items: List<InputFormTranslateItem>): Int {
            // Out-of-range indexes fall back to the middle background.
            if (curIndex < 0 || curIndex >= items.size)
                return NORMAL_ITEM

            val curFirstLetter = items[curIndex].firstLetter
            val upFirstLetter = if (curIndex > 0) items[curIndex - 1].firstLetter else null
            val downFirstLetter = if (curIndex < items.size - 1) items[curIndex + 1].firstLetter else null

            // Neighbours outside the list count as null. For letters A, A, B, C, C, C the rows
            // come out as HEADER, FOOTER, SINGLE, HEADER, NORMAL, FOOTER.
            return when {
                (upFirstLetter != curFirstLetter && downFirstLetter != curFirstLetter) -> SINGLE_ITEM
                (upFirstLetter == curFirstLetter && downFirstLetter == curFirstLetter) -> NORMAL_ITEM
                upFirstLetter != curFirstLetter -> HEADER_ITEM
                else -> FOOTER_ITEM
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.dialog_select_language_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(position, items, listener)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Records the first row index of each distinct upper-cased firstLetter, in list order. It
     * always returns the fixed 27 index labels, not the letters present, and stores how each label
     * maps to a real group.
     */
    override fun getSections(): Array<Any?>? {
        val sections: MutableList<String> = ArrayList(27)
        val alpha = arrayListOf<String>()
        mSectionPositions = ArrayList()
        for (i in 0 until (items?.size ?: 0)) {
            if (!sections.contains(items[i].firstLetter?.uppercase(Locale.getDefault()))) {
                sections.add(items[i].firstLetter?.uppercase(Locale.getDefault()).toString())
                mSectionPositions?.add(i)
            }
        }
        // One label per character of mSections: the leading character, then A to Z.
        for (i in mSections.indices) {
            alpha.add(mSections[i].toString())
        }
        sectionsTranslator = sectionsHelper(sections, alpha)
        return alpha.toTypedArray()
    }

    /**
     * Turns an index-bar label into a row. With groups A at row 0 and C at row 2, label index 3
     * (C) maps to group 1 and returns 2. Before getSections has run, it returns 0.
     */
    override fun getPositionForSection(sectionIndex: Int): Int {
        var pos: Int? = null;
        pos = if (mSectionPositions != null) {
            mSectionPositions?.getOrNull((sectionsTranslator[sectionIndex] ?: 0))
        } else {
            null
        }

        return pos ?: 0
    }

    private var mSectionPositions: ArrayList<Int>? = null
    private val mSections = "常ABCDEFGHIJKLMNOPQRSTUVWXYZ"
    private var sectionsTranslator: HashMap<Int, Int> = hashMapOf()

    /**
     * Maps each label index to the index of the nearest group at or before it, so missing letters
     * jump to the previous group. With sections [A, C], indexes 0 to 2 map to 0 and indexes 3 to
     * 26 map to 1. Labels before the first present letter also map to 0.
     */
    fun sectionsHelper(sections: MutableList<String>, alphabetList: ArrayList<String>): HashMap<Int, Int> {
        val sectionForLocation = hashMapOf<Int, Int>()
        var sectionsPointer = 0
        for ((i, letter) in alphabetList.withIndex()) {
            if (sections.contains(letter)) {
                sectionsPointer = sections.indexOf(letter)
            }
            sectionForLocation[i] = sectionsPointer
        }
        return sectionForLocation
    }

    /**
     * Every position reports section 0.
     */
    override fun getSectionForPosition(position: Int): Int {
        return 0
    }

    /**
     * Background kinds returned by judgeItemPosition; NORMAL_ITEM is a middle row in a group.
     */
    companion object {
        const val HEADER_ITEM = 1
        const val NORMAL_ITEM = 0
        const val FOOTER_ITEM = 2
        const val SINGLE_ITEM = 3
    }
}
