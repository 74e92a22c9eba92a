/*
 * Builds one horizontal row in code: a history icon at the start, a single-line title, and an
 * insert icon at the end, placed with a ConstraintSet. Tapping anywhere on the row sends the
 * current title to the presenter's searchQuery, and tapping the insert icon sends it to
 * insertQuery. The presenter sets the text through setTitle and controls visibility.
 * onThemeChanged sets the colors and icons and runs once during construction.
 */
package com.alrivik.feature.searchpage.historyquery

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.bririlin.browser.R
import com.alrivik.feature.searchpage.util.SearchPageUtil
import com.alrivik.ui.resource.ResHelper

class HistoryQueryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var presenter: HistoryQueryPresenter? = null

    /**
     * Each child gets a generated id when created, because ConstraintSet connects views by id and
     * the ids must exist before applyConstraintSet runs.
     */
    private val ivHistory: ImageView = ImageView(context).apply {
        id = View.generateViewId()
    }

    private val tvTitle: TextView = TextView(context).apply {
        id = View.generateViewId()
    }

    private val ivInsert: ImageView = ImageView(context).apply {
        id = View.generateViewId()
    }

    init {
        initViews()
    }

    private fun addViews() {
        addView(ivHistory, LayoutParams(ResHelper.j(24f), ResHelper.j(24f)))
        // MATCH_CONSTRAINT with MATCH_CONSTRAINT_WRAP and constrainedWidth lets the title take
        // only the width its text needs, but never more than the gap between the icons.
        // horizontalBias 0 keeps a short title next to the history icon.
        val layoutParams = LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.WRAP_CONTENT).apply {
            val margin = ResHelper.T(R.dimen.search_associate_item_assiociate_margin_left)
            setMargins(margin, 0, margin, 0)
            constrainedWidth = true
            matchConstraintDefaultWidth = LayoutParams.MATCH_CONSTRAINT_WRAP
            horizontalBias = 0f
        }
        // One line with an end ellipsis, so a long query is cut short instead of pushing the
        // insert icon out of the row.
        tvTitle.let {
            it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            it.maxLines = 1
            it.textAlignment = TEXT_ALIGNMENT_VIEW_START
            it.gravity = Gravity.START
            it.ellipsize = TextUtils.TruncateAt.END
        }
        addView(tvTitle, layoutParams)
        addView(ivInsert, LayoutParams(ResHelper.j(24f), ResHelper.j(24f)))
        val marginLR = ResHelper.T(R.dimen.search_associate_item_serch_margin_left)
        setPadding(marginLR, 0, marginLR, 0)
        // This must come after all three addView calls, because clone copies the layout params of
        // the children present at that moment.
        applyConstraintSet()
    }

    private fun applyConstraintSet() {
        val constraint = ConstraintSet()
        constraint.clone(this)
        constraint.connect(ivHistory.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraint.connect(ivHistory.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraint.connect(ivHistory.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        constraint.connect(ivInsert.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        constraint.connect(ivInsert.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraint.connect(ivInsert.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        // The title is placed between the two icons, which lets the bias and wrap width set above
        // take effect.
        constraint.connect(tvTitle.id, ConstraintSet.START, ivHistory.id, ConstraintSet.END)
        constraint.connect(tvTitle.id, ConstraintSet.END, ivInsert.id, ConstraintSet.START)
        constraint.connect(tvTitle.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraint.connect(tvTitle.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        constraint.applyTo(this)
    }

    private fun clickToSearch() {
        presenter?.searchQuery(tvTitle.text?.toString() ?: "")
    }

    private fun initViews() {
        addViews()
        onThemeChanged()
        setOnClickListener {
            clickToSearch()
        }
        // The icon's own listener handles its tap, so touching the icon triggers only insert, not
        // the row's search as well.
        ivInsert.setOnClickListener {
            presenter?.insertQuery(tvTitle.text?.toString() ?: "")
        }
    }

    /**
     * Calling this again replaces the background, the title color and both drawables with what
     * SearchPageUtil and ResHelper return at that moment.
     */
    fun onThemeChanged() {
        setBackgroundColor(SearchPageUtil.r())
        ivHistory.setImageDrawable(ResHelper.W("search_page_ic_history_query.png"))
        tvTitle.setTextColor(ResHelper.u("Text_Black"))
        ivInsert.setImageDrawable(
            ResHelper.E("searchpage_search_associate_list_fill.svg")
        )
    }

    fun setTitle(title: String) {
        tvTitle.text = title
    }
}
