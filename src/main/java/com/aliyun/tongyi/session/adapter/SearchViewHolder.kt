/*
 * Search bar row at the top of the session list that drives search mode in the hosting activity.
 * The host must be a SessionLogActivity, since the context is cast to it. Tapping the bar while it
 * is empty enters search mode: it shows Cancel, adds a bottom margin, opens the keyboard and calls
 * switchSearchMode. Each text change sends the whole query to reqSearchData. Cancel restores the
 * margins, clears the text and calls exitSearchMode.
 */
package com.aliyun.tongyi.session.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.extension.getDp
import com.aliyun.tongyi.uikit.extension.updateMargin
import com.aliyun.tongyi.session.SessionLogActivity
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil
import com.aliyun.ut.tracker.UTTrackerHelper

@SuppressLint("ClickableViewAccessibility")
class SearchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val searchContent: View = itemView.findViewById(R.id.ll_search_content)
    private val tvCancel: TextView = itemView.findViewById(R.id.tv_cancel)
    private val etSearchContent: EditText = itemView.findViewById(R.id.et_search_content)
    private val ivClose: ImageView = itemView.findViewById(R.id.iv_close)
    private val context: Context

    init {
        context = itemView.context
        tvCancel.visibility = View.GONE
        ivClose.visibility = View.GONE

        etSearchContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Fires on every edit, including programmatic clears, so an empty query is also sent;
            // the clear icon shows only while text is present.
            override fun afterTextChanged(s: Editable?) {
                (context as SessionLogActivity).reqSearchData(s.toString())
                val isEmpty = s == null || s.isEmpty()
                ivClose.visibility = if (isEmpty.not()) View.VISIBLE else View.GONE
            }
        })

        // The search key or Enter only closes the keyboard, because the text watcher has already
        // sent the query.
        etSearchContent.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (null != event && KeyEvent.KEYCODE_ENTER == event.keyCode && KeyEvent.ACTION_DOWN == event.action)) {
                KeyboardUtil.hideKeyBoardAndClearFocus(etSearchContent)
                return@setOnEditorActionListener true
            }
            false
        }

        tvCancel.setOnClickListener {
            itemView.updateMargin(getDp(16f), 0, getDp(16f), 0)
            KeyboardUtil.hideKeyBoardAndClearFocus(etSearchContent);
            // Clearing fires afterTextChanged, so reqSearchData("") runs before exitSearchMode.
            etSearchContent.text.clear()
            tvCancel.visibility = View.GONE
            ivClose.visibility = View.GONE
            (context as SessionLogActivity).exitSearchMode()
        }

        etSearchContent.isClickable = true
        // Forwards a finger lift on the EditText to the container's click handler. Returning false
        // lets the EditText still handle the touch and place the cursor.
        etSearchContent.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                searchContent.performClick()
            }
            false
        }

        searchContent.setOnClickListener {
            // Search-mode setup runs only while the field is empty, so taps on a field that holds
            // a query change nothing.
            if(etSearchContent.text.isNullOrEmpty() ) {
                UTTrackerHelper.viewClickReporterSpm("5176.negative_screen_history.historysearch.clk", "negative_screen_history", "searchbar_clk", emptyMap<String, String?>())
                itemView.updateMargin(getDp(16f), 0, getDp(16f), getDp(20f))
                tvCancel.visibility = View.VISIBLE
                ivClose.setImageResource(R.drawable.ic_close_small_circle);
                ivClose.visibility = View.GONE

                KeyboardUtil.showKeyboard(etSearchContent);
                (context as SessionLogActivity).switchSearchMode();
            }
        }

        // Clearing the text and then re-clicking runs the empty-field branch again, which keeps
        // Cancel visible and reopens the keyboard.
        ivClose.setOnClickListener {
            etSearchContent.text.clear()
            searchContent.performClick()
        }
    }

    /**
     * The click is posted to the view's message queue, so it runs after the caller's current
     * main-thread work and lets other code open search mode programmatically.
     */
    fun performClick() {
        searchContent.post { searchContent.performClick() }
    }
}
