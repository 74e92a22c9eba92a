/*
 * Builds a VIP daily check-in dialog on top of BaseProDialog, with a title, a subtitle, a calendar
 * block and an action button. The calendar block holds a horizontal weekday header above a
 * seven-column grid of check-in days. All views are created once in the constructor through
 * initViews, so the public setters only push text or data into existing views. Callers fill the
 * grid with setCheckInDates and the header with setWeekStartDate. After calling setJumpInfo, they
 * read jumpEnabled and jumpUrl to decide what the button does.
 */
package com.alrivik.feature.integration.vipcheckin.dialog

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alrivik.feature.integration.vipcheckin.DateUtils
import com.alrivik.feature.integration.vipcheckin.adapter.CheckInAdapter
import com.alrivik.feature.integration.vipcheckin.adapter.WeekdayAdapter
import com.alrivik.ui.prodialog.AbsProDialog
import com.alrivik.ui.prodialog.BaseProDialog
import com.alrivik.ui.prodialog.DialogButton
import com.alrivik.ui.prodialog.IProDialog
import com.alrivik.ui.resource.ResHelper

class CheckInDialog(context: Context) : BaseProDialog(context) {
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var actionButton: DialogButton? = null
    /**
     * Read-only from outside; initViews assigns it the second row, which holds both the weekday
     * header and the check-in grid.
     */
    var calendarContainer: LinearLayout? = null
        private set
    private var weekdayAdapter: WeekdayAdapter? = null
    private var checkInAdapter: CheckInAdapter? = null
    /**
     * jumpEnabled and jumpUrl are set together by setJumpInfo, and nothing in this class reads
     * them, so the code handling the button decides how they are used.
     */
    var jumpEnabled = false
    var jumpUrl: String = ""

    /**
     * Views are created first so that onThemeChange runs against the finished layout, including
     * the title registered for theme updates.
     */
    init {
        initViews()
        onThemeChange()
    }

    private fun initViews() {
        // 弹框主容器
        addNewRow(Gravity.START)
        // addNewRow makes a new row current, and every later currentRow.addView lands in it, so
        // the title and subtitle stack vertically in this first row.
        currentRow.orientation = LinearLayout.VERTICAL
        // 标题
        titleView = TextView(context).apply {
            id = IProDialog.ID_TITLE
            text = "天天送会员"
            // The dp value is converted to pixels here, so COMPLEX_UNIT_PX keeps the size from
            // being scaled a second time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxF(20f))
            paint.isFakeBoldText = true  // 加粗
            // The left padding comes from the dialog's shared title padding, while the subtitle
            // below uses a fixed 30dp.
            setPadding(
                getTitleLeftPadding(),
                ResHelper.dpToPxI(30f),
                ResHelper.dpToPxI(30f),
                ResHelper.dpToPxI(0f)
            )
        }
        // The title colour follows the theme through the key default_maintext_gray; the subtitle's
        // colour is set once below and is not in this list.
        mThemeChangeableWidgets.add(AbsProDialog.TextViewWrapper(titleView, "default_maintext_gray"))
        val titleParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        currentRow.addView(titleView, titleParams)
        // 副标题
        subtitleView = TextView(context).apply {
            // Uses the same px-from-dp approach as the title, but the value is rounded to an int
            // before becoming a float.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxI(14f).toFloat())
            setTextColor(ResHelper.getColor("Text_Grey2"))
            setPadding(
                ResHelper.dpToPxI(30f),
                ResHelper.dpToPxI(4f),
                0,
                0
            )
        }
        val subtitleParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        currentRow.addView(subtitleView, subtitleParams)
        // 日历容器
        val calendarParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            val margin30 = ResHelper.dpToPxI(30f)
            val margin20 = ResHelper.dpToPxI(20f)
            setMargins(margin30, margin20, margin30, 0)
        }
        // Creates the second row, inset by 30dp on both sides and 20dp from the subtitle above.
        addNewRow(Gravity.START, calendarParams)
        currentRow.apply {
            orientation = LinearLayout.VERTICAL
            // Stored so callers can reach the calendar row through the public getter.
            calendarContainer = this
        }
        // 周日期适配器
        val weekdayRecyclerView = RecyclerView(context).apply {
            // Scrolls horizontally and starts empty until setWeekStartDate supplies labels.
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            weekdayAdapter = WeekdayAdapter(mutableListOf())
            adapter = weekdayAdapter
        }
        currentRow.addView(weekdayRecyclerView, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ))
        //签到日历适配器
        val checkInRecyclerView = RecyclerView(context).apply {
            // Seven columns, so each grid row spans one week of days.
            layoutManager = GridLayoutManager(context, 7, GridLayoutManager.VERTICAL, false)
            // Starts with empty lists and an empty current date until setCheckInDates replaces
            // them.
            checkInAdapter = CheckInAdapter(mutableListOf(), mutableListOf(), "")
            adapter = checkInAdapter
        }
        currentRow.addView(checkInRecyclerView, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply { topMargin = ResHelper.dpToPxI(10f) })
        // 领取按钮
        actionButton = createButton("立即领取", IProDialog.ID_BUTTON_YES).apply {
            val buttonMargin = getButtonMarginWithDialog()
            val buttonMarginTop = ResHelper.dpToPxI(20f)
            val buttonMarginBottom = ResHelper.dpToPxI(30f)
            addNewRow().addView(
                this,
                getButtonLayoutParams(buttonMargin, buttonMargin, buttonMarginTop, buttonMarginBottom)
            )
            setBackgroundColor(
                ResHelper.getColor("home_check_in_dialog_btn_bg"),
                ResHelper.getColor("home_check_in_dialog_btn_bg")
            )
            setTextColor(ResHelper.getColor("White_Constant"))
        }
    }

    fun setOnItemClickListener(onItemClickListener: CheckInAdapter.OnItemClickListener) {
        checkInAdapter?.setOnItemClickListener(onItemClickListener)
    }

    fun setSubtitle(subtitle: CharSequence?) {
        subtitleView?.text = subtitle
    }

    fun setButtonText(text: String?) {
        actionButton?.text = text
    }

    /**
     * This only ever sets the flag to true, so once called, jump mode stays on unless a caller
     * clears jumpEnabled directly.
     */
    fun setJumpInfo(text: String?, jumpUrl: String) {
        jumpEnabled = true
        actionButton?.text = text
        this.jumpUrl = jumpUrl
    }

    /**
     * Forwards all three values to the adapter unchanged; how a null originSignedDates is treated
     * depends on CheckInAdapter.updateData.
     */
    fun setCheckInDates(
        dateList: List<String>,
        originSignedDates: List<String>?,
        currentDate: String
    ) {
        checkInAdapter?.apply {
            updateData(dateList, originSignedDates, currentDate)
        }
    }

    /**
     * Turns startDate into labels through DateUtils.getWeekdayLabels before handing them to the
     * header adapter.
     */
    fun setWeekStartDate(startDate: String) {
        weekdayAdapter?.setWeekdays(DateUtils.getWeekdayLabels(startDate))
    }

    /**
     * Overridden so the text goes into this dialog's own titleView.
     */
    override fun setTitle(title: CharSequence?) {
        titleView?.text = title
    }

    override fun onThemeChange() {
        super.onThemeChange()
    }
}
