/*
 * Builds a bottom-anchored share dialog with a row of platform items and a row of function items,
 * and passes taps to a ShareLayerListener. The init block stores the listener and both lists,
 * inflates the layout and builds both rows, so every view exists once construction returns.
 * showMenu and dismissMenu bracket each showing through the ifDismissed flag and notify an
 * optional ISharePopupDialogListener. Item taps pass checkChatShare and a network check before
 * reaching the listener. The dialog also observes ShareManager and rewrites its title with a
 * colored count whenever an Int is pushed.
 */
package com.aliyun.tongyi.widget.poplayer

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.kit.utils.StatusBarTool
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.mainchat.popup.ISharePopupDialog
import com.aliyun.tongyi.network.utils.NetworkUtil
import com.aliyun.tongyi.share.api.ShareServiceParams
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil

import java.util.Observable
import java.util.Observer

/**
 * The functions and platforms lists give each row's left-to-right order. A null list skips
 * building that row. The defaults apply only when the argument is left out.
 */
class ShareCustomLayer @JvmOverloads constructor(
    ctx: Context, style: ShareLayerStyle = ShareLayerStyle.LIGHT,
    listener: ShareLayerListener?,   // 分享监听器
    functions: List<ShareLayerFunction>? = listOf( // 指定操作功能, 顺序为UI显示顺序
        ShareLayerFunction.BUILD_IMAGE,
        ShareLayerFunction.BUILD_LINK
    ),
    platforms: List<String>? = listOf(
        "wxfriend",
        "wxtimeline",
        "qq",
        "qzone",
        "dingtalk",
        "sinaweibo"
    ) // 指定平台集合, 顺序为UI显示顺序
) : Dialog(ctx, R.style.NonDimDialogTheme), Observer, ISharePopupDialog {

    //定义面板容器的菜单从下到上弹出的动画
    private val mShowAnimation = TranslateAnimation(
        Animation.RELATIVE_TO_SELF,
        0f,
        Animation.RELATIVE_TO_SELF,
        0f,
        Animation.RELATIVE_TO_SELF,
        1f,
        Animation.RELATIVE_TO_SELF,
        0f
    )
    /**
     * Slides the content from its resting place down by its own full height. fillAfter keeps it
     * off-screen, and its end listener (set in init) calls dismiss().
     */
    private val mDismissAnimation: TranslateAnimation = TranslateAnimation(
        Animation.RELATIVE_TO_SELF,
        0f,
        Animation.RELATIVE_TO_SELF,
        0f,
        Animation.RELATIVE_TO_SELF,
        0f,
        Animation.RELATIVE_TO_SELF,
        1f
    )
    /**
     * The callback clicks closeIV, so the header's close action takes the same path as the close
     * button: listener close() followed by dismissMenu().
     */
    private val headerLayerDelegate = lazy {
        ShareHeaderLayer(ctx) {
            closeIV.performClick()
        }
    }

    private val mContext: Context = ctx
    /**
     * Each view lookup below is lazy and caches its first result. It must first be read after
     * setContentView in initView, which buildShareLayout and calSize satisfy.
     */
    private val mRootLayoutDelegate by lazy {
        findViewById<RelativeLayout>(R.id.root_layout)
    }
    private val mLayoutContentDelegate by lazy {
        findViewById<RelativeLayout>(R.id.rl_container)
    }
    private val viewShadeDelegate by lazy {
        findViewById<View>(R.id.view_shade)
    }
    private val mTitleLayoutDelegate by lazy {
        findViewById<RelativeLayout>(R.id.title_layout)
    }
    private val functionLayoutDelegate by lazy {
        findViewById<LinearLayout>(R.id.function_layout)
    }
    private val shareLayoutDelegate by lazy {
        findViewById<LinearLayout>(R.id.share_layout)
    }
    private val shareTitleTVDelegate by lazy {
        findViewById<TextView>(R.id.tv_share_title)
    }
    /**
     * The close button's click handler is attached on first access, not at construction.
     * showMenu(NORMAL) reads closeIV before show(), so the handler is always in place while the
     * panel is visible.
     */
    private val closeIVDelegate by lazy {
        findViewById<ImageView>(R.id.iv_share_close).apply {
            setOnClickListener {
                mListener?.close()
                dismissMenu()
            }
        }
    }

    /**
     * True while the panel is hidden, which is the starting state. showMenu only proceeds when it
     * is true, and dismissMenu only proceeds when it is false.
     */
    private var ifDismissed = true
    val style: ShareLayerStyle = style  // 用于控制不同风格
    /**
     * CHAT makes checkChatShare refuse taps while selectedCount is 0 in NORMAL mode.
     */
    var shareModel = ShareModelEnum.CHAT

    //整个菜单面板的监听回调
    private val mListener: ShareLayerListener?               // 分享点击监听
    private var mMode = MODE.NORMAL          // 默认的面板形式

    //菜单面板一级菜单的平台列表
    private var mPlatforms: List<String>? =
        listOf("wxfriend", "wxtimeline", "qq", "qzone", "dingtalk", "sinaweibo")
    //菜单面板二级菜单的功能列表
    private var mFunctions: List<ShareLayerFunction>? =
        listOf(ShareLayerFunction.BUILD_IMAGE, ShareLayerFunction.BUILD_LINK)
    /**
     * The window's flags as they were right after initView, before windowAdaptNormalMode replaces
     * them.
     */
    private val mBaseFlag: Int
    private var navigationBarHeight = 0
    /**
     * Set by show(), updateCount and the setters, and reset to 0 by dismissMenu.
     */
    private var selectedCount = 0
    private var showViewShade = false

    private var mSharePopupDialogListener: ISharePopupDialog.ISharePopupDialogListener? = null

    /**
     * Only NORMAL shows the panel in showMenu. The other modes change mMode and the flag but
     * display nothing.
     */
    enum class MODE {
        NORMAL, COMPLEX, ADDITIONAL
    }

    /**
     * 分享方式、类型
     */
    enum class ShareModelEnum(val value: String) {
        CHAT("chat"),               // 分享聊天记录
        TOOL("tool"),              // 分享 Tab 下智能体
        ROLE("role"),              // 分享 Tab 下角色扮演
        TOOL_CARD("toolCard"),       // 分享删除编辑菜单内智能体-聊天界面
        ROLE_CARD("roleCard"),        // 分享删除编辑菜单内的角色扮演-聊天界面
        DRAW_CARD("drawCard"),        // 分享绘画
        BENEFIT("benefit"),          // 分享福利
        COLLECTION("collection"),       // 分享收藏
        DRAWS_SKIN("drawSkin"),       // 分享画像皮肤
        WELCOM("welcom"),
        UNIVERSITIES_CREATOR("universitiesCreator"),  // 创作者学堂
        GROUP("group"),  // 分享群
        GROUP_CHAT("groupChat"),  // 分享群聊天
        CREATOR("creator"), // 创作者主页
        MESSAGE_CENTER("message_center") // 消息中心
    }

    /**
     * Reading this creates the header layer on first use through the lazy delegate.
     */
    private val headerLayer: ShareHeaderLayer
        get() = headerLayerDelegate.value

    private val mRootLayout: RelativeLayout
        get() = mRootLayoutDelegate
    private val mLayoutContent: RelativeLayout
        get() = mLayoutContentDelegate
    private val viewShade: View
        get() = viewShadeDelegate
    private val mTitleLayout: RelativeLayout
        get() = mTitleLayoutDelegate
    private val functionLayout: LinearLayout
        get() = functionLayoutDelegate
    private val shareLayout: LinearLayout
        get() = shareLayoutDelegate
    private val shareTitleTV: TextView
        get() = shareTitleTVDelegate
    private val closeIV: ImageView
        get() = closeIVDelegate

    /**
     * setContentView has to run first so that the lazy lookups find views. The soft-input mode
     * keeps the keyboard hidden while the panel is up.
     */
    private fun initView() {
        setContentView(R.layout.dialog_share_board)
        navigationBarHeight = ScreenUtils.getNavigationBarHeight(mContext)
        KeyboardUtil.hideKeyBoard(mContext)
        val dialogWindow = window
        dialogWindow?.setSoftInputMode((WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN))
        buildShareLayout()
        buildFunctionLayout()
    }

    /**
     * A null mPlatforms skips the platform row and also leaves the shade without its click
     * handler. Platforms that buildShareIcons doesn't recognise add no item.
     */
    private fun buildShareLayout() {
        mPlatforms?.let {
            maxSize(calSize(mPlatforms?.size ?: 6))
            val itemW = calSize(mPlatforms?.size ?: 6)
            // A tap on the shade closes the panel the same way the close button does.
            viewShade.onDebounceClick {
                mListener?.close()
                dismissMenu()
            }
            for (platform: String in it) {
                buildShareIcons(platform, itemW)
            }
        }
    }

    /**
     * Item width comes from calSize, the same measure the platform row uses, so items in both rows
     * line up.
     */
    private fun buildFunctionLayout() {
        mFunctions?.let {
            maxSize(calSize(mPlatforms?.size ?: 6))
            val itemW = calSize(mPlatforms?.size ?: 6)
            for (function: ShareLayerFunction in it) {
                buildFunctionIcons(function, itemW)
            }
        }
    }

    /**
     * Clearing the old views first stops the new items from being appended after the old ones.
     */
    fun updateFunctionLayout(list: List<ShareLayerFunction>) {
        functionLayout.removeAllViews()
        mFunctions = list
        buildFunctionLayout()
    }

    /**
     * A call made while the panel is showing does nothing. The popup listener is told before the
     * mode switch, so it hears onShowPopup for every mode, including those that show nothing.
     */
    @JvmOverloads
    fun showMenu(mode: MODE = MODE.NORMAL) {
        if (!ifDismissed) {
            return
        }
        mMode = mode
        mSharePopupDialogListener?.onShowPopup()
        when (mode) {
            MODE.NORMAL -> {
                windowAdaptNormalMode()
                closeIV.visibility = View.VISIBLE
                show()
            }
            else -> {
            }
        }
        // This is set for every mode, so after a non-NORMAL call, later showMenu calls are ignored
        // until dismissMenu runs.
        ifDismissed = false
    }

    /**
     * Only acts when the panel is showing, so repeated calls notify onDismissPopup once. It calls
     * dismiss() directly and does not play mDismissAnimation.
     */
    fun dismissMenu() {
        if (!ifDismissed) {
            ifDismissed = true
            selectedCount = 0
            mSharePopupDialogListener?.onDismissPopup()
            ifDismissed = true
            dismiss()
        }
    }

    /**
     * Formats the count into the title before showing. For example, a count of 3 becomes part of
     * the has_select_some_msg_chat text.
     */
    override fun show(selectedCount: Int) {
        this.selectedCount = selectedCount
        shareTitleTV.text =
            java.lang.String.format(mContext.getString(R.string.has_select_some_msg_chat), selectedCount)
        showMenu(MODE.NORMAL)
    }

    override fun showTitle(title: String) {
        shareTitleTV.text = title
        showMenu(MODE.NORMAL)
    }

    /**
     * This is identical to setSelectedCount: neither changes the title nor shows the panel.
     */
    fun setFoodSelectedCount(selectedCount: Int) {
        this.selectedCount = selectedCount
    }

    fun setSelectedCount(selectedCount: Int) {
        this.selectedCount = selectedCount
    }

    /**
     * set view show shade
     */
    fun setShowMasking(show: Boolean) {
        showViewShade = show
        if (show) {
            viewShade.visibility = View.VISIBLE
        } else {
            viewShade.visibility = View.GONE
        }
    }

    /**
     * 左半屏幕平移到右半屏幕
     */
    fun tranXLeftToRight(right: Boolean?) {
        // For example, with a 1080 px screen, true moves the root 1080 px to the right and false
        // or null puts it back at 0.
        mRootLayout.translationX =
            (if (right == true) ScreenUtils.getScreenWidth(context).toFloat() else 0f)
    }

    /**
     * 右半屏幕平移到左半屏幕
     */
    fun tranXRightToLeft(right: Boolean?) {
        // For example, with a 1080 px screen, true leaves the root at 0 and false or null moves it
        // to -1080.
        mRootLayout.translationX =
            (if (right == true) 0 else -ScreenUtils.getScreenWidth(
                context
            )).toFloat()
    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * Registers with ShareManager each time the dialog starts, and unregisters in onStop before
     * the superclass call.
     */
    override fun onStart() {
        super.onStart()
        ShareManager.addObserver(this)
    }

    override fun onStop() {
        ShareManager.deleteObserver(this)
        super.onStop()
    }

    /**
     * Updates the count and title without showing the panel, unlike show(selectedCount).
     */
    override fun updateCount(selectedCount: Int) {
        this.selectedCount = selectedCount
        shareTitleTV.text =
            java.lang.String.format(mContext.getString(R.string.has_select_some_msg_chat), selectedCount)
    }

    fun updateShareTitle(title: String) {
        shareTitleTV.text = title
    }

    /**
     * Starts the slide-up animation on the content, then shows the dialog.
     */
    private fun onShow() {
        mLayoutContent.startAnimation(mShowAnimation)
        show()
    }

    fun setOnTouchOutsideListener(listener: TouchOutsideListener?) {
        // This replaces any touch listener already on the decor view. The handler returns false,
        // so the touch is never consumed and normal dispatch continues.
        window?.decorView?.let { decor ->
            decor.setOnTouchListener { _, event ->
                if (event != null && event.action == MotionEvent.ACTION_UP) {
                    val visibleRect = Rect()
                    decor.getWindowVisibleDisplayFrame(visibleRect)
                    //相对坐标，窗体top值非零，event.y小于零才是在窗体外
                    TLogger.debug(TAG, "touch (" + event.x + ", " + event.y + ") : Rect(" + visibleRect.toShortString() + ")")
                    // The y value is relative to the window, so a negative y on release means the
                    // finger lifted above the panel. A null listener makes the check a no-op.
                    if (event.y < 0 && listener != null) {
                        listener.onTouchOutside()
                    }
                }
                false
            }
        }
    }

    /**
     * Only an Int from ShareManager changes the title. Any other argument is just logged.
     */
    override fun update(o: Observable, arg: Any) {
        TLogger.debug(TAG, "observable update: $arg")
        if (o is ShareManager && arg is Int) {
            shareTitleTV.text =
                dealColor(java.lang.String.format(mContext.getString(R.string.has_select_some_pair_chat), arg))
        }
    }

    /**
     * Text shorter than 6 characters gives an empty result. Otherwise the whole string gets the
     * gray color (the dark variant for DARK), and the middle gets the accent. For example, 12
     * characters get gray over 0..12 and the accent span over 3..9, which leaves three characters
     * at each end outside it.
     */
    private fun dealColor(words: String?): SpannableString {
        if (words == null || words.isEmpty() || words.length < 6) {
            return SpannableString("")
        }
        val length = words.length
        val spannableString = SpannableString(words)
        var color = ContextCompat.getColor(context, R.color.g70)
        if (style == ShareLayerStyle.DARK) {
            color = ContextCompat.getColor(context, R.color.g70_dark)
        }
        spannableString.setSpan(
            ForegroundColorSpan(color),
            0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        val secondColor = context.getColor(R.color.color_615ced)
        spannableString.setSpan(
            ForegroundColorSpan(secondColor),
            3, length - 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    /**
     * Builds one platform item and adds it to shareLayout at the given width. A platform outside
     * the known constants returns early, so no item is added.
     */
    private fun buildShareIcons(platform: String, shareLayoutTotalW: Int) {
        val iconIV = ImageView(mContext)
        val textTV = TextView(mContext)
        textTV.setTextColor(ContextCompat.getColor(
            context,
            R.color.text_primary
        ))
        textTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        when (platform) {
            ShareServiceParams.SHARE_WECHAT -> {
                val style = ShareLayerStyle.LIGHT
                iconIV.setImageResource(R.drawable.ic_umeng_socialize_wechat)
                textTV.text = mContext.getString(R.string.wechat)
            }
            ShareServiceParams.SHARE_WXCIRCLE -> {
                val style = ShareLayerStyle.LIGHT
                iconIV.setImageResource(R.drawable.ic_umeng_socialize_wxcircle)
                textTV.text = mContext.getString(R.string.wxcircle)
            }
            ShareServiceParams.SHARE_QQ -> {
                val style = ShareLayerStyle.LIGHT
                iconIV.setImageResource(R.drawable.umeng_socialize_qq)
                textTV.text = mContext.getString(R.string.qq)
            }
            ShareServiceParams.SHARE_QZONE -> {
                val style = ShareLayerStyle.LIGHT
                iconIV.setImageResource(R.drawable.umeng_socialize_qzone)
                textTV.text = mContext.getString(R.string.qzone)
            }
            ShareServiceParams.SHARE_WEIBO -> {
                val style = ShareLayerStyle.LIGHT
                iconIV.setImageResource(R.drawable.ic_umeng_socialize_sina)
                textTV.text = mContext.getString(R.string.weibo)
            }
            ShareServiceParams.SHARE_ALIPAY -> {
                // The ALIPAY branch is the only one whose icon depends on the dialog's style.
                if (style == ShareLayerStyle.LIGHT) {
                    iconIV.setImageResource(R.drawable.ic_umeng_socialize_alipay)
                } else {
                    iconIV.setImageResource(R.drawable.ic_umeng_socialize_dark_alipay)
                }
                textTV.text = mContext.getString(R.string.alipay)
            }
            ShareServiceParams.SHARE_DING -> {
                val style = ShareLayerStyle.LIGHT
                iconIV.setImageResource(R.drawable.ic_umeng_socialize_ding)
                textTV.text = mContext.getString(R.string.ding)
            }
            else -> {
                return
            }
        }
        // The icon is 48 dp square with a bottom margin of one sixth of that, which is 8 dp above
        // the label.
        val totalHeight = UiKitUtils.dp2px(mContext, 48f)
        val layout = LinearLayout(mContext)
        layout.gravity = Gravity.CENTER_HORIZONTAL
        layout.orientation = LinearLayout.VERTICAL
        val imgLayoutParams = LinearLayout.LayoutParams(
            totalHeight,
            totalHeight
        )
        imgLayoutParams.bottomMargin = totalHeight / 6
        layout.addView(iconIV, imgLayoutParams)
        val tvLayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layout.addView(textTV, tvLayoutParams)
        // A tap must pass the chat selection check and the network check. Only then is
        // share(platform) reported, and the panel closes right after.
        layout.onDebounceClick {
            if (!checkChatShare()) {
                return@onDebounceClick
            }
            if (!NetworkUtil.isConnected(layout.context)) {
                layout.context?.let {
                    ShareManager.showToast(it, it.getString(R.string.no_net_tip))
                }
                return@onDebounceClick
            }
            mListener?.share(platform)
            dismissMenu()
        }
        val layoutParams = LinearLayout.LayoutParams(
            shareLayoutTotalW, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        shareLayout.addView(layout, layoutParams)
    }

    /**
     * 检查是否可以分享或收藏
     *
     * @return true if valid
     */
    private fun checkChatShare(): Boolean {
        // Blocks sharing chat records when nothing is selected and shows a toast. Other share
        // models and modes always pass.
        if (mMode == MODE.NORMAL && shareModel == ShareModelEnum.CHAT && selectedCount == 0) {
            context?.let { ShareManager.showToast(it, it.getString(R.string.please_select_pairs)) }
            return false
        }
        return true
    }

    /**
     * Clamps to 80 dp in pixels. For example, at density 3 the cap is 240, so 236 stays 236 and
     * 300 becomes 240.
     */
    private fun maxSize(inSize: Int): Int {
        val maxH = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80f, mContext.resources.displayMetrics).toInt()
        return if (inSize > maxH) maxH else inSize
    }

    // 根据屏幕宽度计算图标宽度
    private fun calSize(size: Int): Int {
        // shareLayout's layout params must be FrameLayout.LayoutParams, or the casts below throw.
        // Half the summed side margins and padding is subtracted from the display width, and the
        // rest is split into 4.5 slots. For example, a width of 1080 with 16 + 16 margins and no
        // padding gives (1080 - 16) / 4.5 = 236.4, which truncates to 236.
        val rect = Rect()
        val wm = mContext.getSystemService(Activity.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getRectSize(rect)
        val margin1 = (shareLayout.layoutParams as FrameLayout.LayoutParams).leftMargin
        val margin2 = (shareLayout.layoutParams as FrameLayout.LayoutParams).rightMargin
        val padding1 = shareLayout.paddingLeft
        val padding2 = shareLayout.paddingRight
        val margin = (margin1 + margin2 + padding1 + padding2) / 2
        val width = rect.right - rect.left  //获取屏幕宽度
        return ((width - margin) / 4.5).toInt()
    }

    interface TouchOutsideListener {
        fun onTouchOutside()
    }

    /**
     * Builds one function item and adds it to functionLayout. An unhandled ShareLayerFunction adds
     * nothing.
     */
    private fun buildFunctionIcons(function: ShareLayerFunction, sharePlatPerW: Int) {
        val iconIV = ImageView(mContext)
        val textTV = TextView(mContext)
        textTV.setTextColor(ContextCompat.getColor(
            context,
            R.color.text_primary
        ))
        textTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        when (function) {
            ShareLayerFunction.BUILD_IMAGE -> {
                iconIV.setImageResource(R.drawable.ic_share_func_build_image)
                textTV.text = mContext.getString(R.string.build_image)
            }
            ShareLayerFunction.SAVE_IMAGE -> {
                iconIV.setImageResource(R.drawable.ic_share_func_save_image)
                textTV.text = mContext.getString(R.string.save_image)
            }
            ShareLayerFunction.BUILD_LINK -> {
                iconIV.setImageResource(R.drawable.ic_share_func_build_link)
                textTV.text = mContext.getString(R.string.build_link)
            }
            ShareLayerFunction.INSPIRATION_SQUARE -> {
                iconIV.setImageResource(R.drawable.ic_umeng_inspiration_square)
                textTV.text = mContext.getString(R.string.inspiration_square)
            }
            ShareLayerFunction.MORE -> {
                iconIV.setImageResource(R.drawable.ic_share_func_more)
                textTV.text = mContext.getString(R.string.function_more)
            }
            else -> return
        }
        val totalHeight = UiKitUtils.dp2px(mContext, 48f)
        val layout = LinearLayout(mContext)
        layout.gravity = Gravity.CENTER_HORIZONTAL
        layout.orientation = LinearLayout.VERTICAL
        val imgLayoutParams = LinearLayout.LayoutParams(
            totalHeight,
            totalHeight
        )
        imgLayoutParams.bottomMargin = totalHeight / 6
        layout.addView(iconIV, imgLayoutParams)
        val tvLayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layout.addView(textTV, tvLayoutParams)
        // If function() returns true, the panel stays open; false closes it. With no listener the
        // tap does nothing after the checks.
        layout.onDebounceClick {
            if (!checkChatShare()) {
                return@onDebounceClick
            }
            if (!NetworkUtil.isConnected(layout.context)) {
                layout.context?.let {
                    ShareManager.showToast(it, layout.context.getString(R.string.no_net_tip))
                }
                return@onDebounceClick
            }
            if (mListener != null) {
                if (!mListener.function(function)) {
                    dismissMenu()
                }
            }
        }
        val layoutParams = LinearLayout.LayoutParams(
            sharePlatPerW, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        functionLayout.addView(layout, layoutParams)
    }

    /**
     * 适配精细模式
     */
    private fun windowAdaptNormalMode() {
        // Turning off cancel and outside-tap cancel means the dialog closes only through
        // dismissMenu, which keeps ifDismissed in step. mContext must be an Activity, or the cast
        // throws.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        StatusBarTool.setNavigationBarColor(mContext as Activity, mContext.getColor(R.color.background_primary))
        val window = window
        val params = window?.attributes
        params?.gravity = Gravity.BOTTOM
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        //可以点击  不做 WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL 的flags
        params?.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        // Assigning flags drops every earlier flag and keeps only FLAG_NOT_FOCUSABLE, so the panel
        // does not take input focus.
        window?.attributes = params
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) //设置窗口背景
    }

    /**
     * Heights of 100 px or less are treated as unmeasured, and 260 dp is returned instead.
     */
    fun getPanelHeight(): Int {
        val pair = measureView(mRootLayout)
        return if (pair.second > 100) {
            pair.second
        } else UiKitUtils.dp2px(context, 260f)
    }

    /**
     * 测量View的高宽
     *
     * @param v target control
     * @return Pair<width, height>
     */
    private fun measureView(v: View): Pair<Int, Int> {
        var width = 0
        var height = 0
        // Without layout params, nothing is measured and (0, 0) is returned.
        val lp = v.layoutParams ?: return Pair(width, height)
        val lpx = lp as? ViewGroup.MarginLayoutParams

        // A positive size is measured exactly. MATCH_PARENT and WRAP_CONTENT are negative, so they
        // fall through to UNSPECIFIED, and the view reports its natural size.
        val widthSpec = if (lp.width > 0) {
            View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY)
        } else {
            View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            )
        }
        val heightSpec = if (lp.height > 0) {
            View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
        } else {
            View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            )
        }
        v.measure(widthSpec, heightSpec)
        width = v.measuredWidth
        height = v.measuredHeight
        return Pair(width, height)
    }

    override fun setSharePopupDialogListener(listener: ISharePopupDialog.ISharePopupDialogListener) {
        mSharePopupDialogListener = listener
    }

    companion object {
        private const val TAG = "ShareCustomLayer"

        //定义面板容器的菜单从下到上弹出的时间
        private const val ALPHA_DURATION = 300
        private const val TRANSLATE_DURATION = 300
        /**
         * QZONE, WEIBO and any unknown platform all map to an empty string.
         */
        fun getSharePlatformStr(platform: String): String {
            var str = ""
            str = if (platform == ShareServiceParams.SHARE_WECHAT) {
                "weixinFriends"
            } else if (platform == ShareServiceParams.SHARE_WXCIRCLE) {
                "circleOfFriends"
            } else if (platform == ShareServiceParams.SHARE_QQ) {
                "qqFriends"
            } else if (platform == ShareServiceParams.SHARE_QZONE || platform == ShareServiceParams.SHARE_WEIBO) {
                ""
            } else if (platform == ShareServiceParams.SHARE_ALIPAY) {
                "alipay"
            } else if (platform == ShareServiceParams.SHARE_DING) {
                "dingTalk"
            } else {
                ""
            }
            return str
        }

        /**
         * Any function without a case maps to an empty string.
         */
        fun getFunctionTypeStr(function: ShareLayerFunction): String {
            val str = when (function) {
                ShareLayerFunction.BUILD_IMAGE -> "image"
                ShareLayerFunction.SAVE_IMAGE -> "saveImage"
                ShareLayerFunction.BUILD_LINK -> "generateLink"
                ShareLayerFunction.MORE -> "more"
                ShareLayerFunction.INSPIRATION_SQUARE -> "inspirationSquare"
                else -> ""
            }
            return str
        }
    }

    /**
     * This block sits after every property, so the defaults above (mPlatforms, mFunctions) are set
     * first and then overwritten here. Both animations last TRANSLATE_DURATION, which is 300 ms.
     */
    init {
        // 设置从下到上弹出的动画
        mShowAnimation.duration = TRANSLATE_DURATION.toLong()
        mDismissAnimation.duration = TRANSLATE_DURATION.toLong()
        mDismissAnimation.fillAfter = true
        mDismissAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                dismiss()
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        mListener = listener
        mPlatforms = platforms
        mFunctions = functions
        // Runs after the lists are assigned, because buildShareLayout and buildFunctionLayout read
        // them.
        initView()
        mBaseFlag = window?.attributes?.flags ?: 0
        // Registers with ShareManager at construction as well as in onStart.
        ShareManager.addObserver(this)
    }
}
