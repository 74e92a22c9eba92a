/*
 * Builds the web toolbar's toolbox dialog: four blocking counters, a "collect" grid and a tool
 * grid of menu items, and a settings button. The constructor runs a fixed sequence. It looks up
 * and sizes the views, applies theme colours, and loads counts and menu items from SmartBlockModel
 * and ToolboxPresenter; only then does it attach click listeners, because they hang on adapters
 * that bindData creates. After binding, it fetches the current top window through MsgDispatcher;
 * if that is a WebWindow, a sniff arrow and bubble are placed under the matching collect cell.
 * Every click path dismisses the dialog, which also clears the TTS bubble, and passes the action
 * on as a MsgDispatcher message or a presenter call.
 */
package com.alrivik.feature.webwindow.toolbox

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.webkit.ValueCallback
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bririlin.browser.R
import com.alrivik.base.system.SystemInfo
import com.alrivik.feature.mainmenu.MainMenuItem
import com.alrivik.feature.webwindow.WebWindow
import com.alrivik.feature.webwindow.messagemanage.WebToolbarMsgManager
import com.alrivik.feature.webwindow.readmodel.sniff.ReadModelSniffLottieHelper
import com.alrivik.feature.webwindow.smartprotect.SmartBlockHelper
import com.alrivik.feature.webwindow.smartprotect.SmartBlockModel
import com.alrivik.feature.webwindow.smartprotect.SmartBlockUTStat
import com.alrivik.feature.webwindow.toolbox.util.ToolboxInnerBubbleHelper
import com.alrivik.feature.webwindow.view.GridLayoutDecoration
import com.alrivik.ui.base.environment.windowmanager.AbsWindow
import com.alrivik.ui.prodialog.BaseProDialog
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher

/**
 * View fields stay null until initView assigns them, and access goes through safe calls, so a
 * missing id leaves that part blank. The exception is the layout-params casts, which throw on a
 * null view.
 */
class ToolboxDialog(context: Context) : BaseProDialog(context), View.OnClickListener {
    private var collectRecyclerView: RecyclerView? = null
    private var toolTextView: TextView? = null
    private var toolRecyclerView: RecyclerView? = null
    private var interceptLayout: LinearLayout? = null
    private var autoLayout: LinearLayout? = null
    private var filterLayout: LinearLayout? = null
    private var safeLayout: LinearLayout? = null
    private var interceptNumTextView: TextView? = null
    private var interceptTitleTextView: TextView? = null
    private var interceptPlusTextView: TextView? = null
    private var autoNumTextView: TextView? = null
    private var autoTitleTextView: TextView? = null
    private var autoPlusTextView: TextView? = null
    private var filterNumTextView: TextView? = null
    private var filterTitleTextView: TextView? = null
    private var filterPlusTextView: TextView? = null
    private var safeNumTextView: TextView? = null
    private var safeTitleTextView: TextView? = null
    private var safePlusTextView: TextView? = null
    private var collectIcon: ImageView? = null
    private var interceptBoutTextView: TextView? = null
    private var autoBoutTextView: TextView? = null
    private var filterBoutTextView: TextView? = null
    private var safeBoutTextView: TextView? = null
    private var collectSniffIcon: ImageView? = null
    private var collectSniffLayout: FrameLayout? = null
    private var collectRootLayout: FrameLayout? = null
    private var toolboxIcon: ImageView? = null
    private var smartHelperTextView: TextView? = null
    private var settingImageView: ImageView? = null

    /**
     * Pixel value for 22dp, applied with COMPLEX_UNIT_PX to all four counter numbers so they share
     * one size.
     */
    private val numTextSize = ResHelper.dpToPxI(22f)

    /**
     * Created in bindData only when the presenter returns a non-empty list; otherwise it stays
     * null and the grid gets no adapter and no item listener.
     */
    private var collectAdapter: ToolboxDialogAdapter? = null
    private var toolAdapter: ToolboxDialogAdapter? = null
    private var blockTextView: TextView? = null
    private var blockContainer: ConstraintLayout? = null
    private var collectTextView: TextView? = null
    /**
     * Built eagerly with the "web_toolbar" source string, so it is never null here and the !! uses
     * in initView cannot throw; the nullable type only forces safe calls elsewhere.
     */
    private val presenter: ToolboxPresenter? = ToolboxPresenter("web_toolbar")

    /**
     * Order matters: initView must run first so the later steps find their views, and bindData
     * must run before bindListeners because the adapters the listeners attach to are created
     * there.
     */
    init {
        initView()
        onThemeChanged()
        bindData()
        bindListeners()
    }

    /**
     * Each grid's item click dismisses the dialog first and then passes the view, position and
     * view type to the presenter. The tool grid goes to onToolboxItemClick and the collect grid to
     * onPageExtractItemClick; a null adapter simply gets no listener.
     */
    private fun bindListeners() {
        toolAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, itemViewType: Int) {
                dismiss()
                presenter?.onToolboxItemClick(view, position, itemViewType, true)
            }
        })
        collectAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, itemViewType: Int) {
                dismiss()
                presenter?.onPageExtractItemClick(view, position, itemViewType, true)
            }
        })
        // The settings icon routes through onSettingClick, which dismisses and then opens the
        // reminder settings window.
        settingImageView?.setOnClickListener { v: View ->
            onSettingClick(
                v
            )
        }
    }

    /**
     * Inflates dialog_toolbox and caches every view reference the theme and data steps use.
     * Margins are changed on the existing layout params objects rather than reassigned; that works
     * because this runs inside the constructor, before the dialog is first laid out.
     */
    private fun initView() {
        val inflater = LayoutInflater.from(getContext())
        val mToolBoxContainer = inflater.inflate(R.layout.dialog_toolbox, null)
        // Inflated with a null root, so the root's own layout_ attributes in dialog_toolbox are
        // dropped and the row added by the base dialog decides its params.
        addNewRow().addView(mToolBoxContainer)

        blockTextView = mToolBoxContainer.findViewById(R.id.block_textView)
        blockContainer = mToolBoxContainer.findViewById(R.id.block_container)
        // The dialog itself is the click listener; onClick only reacts to this container's id.
        blockContainer?.setOnClickListener(this)
        collectTextView = mToolBoxContainer.findViewById(R.id.collect_textView)
        collectRecyclerView = mToolBoxContainer.findViewById(R.id.collect_recyclerView)
        toolTextView = mToolBoxContainer.findViewById(R.id.tool_textView)
        toolRecyclerView = mToolBoxContainer.findViewById(R.id.tool_recyclerView)
        val gridLayoutSpacing = ResHelper.dpToPxI(6f)
        // Left padding handed to both grid decorations: the screen width left after five 60dp
        // cells and 52dp, split into SPAN_COUNT * 4 parts by integer division. At density 3 on a
        // 1080px screen: 1080 - (180 * 5 + 156) = 24, and 24 / 20 = 1px. A screen narrower than
        // the cells gives a negative value.
        val gridLayoutPaddingLeft = (SystemInfo.screenWidth - (ResHelper.dpToPxI(60f) * SPAN_COUNT
                + ResHelper.dpToPxI(52f))) / (SPAN_COUNT * 4)
        // Stays -1 unless the sniff style is EXTRACT_CONTENT_SNIFF and
        // ReadModelSniffLottieHelper.shouldShowLottie() is false. The tool grid below always passes -1 here.
        var specialIndex = -1
        run {
            // Each grid gets its own layout manager instance, since a RecyclerView layout manager
            // cannot be attached to two RecyclerViews.
            val gridLayoutManager = ToolboxGridLayoutManager(context, SPAN_COUNT)
            collectRecyclerView?.setLayoutManager(gridLayoutManager)
            if (WebToolbarMsgManager.getInstance().getSniffStyle() == ToolboxSniffStyle.EXTRACT_CONTENT_SNIFF && !ReadModelSniffLottieHelper.shouldShowLottie()) {
                specialIndex = presenter!!.indexOfReadModel()
            }
            // Both decorations receive the read-mode index. The collect grid also receives
            // specialIndex, which is that same index when the condition above held and -1
            // otherwise.
            collectRecyclerView?.addItemDecoration(
                GridLayoutDecoration(
                    SPAN_COUNT,
                    gridLayoutPaddingLeft,
                    gridLayoutSpacing,
                    specialIndex,
                    presenter!!.indexOfReadModel()
                )
            )
        }
        run {
            val gridLayoutManager = ToolboxGridLayoutManager(context, SPAN_COUNT)
            toolRecyclerView?.setLayoutManager(gridLayoutManager)
            toolRecyclerView?.addItemDecoration(
                GridLayoutDecoration(
                    SPAN_COUNT,
                    gridLayoutPaddingLeft,
                    gridLayoutSpacing,
                    -1,
                    presenter!!.indexOfReadModel()
                )
            )
        }

        // The four counter blocks use the same child ids, so each child is looked up inside its
        // own block; a lookup on the container would return only the first match.
        interceptLayout = mToolBoxContainer.findViewById(R.id.intercept_layout)
        autoLayout = mToolBoxContainer.findViewById(R.id.auto_layout)
        filterLayout = mToolBoxContainer.findViewById(R.id.filter_layout)
        safeLayout = mToolBoxContainer.findViewById(R.id.safe_layout)

        interceptNumTextView = interceptLayout?.findViewById(R.id.num_textView)
        interceptTitleTextView = interceptLayout?.findViewById(R.id.title_textView)
        interceptTitleTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxF(10f))
        interceptNumTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, numTextSize.toFloat())
        interceptPlusTextView = interceptLayout?.findViewById(R.id.plus_textView)
        interceptTitleTextView?.setText(ResHelper.getString(R.string.text_intercept_and_jump))
        interceptBoutTextView = interceptLayout?.findViewById(R.id.bout_textView)
        // The cast throws if bout_textView is missing or its parent is not a RelativeLayout,
        // because a null value cannot be cast to the non-null params type. The same holds for the
        // other three blocks.
        val boutLayoutParamsInt = interceptBoutTextView?.layoutParams as RelativeLayout.LayoutParams
        boutLayoutParamsInt.topMargin = ResHelper.dpToPxI(22f)

        autoNumTextView = autoLayout?.findViewById(R.id.num_textView)
        autoTitleTextView = autoLayout?.findViewById(R.id.title_textView)
        autoTitleTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxF(10f))
        autoNumTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, numTextSize.toFloat())
        autoPlusTextView = autoLayout?.findViewById(R.id.plus_textView)
        autoTitleTextView?.setText(ResHelper.getString(R.string.text_quick_and_read))
        autoBoutTextView = autoLayout?.findViewById(R.id.bout_textView)
        val autoBoutLayoutParamsInt =
            autoBoutTextView?.layoutParams as RelativeLayout.LayoutParams
        autoBoutLayoutParamsInt.topMargin = ResHelper.dpToPxI(22f)

        filterNumTextView = filterLayout?.findViewById(R.id.num_textView)
        filterTitleTextView = filterLayout?.findViewById(R.id.title_textView)
        filterTitleTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxF(10f))
        filterNumTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, numTextSize.toFloat())
        filterPlusTextView = filterLayout?.findViewById(R.id.plus_textView)
        filterTitleTextView?.setText(ResHelper.getString(R.string.text_filter_and_ad))
        filterBoutTextView = filterLayout?.findViewById(R.id.bout_textView)
        // Only the filter block overrides the bout label; the other three keep whatever text the
        // layout gives them.
        filterBoutTextView?.setText(ResHelper.getString(R.string.text_strip))
        val filterBoutLayoutParamsInt =
            filterBoutTextView?.layoutParams as RelativeLayout.LayoutParams
        filterBoutLayoutParamsInt.topMargin = ResHelper.dpToPxI(22f)

        safeNumTextView = safeLayout?.findViewById(R.id.num_textView)
        safeTitleTextView = safeLayout?.findViewById(R.id.title_textView)
        safeTitleTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxF(10f))
        safeNumTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, numTextSize.toFloat())
        safePlusTextView = safeLayout?.findViewById(R.id.plus_textView)
        safeTitleTextView?.setText(ResHelper.getString(R.string.text_safe_and_visit))
        safeBoutTextView = safeLayout?.findViewById(R.id.bout_textView)
        val safeBoutLayoutParamsInt =
            safeBoutTextView?.layoutParams as RelativeLayout.LayoutParams
        safeBoutLayoutParamsInt.topMargin = ResHelper.dpToPxI(22f)
        // Views for the sniff arrow and bubble overlay, positioned later by updateSniffBubble,
        // plus the root that ToolboxInnerBubbleHelper attaches menu bubbles to.
        collectIcon = mToolBoxContainer.findViewById(R.id.collect_icon)
        collectRootLayout = mToolBoxContainer.findViewById(R.id.collect_root_layout)
        collectSniffIcon = mToolBoxContainer.findViewById(R.id.collect_sniff_iv_top)
        collectSniffLayout = mToolBoxContainer.findViewById(R.id.collect_sniff_layout)
        smartHelperTextView = mToolBoxContainer.findViewById(R.id.smart_helper)
        toolboxIcon = mToolBoxContainer.findViewById(R.id.toolbox_icon)
        settingImageView = mToolBoxContainer.findViewById(R.id.setting_imageView)
    }

    /**
     * Reads the four counters and fills both grids from the presenter. It then asks for the
     * current top window and passes it, with both item lists, to updateSniffBubble.
     */
    private fun bindData() {
        // Each counter shows the value formatted by SmartBlockHelper.formatCount(). The plus sign is visible
        // only when SmartBlockHelper.isOverLimit() returns true for the same count.
        val autoCount: Long = SmartBlockModel.getInstance().getQuickReadCount()
        autoNumTextView?.setText(SmartBlockHelper.formatCount(autoCount))
        autoPlusTextView?.setVisibility(
            if (SmartBlockHelper.isOverLimit(autoCount)) View.VISIBLE else View.GONE
        )
        val filterCount: Long = SmartBlockModel.getInstance().getFilterAdCount()
        filterNumTextView?.setText(SmartBlockHelper.formatCount(filterCount))
        filterPlusTextView?.setVisibility(
            if (SmartBlockHelper.isOverLimit(filterCount)) View.VISIBLE else View.GONE
        )
        val interceptCount: Long = SmartBlockModel.getInstance().getInterceptCount()
        interceptNumTextView?.setText(SmartBlockHelper.formatCount(interceptCount))
        interceptPlusTextView?.setVisibility(
            if (SmartBlockHelper.isOverLimit(interceptCount)) View.VISIBLE else View.GONE
        )
        val safeCount: Long = SmartBlockModel.getInstance().getSafeViewCount()
        safeNumTextView?.setText(SmartBlockHelper.formatCount(safeCount))
        safePlusTextView?.setVisibility(
            if (SmartBlockHelper.isOverLimit(safeCount)) View.VISIBLE else View.GONE
        )
        // refreshMenuItems feeds the collect grid and buildMenuItems the tool grid. A null or
        // empty list leaves the adapter null, so the grid is given a null adapter and shows
        // nothing. toMutableList copies each list, keeping the adapter's list apart from the
        // presenter's.
        val collectItems: List<MainMenuItem>? = presenter?.refreshMenuItems()
        if (collectItems != null && !collectItems.isEmpty()) {
            collectAdapter = ToolboxDialogAdapter(context, collectItems.toMutableList())
        }
        collectRecyclerView?.setAdapter(collectAdapter)
        val toolItems: List<MainMenuItem>? = presenter?.buildMenuItems()
        if (toolItems != null && !toolItems.isEmpty()) {
            toolAdapter = ToolboxDialogAdapter(context, toolItems.toMutableList())
        }
        toolRecyclerView?.setAdapter(toolAdapter)
        // The callback receives the top window as an AbsWindow that may be any window type or
        // null; updateSniffBubble checks for WebWindow itself. The same lists handed to the
        // adapters are passed on, so bubble positions line up with the grid contents.
        MsgDispatcher.getInstance().sendMessageSync(
            MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW,
            ValueCallback<AbsWindow?> { each: AbsWindow? ->
                updateSniffBubble(collectItems, this, toolItems, each)
            })
    }

    /**
     * Every dismissal passes through here: item clicks, the block container, settings and the
     * read-mode bubble. The TTS bubble held by ToolboxInnerBubbleHelper is cleared after the base
     * dialog closes.
     */
    override fun dismiss() {
        super.dismiss()
        ToolboxInnerBubbleHelper.getInstance().clearTtsBubble()
    }

    /**
     * Only block_container is registered with this listener. The dialog is dismissed before the
     * click stat is recorded and the smart block window is requested with the "web" source.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.block_container) {
            dismiss()
            SmartBlockUTStat.statClick(
                "web_protect",
                "web_toolbar",
                "web_protect"
            )
            MsgDispatcher.getInstance().sendMessageWithObject(MessageDef.MSG_SHOW_SMART_BLOCK_WINDOW, "web")
        }
    }

    /**
     * Overrides the base dialog's theme hook and also runs once in the constructor right after
     * initView, so colours and drawables are set before data binding; running it again reapplies
     * everything to the cached views.
     */
    override fun onThemeChanged() {
        setDialogBgColor(ResHelper.getColorWithAlpha("toolbox_background_color", 1.0f))
        // The block container and both grids share the same 12dp rounded background in
        // toolbox_icon_bg_color.
        blockContainer?.setBackground(
            ResHelper.getRoundRectDrawable(
                ResHelper.dpToPxI(12f),
                ResHelper.getColorWithAlpha("toolbox_icon_bg_color", 1.0f)
            )
        )
        toolRecyclerView?.setBackground(
            ResHelper.getRoundRectDrawable(
                ResHelper.dpToPxI(12f),
                ResHelper.getColorWithAlpha("toolbox_icon_bg_color", 1.0f)
            )
        )
        collectRecyclerView?.setBackground(
            ResHelper.getRoundRectDrawable(
                ResHelper.dpToPxI(12f),
                ResHelper.getColorWithAlpha("toolbox_icon_bg_color", 1.0f)
            )
        )
        smartHelperTextView?.setTextColor(ResHelper.getColor("text_black"))
        toolboxIcon?.setImageDrawable(ResHelper.getDrawable("home_toolbar_toolbox.png"))
        blockTextView?.setTextColor(ResHelper.getColorWithAlpha("default_maintext_gray", 1.0f))
        collectTextView?.setTextColor(ResHelper.getColorWithAlpha("default_maintext_gray", 1.0f))
        toolTextView?.setTextColor(ResHelper.getColorWithAlpha("default_maintext_gray", 1.0f))
        val color: Int = ResHelper.getColorWithAlpha("default_maintext_gray", 1.0f)

        // Counter numbers, units and plus signs all use default_maintext_gray; only the four
        // titles use default_commentstext_gray.
        interceptNumTextView?.setTextColor(color)
        autoNumTextView?.setTextColor(color)
        filterNumTextView?.setTextColor(color)
        safeNumTextView?.setTextColor(color)
        filterBoutTextView?.setTextColor(ResHelper.getColorWithAlpha("default_maintext_gray", 1.0f))
        safeBoutTextView?.setTextColor(ResHelper.getColorWithAlpha("default_maintext_gray", 1.0f))
        autoBoutTextView?.setTextColor(ResHelper.getColorWithAlpha("default_maintext_gray", 1.0f))
        interceptBoutTextView?.setTextColor(ResHelper.getColorWithAlpha("default_maintext_gray", 1.0f))
        interceptPlusTextView?.setTextColor(ResHelper.getColorWithAlpha("default_maintext_gray", 1.0f))
        filterPlusTextView?.setTextColor(ResHelper.getColorWithAlpha("default_maintext_gray", 1.0f))
        safePlusTextView?.setTextColor(ResHelper.getColorWithAlpha("default_maintext_gray", 1.0f))
        autoPlusTextView?.setTextColor(ResHelper.getColorWithAlpha("default_maintext_gray", 1.0f))
        interceptTitleTextView?.setTextColor(ResHelper.getColorWithAlpha("default_commentstext_gray", 1.0f))
        autoTitleTextView?.setTextColor(ResHelper.getColorWithAlpha("default_commentstext_gray", 1.0f))
        filterTitleTextView?.setTextColor(ResHelper.getColorWithAlpha("default_commentstext_gray", 1.0f))
        safeTitleTextView?.setTextColor(ResHelper.getColorWithAlpha("default_commentstext_gray", 1.0f))
        settingImageView?.setImageDrawable(ResHelper.getDrawable("menu_setting.svg"))
    }

    /**
     * Dismisses before asking for the reminder settings window; the clicked view is not used.
     */
    private fun onSettingClick(v: View?) {
        dismiss()
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_REMIND_SETTING_WINDOW)
    }

    companion object {
        /**
         * Column count for both grids and for the row index in updateSniffBubble, while the
         * horizontal spacing formula there writes 5 directly.
         */
        const val SPAN_COUNT = 5
        /**
         * Places the sniff arrow and rounded bubble under the collect cell that matches the
         * read-mode index, but only for a WebWindow with a non-null collect list. Menu bubbles for
         * the tool list are added afterwards in every case.
         */
        private fun updateSniffBubble(
            menuItems: List<MainMenuItem>?,
            dialog: ToolboxDialog,
            toolList: List<MainMenuItem>?,
            absWindow: AbsWindow?
        ) {
            if (absWindow is WebWindow) {
                if (menuItems != null) {
                    // i counts only non-highlighted items: a highlighted item hits continue before
                    // ++i, so it is checked against the number of ordinary items before it. For
                    // [plain, plain, highlighted], the highlighted item is checked with i = 2; two
                    // highlighted items in a row see the same i.
                    var i = 0
                    for (item in menuItems) {
                        if (item.isHighlighted()) {
                            // The arrow and bubble are only placed when
                            // ReadModelSniffLottieHelper.shouldShowLottie() is false.
                            if (dialog.presenter != null && i == dialog.presenter!!.indexOfReadModel()
                                && !ReadModelSniffLottieHelper.shouldShowLottie()
                            ) {
                                // 横向间距 = (屏宽 - (54dp * 5 + 40dp)) / 4
                                val releaseRowSpace =
                                    (SystemInfo.screenWidth - (ResHelper.dpToPxI(54f) * 5 + ResHelper.dpToPxI(
                                        40f
                                    ))) / 4
                                // Left margin: 20dp start padding, plus i cells of 54dp each with
                                // spacing, plus 27dp to reach the cell centre, minus 14dp. At
                                // density 3 on 1080px, spacing is (1080 - 930) / 4 = 37, so for i
                                // = 2 the margin is 324 + 60 + 74 + 81 - 42 = 497px. It uses i,
                                // not the column, so it keeps growing past the first row.
                                val specialMarginLeft =
                                    ResHelper.dpToPxI(54f) * i + ResHelper.dpToPxI(20f) + releaseRowSpace * i + ResHelper.dpToPxI(
                                        27f
                                    ) - ResHelper.dpToPxI(14f)
                                // The arrow image is tinted default_background_white, the same
                                // colour as the bubble background set below.
                                dialog.collectSniffIcon?.setImageDrawable(
                                    ResHelper.getDrawable(
                                        "toolbox_sniff_top.png"
                                    )
                                )
                                dialog.collectSniffIcon?.setColorFilter(ResHelper.getColorWithAlpha("default_background_white", 1.0f))
                                val sniffIconParams: FrameLayout.LayoutParams =
                                    dialog.collectSniffIcon
                                        ?.getLayoutParams() as FrameLayout.LayoutParams
                                sniffIconParams.leftMargin = specialMarginLeft
                                // Row is i / SPAN_COUNT. At density 3, i = 2 (row 0) gives 36 +
                                // 192 + 0 = 228px, and i = 6 (row 1) gives 36 + 384 + 30 = 450px.
                                sniffIconParams.topMargin =
                                    //   上边距 + icon高 * (第几行 + 1) + icon间距 * 第几行
                                    ResHelper.dpToPxI(12f) + ResHelper.dpToPxI(64f) * (i / SPAN_COUNT + 1) + ResHelper.dpToPxI(
                                        10f
                                    ) * (i / SPAN_COUNT)
                                // The changed params are set back so the view requests a new
                                // layout with the new margins.
                                dialog.collectSniffIcon
                                    ?.setLayoutParams(sniffIconParams)
                                val sniffLayoutParams: FrameLayout.LayoutParams =
                                    dialog.collectSniffLayout
                                        ?.getLayoutParams() as FrameLayout.LayoutParams
                                // Same row formula with a 24dp base, so the bubble's top sits 12dp
                                // below the arrow's; for i = 2 at density 3 it is 72 + 192 =
                                // 264px.
                                sniffLayoutParams.topMargin =
                                    //   气泡上边距 + icon高 * （第几行 +1）+ icon间距 * 第几行
                                    ResHelper.dpToPxI(24f) + ResHelper.dpToPxI(64f) * (i / SPAN_COUNT + 1) + ResHelper.dpToPxI(
                                        10f
                                    ) * (i / SPAN_COUNT)

                                dialog.collectSniffLayout
                                    ?.setLayoutParams(sniffLayoutParams)
                                dialog.collectSniffLayout?.setBackground(
                                    ResHelper.createRoundedRectDrawable(
                                        ResHelper.dpToPxI(16f),
                                        ResHelper.dpToPxI(16f),
                                        ResHelper.dpToPxI(16f),
                                        ResHelper.dpToPxI(16f),
                                        ResHelper.getColorWithAlpha("default_background_white", 1.0f)
                                    )
                                )
                                // The arrow and bubble background are applied to any matching
                                // highlighted item, but animated content is added only for the
                                // item with id 64. If createLottieLayout returns null, the bubble
                                // stays empty.
                                if (item.getId() == 64) {
                                    val sniffLottiePoView =
                                        ReadModelSniffLottieHelper.createLottieLayout(absWindow.getUrl())
                                    if (sniffLottiePoView != null) {
                                        // Clicking the animation opens read mode through
                                        // onReadModelClick.
                                        sniffLottiePoView.setOnClickListener { v: View? ->
                                            onReadModelClick(
                                                dialog,
                                                v
                                            )
                                        }
                                        dialog.collectSniffLayout?.addView(sniffLottiePoView)
                                    }
                                }
                            }
                            continue
                        }
                        ++i
                    }
                }
            }
            // This call sits outside both checks, so the tool list's bubbles are requested with
            // whatever window was delivered, including null.
            ToolboxInnerBubbleHelper.getInstance().addMenuBubbles(
                dialog.collectRootLayout,
                toolList,
                absWindow
            )
        }

        /**
         * Unlike the other handlers, this sends the read-mode message with the "tool_box" source
         * before dismissing the dialog.
         */
        private fun onReadModelClick(dialog: ToolboxDialog, v: View?) {
            MsgDispatcher.getInstance()
                .sendMessageSync(MessageDef.MSG_OPEN_WEB_WINDOW_READ_MODEL, "tool_box")
            dialog.dismiss()
        }
    }
}
