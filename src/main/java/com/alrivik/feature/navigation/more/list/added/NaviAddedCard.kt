/*
 * Shows the user's added navigation widgets as a card with a title row, a fold/expand toggle, an
 * edit button, an empty-state prompt and a grid list. A NaviMorePresenter, supplied through
 * setPresenter, owns the shared state: the widget list, the drag layer and the current drag
 * object. changeExpandAndEditStatus turns mExpand and mEdit into height, background and
 * visibility, and updateData pushes edit mode and list content into the adapter. In edit mode an
 * item event calls tryDrag, which builds a DragObject on the drag layer and enters
 * NaviAddedStateDrag. NaviAddedGridDropHandler shares a NaviMoveAnimPlayer with the grid and
 * reports drags and drops through callbacks that flag the presenter's drag as changed.
 */
package com.alrivik.feature.navigation.more.list.added

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.alrivik.base.mvp.MvpPresenter
import com.alrivik.feature.navigation.more.NaviMoreConstants
import com.alrivik.feature.navigation.more.NaviMorePresenter
import com.alrivik.feature.navigation.more.NaviMoreStat
import com.alrivik.feature.navigation.more.anim.drag.NaviAddedGridDropHandler
import com.alrivik.feature.navigation.more.anim.drag.NaviAddedStateDrag
import com.alrivik.feature.navigation.more.anim.drag.NaviMoveAnimPlayer
import com.alrivik.feature.navigation.more.list.INaviCard
import com.alrivik.feature.navigation.more.list.category.NaviCateCard
import com.alrivik.feature.navigation.more.utils.NaviMoreCommonUtil
import com.alrivik.feature.navigation.view.DragObject
import com.alrivik.feature.navigation.view.DropTarget
import com.alrivik.feature.navigation.view.LauncherUtils
import com.alrivik.feature.navigation.view.MirrorView
import com.alrivik.feature.navigation.view.WidgetInfo
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.ContextManager

/**
 * Children overlap because this is a FrameLayout: the title row sits at the top, the empty column
 * is centred with a top margin, and the grid is pushed down by sRvTopMargin.
 */
class NaviAddedCard(
    context: Context
) : FrameLayout(context), INaviCard, View.OnClickListener {

    /**
     * Every size is converted from dp to pixels once, when the companion loads, and all instances
     * share the results.
     */
    companion object {
        private const val TAG = "NaviAddedCard"
        private val sPadding = ResHelper.dpToPxI(16f)
        private val sHorizontalMargin = ResHelper.dpToPxI(12f)
        private val sMyNaviFoldHeight = ResHelper.dpToPxI(52f)
        /**
         * The folded height equals the title row height, so a folded card shows only its title
         * row.
         */
        private val sMyNaviExpandHeight = ResHelper.dpToPxI(212f)
        private val sExpandIconSize = ResHelper.dpToPxI(24f)
        private val sExpandRightMargin = ResHelper.dpToPxI(28f)
        private val sExpandStackViewLeft = ResHelper.dpToPxI(10f)
        private val sTitleRightMargin = ResHelper.dpToPxI(8f)
        private val sTitleTextSize = ResHelper.dpToPxI(14f)
        private val sEditHorizontalPadding = ResHelper.dpToPxI(16f)
        private val sEmptyTopMargin = ResHelper.dpToPxI(15f)
        private val sRvTopMargin = ResHelper.dpToPxI(42f)
        private val sRvHorizontalMargin = ResHelper.dpToPxI(8f)
        private val sEmptyAndAddWidth = ResHelper.dpToPxI(80f)
        private val sEmptyAndAddHeight = ResHelper.dpToPxI(30f)
        private val sEmptyAndAddTop = ResHelper.dpToPxI(18f)
        private val sEmptyAndAddTextSize = ResHelper.dpToPxI(12f)
        private val sEmptyAndAddRadius = ResHelper.dpToPxF(8f)
    }

    /**
     * Set only by updateData; while true it hides the edit label, the expand icon and the
     * empty-state add button, and it is required before a drag can start.
     */
    private var mEdit = false
    /**
     * Starts as true, but setPresenter and updateData replace it with the status persisted in
     * NaviMoreCommonUtil.
     */
    private var mExpand = true
    private var mTitleLayout: LinearLayout? = null
    private var mTitleView: TextView? = null
    private var mExpandIconView: ImageView? = null
    private var mFoldStackView: FrameLayout? = null
    private var mEditTitleView: TextView? = null
    private var mEmptyLayout: LinearLayout? = null
    private var mEmptyView: TextView? = null
    private var mEmptyAndAddView: TextView? = null
    /**
     * Also returned by addedRecyclerView; both give the same RecyclerView built in
     * initNaviListView.
     */
    var naviAddedListView: RecyclerView? = null
    private var mNaviAddedAdapter: NaviAddedAdapter? = null
    private var mMoveAnimPlayer: NaviMoveAnimPlayer? = null
    private var mDropHandler: NaviAddedGridDropHandler? = null
    /**
     * Holds only the grid drop handler added in initNaviListView; findDropHandler scans it from
     * last entry to first.
     */
    private val mDropTargetList: ArrayList<DropTarget?> = ArrayList()
    private var mLauncherGridDropCallbacks: NaviAddedGridDropHandler.DropCallbacks? = null
    private var mPresenter: NaviMorePresenter? = null
    /**
     * Latched on ACTION_DOWN in isIgnoreEvent and cleared on up or cancel; while it is set, widget
     * events cannot start a drag.
     */
    private var mDragObjectRunningAnimationWhenTouchDown = false
    /**
     * Read as the touch-down position handed to tryDrag; nothing in this class writes to it.
     */
    val downPoint = Point()
    /**
     * Changed only through setCurrentState; dispatchKeyEvent forwards key events to it.
     */
    var currentDragState: NaviAddedStateDrag? = null

    /**
     * These are LinearLayout params, so the card expects a LinearLayout parent. Title, empty
     * column and grid are added in that order, and onThemeChanged must run last because it colours
     * views that have to exist already.
     */
    init {
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, sMyNaviExpandHeight)
        params.leftMargin = sHorizontalMargin
        params.rightMargin = sHorizontalMargin
        layoutParams = params
        initTitle()
        initEmpty()
        initNaviListView()
        onThemeChanged()
    }

    val naviAddedAdapter: NaviAddedAdapter?
        get() = mNaviAddedAdapter

    /**
     * The `as` cast accepts null but throws if a presenter of another type is passed. Once the
     * presenter is set, it gets a reference to this card and the drop handler gets the presenter.
     * The persisted expand status is applied only now, because the widget list comes from the
     * presenter.
     */
    override fun setPresenter(presenter: MvpPresenter?) {
        mPresenter = presenter as NaviMorePresenter?
        if (mPresenter != null) {
            mPresenter?.addedCard = this
            mDropHandler?.setPresenter(mPresenter)
        }
        changeExpandAndEditStatus(NaviMoreCommonUtil.getAddExpandStatus())
    }

    /**
     * Persists the new value first, then rebuilds the fold stack, height, background and
     * visibilities. Example: expanded, empty list, mEdit false gives a hidden grid with the prompt
     * and add button shown. Folded gives a 52dp height with the grid and empty column hidden. If
     * the presenter or its list is null, grid and empty visibility keep their previous values.
     */
    private fun changeExpandAndEditStatus(expand: Boolean) {
        mExpand = expand
        NaviMoreCommonUtil.setAddExpandStatus(expand)
        setFoldStackView()
        if (mExpand) {
            // Only the existing params object is changed, so the new height applies when a layout
            // pass next runs.
            layoutParams.height = sMyNaviExpandHeight
            background = ResHelper.getRoundRectShapeDrawable(ResHelper.dpToPxF(16f), ResHelper.getColor("OnPage_Bg_White1"))
            val addedWidgets = mPresenter?.addedWidgets
            if (addedWidgets != null) {
                if (!addedWidgets.isEmpty()) {
                    naviAddedListView?.visibility = VISIBLE
                    mEmptyView?.visibility = GONE
                    mEmptyAndAddView?.visibility = GONE
                    mEmptyLayout?.visibility = GONE
                } else {
                    naviAddedListView?.visibility = GONE
                    mEmptyView?.visibility = VISIBLE
                    // In edit mode the add button stays hidden, because its only job is to open
                    // edit mode.
                    mEmptyAndAddView?.visibility = if (mEdit) GONE else VISIBLE
                    mEmptyLayout?.visibility = VISIBLE
                }
            }
            mExpandIconView?.setImageDrawable(ResHelper.getDrawable("navi_add_to_fold.png"))
        } else {
            layoutParams.height = sMyNaviFoldHeight
            mExpandIconView?.setImageDrawable(ResHelper.getDrawable("navi_add_to_expand.png"))
            naviAddedListView?.visibility = GONE
            mEmptyLayout?.visibility = GONE
            background = ResHelper.getRoundRectShapeDrawable(ResHelper.dpToPxF(12f), ResHelper.getColor("OnPage_Bg_White1"))
        }
        // Both title controls hide during editing, whether the card is expanded or folded.
        mEditTitleView?.visibility = if (mEdit) GONE else VISIBLE
        mExpandIconView?.visibility = if (mEdit) GONE else VISIBLE
    }

    /**
     * Builds a vertical column holding the prompt text and, below it, the add button. A click on
     * the button reaches onClick, which asks the presenter to enter edit mode; colours are applied
     * later by onThemeChanged.
     */
    private fun initEmpty() {
        mEmptyLayout = LinearLayout(context)
        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER
        layoutParams.topMargin = sEmptyTopMargin
        mEmptyLayout?.layoutParams = layoutParams
        mEmptyLayout?.gravity = Gravity.CENTER_HORIZONTAL
        mEmptyLayout?.orientation = LinearLayout.VERTICAL
        mEmptyLayout?.background = null
        addView(mEmptyLayout)
        mEmptyView = TextView(context)
        mEmptyView?.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        mEmptyView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, sTitleTextSize.toFloat())
        mEmptyView?.text = "快添加你喜欢的功能或网址到首页吧～"
        mEmptyLayout?.addView(mEmptyView)
        mEmptyAndAddView = TextView(context)
        val params2 = LinearLayout.LayoutParams(
            sEmptyAndAddWidth, sEmptyAndAddHeight
        )
        params2.topMargin = sEmptyAndAddTop
        mEmptyAndAddView?.layoutParams = params2
        mEmptyAndAddView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, sEmptyAndAddTextSize.toFloat())
        mEmptyAndAddView?.text = "去添加"
        // The Typeface.create overload that takes a numeric weight exists from API 28, so a weight
        // of 500 is used there and bold is the fallback on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mEmptyAndAddView?.typeface =
                Typeface.create(Typeface.DEFAULT, 500, false)
        } else {
            mEmptyAndAddView?.typeface = Typeface.DEFAULT_BOLD
        }
        mEmptyAndAddView?.gravity = Gravity.CENTER
        mEmptyAndAddView?.setOnClickListener(this)
        mEmptyLayout?.addView(mEmptyAndAddView)
    }

    /**
     * The grid uses the shared column count and the spacing decoration from NaviCateCard. The
     * adapter starts with an empty list that updateData fills later.
     */
    private fun initNaviListView() {
        naviAddedListView = RecyclerView(context)
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = sRvTopMargin
        layoutParams.leftMargin = sRvHorizontalMargin
        layoutParams.rightMargin = sRvHorizontalMargin
        naviAddedListView?.layoutParams = layoutParams
        naviAddedListView?.setPadding(0, 0, 0, 0)
        val gridLayoutManager: RecyclerView.LayoutManager = GridLayoutManager(
            context, NaviMoreConstants.INSTANCE.columnCount, RecyclerView.VERTICAL, false
        )
        naviAddedListView?.setLayoutManager(gridLayoutManager)
        naviAddedListView?.addItemDecoration(
            NaviCateCard.GridSpacingItemDecoration(NaviMoreConstants.INSTANCE.columnCount, NaviMoreConstants.INSTANCE.mediumSpacing)
        )
        mNaviAddedAdapter = NaviAddedAdapter(ArrayList())
        naviAddedListView?.setAdapter(mNaviAddedAdapter)
        // Clicks, long clicks and deletes go straight to the presenter with position and info
        // unchanged; only onWidgetEvent can start a drag.
        mNaviAddedAdapter?.setItemClickListener(object : NaviAddedAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, info: WidgetInfo?) {
                mPresenter?.onAddedItemClick(position, info)
            }

            override fun onItemLongClick(position: Int, info: WidgetInfo?) {
                mPresenter?.onAddedItemLongClick(position, info)
            }

            override fun onWidgetEvent(view: NaviAddedSingleItem?, event: Int, extraData: Any?) {
                // A drag starts only on event code 5, when no drag object was animating at
                // touch-down and the move player is idle. Beyond that, the view must carry widget
                // info and the card must be in edit mode.
                if (event == 5
                    && !mDragObjectRunningAnimationWhenTouchDown
                    && !isRunningAnimation()
                ) {
                    if (view != null && view.widgetInfo != null && mEdit) {
                        // tryDrag returns true, so with a presenter present the container's list
                        // stops nested scrolling and the card enters the drag state.
                        if (mPresenter != null && tryDrag(view, downPoint)) {
                            mPresenter?.container?.cmsDataCardRv?.isNestedScrollingEnabled = false
                            setCurrentState(NaviAddedStateDrag.getInstance())
                        }
                    }
                }
            }

            override fun onItemDeleteClick(
                position: Int, info: WidgetInfo?,
                viewHolder: NaviAddedAdapter.ViewHolder
            ) {
                mPresenter?.onAddedItemDelete(position, info, viewHolder)
            }
        })
        addView(naviAddedListView)
        // The player and the drop handler are both tied to this RecyclerView, so moves made by the
        // handler animate this grid's items. The `!!` checks hold here because both values were
        // assigned just above.
        mMoveAnimPlayer = NaviMoveAnimPlayer(naviAddedListView!!)
        mDropHandler = NaviAddedGridDropHandler(mMoveAnimPlayer!!)
        if (mLauncherGridDropCallbacks == null) {
            // Each callback marks the presenter's drag as changed. Completion and plain tap also
            // rebind the whole adapter so that moved or hidden items redraw.
            mLauncherGridDropCallbacks = object : NaviAddedGridDropHandler.DropCallbacks {
                override fun onHadDrag() {
                    mPresenter?.setDragChanged(true)
                }

                override fun onDropComplete(dragObject: DragObject) {
                    mPresenter?.setDragChanged(true)
                    mNaviAddedAdapter?.notifyDataSetChanged()
                }

                override fun onDropJustTap(dragObject: DragObject) {
                    mPresenter?.setDragChanged(true)
                    mNaviAddedAdapter?.notifyDataSetChanged()
                }
            }
        }
        mDropHandler?.setDropCallbacks(mLauncherGridDropCallbacks)
        // Registers the handler so findDropHandler can return it.
        mDropTargetList.add(mDropHandler)
    }

    /**
     * Lays out one horizontal row at fold height: title text, a hidden stack of folded icons, the
     * expand icon, a weighted spacer, then the edit label at the far end.
     */
    private fun initTitle() {
        mTitleLayout = LinearLayout(context)
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, sMyNaviFoldHeight)
        layoutParams.gravity = Gravity.START or Gravity.TOP
        mTitleLayout?.layoutParams = layoutParams
        mTitleLayout?.orientation = LinearLayout.HORIZONTAL
        addView(mTitleLayout)
        mTitleView = TextView(context)
        val layoutParams1 =
            LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, sMyNaviFoldHeight)
        layoutParams1.leftMargin = sPadding
        layoutParams1.rightMargin = sTitleRightMargin
        mTitleView?.layoutParams = layoutParams1
        mTitleView?.gravity = Gravity.CENTER_VERTICAL
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mTitleView?.typeface =
                Typeface.create(Typeface.DEFAULT, 500, false)
        } else {
            mTitleView?.typeface = Typeface.DEFAULT_BOLD
        }
        mTitleView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, sTitleTextSize.toFloat())
        mTitleView?.text = "首页导航"
        mTitleLayout?.addView(mTitleView)
        mFoldStackView = FrameLayout(context)
        mFoldStackView?.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT, sMyNaviFoldHeight
        )
        // Top padding centres the 24dp icons in the 52dp row: (52 - 24) / 2 = 14dp.
        mFoldStackView?.setPadding(0, (sMyNaviFoldHeight - sExpandIconSize) / 2, 0, 0)
        mFoldStackView?.visibility = GONE
        mTitleLayout?.addView(mFoldStackView)
        mExpandIconView = ImageView(ContextManager.getApplicationContext())
        val layoutParams2 =
            LayoutParams(sExpandIconSize + sExpandRightMargin, sMyNaviFoldHeight)
        layoutParams2.gravity = Gravity.CENTER_VERTICAL
        mExpandIconView?.layoutParams = layoutParams2
        mExpandIconView?.setPadding(
            0,
            (sMyNaviFoldHeight - sExpandIconSize) / 2,
            sExpandRightMargin,
            (sMyNaviFoldHeight - sExpandIconSize) / 2
        )
        mExpandIconView?.background = null
        mExpandIconView?.scaleType = ImageView.ScaleType.FIT_XY
        mTitleLayout?.addView(mExpandIconView)
        mExpandIconView?.setOnClickListener(this)
        // A zero-size view with weight 1 takes all leftover width, which pushes the edit label to
        // the end of the row.
        val titleSpaceView = View(context)
        val weightLayoutParams = LinearLayout.LayoutParams(0, 0)
        weightLayoutParams.weight = 1f
        titleSpaceView.layoutParams = weightLayoutParams
        mTitleLayout?.addView(titleSpaceView)
        mEditTitleView = TextView(context)
        val layoutParams3 = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
        mEditTitleView?.layoutParams = layoutParams3
        mEditTitleView?.gravity = Gravity.CENTER_VERTICAL
        mEditTitleView?.setPadding(sEditHorizontalPadding, 0, sEditHorizontalPadding, 0)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mEditTitleView?.typeface =
                Typeface.create(Typeface.DEFAULT, 500, false)
        } else {
            mEditTitleView?.typeface = Typeface.DEFAULT_BOLD
        }
        mEditTitleView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, sTitleTextSize.toFloat())
        mEditTitleView?.text = "编辑"
        mEditTitleView?.setOnClickListener(this)
        mTitleLayout?.addView(mEditTitleView)
    }

    /**
     * The stack is shown only when the card is folded and the list is not empty; with a null
     * presenter and a folded card it is shown with no icons. It is rebuilt from scratch on every
     * call.
     */
    private fun setFoldStackView() {
        if (mPresenter?.addedWidgets?.isEmpty() == true || mExpand) {
            mFoldStackView?.visibility = GONE
            return
        }
        mFoldStackView?.visibility = VISIBLE
        mFoldStackView?.removeAllViews()
        val addedWidgets = mPresenter?.addedWidgets
        if (addedWidgets != null) {
            for ((index, info) in addedWidgets.withIndex()) {
                // At most the first four entries are shown. A null entry is skipped but still uses
                // up its index, leaving a gap.
                if (index >= 4) {
                    break
                }
                if (info == null) {
                    continue
                }
                val imageView = ImageView(context)
                val layoutParams = LayoutParams(sExpandIconSize, sExpandIconSize)
                // Icons are offset by index: 0, 10, 20 and 30dp. Each is 24dp wide, so neighbours
                // overlap by 14dp.
                layoutParams.leftMargin = sExpandStackViewLeft * index
                imageView.layoutParams = layoutParams
                imageView.scaleType = ImageView.ScaleType.FIT_XY
                imageView.background = ResHelper.getRoundRectShapeDrawable(
                    ResHelper.dpToPxF(sExpandIconSize.toFloat() / 2),
                    ResHelper.getColor("OnPage_Bg_White1")
                )
                // A remote URL is loaded through Glide only when there is no local icon name and a
                // URL exists. Otherwise the local drawable is used, and the image stays blank if
                // that drawable is null.
                if (TextUtils.isEmpty(info.iconName) && !TextUtils.isEmpty(info.iconUrl)) {
                    val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.IMMEDIATE).dontAnimate()
                    Glide.with(ContextManager.getApplicationContext())
                        .load(info.iconUrl)
                        .apply(options).override(sExpandIconSize, sExpandIconSize)
                        .into(imageView)
                } else {
                    val drawable: Drawable? = NaviMoreCommonUtil.getWidgetIcon(info)
                    if (drawable != null) {
                        imageView.setImageDrawable(drawable)
                    }
                }
                mFoldStackView?.addView(imageView)
            }
        }
    }

    /**
     * mEdit is set before the expand status is reapplied, because changeExpandAndEditStatus reads
     * it. The adapter then gets the presenter's list, or an empty list, with the same edit flag.
     * Colours are reapplied at the end.
     */
    fun updateData(isEdit: Boolean) {
        mEdit = isEdit
        changeExpandAndEditStatus(NaviMoreCommonUtil.getAddExpandStatus())
        if (mNaviAddedAdapter != null) {
            mNaviAddedAdapter?.updateData(mPresenter?.addedWidgets ?: ArrayList(), mEdit)
        }
        onThemeChanged()
    }

    /**
     * The expand icon toggles the state and logs the new one, so expanding logs "unfold". The edit
     * label and the empty-state add button both open edit mode but are logged as different
     * actions. Each event carries the joined titles of the current widgets.
     */
    override fun onClick(v: View?) {
        if (v === mExpandIconView) {
            changeExpandAndEditStatus(!mExpand)
            if (mExpand) {
                NaviMoreStat.statHomeNaviClick(
                    "unfold",
                    NaviMoreCommonUtil.joinWidgetTitles(mPresenter?.addedWidgets),
                    "default")
            } else {
                NaviMoreStat.statHomeNaviClick("fold",
                    NaviMoreCommonUtil.joinWidgetTitles(mPresenter?.addedWidgets),
                    "default")
            }
        } else if (v === mEditTitleView) {
            mPresenter?.onEnterEdit()
            NaviMoreStat.statHomeNaviClick("edit",
                NaviMoreCommonUtil.joinWidgetTitles(mPresenter?.addedWidgets),
                "default")
        } else if (v === mEmptyAndAddView) {
            mPresenter?.onEnterEdit()
            NaviMoreStat.statHomeNaviClick("add",
                NaviMoreCommonUtil.joinWidgetTitles(mPresenter?.addedWidgets),
                "default")
        }
    }

    /**
     * Re-reads every colour and drawable by name, so it must run again after a theme switch. The
     * expand icon is chosen from mExpand and tinted.
     */
    override fun onThemeChanged() {
        background = ResHelper.getRoundRectShapeDrawable(ResHelper.dpToPxF(16f), ResHelper.getColor("OnPage_Bg_White1"))
        if (mTitleLayout != null) {
            val drawable =
                ResHelper.getRoundRectShapeDrawable(ResHelper.dpToPxF(12f), ResHelper.getColor("OnPage_Bg_White1"))
            mTitleLayout?.background = drawable
        }
        mTitleView?.setTextColor(ResHelper.getColor("Default_Black100"))
        mEmptyView?.setTextColor(ResHelper.getColor("Default_Grey50"))
        mExpandIconView?.setImageDrawable(ResHelper.getDrawable(if (mExpand) "navi_add_to_fold.png" else "navi_add_to_expand.png"))
        mExpandIconView?.setColorFilter(ResHelper.getColor("Default_Black100"))
        mEditTitleView?.setTextColor(ResHelper.getColor("Quark_Blue"))
        mEmptyAndAddView?.setTextColor(ResHelper.getColor("Default_Black100"))
        val drawable = ResHelper.getRoundRectShapeDrawable(
            sEmptyAndAddRadius,
            ResHelper.getColor("Panel_Bg_Grey")
        )
        mEmptyAndAddView?.background = drawable
    }

    /**
     * Reports exposure only when getGlobalVisibleRect finds part of the card on screen. State "0"
     * means expanded, "1" folded, and status reflects edit mode.
     */
    fun exposeIfVisibility() {
        val rect = Rect()
        val visible =
            getGlobalVisibleRect(rect)
        if (visible) {
            val state = if (mExpand) "0" else "1"
            val status = if (mEdit) "edit" else "default"
            NaviMoreStat.statHomeNaviExpose(
                state,
                NaviMoreCommonUtil.joinWidgetTitles(mPresenter?.addedWidgets),
                status
            )
        }
    }

    /**
     * Returns null for a null drag object. Otherwise it walks the targets newest first, skips null
     * entries, and returns the first one when the drag layer's rect intersects the drag object's
     * screen rect.
     */
    fun findDropHandler(dragObject: DragObject?): DropTarget? {
        if (dragObject == null) {
            return null
        }
        for (i in mDropTargetList.indices.reversed()) {
            val dropTarget = mDropTargetList[i] ?: continue
            if (LauncherUtils.getViewRect(mPresenter?.dragLayer).intersect(dragObject.screenRect)) {
                return dropTarget
            }
        }
        return null
    }

    /**
     * The presenter owns the drag object; this is null when there is no presenter or no drag is
     * running.
     */
    val dragObject: DragObject?
        get() = mPresenter?.dragObject

    // 是否忽略事件
    fun isIgnoreEvent(event: MotionEvent?): Boolean {
        // Example: if the drag object is animating at ACTION_DOWN, true is returned for that down
        // and every later event until ACTION_UP or ACTION_CANCEL. The next down checks again.
        if (event != null && event.action == MotionEvent.ACTION_DOWN) {
            val current = dragObject
            mDragObjectRunningAnimationWhenTouchDown = current != null && current.isAnimating
        }
        // The value is captured before the reset, so the up or cancel event that ends the gesture
        // is still ignored.
        val isIgnoreEvent = mDragObjectRunningAnimationWhenTouchDown
        if (event != null && event.action == MotionEvent.ACTION_UP
            || event != null && event.action == MotionEvent.ACTION_CANCEL
        ) {
            mDragObjectRunningAnimationWhenTouchDown = false
        }
        return isIgnoreEvent
    }

    /**
     * Reports false when no player was created.
     */
    fun isRunningAnimation(): Boolean {
        val player = mMoveAnimPlayer ?: return false
        return player.hasRunningAnimations()
    }

    /**
     * Forwards one removal to the adapter, which animates just that item instead of rebinding all
     * items.
     */
    fun notifyItemRemoved(position: Int) {
        mNaviAddedAdapter?.notifyItemRemoved(position)
    }

    val addedRecyclerView: RecyclerView?
        get() = naviAddedListView

    /**
     * Does nothing without a drag object. Otherwise it shows the source item again, clears the
     * drag layer and rebinds the grid, then drops the presenter's reference so later reads of
     * dragObject return null.
     */
    fun dropObjectToOriginalPosition() {
        val current = dragObject ?: return
        current.anchorView?.visibility = VISIBLE
        mPresenter?.dragLayer?.setEmpty()
        mNaviAddedAdapter?.notifyDataSetChanged()
        mPresenter?.dragObject = null
    }

    /**
     * The drag state sees each key event first; normal dispatch then runs whatever the state did.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        currentDragState?.onKeyEvent(this, event)
        return super.dispatchKeyEvent(event)
    }

    /**
     * A new non-null state exits the old one, enters the new one and asks the window not to
     * intercept touches. Passing null, or the state already current, exits and clears it and
     * allows interception again. Example: setting the same instance twice ends the drag.
     */
    fun setCurrentState(state: NaviAddedStateDrag?) {
        if (state != null && state !== currentDragState) {
            currentDragState?.onStateExited(this)
            currentDragState = state
            state.onStateEntered(this)
            mPresenter?.window?.requestDisallowInterceptTouchEvent(true)
        } else {
            currentDragState?.onStateExited(this)
            currentDragState = null
            mPresenter?.window?.requestDisallowInterceptTouchEvent(false)
        }
    }

    /**
     * Always returns true. It cancels the item's own touch sequence, then builds a DragObject that
     * carries a mirror of the item, the anchor view, the touch-down point and the widget info.
     */
    fun tryDrag(widget: NaviAddedSingleItem, downPoint: Point): Boolean {
        // Cancel the touch sequence the item is currently handling
        val cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0f, 0f, 0)
        widget.dispatchTouchEvent(cancel)
        val dragObject = DragObject()
        val mirrorView = MirrorView(context)
        mirrorView.setSourceView(widget)
        dragObject.mirrorView = mirrorView
        dragObject.anchorView = widget
        dragObject.touchDownPoint.x = downPoint.x
        dragObject.touchDownPoint.y = downPoint.y
        dragObject.widgetInfo = widget.widgetInfo
        // The drag object is attached to the drag layer before baseRect is filled with the item's
        // rect in that layer's coordinates. It then moves to the touch-down point, scales up and
        // fades out.
        dragObject.attachToLayer(mPresenter?.dragLayer)
        dragObject.setOffset(0, 0)
        mPresenter?.dragLayer?.getViewRectRelativeToSelf(widget, dragObject.baseRect)
        dragObject.onTouchMove(downPoint.x, downPoint.y)
        dragObject.scaleUp()
        dragObject.fadeOut()

        // Storing the object on the presenter is what dragObject, isIgnoreEvent and
        // dropObjectToOriginalPosition read. The adapter is also told which widget is being
        // dragged.
        mPresenter?.dragObject = dragObject
        mNaviAddedAdapter?.dragWidget = widget.widgetInfo
        return true
    }
}
