/*
 * Builds the smart-protect settings screen: a header with four counter cards and a summary tip,
 * above a settings list driven by SettingViewAdapter. At construction it hides the base title bar,
 * colors the status bar, inflates the layout, fills the list and counters, sends one exposure
 * event and applies theme colors. updateSettingView rereads counts from SmartBlockModel and the
 * tip from SmartBlockHelper each time it runs. Item clicks are forwarded to the window callback,
 * then the tip is refreshed and a click event is logged with the entry string and switch state.
 */
package com.alrivik.feature.setting.view.window

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bririlin.browser.R
import com.alrivik.business.stat.StatAgent
import com.alrivik.business.stat.ut.IUtStatPage
import com.alrivik.business.stat.ut.Spm
import com.alrivik.feature.setting.model.ISettingDataObserver
import com.alrivik.feature.setting.model.SettingDataFactory
import com.alrivik.feature.setting.model.SettingItemKeyDef
import com.alrivik.feature.setting.model.SettingViewAdapter
import com.alrivik.feature.setting.stat.SettingStatDef
import com.alrivik.feature.setting.view.item.ISettingItemView
import com.alrivik.feature.setting.view.settingview.WipeCacheSettingView
import com.alrivik.feature.webwindow.smartprotect.SmartBlockHelper
import com.alrivik.feature.webwindow.smartprotect.SmartBlockModel
import com.alrivik.ui.resource.ResHelper
import java.util.HashMap

/**
 * The constructor does not match the standard View constructors, so the ViewConstructor lint
 * warning is suppressed.
 */
@SuppressLint("ViewConstructor")
class SmartProtectSettingWindow(context: Context?, callback: DefaultSettingWindow.ISettingWindowCallback?, entry: String): DefaultSettingWindow(context, callback), IUtStatPage {
    private var mBackIcon: ImageView? = null
    private var mTitle: TextView? = null
    private var mTips: TextView? = null
    private var mTopContainer: RelativeLayout? = null
    private var mTopBg: ImageView? = null

    private var mSettingContainer: FrameLayout? = null
    /**
     * Hosts the settings list; it is added into mSettingContainer by createView and receives
     * mAdapter in updateSettingView.
     */
    private var mSettingView: WipeCacheSettingView? = null
    /**
     * Created once, on the first updateSettingView call that finds mSettingView non-null; later
     * calls only refresh its values.
     */
    private var mAdapter: SettingViewAdapter? = null

    private var mInterceptLayout: LinearLayout? = null
    private var mQuickReadLayout: LinearLayout? = null
    private var mFilterAdLayout: LinearLayout? = null
    private var mSafeViewLayout: LinearLayout? = null

    private var mInterceptNum: TextView? = null
    private var mQuickReadNum: TextView? = null
    private var mFilterAdNum: TextView? = null
    private var mSafeViewNum: TextView? = null
    private var mInterceptPlus: TextView? = null
    private var mQuickReadPlus: TextView? = null
    private var mFilterAdPlus: TextView? = null
    private var mSafeViewPlus: TextView? = null
    private var mInterceptTitle: TextView? = null
    private var mQuickReadTitle: TextView? = null
    private var mFilterAdTitle: TextView? = null
    private var mSafeViewTitle: TextView? = null
    private var mLineView: View? = null

    /**
     * Sent as the "entry" field with both the exposure event and every click event.
     */
    var entry = entry
    /**
     * Corner radius shared by the four counter-card backgrounds.
     */
    private val mPx_16 = ResHelper.dpToPxI(16F)

    private var mSettingDataObserver: ISettingDataObserver? = null

    init {
        // Because this assignment compiles, the window callback type must also be an
        // ISettingDataObserver; it is handed to the adapter when the adapter is created.
        mSettingDataObserver = callback
        // The inflated layout draws its own title and back icon, so the base title bar is hidden.
        titleBar?.view?.visibility = View.GONE
        // The status bar takes the gradient's start color, so it blends into the top of the header
        // gradient.
        mStatusBarParam.setStatusBarColor(ResHelper.getColor("smart_protect_page_start"))
        mStatusBarParam.setBackgroundColor(ResHelper.getColor("smart_protect_page_start"))
        createSettingWindow()
        setWindowNickName("SmartProtectSettingWindow")
    }

    private fun createSettingWindow() {
        // Created before createView because createView adds this view to the setting container.
        mSettingView = WipeCacheSettingView(context)
        mSettingView?.setSettingViewCallback(this)
        createView()
        // Runs after createView so the counter TextViews exist, and before utStatExposure, which
        // returns early while the setting view has no item views.
        updateSettingView()
        utStatExposure()
        // Called last so the theme colors are applied to views and an adapter that already exist.
        onThemeChanged()
    }

    private fun createView() {
        // Inflated with no parent, so the root's XML layout params are dropped; explicit
        // MATCH_PARENT params are supplied when it is added to contentLayer.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_smart_protect, null)

        mBackIcon = view.findViewById(R.id.iv_left)
        mTitle = view.findViewById(R.id.tv_title)
        mTips = view.findViewById(R.id.tip_textView)

        mInterceptLayout = view.findViewById(R.id.intercept_layout)
        mQuickReadLayout = view.findViewById(R.id.auto_layout)
        mFilterAdLayout = view.findViewById(R.id.filter_layout)
        mSafeViewLayout = view.findViewById(R.id.safe_layout)

        // All four cards use the same child ids, so each lookup is made inside its own card layout
        // rather than the whole view.
        mInterceptNum = mInterceptLayout?.findViewById(R.id.num_textView)
        mInterceptTitle = mInterceptLayout?.findViewById(R.id.title_textView)
        mInterceptPlus = mInterceptLayout?.findViewById(R.id.plus_textView)
        mInterceptTitle?.text = ResHelper.getString(R.string.text_intercept_and_jump)

        mQuickReadNum = mQuickReadLayout?.findViewById(R.id.num_textView)
        mQuickReadTitle = mQuickReadLayout?.findViewById(R.id.title_textView)
        mQuickReadPlus = mQuickReadLayout?.findViewById(R.id.plus_textView)
        mQuickReadTitle?.text = ResHelper.getString(R.string.text_quick_and_read)

        mFilterAdNum = mFilterAdLayout?.findViewById(R.id.num_textView)
        mFilterAdTitle = mFilterAdLayout?.findViewById(R.id.title_textView)
        mFilterAdPlus = mFilterAdLayout?.findViewById(R.id.plus_textView)
        mFilterAdTitle?.text = ResHelper.getString(R.string.text_filter_and_ad)

        mSafeViewNum = mSafeViewLayout?.findViewById(R.id.num_textView)
        mSafeViewTitle = mSafeViewLayout?.findViewById(R.id.title_textView)
        mSafeViewPlus = mSafeViewLayout?.findViewById(R.id.plus_textView)
        mSafeViewTitle?.text = ResHelper.getString(R.string.text_safe_and_visit)

        mLineView = view.findViewById(R.id.line_view)

        // The same color and mPx_16 radius are given to all four cards, each through its own
        // drawable.
        val greenColor = ResHelper.getColor("color_ff3435e5")

        mInterceptLayout?.background = ResHelper.getRoundRectShapeDrawable(mPx_16, greenColor)
        mQuickReadLayout?.background = ResHelper.getRoundRectShapeDrawable(mPx_16, greenColor)
        mFilterAdLayout?.background = ResHelper.getRoundRectShapeDrawable(mPx_16, greenColor)
        mSafeViewLayout?.background = ResHelper.getRoundRectShapeDrawable(mPx_16, greenColor)

        mSettingContainer = view.findViewById(R.id.setting_container)
        mSettingContainer?.addView(mSettingView)
        contentLayer?.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        mTopContainer = findViewById(R.id.top_container)
        mTopBg = findViewById(R.id.top_imageView)

        mTitle?.text = ResHelper.getString(R.string.text_h5_smart_protect)
        mBackIcon?.let {
            it.setImageDrawable(ResHelper.getTintedDrawable("back.svg", "translate_btn_textcolor_trans"))
            it.setOnClickListener {
                // Leaving the window is left to uiCallbacks; true is passed on unchanged.
                uiCallbacks.onWindowExitEvent(true)
            }
        }
    }

    /**
     * 提示文案单独处理
     *
     */
    private fun handleTips() {
        // When protection is off, a fixed string replaces the styled count text.
        if (SmartBlockHelper.isSmartProtectOpen()) {
            try {
                val intercept = SmartBlockHelper.getTotalBlockCountText()
                val tips = String.format(ResHelper.getString(R.string.text_accumulative_protect), intercept)
                val tipsSpan = SpannableString(tips)
                // Characters 0 to 15 are drawn at 14dp normal, the count is drawn at 18dp bold,
                // and the final character at 14dp normal. For a count text of length 3, the bold
                // span covers indices 15 to 18.
                tipsSpan.setSpan(AbsoluteSizeSpan(ResHelper.dpToPxI(14F)), 0, 15, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                tipsSpan.setSpan(StyleSpan(Typeface.NORMAL), 0, 15, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                tipsSpan.setSpan(AbsoluteSizeSpan(ResHelper.dpToPxI(18F)), 15, 15+intercept.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                tipsSpan.setSpan(StyleSpan(Typeface.BOLD), 15, 15+intercept.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                tipsSpan.setSpan(AbsoluteSizeSpan(ResHelper.dpToPxI(14F)), tips.length-1, tips.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                tipsSpan.setSpan(StyleSpan(Typeface.NORMAL), tips.length-1, tips.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                // If any span range falls outside the formatted string, setSpan throws, the catch
                // swallows it, and mTips keeps its earlier text.
                mTips?.text = tipsSpan
            } catch (e: Exception) {
            }
        } else {
            mTips?.text = ResHelper.getString(R.string.text_close_web_smart_protect)
        }
    }

    /**
     * 曝光
     *
     */
    private fun utStatExposure() {
        // The map is built before the guard, but nothing is sent when the setting view has no item
        // views.
        val statEvent: MutableMap<String, String> = HashMap()
        if (mSettingView?.getISettingItemViews() == null) {
            return
        }
        statEvent["ev_ct"] = "webprotect"
        statEvent["arg1"] = "webprotect_set_show"
        statEvent["entry"] = entry
        // Built from the same page id that getSpm uses.
        statEvent["spm"] = Spm.build("26919170", "0", "0")
        // Sent once per window, from createSettingWindow.
        StatAgent.statExposure(this, statEvent)
    }

    override fun getTitleText(): String {
        // The base title bar is hidden in init, so the title is empty.
        return ""
    }

    override fun onThemeChanged() {
        super.onThemeChanged()
        initResources()
        mAdapter?.applyTheme()
        // Rounds only the top two corners by 24dp with the panel color, so the white panel looks
        // curved where it meets the gradient header.
        mLineView?.background = ResHelper.getCornerRoundRectShapeDrawable(ResHelper.dpToPxI(24F), ResHelper.dpToPxI(24F), 0, 0, ResHelper.getColor("default_panel_white"))
        // 顶部背景
        val gradient = intArrayOf(ResHelper.getColor("smart_protect_page_start"), ResHelper.getColor("smart_protect_page_end"))
        // The vertical gradient runs from the status-bar color at the top to the end color.
        val gRect = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradient)
        mTopBg?.background = gRect
        mSettingContainer?.setBackgroundColor(ResHelper.getColor("default_panel_white"))

    }

    override fun updateSettingView() {
        // Before the setting view exists, the adapter steps are skipped, but the tip and counters
        // below still update.
        if (mSettingView != null) {
            if (mAdapter == null) {
                mAdapter = SettingViewAdapter(context, mSettingDataObserver)
                mAdapter?.setData(SettingDataFactory.getInstance().getSmartProtectSettingData())
                mSettingView?.setAdapter(mAdapter)
            }
            mAdapter?.updateValue()
        }

        // 提示文案单独处理下
        handleTips()

        // Each counter follows the same pattern: show the formatted count, and show its plus label
        // only when isOverLimit reports the raw count as over the limit.
        val data1 = SmartBlockModel.getInstance().getQuickReadCount()
        mQuickReadNum?.text = SmartBlockHelper.formatCount(data1)
        mQuickReadPlus?.visibility = if (SmartBlockHelper.isOverLimit(data1)) View.VISIBLE else View.GONE

        val data2 = SmartBlockModel.getInstance().getFilterAdCount()
        mFilterAdNum?.text = SmartBlockHelper.formatCount(data2)
        mFilterAdPlus?.visibility = if (SmartBlockHelper.isOverLimit(data2)) View.VISIBLE else View.GONE

        val data3 = SmartBlockModel.getInstance().getInterceptCount()
        mInterceptNum?.text = SmartBlockHelper.formatCount(data3)
        mInterceptPlus?.visibility = if (SmartBlockHelper.isOverLimit(data3)) View.VISIBLE else View.GONE

        val data4 = SmartBlockModel.getInstance().getSafeViewCount()
        mSafeViewNum?.text = SmartBlockHelper.formatCount(data4)
        mSafeViewPlus?.visibility = if (SmartBlockHelper.isOverLimit(data4)) View.VISIBLE else View.GONE
    }

    override fun getPageName(): String {
        return "page_webprotect_set"
    }

    override fun getSpm(): String {
        return Spm.of("26919170")
    }

    override fun onSettingItemViewClick(view: ISettingItemView?, viewId: Int, data: Any?) {
        // The callback is called first, so the handleTips call after it reads whatever switch
        // state the callback has already applied.
        settingWindowCallback?.onSettingItemClick(this, view, viewId, data)

        // 开关有变化就更新tips
        handleTips()

        // 统计
        val key = when(viewId) {
            // Maps the clicked item id to a stat key; ids not listed give an empty key, but the
            // event is still sent.
            SettingItemKeyDef.SETTING_SMART_PROTECT_FEATURES -> "protect_intro"     // 网页安全与效率的功能介绍
            SettingItemKeyDef.SETTING_SMART_PROTECT_FUNCTION -> "protect_tips"      // 小Q网页安全与效率的功能介绍
            SettingItemKeyDef.SETTING_SMART_PROTECT_QUICK_READ -> "expand_text"         // 展开全文
            SettingItemKeyDef.SETTING_SMART_PROTECT_INTERCEPT_JUMP -> "stop_jump"          // 智能拦截跳转
            SettingItemKeyDef.SETTING_SMART_PROTECT_MANAGER_FILTER_AD -> "manage_filter_ads"   // 过滤的广告管理
            SettingItemKeyDef.SETTING_ITEM_NETWORK_PROXY -> "cloud_speedup"     // 云加速
            SettingItemKeyDef.SETTING_TIME_ADVANVED_AD_BLOCK_SWITCHER -> "filter_ads"   // 过滤广告开关
            else -> ""
        }
        // isOpen is "1" only when data equals the String "true"; any other value, including null,
        // gives "0".
        val isOpen = if ("true" == data) "1" else "0"
        SettingStatDef.ManageAdBlockSettingPage.statWebProtectSetClick(key , entry, isOpen)
    }
}
