/*
 * Shows a horizontal row with a bold title and an entry icon, and tapping anywhere on the row
 * calls the presenter's onEnterHistoryPage. Text color and icon are fetched from ResHelper in
 * onThemeChanged, which runs once at construction and again whenever a caller reapplies the theme.
 */
package com.alrivik.feature.searchpage.inputhistory

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bririlin.browser.R
import com.alrivik.feature.airship.IThemeChanged
import com.alrivik.ui.resource.ResHelper

class AllHistoryTagView(context: Context) : LinearLayout(context), IThemeChanged {

    private val contentView: View = LayoutInflater.from(context)
        .inflate(R.layout.qkevo_search_input_history_all_history_tag, this, true)
    private val titleTv: TextView = contentView.findViewById<TextView>(R.id.tv_content).apply {
        paint.isFakeBoldText = true
        text = "全部历史"
    }
    private val iconIv: ImageView = contentView.findViewById(R.id.iv_entry)
    private var presenter: InputHistoryContract.Presenter? = null

    init {
        setOrientation(HORIZONTAL)
        // The presenter is read at click time, so a tap before setCallback has run does nothing.
        setOnClickListener {
            presenter?.onEnterHistoryPage()
        }
        onThemeChanged()
    }

    override fun onThemeChanged() {
        titleTv.setTextColor(ResHelper.getColor("Text_Black"))
        iconIv.setImageDrawable(ResHelper.getDrawable("open_sub_setting.svg"))
    }

    fun setCallback(presenter: InputHistoryContract.Presenter?) {
        this.presenter = presenter
    }
}
