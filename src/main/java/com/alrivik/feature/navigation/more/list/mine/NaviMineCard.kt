/*
 * Builds a vertical card that shows the user's saved widgets in a grid, with a title row above the
 * grid and a rounded bar below it. The constructor creates the title row, the grid and the bar in
 * that order, then applies theme colors. The grid's adapter forwards item taps, long presses and
 * add requests to the presenter given through setPresenter. updateData copies the presenter's mine
 * widgets into the adapter, shows the subtitle only in edit mode and hides the bar. setPresenter
 * must run before updateData, because updateData force-unwraps the presenter's widget list.
 */
package com.alrivik.feature.navigation.more.list.mine

import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrivik.base.mvp.MvpPresenter
import com.alrivik.feature.navigation.evo.EvoNavigationManager
import com.alrivik.feature.navigation.more.NaviMoreConstants
import com.alrivik.feature.navigation.more.NaviMorePresenter
import com.alrivik.feature.navigation.more.NaviMoreStat
import com.alrivik.feature.navigation.more.cms.NaviCateCmsModel
import com.alrivik.feature.navigation.more.list.INaviCard
import com.alrivik.feature.navigation.more.list.category.NaviCateCard
import com.alrivik.feature.navigation.more.utils.NaviMoreCommonUtil
import com.alrivik.feature.navigation.view.WidgetInfo
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.ContextManager

class NaviMineCard(context: Context) : LinearLayout(context), INaviCard {

    companion object {
        private const val TAG = "NaviMineCard"

        /**
         * Each dp size is converted to whole pixels once, when the companion object is first
         * initialized, and is shared by every card instance.
         */
        private val sPadding = ResHelper.dpToPxI(16F)
        private val sTitleTextSize = ResHelper.dpToPxI(14F)

        private val sSpace = ResHelper.dpToPxI(14F)
        private val sRvTopMargin = ResHelper.dpToPxI(6F)
        private val sRvHorizontalMargin = ResHelper.dpToPxI(8F)

        /**
         * sMoreHeight is the bar's fixed height. sMoreTop is not used by the bar itself; it
         * becomes the grid's bottom margin, which sets the gap between the grid and the bar.
         */
        private val sMoreHeight = ResHelper.dpToPxI(42F)
        private val sMoreTop = ResHelper.dpToPxI(20F)
        private val sMoreBottom = ResHelper.dpToPxI(16F)
        private val sMoreHorizontalMargin = ResHelper.dpToPxI(16F)
        private val sMoreHorizontalPadding = ResHelper.dpToPxI(14F)
        private val sMoreIconSize = ResHelper.dpToPxI(16F)
        private val sMoreContentLeft = ResHelper.dpToPxI(6F)

        private val sHorizontalMargin = ResHelper.dpToPxI(12f)
        private val sSubtitleLeft = ResHelper.dpToPxI(7F)
        private val sSubtitleTop = ResHelper.dpToPxI(15F)
        private val sSubtitleSize = ResHelper.dpToPxI(10F)
    }

    /**
     * Every use of mPresenter checks for null except the one in updateData.
     */
    private var mTitleView: TextView? = null
    private var mSubTitleView: TextView? = null
    private var mNaviMineAdapter: NaviMineAdapter? = null
    private var naviMineListView: RecyclerView? = null
    private var mRecyclePageEnterView: LinearLayout? = null
    private var mPresenter: NaviMorePresenter? = null
    /**
     * Holds the flag from the last updateData call; exposeIfVisibility uses it to choose the
     * "edit" or "default" label.
     */
    private var mEdit = false

    /**
     * addView appends children, so the order of these calls fixes the vertical order: title row
     * first, then the grid, then the bar. onThemeChanged runs last because it colors views that
     * the earlier calls create.
     */
    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            rightMargin = sHorizontalMargin
            leftMargin = sHorizontalMargin
        }
        initTitle()
        initNaviListView()
        initRecyclePageEnterView()
        onThemeChanged()
    }

    private fun initNaviListView() {
        naviMineListView = RecyclerView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = sRvTopMargin
                bottomMargin = sMoreTop
                rightMargin = sRvHorizontalMargin
                leftMargin = sRvHorizontalMargin
            }
            setPadding(0, 0, 0, 0)
        }
        // The column count is read once, here. The spacing decoration receives the same count so
        // its gaps line up with the grid's columns.
        val layoutManager = GridLayoutManager(context, NaviMoreConstants.INSTANCE.columnCount, RecyclerView.VERTICAL, false)
        naviMineListView?.layoutManager = layoutManager
        naviMineListView?.addItemDecoration(NaviCateCard.GridSpacingItemDecoration(NaviMoreConstants.INSTANCE.columnCount, sSpace))
        // The adapter starts with an empty list and gets its data only when updateData runs.
        mNaviMineAdapter = NaviMineAdapter(arrayListOf())
        naviMineListView?.adapter = mNaviMineAdapter

        mNaviMineAdapter?.setOnItemClickListener(object : NaviMineAdapter.OnItemClickListener {
            override fun onItemClick(
                position: Int,
                data: WidgetInfo?,
                isEdit: Boolean,
                isAddWidget: Boolean
            ) {
                mPresenter?.onMineItemClick(position, data, isEdit, isAddWidget)
            }

            override fun onItemLongClick(position: Int, data: WidgetInfo?) {
                mPresenter?.onMineItemLongClick(position, data)
            }

            override fun onItemAddClick(
                addCount: Int,
                data: WidgetInfo?,
                holder: NaviMineAdapter.ViewHolder
            ) {
                // A null item is ignored, and no statistic is recorded for it.
                if (data == null) {
                    return
                }
                // A bizId known to the CMS data is added with the CMS entry's fields
                if (!TextUtils.isEmpty(data.bizId) && (NaviCateCmsModel.cmsDataMap.containsKey(data.bizId))) {
                    // Inside run, bizId, url, icon and title resolve to the CMS entry's members. A
                    // new WidgetInfo is built from them and marked as a biz navigation. The return
                    // skips the statistic and the fallback add below.
                    val item = NaviCateCmsModel.cmsDataMap[data.bizId]
                    item?.run {
                        val widgetInfo = WidgetInfo()
                        widgetInfo.bizId = bizId
                        widgetInfo.url = url
                        widgetInfo.iconUrl = icon
                        widgetInfo.title = title
                        widgetInfo.isBizNavigation = true
                        mPresenter?.addAddedWidget(widgetInfo, holder)
                        return
                    }
                }
                // When an item has a url but no bizId, the bizId is derived from the url and
                // written onto the caller's object before that object is added.
                if (TextUtils.isEmpty(data.bizId) && !TextUtils.isEmpty(data.url)) {
                    data.bizId = EvoNavigationManager.getBizIdFromUrl(data.url)
                }
                // A null title is reported as an empty string.
                NaviMoreStat.statMineNaviClick("add_to_home", data.title ?: "", "edit")
                mPresenter?.addAddedWidget(data, holder)
            }
        })

        addView(naviMineListView)
    }

    private fun initRecyclePageEnterView() {
        mRecyclePageEnterView = LinearLayout(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                sMoreHeight
            ).apply {
                bottomMargin = sMoreBottom
                rightMargin = sMoreHorizontalMargin
                leftMargin = sMoreHorizontalMargin
            }
            gravity = Gravity.CENTER_VERTICAL
            orientation = HORIZONTAL
            // This background color and the bar's child colors are read once, at construction.
            // onThemeChanged does not update them.
            background = ResHelper.getRoundRectShapeDrawable(ResHelper.dpToPxF(12F), ResHelper.getColor("Default_Black5"))
        }

        addView(mRecyclePageEnterView)

        // The icon is created with ContextManager's context, while the other views in this card
        // use the card's own context.
        val iconView = ImageView(ContextManager.getContext()).apply {
            layoutParams = LayoutParams(sMoreIconSize, sMoreIconSize).apply {
                leftMargin = sMoreHorizontalPadding
            }
            setImageDrawable(ResHelper.getDrawable("navi_more_to_recycle.png"))
            setColorFilter(ResHelper.getColor("Default_Black100"))
            scaleType = ImageView.ScaleType.FIT_XY
        }
        mRecyclePageEnterView?.addView(iconView)
        val titleView = TextView(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                leftMargin = sMoreContentLeft
            }
            // Typeface.create with a numeric weight needs API 28 or later. Weight 500 gives a
            // medium weight, and older devices fall back to the bold default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                typeface = Typeface.create(Typeface.DEFAULT, 500, false)
            } else {
                setTypeface(Typeface.DEFAULT_BOLD)
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, sTitleTextSize.toFloat())
            text = "\u6709\u90e8\u5206\u7f51\u5740\u5728\u56de\u6536\u7ad9\u5185"
            setTextColor(ResHelper.getColor("Default_Black100"))

        }
        mRecyclePageEnterView?.addView(titleView)
        // This zero-size spacer has weight 1, so it takes up the leftover width and pushes
        // moreView to the bar's right edge.
        val view = View(context).apply {
            layoutParams = LayoutParams(0, 0).apply {
                weight = 1f
            }
        }
        mRecyclePageEnterView?.addView(view)
        val moreView = TextView(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                rightMargin = sMoreHorizontalPadding
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                typeface = Typeface.create(Typeface.DEFAULT, 500, false)
            } else {
                setTypeface(Typeface.DEFAULT_BOLD)
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, sTitleTextSize.toFloat())
            setTextColor(ResHelper.getColor("Quark_Blue"))
            text = "\u70b9\u51fb\u67e5\u770b"

        }
        mRecyclePageEnterView?.addView(moreView)

        // The click is consumed without further action
        mRecyclePageEnterView?.setOnClickListener {
        }
    }

    /**
     * The title and the subtitle sit side by side in a container that wraps its content. Only the
     * title has a top and left margin of sPadding; the subtitle is offset from the title by its
     * own smaller margins.
     */
    private fun initTitle() {
        val titleContainer = LinearLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            orientation = HORIZONTAL
        }
        mTitleView = TextView(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                topMargin = sPadding
                leftMargin = sPadding
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                typeface = Typeface.create(Typeface.DEFAULT, 500, false)
            } else {
                setTypeface(Typeface.DEFAULT_BOLD)
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, sTitleTextSize.toFloat())
            text = "\u6211\u7684\u7f51\u5740"

        }
        mSubTitleView = TextView(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                leftMargin = sSubtitleLeft
                topMargin = sSubtitleTop
            }
            // The subtitle starts hidden, and updateData shows it only when isEdit is true.
            visibility = View.GONE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                typeface = Typeface.create(Typeface.DEFAULT, 500, false)
            } else {
                setTypeface(Typeface.DEFAULT_BOLD)
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, sSubtitleSize.toFloat())
            text = "\u70b9\u51fb\u56fe\u6807\u53ef\u4fee\u6539\u548c\u5220\u9664\u81ea\u5b9a\u4e49\u7f51\u5740"
        }

        addView(titleContainer)
        titleContainer.addView(mTitleView)
        titleContainer.addView(mSubTitleView)
    }

    /**
     * getGlobalVisibleRect returns true when any part of the card is visible on screen, so a
     * partly scrolled card still counts as exposed.
     */
    fun exposeIfVisibility() {
        val rect = Rect()
        val visibility = getGlobalVisibleRect(rect)
        if (visibility) {
            // The presenter's list is cast to ArrayList. If there is no presenter, null is passed
            // to joinWidgetTitles.
            NaviMoreStat.statMineNaviExpose(NaviMoreCommonUtil.joinWidgetTitles(mPresenter?.getMineWidgets() as ArrayList<WidgetInfo>?), if (mEdit) "edit" else "default")
        }
    }

    fun getNaviMineListView(): RecyclerView? {
        return naviMineListView
    }

    /**
     * Runs at construction and again on every updateData call. It rebuilds the card's rounded
     * background and recolors only the title and the subtitle.
     */
    override fun onThemeChanged() {
        background = ResHelper.getRoundRectShapeDrawable(ResHelper.dpToPxF(16F), ResHelper.getColor("OnPage_Bg_White1"))
        mTitleView?.setTextColor(ResHelper.getColor("Default_Black100"))
        mSubTitleView?.setTextColor(ResHelper.getColor("Default_Grey50"))
    }

    /**
     * This only replaces the stored reference. It does not add the view to the layout, attach the
     * adapter or add the spacing decoration.
     */
    fun setNaviMineListView(naviMineListView: RecyclerView?) {
        this.naviMineListView = naviMineListView
    }

    /**
     * Any presenter that is not a NaviMorePresenter makes this cast throw. The card registers
     * itself with the presenter, and the adapter receives the same presenter.
     */
    override fun setPresenter(presenter: MvpPresenter?) {
        mPresenter = presenter as NaviMorePresenter?
        mPresenter?.setMineCard(this)
        mNaviMineAdapter?.setPresenter(presenter)
    }

    fun updateData(isEdit: Boolean) {
        mEdit = isEdit
        mSubTitleView?.visibility = if (isEdit) View.VISIBLE else View.GONE
        // Null entries are dropped before the list reaches the adapter. For example, a list of [a,
        // null, b] becomes [a, b]. A missing presenter or a null list throws here instead.
        mNaviMineAdapter?.setWidgetList(mPresenter?.getMineWidgets()!!.filterNotNull(), isEdit)
        // The bar is hidden on every update, whatever the value of isEdit.
        mRecyclePageEnterView?.visibility = View.GONE
        onThemeChanged()
    }
}
