/*
 * A date picker that can't go past today and keeps one SelectedTypeBean up to date. The picker's
 * current date is written to the bean at once and again after each change, so getSelectedValue
 * always has a date. It returns the same bean every time, changed in place.
 */
package com.aliyun.tongyi.widget.inputview.widget.dialog.view

import android.content.Context
import android.util.AttributeSet
import android.widget.DatePicker
import com.aliyun.tongyi.hybridfeed.bean.card.health.SelectedTypeBean
import java.util.Locale

/**
 * 日期选择：选中的日期以 "yyyy-MM-dd"（月份从 1 起）记在 dateValue
 */
class HealthTypeDateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : HealthTypeBaseView(context, attrs, defStyle) {

    /**
     * Declared before the init block, so it already exists when init calls updateDate.
     */
    private val selectBean = SelectedTypeBean().apply { type = "health_type_date" }

    private val datePicker = DatePicker(context).also { addView(it) }

    init {
        // Set once at build time, so dates after the moment the view was built can't be picked.
        datePicker.maxDate = System.currentTimeMillis()
        // Writes the picker's starting date, so dateValue is set before the user touches the
        // picker.
        updateDate(datePicker.year, datePicker.month, datePicker.dayOfMonth)
        datePicker.setOnDateChangedListener { _, year, month, day -> updateDate(year, month, day) }
    }

    private fun updateDate(year: Int, month: Int, day: Int) {
        // DatePicker months count from 0, so month 0 and day 5 give "…-01-05". Locale.US keeps the
        // digits ASCII whatever the device language.
        selectBean.dateValue = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)
    }

    override fun getSelectedValue(): SelectedTypeBean? {
        return selectBean
    }
}
