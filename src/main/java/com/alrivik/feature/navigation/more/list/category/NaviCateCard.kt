/*
 * Builds a rounded card with a category title above a grid of navigation items, and routes the
 * grid's item clicks, add clicks and long clicks to the presenter. The constructor creates both
 * views, the grid layout manager, the row-spacing decoration and the adapter callbacks. bind
 * stores the edit flag and position, fills the title and adapter from the category data, and then
 * reapplies theme colours. Clicks reach the presenter only after setPresenter has run.
 * exposeIfVisibility sends an exposure stat only while part of the card is on screen.
 */
package com.alrivik.feature.navigation.more.list.category

import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrivik.base.mvp.MvpPresenter
import com.alrivik.feature.navigation.more.NaviMoreConstants
import com.alrivik.feature.navigation.more.NaviMorePresenter
import com.alrivik.feature.navigation.more.NaviMoreStat
import com.alrivik.feature.navigation.more.cms.NaviCateCmsData
import com.alrivik.feature.navigation.more.cms.NaviCateCmsData.NaviItem
import com.alrivik.feature.navigation.more.list.INaviCard
import com.alrivik.feature.navigation.more.utils.NaviMoreCommonUtil
import com.alrivik.feature.navigation.view.WidgetInfo
import com.alrivik.ui.resource.ResHelper
import java.util.ArrayList

/**
 * 更多导航分类卡片
 */
class NaviCateCard(context: Context) : LinearLayout(context), INaviCard {

    companion object {
        private const val TAG = "NaviCateCard"

        /**
         * Each size is converted from dp to pixels once, when the companion object is first
         * initialised.
         */
        private val sPadding = ResHelper.dpToPxI(16f)
        private val sRvHorizontalMargin = ResHelper.dpToPxI(8f)
        private val sTitleTextSize = ResHelper.dpToPxI(14f)
        private val sListTop = ResHelper.dpToPxI(6f)
        private val sListBottom = ResHelper.dpToPxI(16f)
        private val sSpace = ResHelper.dpToPxI(14f)
    }

    private var mTitleView: TextView? = null
    var naviCateListView: RecyclerView? = null

    private var mPresenter: NaviMorePresenter? = null
    private var mEdit = false
    private var mPosition = 0
    /**
     * Category title passed along with every item click; it stays empty until bind receives data
     * with a non-null title.
     */
    private var mCate = ""

    private var mNaviCateAdapter: NaviCateAdapter? = null

    init {
        orientation = VERTICAL
        mTitleView = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).also {
                it.leftMargin = sPadding
                it.topMargin = sPadding
            }
            // A weight-500 typeface is created on API 28 and above; older devices use the default
            // bold face.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                typeface =
                    Typeface.create(Typeface.DEFAULT, 500, false)
            } else {
                typeface = Typeface.DEFAULT_BOLD
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, sTitleTextSize.toFloat())
        }
        addView(mTitleView)
        naviCateListView = RecyclerView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            ).also {
                it.topMargin = sListTop
                it.bottomMargin = sListBottom
                it.leftMargin = sRvHorizontalMargin
                // The right margin copies the left one, so the grid is inset by 8dp on both sides.
                it.rightMargin = it.leftMargin
            }
            setPadding(0, 0, 0, 0)
        }
        // The column count is read once here, and the same value goes to the spacing decoration,
        // so both agree on where rows break.
        val layoutManager = GridLayoutManager(
            context, NaviMoreConstants.INSTANCE.getColumnCount(), GridLayoutManager.VERTICAL, false
        )
        naviCateListView?.layoutManager = layoutManager
        naviCateListView?.addItemDecoration(
            GridSpacingItemDecoration(
                NaviMoreConstants.INSTANCE.getColumnCount(),
                sSpace
            )
        )
        // The adapter starts with an empty list and receives its items from bind.
        mNaviCateAdapter = NaviCateAdapter(ArrayList())
        naviCateListView?.adapter = mNaviCateAdapter
        mNaviCateAdapter?.itemClickListener = object : NaviCateAdapter.OnItemClickListener {
            override fun onItemClick(
                position: Int,
                item: NaviItem?,
                isEdit: Boolean,
                isSelected: Boolean
            ) {
                mPresenter?.onCateItemClick(position, item, isEdit, isSelected, mCate)
            }

            override fun onItemAddClick(
                position: Int,
                info: WidgetInfo?,
                view: NaviCateAdapter.ViewHolder
            ) {
                // The widget is marked as coming from business navigation before it is passed to
                // the presenter.
                info?.setBizNavigation(true)
                mPresenter?.addAddedWidget(info!!, view)
            }

            override fun onItemLongClick(position: Int, item: NaviItem?) {
                mPresenter?.onCateItemLongClick(position, item)
            }
        }
        addView(naviCateListView)
        // Applies the initial background and title colour.
        onThemeChanged()
    }

    fun bind(data: NaviCateCmsData?, mEdit: Boolean, mPosition: Int) {
        this.mPosition = mPosition
        this.mEdit = mEdit
        // When data is null, the previous title and items stay, but the edit flag and position are
        // still updated and the theme is reapplied.
        data?.run {
            mCate = title ?: ""
            mTitleView?.text = title
            // The list is copied into a new mutable list, and the adapter gets the edit flag that
            // was just stored on the card.
            mNaviCateAdapter?.updateData(data.list!!.toMutableList(), this@NaviCateCard.mEdit)
        }
        onThemeChanged()
    }

    fun exposeIfVisibility() {
        // getGlobalVisibleRect returns true when any part of the card is visible on screen.
        if (getGlobalVisibleRect(Rect())) {
            NaviMoreStat.statCateNaviExpose(
                mTitleView?.text?.toString() ?: "",
                NaviMoreCommonUtil.joinNaviItemTitles(mNaviCateAdapter?.dataList as ArrayList<NaviItem>?),
                if (mEdit) "edit" else "default"
            )
        }
    }

    override fun onThemeChanged() {
        // Each call replaces the background with a new 16dp rounded drawable in the current theme
        // colour.
        background = ResHelper.getRoundRectDrawable(ResHelper.dpToPxF(16f), ResHelper.getColor("OnPage_Bg_White1"))
        mTitleView?.setTextColor(ResHelper.getColor("Default_Black100"))
    }

    override fun setPresenter(presenter: MvpPresenter?) {
        mPresenter = presenter as NaviMorePresenter?
        mNaviCateAdapter?.setPresenter(presenter)
    }

    /**
     * x is the column count and y is the bottom gap in pixels added below each row except the
     * last.
     */
    class GridSpacingItemDecoration(private val x: Int, private val y: Int) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Despite its name, this holds the view's adapter position; dividing it by x gives the
            // row index.
            val itemCount = parent.getChildAdapterPosition(view)
            val totalItem = parent.adapter?.itemCount ?: 0
            // Rounds up to whole rows, for example 10 items with x = 4 gives (10 + 3) / 4 = 3
            // rows.
            val lineCount = (totalItem + x - 1) / x
            outRect.left = 0
            outRect.right = 0
            if (lineCount <= 1) {
                // 不足够一行
                return
            }
            // With 10 items and x = 4, positions 0 to 7 (rows 0 and 1) get the bottom gap, while
            // positions 8 and 9 in the last row get none.
            if (itemCount / x < lineCount - 1) {
                // 不是最后一行
                outRect.bottom = y
            }
        }
    }
}
