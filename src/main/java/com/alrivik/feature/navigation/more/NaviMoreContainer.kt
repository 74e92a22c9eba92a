/*
 * Builds a full-screen page from code: a title row placed below the status bar, a vertical card
 * list, and a transparent overlay layer, where the list and the overlay share the same top offset
 * under the title row. As the view side of NaviMoreContract, it hands clicks on back, cancel and
 * finish to the NaviMorePresenter given in setPresenter. The presenter calls back onEnterEdit,
 * onCancelEdit and onFinishEdit, which swap which title widgets are visible. While editing,
 * dispatchTouchEvent sends touches to the presenter's addedCard drag state instead of the
 * children. Every presenter use is null-safe, so scroll exposure, clicks and drag handling do
 * nothing until setPresenter has run.
 */
package com.alrivik.feature.navigation.more

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrivik.base.mvp.MvpPresenter
import com.alrivik.feature.navigation.more.cms.NaviCateCmsModel
import com.alrivik.feature.navigation.more.list.NaviCardAdapter
import com.alrivik.ui.base.environment.windowmanager.AbsWindow
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.os.SystemUIUtil

/**
 * The class has only a code constructor taking a window, so the lint check for the standard view
 * constructors is suppressed, and it cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
class NaviMoreContainer(context: Context?, val window: AbsWindow?) : FrameLayout(context!!), View.OnClickListener,
    NaviMoreContract.View {

    /**
     * setCmsDataCardRv replaces only this reference. The RecyclerView added in initCardRv stays in
     * the hierarchy with its adapter and scroll listener.
     */
    @JvmField var cmsDataCardRv: RecyclerView? = null
    private var mTitleView: TextView? = null
    private var mEditTitleView: TextView? = null
    private var mEditSubTitleView: TextView? = null
    private var mTitleBackIv: ImageView? = null
    private var mPresenter: NaviMorePresenter? = null

    /**
     * Without this JVM name, the property's generated getter would clash with the explicit
     * getPresenter() method, which has the same signature.
     */
    @get:JvmName("presenterOrNull")
    val presenter: NaviMorePresenter?
        get() = mPresenter
    private var mAnimLayer: FrameLayout? = null
    private var mCancelView: TextView? = null
    private var mFinishView: TextView? = null
    private var mNaviCardAdapter: NaviCardAdapter? = null

    /**
     * Only stored and returned here, and it is changed through setShowing, which is part of the
     * contract.
     */
    private var showing = false

    /**
     * FrameLayout draws children in the order they are added, so the title row is lowest and the
     * overlay layer added last sits above the card list.
     */
    init {
        initTitle()
        initCardRv()
        initAnimLayer()
    }

    private fun initAnimLayer() {
        val animLayer = FrameLayout(context)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Starts right under the title row. The row is sTitleHeight tall and is itself pushed down
        // by SystemUIUtil.getStatusBarHeight(), so both terms are needed.
        layoutParams.topMargin = sTitleHeight + SystemUIUtil.getStatusBarHeight()
        animLayer.layoutParams = layoutParams
        animLayer.setBackgroundColor(Color.TRANSPARENT)
        mAnimLayer = animLayer
        addView(mAnimLayer)
    }

    private fun initCardRv() {
        val rv = RecyclerView(context)
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // This is the same offset as the overlay in initAnimLayer, so the list and the overlay
        // share a top edge.
        layoutParams.topMargin = sTitleHeight + SystemUIUtil.getStatusBarHeight()
        rv.layoutParams = layoutParams
        rv.layoutManager = LinearLayoutManager(rv.context, RecyclerView.VERTICAL, false)
        rv.setHasFixedSize(true)
        rv.isNestedScrollingEnabled = true
        cmsDataCardRv = rv
        addView(cmsDataCardRv)

        mNaviCardAdapter = NaviCardAdapter()
        cmsDataCardRv?.adapter = mNaviCardAdapter
        cmsDataCardRv?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Exposure runs once each time scrolling settles. For example, a fling goes
                // through dragging and settling without calls and triggers one call when it stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mPresenter?.exposeVisibleCards()
                }
            }
        })
    }

    private fun initTitle() {
        // One variable is reused, but each assignment creates a fresh params object, so no two
        // views share layout params.
        var layoutParams: FrameLayout.LayoutParams
        val titleContainer = FrameLayout(context)
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sTitleHeight)
        layoutParams.topMargin = SystemUIUtil.getStatusBarHeight()
        titleContainer.layoutParams = layoutParams
        // The back icon is a square of sCloseIconSize on each side, pinned to the start and
        // centred vertically in the title row.
        layoutParams = FrameLayout.LayoutParams(sCloseIconSize, sCloseIconSize)
        layoutParams.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        layoutParams.leftMargin = sCloseIconLeftMargin
        val backIcon = ImageView(context)
        backIcon.layoutParams = layoutParams
        mTitleBackIv = backIcon
        titleContainer.addView(backIcon)

        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER
        val title = TextView(context)
        title.layoutParams = layoutParams
        mTitleView = title
        title.text = "更多"
        // Typeface.create with a numeric weight exists only from API 28, so older devices fall
        // back to bold. On newer devices, weight 500 gives a medium face. The same branch is
        // repeated for every text view below.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
            title.typeface = Typeface.DEFAULT_BOLD
        }
        else {
            title.typeface = Typeface.create(Typeface.DEFAULT, 500, false)
        }
        // Sizes are already converted to pixels by dpToPxI, so the pixel unit is used, and the
        // text does not follow the user's font scale the way sp units would.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, sTitleTextSize.toFloat())
        titleContainer.addView(title)


        // The edit title and subtitle are stacked inside the 60dp row by top margins of 12dp and
        // 33dp. Both are hidden until onEnterEdit.
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = sEditTitleTop
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL
        val editTitle = TextView(context)
        editTitle.layoutParams = layoutParams
        editTitle.visibility = View.GONE
        mEditTitleView = editTitle
        editTitle.text = "管理"
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
            editTitle.typeface = Typeface.DEFAULT_BOLD
        }
        else {
            editTitle.typeface = Typeface.create(Typeface.DEFAULT, 500, false)
        }
        editTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, sEditTitleSize.toFloat())
        titleContainer.addView(editTitle)

        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = sEditSubTitleTop
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL
        val editSubTitle = TextView(context)
        editSubTitle.layoutParams = layoutParams
        editSubTitle.visibility = View.GONE
        mEditSubTitleView = editSubTitle
        editSubTitle.text = "添加或拖动可调整首页导航"
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
            editSubTitle.typeface = Typeface.DEFAULT_BOLD
        }
        else {
            editSubTitle.typeface = Typeface.create(Typeface.DEFAULT, 500, false)
        }
        editSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, sEditSubTitleSize.toFloat())
        titleContainer.addView(editSubTitle)


        // Cancel takes the back icon's start position. The edit callbacks always show one of the
        // two and hide the other.
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        layoutParams.leftMargin = sCloseIconLeftMargin
        val cancel = TextView(context)
        cancel.layoutParams = layoutParams
        cancel.text = "取消"
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
            cancel.typeface = Typeface.DEFAULT_BOLD
        }
        else {
            cancel.typeface = Typeface.create(Typeface.DEFAULT, 500, false)
        }
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, sTitleTextSize.toFloat())
        cancel.visibility = View.GONE
        cancel.setOnClickListener(this)
        mCancelView = cancel
        titleContainer.addView(cancel)

        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        // Finish mirrors cancel on the end side, using the same margin value as its right margin.
        layoutParams.rightMargin = sCloseIconLeftMargin
        val finish = TextView(context)
        finish.layoutParams = layoutParams
        finish.text = "完成"
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
            finish.typeface = Typeface.DEFAULT_BOLD
        }
        else {
            finish.typeface = Typeface.create(Typeface.DEFAULT, 500, false)
        }
        finish.setTextSize(TypedValue.COMPLEX_UNIT_PX, sTitleTextSize.toFloat())
        finish.visibility = View.GONE
        finish.setOnClickListener(this)
        mFinishView = finish
        titleContainer.addView(finish)


        addView(titleContainer)
        // All three clickable views share this container as listener, and onClick tells them apart
        // by reference.
        backIcon.setOnClickListener(this)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The down point is recorded on every ACTION_DOWN before any other check, so a drag state
        // that takes over later has the gesture's starting coordinates.
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            mPresenter?.addedCard?.downPoint?.x = ev.x.toInt()
            mPresenter?.addedCard?.downPoint?.y = ev.y.toInt()
        }
        // Returning true consumes the event here, so no child sees it.
        if (mPresenter?.addedCard?.isIgnoreEvent(ev) == true) {
            return true
        }
        // While editing with an active drag state, touches go to the drag state instead of the children
        if (mPresenter != null && mPresenter?.isEditing() == true && mPresenter?.addedCard?.currentDragState != null) {
            // Refusing ACTION_DOWN while an animation runs means this view gets no later events of
            // that gesture.
            if (mPresenter?.addedCard?.isRunningAnimation() == true && ev?.action == MotionEvent.ACTION_DOWN) {
                return false
            }
            // In drag mode, the drag state's verdict is returned as is, and children never receive
            // the event, even when the verdict is false.
            return if (mPresenter?.addedCard?.currentDragState?.onTouchEvent(mPresenter?.addedCard, ev) == true) {
                true
            }
            else {
                false
            }
        }
        // Outside edit mode, or with no drag state, touches reach the list and title views
        // normally.
        return super.dispatchTouchEvent(ev)
    }

    fun getAnimLayer(): FrameLayout? {
        return mAnimLayer
    }

    fun getCmsDataCardRv(): RecyclerView? {
        return cmsDataCardRv
    }

    fun setCmsDataCardRv(cmsDataCardRv: RecyclerView?) {
        this.cmsDataCardRv = cmsDataCardRv
    }

    fun getPresenter(): NaviMorePresenter? {
        return mPresenter
    }

    fun initData() {
        // The adapter receives the shared NaviCateCmsModel.catesList, so whatever that list holds
        // when this runs is what gets shown.
        mNaviCardAdapter?.setData(NaviCateCmsModel.catesList)
    }

    override fun isShowing(): Boolean {
        return showing
    }

    /**
     * Sets exactly the same visibilities as onFinishEdit, the reverse of onEnterEdit: normal title
     * and back icon shown, and the edit texts, cancel and finish hidden.
     */
    override fun onCancelEdit() {
        mTitleView?.visibility = View.VISIBLE
        mEditTitleView?.visibility = View.GONE
        mEditSubTitleView?.visibility = View.GONE
        mTitleBackIv?.visibility = View.VISIBLE
        mCancelView?.visibility = View.GONE
        mFinishView?.visibility = View.GONE
    }

    override fun onClick(v: View?) {
        if (v == mTitleBackIv) {
            // The argument true is passed on to the presenter unchanged. Views other than the
            // three stored ones fall through and are ignored.
            mPresenter?.closeWindow(true)
        }
        else if (v == mCancelView) {
            mPresenter?.onCancelEdit()
        }
        else if (v == mFinishView) {
            mPresenter?.onFinishEdit()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun onEnterEdit() {
        mTitleView?.visibility = View.GONE
        mEditTitleView?.visibility = View.VISIBLE
        mEditSubTitleView?.visibility = View.VISIBLE
        mTitleBackIv?.visibility = View.GONE
        mCancelView?.visibility = View.VISIBLE
        mFinishView?.visibility = View.VISIBLE
    }

    override fun onFinishEdit() {
        mTitleView?.visibility = View.VISIBLE
        mEditTitleView?.visibility = View.GONE
        mEditSubTitleView?.visibility = View.GONE
        mTitleBackIv?.visibility = View.VISIBLE
        mCancelView?.visibility = View.GONE
        mFinishView?.visibility = View.GONE
    }

    /**
     * Colours and the back drawable are set only here, so these views keep their default colours
     * until the first call. Each call reads fresh values from ResHelper.
     */
    override fun onThemeChanged(skipAdapterRefresh: Boolean) {
        mTitleView?.setTextColor(ResHelper.getColor("Default_Black100"))
        mEditTitleView?.setTextColor(ResHelper.getColor("Default_Black100"))
        mEditSubTitleView?.setTextColor(ResHelper.getColor("Default_Grey50"))
        mTitleBackIv?.setImageDrawable(ResHelper.getDrawable("navi_more_back.png"))
        // The colour filter tints the back drawable with the same colour as the title text.
        mTitleBackIv?.setColorFilter(ResHelper.getColor("Default_Black100"))
        mFinishView?.setTextColor(ResHelper.getColor("Quark_Blue"))
        mCancelView?.setTextColor(ResHelper.getColor("Quark_Blue"))
        // Passing true skips rebinding all cards, for callers that only need the title row
        // restyled.
        if (skipAdapterRefresh.not()) {
            mNaviCardAdapter?.notifyDataSetChanged()
        }
    }

    fun onWindowStateChange(state: Byte) {
        // Only STATE_DETACH is logged. Other states are ignored.
        if (state == AbsWindow.STATE_DETACH) {
            NaviMoreULog.INSTANCE.logMessage(TAG, "state_on_detach", true)
        }
    }

    override fun setPresenter(presenter: MvpPresenter?) {
        // A null presenter is accepted, but a non-null presenter of another type throws
        // ClassCastException. The adapter is bound to the same presenter object.
        mPresenter = presenter as NaviMorePresenter?
        mNaviCardAdapter?.bindPresenter(presenter)
    }

    override fun setShowing(showing: Boolean) {
        this.showing = showing
    }

    /**
     * These dimensions are computed once, when the companion is initialised, and kept as integer
     * pixels for the whole process. The title row's 60dp is the offset that both the list and the
     * overlay add to the status-bar height.
     */
    companion object {
        private const val TAG = "NaviMoreContainer"
        private val sTitleHeight = ResHelper.dpToPxI(60.0f)
        private val sCloseIconSize = ResHelper.dpToPxI(24.0f)
        private val sCloseIconLeftMargin = ResHelper.dpToPxI(20.0f)
        private val sTitleTextSize = ResHelper.dpToPxI(16.0f)
        private val sEditTitleTop = ResHelper.dpToPxI(12.0f)
        private val sEditTitleSize = ResHelper.dpToPxI(14.0f)
        private val sEditSubTitleSize = ResHelper.dpToPxI(10.0f)
        private val sEditSubTitleTop = ResHelper.dpToPxI(33.0f)
    }
}
