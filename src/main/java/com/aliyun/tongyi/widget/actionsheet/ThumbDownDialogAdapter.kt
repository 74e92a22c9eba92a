/*
 * Adapter for the thumb-down feedback dialog. It shows each AgentDislikeBean either as a titled
 * group of checkboxes or as a titled text box, depending on the bean's viewType. The two holder
 * types share three fields: hasCheckedCnt, selectedList and inputString. Every checkbox toggle and
 * every text edit updates these fields. Each one then calls SelectedListener twice: first to
 * enable or disable submit, then with the current selection and text. The nested checkbox adapter
 * gets selectedList itself rather than a copy, so a rebound group shows the boxes already checked.
 */
package com.aliyun.tongyi.widget.actionsheet

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.AgentDislikeBean
import com.aliyun.tongyi.beans.AgentDislikeItem
import com.aliyun.tongyi.widget.checkbox.TYCheckBox
import com.aliyun.tongyi.widget.dialog.KAliyunUI

class ThumbDownDialogAdapter(cxt: Context, var list: List<AgentDislikeBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val context: Context = cxt
    /**
     * Only checkbox clicks change this count, and always together with selectedList. Combined with
     * inputString, it decides whether submit is enabled.
     */
    var hasCheckedCnt = 0 // 选中了几个
    /**
     * This list is handed by reference to each nested checkbox adapter and to submitDislikeResult.
     * Adding a value appends it, and removing a value drops its first occurrence.
     */
    var selectedList: MutableList<String> = mutableListOf() // 选中点踩项值集合
    /**
     * Holds the trimmed text of the input box. It starts empty, so the text side counts as blank
     * until the user types.
     */
    private var inputString: String? = "" // 输入框输入的值

    companion object {
        const val THE_FIRST_VIEW = 0
        const val THE_SECOND_VIEW = 1
    }

    // 创建视图holder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any viewType other than THE_FIRST_VIEW, such as 1 or 5, gets the text-input layout.
        return if (viewType == THE_FIRST_VIEW) {
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_thumb_down_view_type_one, parent, false)
            TypeOneViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_thumb_down_view_type_two, parent, false)
            TypeTwoViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    // 绑定视图数据
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (list[position] != null) {
            // The row's position is stored on its view as a tag.
            holder.itemView.tag = position
            if (holder is TypeOneViewHolder) {
                holder.bind(position)
            } else if (holder is TypeTwoViewHolder) {
                holder.bind(position)
            }
        }
    }

    // 获取item类型
    override fun getItemViewType(position: Int): Int {
        // The bean's own viewType picks which holder onCreateViewHolder builds for this row.
        return list[position].viewType
    }

    // 外部提供绑定事件
    private var selectedListener: SelectedListener? = null

    fun setSelectedListener(listener: SelectedListener) {
        this.selectedListener = listener
    }

    /**
     * 第一类项目 holder
     * @property txtView1 视图中第一类布局的text控件、标题
     * @property checkboxRecycler 第一类的checkbox列表
     */
    private inner class TypeOneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtView1: TextView = itemView.findViewById(R.id.tv_label1)
        var checkboxRecycler: RecyclerView = itemView.findViewById(R.id.checkbox_recycler)
        fun bind(position: Int) {
            val bean = list[position]
            txtView1.text = bean.label
            if (bean.children != null && bean.children!!.isNotEmpty()) {
                // Each bind creates a fresh nested adapter. Its rows take their checked state from
                // the shared selectedList, so the group's choices survive recycling.
                val adapter = CheckBoxRecyclerAdapter(context, bean.children!!, selectedList)
                val manager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                checkboxRecycler.adapter = adapter
                checkboxRecycler.layoutManager = manager
                checkboxRecycler.setHasFixedSize(true)
                adapter.setCheckBoxCheckedListener(object : CheckBoxRecyclerAdapter.CheckBoxCheckedListener {
                    override fun itemClick(view: View, dataChild: AgentDislikeItem, pos: Int, isCheck: Boolean) {
                        // For example, checking two boxes in one group and one in another gives
                        // hasCheckedCnt 3 and three values in selectedList. Unchecking one of them
                        // brings these back to 2 and two values.
                        if (isCheck) {
                            hasCheckedCnt += 1 // 增加选中个数
                            selectedList.add(dataChild.value) // 增加选中项
                        } else {
                            hasCheckedCnt -= 1 // 减少选中个数
                            selectedList.remove(dataChild.value) // 减少选中项
                        }
                        if (null != selectedListener) { // 确认按钮
                            // Checking or unchecking enables submit while at least one box
                            // across all groups is checked or any text is typed.
                            selectedListener!!.submitBtnEnable(hasCheckedCnt > 0 || !inputString.isNullOrEmpty())
                        }
                        if (null != selectedListener) {
                            // The listener receives the same selectedList object that later clicks
                            // keep changing.
                            selectedListener!!.submitDislikeResult(selectedList, inputString) // 确认点踩结果
                        }
                    }
                })
            }
        }
    }

    /**
     * 第二类项目 holder
     * @property txtView2 视图中第二类布局的text控件-标题
     * @property inputET 视图中第二类布局的EditText控件-输入框
     * @property MAX_INPUT_COUNT 输入框内容最大长度
     * @property lastInputStringBuilder 保存输入框现有文字，判断是否要去掉输入框新输入的字符（APP目前只允许输入1000个字符）
     */
    private inner class TypeTwoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtView2: TextView = itemView.findViewById(R.id.tv_label4)
        var inputET: EditText = itemView.findViewById(R.id.et_input)
        private val MAX_INPUT_COUNT = 1000 // 输入框内容最大长度
        private val lastInputStringBuilder = StringBuilder() // 保存输入框现有文字，判断是否要去掉输入框新输入的字符（APP目前只允许输入1000个字符）
        private var textWatcher: TextWatcher? = null
        @SuppressLint("ClickableViewAccessibility")
        fun bind(position: Int) {
            val bean = list[position]
            txtView2.text = bean.label
            // When the text has more lines than maxLines, the parent is told not to intercept
            // touches, so the box can scroll its own text. This is released on ACTION_UP.
            // Returning false lets the EditText handle the event as usual.
            inputET.setOnTouchListener { v, event ->
                if (v != null && v.id == R.id.et_input && canVerticalScroll(inputET)) {
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    if (event?.action == MotionEvent.ACTION_UP) {
                        v.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
                false
                }
            // A recycled holder would otherwise keep its watcher from the previous bind, and every
            // edit would run twice.
            textWatcher?.let { inputET.removeTextChangedListener(it) }
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    if (s == null) {
                        inputString = ""
                    } else {
                        // Because the text is trimmed, input of only spaces counts as empty and
                        // does not enable submit on its own.
                        inputString = s.toString().trim()
                    }
                    if (inputString == null) {
                        if (selectedListener != null) {
                            selectedListener!!.submitBtnEnable(false)
                        }
                    } else {
                        if (selectedListener != null) {
                            selectedListener!!.submitBtnEnable(!inputString.isNullOrEmpty() || hasCheckedCnt > 0)
                        }
                        // The limit applies to the trimmed text. Example: at 1001 characters a
                        // toast shows, the last saved text of at most 1000 characters is put back,
                        // and the cursor moves to its end. setText fires this watcher again with
                        // the restored text, which passes the check and is saved again.
                        if (inputString!!.length > MAX_INPUT_COUNT) { // 输入框内容超出长度处理
                            KAliyunUI.showToast(context.getString(R.string.thumb_input_max_input_count))
                            val lastInput = lastInputStringBuilder.toString()
                            inputET.setText(lastInput)
                            inputET.setSelection(lastInput.length)
                        } else {
                            // Only text within the limit is stored as the fallback for the next
                            // overflow.
                            lastInputStringBuilder.delete(0, lastInputStringBuilder.length)
                            lastInputStringBuilder.append(inputString)
                        }
                    }
                    if (selectedListener != null) {
                        // This runs after every change. After an overflow, the nested call from
                        // setText has already reset inputString, so this call also reports the
                        // restored text.
                        selectedListener!!.submitDislikeResult(selectedList, inputString) // 确认点踩结果
                    }
                }
            }
            textWatcher = watcher
            inputET.addTextChangedListener(watcher)
        }
    }

    /**
     * 第一项类复选框列表的adapter
     * @property context 视图context
     * @property dataList 列表数据源
     * @property listener 回调监听器
     */
    private class CheckBoxRecyclerAdapter(context: Context, data: List<AgentDislikeItem>, private val checkedValues: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * These are one group's options, in display order. Each row binds the item at the same
         * index.
         */
        private var dataList: List<AgentDislikeItem> = data
        val context = context
        private var listener: CheckBoxCheckedListener? = null
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_thumb_down_view_type_one_item, null)
            return CheckBoxViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val dataChild = dataList[position]
            if (dataChild != null) {
                val checkHolder = holder as CheckBoxViewHolder
                checkHolder.checkbox.info.text = dataChild.label
                // A row bound again shows whether its value is among the checked ones.
                checkHolder.checkbox.isChecked = checkedValues.contains(dataChild.value)
                checkHolder.checkbox.setCheckListener(object : TYCheckBox.ClickListener {
                    override fun onClick(isChecked: Boolean) {
                        // The click reports the box's new state. The outer adapter uses it to
                        // update the count and selectedList.
                        listener?.itemClick(checkHolder.itemView, dataChild, holder.layoutPosition, isChecked)
                    }
                })
            }
        }

        override fun getItemCount(): Int {
            return dataList.size
        }
        inner class CheckBoxViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val checkbox: TYCheckBox = itemView.findViewById(R.id.cb_0212)
        }
        fun setCheckBoxCheckedListener(listener: CheckBoxCheckedListener) {
            this.listener = listener
        }
        interface CheckBoxCheckedListener {
            fun itemClick(view: View, dataChild: AgentDislikeItem, pos: Int, isCheck: Boolean)
        }
    }

    // 是否可滚动
    private fun canVerticalScroll(editText: EditText): Boolean {
        // The box counts as scrollable only when its text wraps to more lines than its maxLines.
        // For example, with maxLines 5, seven lines return true.
        return editText.lineCount > editText.maxLines
    }

    interface SelectedListener {
        /**
         * Called with true while at least one box is checked or the trimmed text is non-empty.
         */
        fun submitBtnEnable(enable: Boolean) // 控制提交按钮的可否点击

        /**
         * Receives the shared selectedList and the trimmed input text after each change.
         */
        fun submitDislikeResult(list: List<String>, etString: String?) // 确认点踩结果
    }
}
