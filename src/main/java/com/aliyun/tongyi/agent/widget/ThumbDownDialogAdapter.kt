/*
 * Runs the list in a dislike-feedback dialog, where each bean's viewType chooses a checkbox-group
 * row or a free-text row. Each checkbox group holds a nested CheckBoxRecyclerAdapter. Its clicks
 * come back here and update the shared hasCheckedCnt and selectedList. The text row writes
 * inputString on every edit. After either kind of change, SelectedListener is told whether submit
 * should be enabled and is given the current values and text. Until setSelectedListener is called,
 * these reports are dropped through the safe calls.
 */
package com.aliyun.tongyi.agent.widget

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
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.checkbox.TYCheckBox

/**
 * The given list backs getItemCount, getItemViewType and every bind, so rows are read from it by
 * position each time.
 */
class ThumbDownDialogAdapter(cxt: Context, list: List<AgentDislikeBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These match AgentDislikeBean.viewType. onCreateViewHolder tests only THE_FIRST_VIEW, so any
     * other value, not just THE_SECOND_VIEW, gets the text-input layout.
     */
    companion object {
        const val THE_FIRST_VIEW = 0
        const val THE_SECOND_VIEW = 1
    }

    /**
     * Goes up by one on each check and down by one on each uncheck, from every checkbox group, so
     * it is one total for the whole dialog.
     */
    var hasCheckedCnt = 0

    private var selectedListener: SelectedListener? = null

    var list: List<AgentDislikeBean> = list

    val context: Context = cxt

    /**
     * This same list is handed to each nested adapter as checkedValues, so a nested row reads the
     * state that the click handler edits here.
     */
    var selectedList: MutableList<String> = mutableListOf()

    /**
     * Starts as "", so before any typing only checked boxes can enable submit.
     */
    private var inputString: String? = ""


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type comes from getItemViewType, so the layout follows the bean at this
        // position.
        return if (viewType == THE_FIRST_VIEW) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_thumb_down_view_type_one, parent, false)
            TypeOneViewHolder(view)
        } else {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_thumb_down_view_type_two, parent, false)
            TypeTwoViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (list[position] != null) {
            // The row's position is stored as its tag before the holder fills the row.
            holder.itemView.tag = position
            if (holder is TypeOneViewHolder) {
                holder.bind(position)
            } else if (holder is TypeTwoViewHolder) {
                holder.bind(position)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return list[position].viewType
    }

    fun setSelectedListener(listener: SelectedListener) {
        selectedListener = listener
    }

    /**
     * True when the text wraps past maxLines, for example 8 lines with maxLines 5, which means the
     * field has to scroll its own content.
     */
    private fun canVerticalScroll(editText: EditText): Boolean {
        return editText.lineCount > editText.maxLines
    }

    inner class TypeOneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtView1: TextView = itemView.findViewById(R.id.tv_label1)
        var checkboxRecycler: RecyclerView = itemView.findViewById(R.id.checkbox_recycler)
        fun bind(position: Int) {
            val itemBean = list[position]
            txtView1.text = itemBean.label


            val data = itemBean.children


            // A group with no children keeps whatever nested adapter the recycled view already
            // had.
            if (data.isNullOrEmpty()) {
                return
            }

            // A fresh nested adapter is made on each bind. Checked state still survives recycling
            // because it lives in the shared selectedList and not in the nested adapter.
            val dataAdapter = CheckBoxRecyclerAdapter(context, data, selectedList)
            val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            checkboxRecycler.adapter = dataAdapter
            checkboxRecycler.layoutManager = layoutManager
            checkboxRecycler.setHasFixedSize(true)

            dataAdapter.setCheckBoxCheckedListener(object : CheckBoxRecyclerAdapter.CheckBoxCheckedListener {
                override fun itemClick(
                    view: View,
                    dataChild: AgentDislikeItem,
                    pos: Int,
                    isCheck: Boolean
                ) {
                    // The count and the value list move together. The count, or any typed text,
                    // decides whether submit is enabled.
                    if (isCheck) {
                        hasCheckedCnt++
                        selectedList.add(dataChild.value)
                    } else {
                        hasCheckedCnt--
                        selectedList.remove(dataChild.value)
                    }

                    // Example: unchecking the only checked box with nothing typed gives count 0
                    // and inputString "", so false is sent.
                    selectedListener?.submitBtnEnable(hasCheckedCnt > 0 || !inputString.isNullOrEmpty())

                    // The shared list itself is passed, not a snapshot of it.
                    selectedListener?.submitDislikeResult(selectedList, inputString)
                }
            })
        }
    }

    inner class TypeTwoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtView2: TextView = itemView.findViewById(R.id.tv_label4)
        var inputET: EditText = itemView.findViewById(R.id.et_input)
        /**
         * Compared against the trimmed length, so surrounding spaces do not count.
         */
        private val MAX_INPUT_COUNT = 1000
        /**
         * Keeps the last text that was within the limit, so an edit that goes over it can be
         * rolled back.
         */
        val lastInputStringBuilder = StringBuilder()
        private var textWatcher: TextWatcher? = null

        @SuppressLint("ClickableViewAccessibility")
        fun bind(position: Int) {
            val itemBean = list[position]
            txtView2.text = itemBean.label

            // The listener returns false, so the EditText still gets the touch for cursor moves
            // and scrolling.
            inputET.setOnTouchListener { v, event ->
                if (v != null && v.id == R.id.et_input) {
                    if (canVerticalScroll(inputET)) {
                        v.parent.requestDisallowInterceptTouchEvent(true) //禁止父窗口拦截事件，避免滑动冲突
                        if (event != null && event.action == MotionEvent.ACTION_UP) {
                            //放开父窗口的事件拦截处理
                            v.parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
                false
            }

            // Removes the watcher from an earlier bind, so a recycled row does not run several
            // watchers for one edit.
            textWatcher?.let { inputET.removeTextChangedListener(it) }
            val watcher = object : TextWatcher {

                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // A null Editable becomes "", so inputString is non-null from here on. An
                    // edit enables submit while text is typed or any box is checked.
                    inputString = s?.toString()?.trim() ?: ""

                    if (inputString != null) {
                        selectedListener?.submitBtnEnable(hasCheckedCnt > 0 || !inputString.isNullOrEmpty())
                        // Example: a paste that makes the trimmed text 1001 characters shows the
                        // toast and puts back the last accepted text. That setText runs this
                        // watcher again with the shorter text, which stores it and updates
                        // inputString before this outer call goes on.
                        if (inputString!!.length > MAX_INPUT_COUNT) {
                            KAliyunUI.showToast(context.getString(R.string.thumb_input_max_input_count))
                            inputET.setText(lastInputStringBuilder.toString())
                            // Puts the cursor after the restored text instead of at the start.
                            inputET.setSelection(lastInputStringBuilder.length)
                        } else {
                            // Clears the old contents before appending, so the builder always
                            // holds exactly the latest accepted text.
                            lastInputStringBuilder.delete(0, lastInputStringBuilder.length)
                            lastInputStringBuilder.append(inputString)
                        }
                    } else {
                        selectedListener?.submitBtnEnable(false)
                    }
                    // Runs on every edit, the rejected ones included. After a rollback,
                    // inputString already holds the restored text.
                    selectedListener?.submitDislikeResult(selectedList, inputString)

                }
            }
            textWatcher = watcher
            inputET.addTextChangedListener(watcher)

        }
    }

    class CheckBoxRecyclerAdapter(
        val context: Context, data: List<AgentDislikeItem>, private val checkedValues: List<String>
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var listener: CheckBoxCheckedListener? = null
        private var dataList: List<AgentDislikeItem> = data

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_thumb_down_view_type_one_item, null)
            return CheckBoxViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val dataChild = dataList[position]
            if (dataChild != null) {
                // Every row from this adapter is a CheckBoxViewHolder, so the cast holds.
                val checkHolder = holder as CheckBoxViewHolder
                checkHolder.checkbox.info.text = dataChild.label
                // A row bound again shows whether its value is among the checked ones.
                checkHolder.checkbox.isChecked = checkedValues.contains(dataChild.value)
                // Each bind replaces the row's click listener, so only the current dataChild is
                // reported. layoutPosition is read when the click happens.
                checkHolder.checkbox.setCheckListener(object : TYCheckBox.ClickListener {
                    override fun onClick(checked: Boolean) {
                        listener?.itemClick(holder.itemView, dataChild, holder.layoutPosition, checked)
                    }
                })
            }
        }

        /**
         * Must be set for clicks to reach the outer adapter, because onClick uses a safe call.
         */
        fun setCheckBoxCheckedListener(listener: CheckBoxCheckedListener) {
            this.listener = listener
        }

        override fun getItemCount(): Int {
            return dataList.size
        }

        inner class CheckBoxViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val checkbox: TYCheckBox = itemView.findViewById(R.id.cb_0212)
        }

        interface CheckBoxCheckedListener {

            /**
             * isCheck is the checkbox's new state. The outer handler uses it to decide whether to
             * add or remove dataChild.value.
             */
            fun itemClick(view: View, dataChild: AgentDislikeItem, pos: Int, isCheck: Boolean)
        }
    }

    /**
     * Both methods are called after every checkbox change and every text edit. submitBtnEnable is
     * always called before submitDislikeResult.
     */
    interface SelectedListener {
        fun submitBtnEnable(enable: Boolean)
        fun submitDislikeResult(list: List<String>, etString: String?)
    }
}
